package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.e.a.b_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Stands for libGDX's Label: a(int) and a(int, int) align, a(text) sets the text, c() turns wrap
 * on, d() sizes the label to its text.
 */
public class g extends Label implements b_2 {
    public g(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void a(int alignment) {
        setAlignment(alignment);
    }

    public void a(int labelAlign, int lineAlign) {
        setAlignment(labelAlign, lineAlign);
    }

    public void a(CharSequence text) {
        setText(text);
    }

    public void c() {
        setWrap(true);
    }

    public void d() {
        pack();
    }
}
