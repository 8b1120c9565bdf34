/*
 * The font choices, each the default BitmapFont enlarged by scale in ResourceManager, for example
 * 1.4 for medium.
 */
package it.ralvaren.synonymsantonyms.entities;

/**
 * The fonts of the game, each the built-in font at its own scale.
 */
public enum FontSize {
    Cartoon_Small_Bold(1f),
    Cartoon_Medium_Bold(1.4f),
    Cartoon_Large_Bold(1.8f),
    Simple_Large_Bold(2f);

    public final float scale;

    FontSize(float scale) {
        this.scale = scale;
    }
}
