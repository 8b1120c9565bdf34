package com.badlogic.gdx.e.a;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Stands for libGDX's Touchable: a is enabled, b is disabled.
 */
public enum i {
    a(Touchable.enabled),
    b(Touchable.disabled);

    public final Touchable touchable;

    i(Touchable touchable) {
        this.touchable = touchable;
    }
}
