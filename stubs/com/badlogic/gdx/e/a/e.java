package com.badlogic.gdx.e.a;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Stands for libGDX's Group as the stage's root: it also removes a widget found by name (b_2).
 */
public class e extends Group {
    public boolean removeActor(b_2 actor) {
        return removeActor((Actor) actor);
    }
}
