package com.badlogic.gdx.e.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Stands for libGDX's InputEvent as the click listeners (c) receive it: it carries the real event.
 */
public class f {
    public final InputEvent event;

    public f(InputEvent event) {
        this.event = event;
    }
}
