package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.e.a.b_2;
import com.badlogic.gdx.e.a.c.d;
import com.badlogic.gdx.e.a.i;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

/**
 * Stands for libGDX's ImageTextButton. Its style (m.a) keeps up, down, font colour and the
 * pressed and unpressed offsets under short names; they are copied to the real style before each
 * draw, so a change to them is what is drawn.
 */
public class m extends ImageTextButton implements b_2 {
    public m(String text, a style) {
        super(text, style.sync());
    }

    @Override
    public a getStyle() {
        return (a) super.getStyle();
    }

    public void setTouchable$7fd68730(i touchable) {
        setTouchable(touchable.touchable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        getStyle().sync();
        super.draw(batch, parentAlpha);
    }

    /**
     * a up, b down, t font colour, g/h pressed offset x/y, i/j unpressed offset x/y.
     */
    public static class a extends ImageTextButtonStyle {
        public d a;
        public d b;
        public com.badlogic.gdx.graphics.Color t;
        public float g;
        public float h;
        public float i;
        public float j;

        a sync() {
            up = a;
            down = b;
            fontColor = t;
            pressedOffsetX = g;
            pressedOffsetY = h;
            unpressedOffsetX = i;
            unpressedOffsetY = j;
            return this;
        }
    }
}
