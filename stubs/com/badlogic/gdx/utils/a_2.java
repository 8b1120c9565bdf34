package com.badlogic.gdx.utils;

/**
 * Stands for libGDX's Array under its short name: b is the size, a(int) gets and a(int, T) sets.
 * add keeps b in step with the real size.
 */
public class a_2<T> extends Array<T> {
    public int b;

    @Override
    public void add(T value) {
        super.add(value);
        b = size;
    }

    public T a(int index) {
        return get(index);
    }

    public void a(int index, T value) {
        set(index, value);
    }
}
