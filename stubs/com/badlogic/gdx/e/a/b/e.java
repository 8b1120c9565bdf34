package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.e.a.b_2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Stands for libGDX's Image.
 */
public class e extends Image implements b_2 {
    public e(Drawable drawable) {
        super(drawable);
    }
}
