/*
 * The alignment that ResourceManager.createImage hands to Actor.setPosition; only the bottom-left
 * anchor exists.
 */
package it.ralvaren.synonymsantonyms.entities;

import com.badlogic.gdx.utils.Align;

/**
 * Which point of an image the given position places: Normal is its bottom left corner.
 */
public enum PositionOrigin {
    Normal(Align.bottomLeft);

    public final int align;

    PositionOrigin(int align) {
        this.align = align;
    }
}
