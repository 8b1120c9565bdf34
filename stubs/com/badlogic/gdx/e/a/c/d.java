package com.badlogic.gdx.e.a.c;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Stands for libGDX's TextureRegionDrawable: e() is its width, f() its height.
 */
public class d extends TextureRegionDrawable {
    public d(TextureRegion region) {
        super(region);
    }

    public float e() {
        return getMinWidth();
    }

    public float f() {
        return getMinHeight();
    }
}
