package com.badlogic.gdx.e.a;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Stands for libGDX's Stage: a() clears it, a(actor) adds an actor, d is the root group.
 */
public class h extends Stage {
    public final e d = new e();

    public h(Viewport viewport) {
        super(viewport);
        setRoot(d);
    }

    public void a() {
        clear();
    }

    public void a(Actor actor) {
        addActor(actor);
    }
}
