/*
 * Runs the game in a 480 x 800 window, the same size as BaseScreen's minimum virtual screen, so
 * the viewport needs no extension.
 */
package it.ralvaren.synonymsantonyms.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseSystem;

import it.ralvaren.synonymsantonyms.SynonymsAntonymsITGame;

/**
 * Starts the game in a 480 x 800 desktop window, with the desktop's stand-ins for the phone's
 * services and store billing.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Synonyms & Antonyms");
        config.setWindowedMode(480, 800);
        DesktopActionResolver actionResolver = new DesktopActionResolver();
        SynonymsAntonymsITGame game = new SynonymsAntonymsITGame(actionResolver);
        // The resolver gets its game before the application starts, and the purchase manager is
        // set before the Lwjgl3Application constructor leads to create, which installs the
        // purchase system.
        actionResolver.game = game;
        PurchaseSystem.setManager(new DesktopPurchaseManager());
        new Lwjgl3Application(game, config);
    }
}
