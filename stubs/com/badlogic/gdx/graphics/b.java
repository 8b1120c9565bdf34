package com.badlogic.gdx.graphics;

/**
 * Stands for libGDX's Color.
 */
public class b extends Color {
    public b(float r, float g, float b, float a) {
        super(r, g, b, a);
    }
}
