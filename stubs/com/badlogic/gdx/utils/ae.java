package com.badlogic.gdx.utils;

/**
 * Stands for libGDX's string builder (CharArray): a(text) appends.
 */
public class ae extends CharArray {
    public ae a(String text) {
        append(text);
        return this;
    }
}
