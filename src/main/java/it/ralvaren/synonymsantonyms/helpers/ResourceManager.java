/*
 * Loads the atlas, string bundle, sound, fonts and preferences as field initializers, so it needs
 * a running libGDX backend and is built in the game's create. Screens build their images, labels
 * and buttons through it, so all of them share the same fonts and atlas. The settings flags live
 * in the preferences under their own keys and are written by saveGameState, while the GameEngine
 * is stored apart as one JSON string under gameEngine.
 */
package it.ralvaren.synonymsantonyms.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;

import it.ralvaren.synonymsantonyms.BuildConfig;
import it.ralvaren.synonymsantonyms.actors.ImageTextButtonEx;
import it.ralvaren.synonymsantonyms.entities.FontSize;
import it.ralvaren.synonymsantonyms.entities.PositionOrigin;

import java.util.EnumMap;
import java.util.Locale;

/**
 * Art, fonts, strings and sound of the game, the widgets made from them, and the saved state
 * (libGDX Preferences named after the package), which is loaded when this is created.
 */
public class ResourceManager {
    public static final Color COLOR_DEFAULT_DARK = new Color(0.20f, 0.22f, 0.30f, 1f);
    public static final Color COLOR_DEFAULT_LIGHT = new Color(1f, 1f, 1f, 1f);
    public static final Color COLOR_WRONG_LETTER = new Color(0.85f, 0.15f, 0.15f, 1f);
    public static final Color COLOR_RED = new Color(0.90f, 0.25f, 0.20f, 1f);
    public static final Color COLOR_GREEN = new Color(0.20f, 0.65f, 0.30f, 1f);
    public static final Color COLOR_ORANGE = new Color(0.95f, 0.55f, 0.10f, 1f);

    /**
     * Must stay declared above strings: field initializers run in textual order and the bundle's
     * Locale reads this value, which below strings would still be null.
     */
    public String languageName = BuildConfig.Suffix;
    public boolean helpShowed;
    public boolean notificationsEnabled;
    public boolean privacyPolicyAccepted;

    private final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("images/game.atlas"));
    private final I18NBundle strings = I18NBundle.createBundle(Gdx.files.internal("strings/strings"), new Locale(languageName));
    private final Sound selectLetter = Gdx.audio.newSound(Gdx.files.internal("sounds/select_letter.wav"));
    private final EnumMap<FontSize, BitmapFont> fonts = new EnumMap<>(FontSize.class);
    /**
     * Both save methods write to this one Preferences store and flush it.
     */
    private final Preferences preferences = Gdx.app.getPreferences(getPackageName());

    public ResourceManager() {
        // One default BitmapFont per FontSize, enlarged by its scale; linear filtering keeps the
        // enlarged glyphs smooth rather than blocky.
        for (FontSize size : FontSize.values()) {
            BitmapFont font = new BitmapFont();
            font.getData().setScale(size.scale);
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // The font's own colour, used by labels created without a colour.
            font.setColor(COLOR_DEFAULT_DARK);
            fonts.put(size, font);
        }
        // When nothing is saved: help not shown, notifications on, privacy policy not accepted.
        helpShowed = preferences.getBoolean("helpShowed", false);
        notificationsEnabled = preferences.getBoolean("notificationsEnabled", true);
        privacyPolicyAccepted = preferences.getBoolean("privacyPolicyAccepted", false);
    }

    public TextureRegionDrawable findRegion(String name) {
        // Each call wraps the shared atlas region in a new drawable.
        return new TextureRegionDrawable(atlas.findRegion(name));
    }

    public Image createImage(String name) {
        return new Image(findRegion(name));
    }

    public Image createImage(String name, float x, float y, PositionOrigin origin) {
        Image image = createImage(name);
        // The origin's align decides which point of the image lands on x, y.
        image.setPosition(x, y, origin.align);
        return image;
    }

    public Label createLabel(String text, FontSize size, Color color) {
        BitmapFont font = fonts.get(size);
        // A null color falls back to the font's own colour, COLOR_DEFAULT_DARK as the constructor
        // sets it.
        return new Label(text, new Label.LabelStyle(font, color != null ? color : font.getColor()));
    }

    /** A button showing the image, with the text over it. */
    public ImageTextButtonEx createImageButton(String text, String image) {
        ImageTextButtonStyle style = newButtonStyle(FontSize.Cartoon_Medium_Bold, COLOR_DEFAULT_DARK);
        // Only imageUp is set and there is no background, so the image is the whole face of the
        // button.
        style.imageUp = findRegion(image);
        return new ImageTextButtonEx(text, style);
    }

    /** A button drawn on the background region, with the text over it. */
    public ImageTextButtonEx createImageButton(String background, String text, boolean disabled) {
        return createTextButton(text, FontSize.Cartoon_Medium_Bold, COLOR_DEFAULT_DARK, background, disabled);
    }

    public ImageTextButtonEx createTextButton(String text, FontSize size, Color color, String background, boolean disabled) {
        ImageTextButtonStyle style = newButtonStyle(size, color);
        style.up = findRegion(background);
        // Up and down share one region, so a press shows no change of background.
        style.down = style.up;
        ImageTextButtonEx button = new ImageTextButtonEx(text, style);
        button.setDisabled(disabled);
        return button;
    }

    /**
     * Fonts come from the shared map; any drawable a caller does not set stays null.
     */
    private ImageTextButtonStyle newButtonStyle(FontSize size, Color color) {
        ImageTextButtonStyle style = new ImageTextButtonStyle();
        style.font = fonts.get(size);
        style.fontColor = color;
        return style;
    }

    public String getString(String key) {
        return strings.get(key);
    }

    public void playSelectLetter() {
        selectLetter.play();
    }

    public String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    /**
     * Writes only the three settings flags; engine progress is saved by saveGameEngineState.
     */
    public void saveGameState() {
        preferences.putBoolean("helpShowed", helpShowed);
        preferences.putBoolean("notificationsEnabled", notificationsEnabled);
        preferences.putBoolean("privacyPolicyAccepted", privacyPolicyAccepted);
        preferences.flush();
    }

    public void saveGameEngineState(GameEngine gameEngine) {
        // Json writes every non-transient field, private ones included, so the levels and the
        // Random are not saved.
        preferences.putString("gameEngine", new Json().toJson(gameEngine));
        preferences.flush();
    }

    /** Puts the saved level in progress, coins and prompts back into the engine, if any was saved. */
    public void loadGameEngineState(GameEngine gameEngine) {
        if (preferences.contains("gameEngine")) {
            // readFields fills the existing engine and keeps its transient levels; with no saved
            // key the engine keeps its fresh level 1 state.
            new Json().readFields(gameEngine, new JsonReader().parse(preferences.getString("gameEngine")));
        }
    }
}
