package com.badlogic.gdx.e.a.c;

import com.badlogic.gdx.e.a.f;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Stands for libGDX's ClickListener: a click reaches clicked(f, x, y), where f carries the real
 * event.
 */
public class c extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        clicked(new f(event), x, y);
    }

    public void clicked(f event, float x, float y) {
    }
}
