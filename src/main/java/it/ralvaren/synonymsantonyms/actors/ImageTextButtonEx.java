package it.ralvaren.synonymsantonyms.actors;

import com.badlogic.gdx.e.a.b.m;

/**
 * An image-text button that carries a tag of the screen's own (a revealed letter slot is tagged).
 */
public class ImageTextButtonEx extends m {
    public Object tag;

    public ImageTextButtonEx(String text, a style) {
        super(text, style);
    }
}
