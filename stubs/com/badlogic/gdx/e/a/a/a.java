package com.badlogic.gdx.e.a.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Stands for libGDX's Actions: a(action) repeats an action forever, a() is one full turn of the
 * stars.
 */
public class a {
    public static Action a(Action action) {
        return Actions.forever(action);
    }

    public static Action a() {
        return Actions.rotateBy(360f, 3f);
    }
}
