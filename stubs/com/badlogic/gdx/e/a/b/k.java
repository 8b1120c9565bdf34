package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;

/**
 * Stands for libGDX's table Cell under short names; each call goes to the table's real cell:
 * a(float) width, b(float) height, a(int) colspan, c(float) padTop, d(float) padLeft, e(float)
 * padRight, c() expandX, b() right, d() expandY, e() ends the row after this cell.
 */
public class k<T extends Actor> extends Cell<T> {
    private final Cell<T> cell;

    public k(Cell<T> cell) {
        this.cell = cell;
    }

    public k<T> a(float width) {
        cell.width(width);
        return this;
    }

    public k<T> b(float height) {
        cell.height(height);
        return this;
    }

    public k<T> a(int colspan) {
        cell.colspan(colspan);
        return this;
    }

    public k<T> c(float padTop) {
        cell.padTop(padTop);
        return this;
    }

    public k<T> d(float padLeft) {
        cell.padLeft(padLeft);
        return this;
    }

    public k<T> e(float padRight) {
        cell.padRight(padRight);
        return this;
    }

    public k<T> c() {
        cell.expandX();
        return this;
    }

    public k<T> b() {
        cell.right();
        return this;
    }

    public k<T> d() {
        cell.expandY();
        return this;
    }

    public void e() {
        cell.row();
    }
}
