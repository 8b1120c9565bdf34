/*
 * Builds its whole UI in fillUI from the current virtual size and rebuilds it on every resize, so
 * the layout follows the window. Play replaces this screen with a new GameScreen, which disposes
 * this one through hide. While privacyPolicyAccepted is false each build asks Utility for the
 * privacy popup, and confirming sets the flag and saves it.
 */
package it.ralvaren.synonymsantonyms.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import it.ralvaren.synonymsantonyms.SynonymsAntonymsITGame;
import it.ralvaren.synonymsantonyms.actors.ImageTextButtonEx;
import it.ralvaren.synonymsantonyms.entities.FontSize;
import it.ralvaren.synonymsantonyms.entities.PositionOrigin;
import it.ralvaren.synonymsantonyms.helpers.ResourceManager;
import it.ralvaren.synonymsantonyms.helpers.Utility;
import it.ralvaren.synonymsantonyms.interfaces.IConfirmListener;

/**
 * Start screen: the game's name and a Play button that opens the saved level. The privacy popup
 * covers it until the player accepts.
 */
public class MainScreen extends BaseScreen {

    public MainScreen(SynonymsAntonymsITGame ctx) {
        super(ctx);
    }

    private void fillUI() {
        // Clearing first stops repeated builds from stacking actors, since show and resize both
        // call this.
        this.stage.clear();
        // The background's bottom-left sits 1024 below the top of the virtual screen; at a height
        // of 800 that is y = -224.
        this.stage.addActor(this.context.resourceManager.createImage("background", 0.0f, getVirtualHeight() - 1024.0f, PositionOrigin.Normal));
        Table table = new Table();
        // The table spans the virtual screen and centres its cells inside it.
        table.setWidth(getVirtualWidth());
        table.setHeight(getVirtualHeight());
        table.add(this.context.resourceManager.createLabel(this.context.resourceManager.getString("appName"), FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_DARK)).height(200.0f);
        table.row();
        ImageTextButtonEx btnPlay = this.context.resourceManager.createTextButton(this.context.resourceManager.getString("lblPlay"), FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        btnPlay.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                MainScreen.this.context.setScreen(new GameScreen(MainScreen.this.context));
            }
        });
        table.add(btnPlay);
        this.stage.addActor(table);
        if (!this.context.resourceManager.privacyPolicyAccepted) {
            Utility.showModalPrivacyPolicy(this, new IConfirmListener() {
                public void onConfirm() {
                    MainScreen.this.context.resourceManager.privacyPolicyAccepted = true;
                    MainScreen.this.context.resourceManager.saveGameState();
                }

                public void onCancel() {
                }
            });
        }
    }

    public void resize(int width, int height) {
        super.resize(width, height);
        fillUI();
    }

    /**
     * The UI is built before input is routed to the stage.
     */
    public void show() {
        fillUI();
        super.show();
    }
}
