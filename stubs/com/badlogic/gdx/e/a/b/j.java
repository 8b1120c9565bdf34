package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.e.a.b_2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Stands for libGDX's Table: add(actor), add() and row() hand back the cell under its short
 * name (k).
 */
public class j extends Table implements b_2 {
    @Override
    public <T extends Actor> k<T> add(T actor) {
        return new k<>(super.add(actor));
    }

    @Override
    public k add() {
        return add((Actor) null);
    }

    @Override
    public k row() {
        return new k<>(super.row());
    }
}
