/*
 * A scene2d ImageTextButton with one extra public field, tag, that screens may set to mark a
 * button.
 */
package it.ralvaren.synonymsantonyms.actors;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

/**
 * An image-text button that carries a tag of the screen's own (a revealed letter slot is tagged).
 */
public class ImageTextButtonEx extends ImageTextButton {
    public Object tag;

    public ImageTextButtonEx(String text, ImageTextButtonStyle style) {
        super(text, style);
    }
}
