/*
 * Boots the game once the libGDX backend is running. create builds the ResourceManager first,
 * because its languageName picks the level file, then builds the GameEngine from that file and
 * lays any saved progress over it, registers the four coin packs with the purchase system and
 * opens MainScreen. Coins from store purchases and rewarded videos all pass through earnCoins,
 * which updates the engine, reports to the platform, saves at once and refreshes a visible
 * GameScreen. The engine state is also saved on every pause.
 */
package it.ralvaren.synonymsantonyms;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

import it.ralvaren.synonymsantonyms.helpers.GameEngine;
import it.ralvaren.synonymsantonyms.helpers.ResourceManager;
import it.ralvaren.synonymsantonyms.helpers.Utility;
import it.ralvaren.synonymsantonyms.interfaces.IActionResolver;
import it.ralvaren.synonymsantonyms.screens.BaseScreen;
import it.ralvaren.synonymsantonyms.screens.GameScreen;
import it.ralvaren.synonymsantonyms.screens.MainScreen;

/**
 * The game: loads the resources and the saved state, installs the store's purchase system and
 * opens the main screen. The platform's launcher hands in its phone services.
 */
public class SynonymsAntonymsITGame extends Game {
    /**
     * Set by the platform launcher before create runs; create reads the four SKUs from it.
     */
    public IActionResolver actionResolver;
    public ResourceManager resourceManager;
    public GameEngine gameEngine;

    /**
     * Receives the purchase system's callbacks; only a completed purchase changes game state.
     */
    private final PurchaseObserver purchaseObserver = new PurchaseObserver() {
        public void handleInstall() {
            Gdx.app.log("it.ralvaren.synonymsantonyms.log", "Purchase system installed");
        }

        public void handleInstallError(Throwable e) {
            Gdx.app.error("it.ralvaren.synonymsantonyms.log", "Purchase system not installed", e);
        }

        public void handleRestore(Transaction[] transactions) {
            // Coin packs are consumed when bought, so there is nothing to restore.
        }

        public void handleRestoreError(Throwable e) {
            Gdx.app.error("it.ralvaren.synonymsantonyms.log", "Restore failed", e);
        }

        public void handlePurchase(Transaction transaction) {
            // An identifier that matches none of the four SKUs maps to 0 coins, and is still
            // reported and saved.
            earnCoins("Purchase " + transaction.getIdentifier(), packCoins(transaction.getIdentifier()));
        }

        public void handlePurchaseError(Throwable e) {
            Gdx.app.error("it.ralvaren.synonymsantonyms.log", "Purchase failed: " + e.getMessage());
            // The alert needs a stage, so it appears only while the current screen is a
            // BaseScreen; otherwise the error is only logged.
            if (getScreen() instanceof BaseScreen) {
                Utility.showModalAlert((BaseScreen) getScreen(), resourceManager.getString("msgPurchaseErrorTitle"), resourceManager.getString("msgPurchaseError"), resourceManager.getString("lblOk"));
            }
        }

        public void handlePurchaseCanceled() {
            Gdx.app.log("it.ralvaren.synonymsantonyms.log", "Purchase canceled");
        }
    };

    public SynonymsAntonymsITGame(IActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    public void create() {
        this.resourceManager = new ResourceManager();
        // For a languageName of x the levels come from levels/levels_x.txt. The constructor starts
        // level 1 with 150 coins, and loadGameEngineState then overwrites that with any saved
        // progress.
        this.gameEngine = new GameEngine(Gdx.files.internal("levels/levels_" + this.resourceManager.languageName + ".txt").readString("UTF-8"));
        this.resourceManager.loadGameEngineState(this.gameEngine);
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        // Every pack is consumable, so it can be bought again; the same four SKUs are mapped back
        // to coin amounts in packCoins.
        for (String sku : new String[] {this.actionResolver.getSkuSmallPackCoins(), this.actionResolver.getSkuMediumPackCoins(), this.actionResolver.getSkuLargePackCoins(), this.actionResolver.getSkuExtraLargePackCoins()}) {
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(sku));
        }
        // The purchase manager must already be set on PurchaseSystem, as DesktopLauncher does
        // before it starts the application.
        PurchaseSystem.install(this.purchaseObserver, config, true);
        setScreen(new MainScreen(this));
    }

    /** The app goes to the background or closes: the level in progress is kept. */
    public void pause() {
        super.pause();
        this.resourceManager.saveGameEngineState(this.gameEngine);
    }

    /** Called by the platform when a rewarded video has been watched to the end. */
    public void onRewardedVideoCompleted() {
        earnCoins("Rewarded Video", 50);
    }

    /**
     * Compares the SKU with the resolver's SKUs in order, so if two of them were equal the first
     * amount would win.
     */
    private int packCoins(String sku) {
        if (sku.equals(this.actionResolver.getSkuSmallPackCoins())) {
            return 500;
        } else if (sku.equals(this.actionResolver.getSkuMediumPackCoins())) {
            return 1250;
        } else if (sku.equals(this.actionResolver.getSkuLargePackCoins())) {
            return 3000;
        } else if (sku.equals(this.actionResolver.getSkuExtraLargePackCoins())) {
            return 10000;
        }
        return 0;
    }

    /**
     * Saving right after adding means bought coins are written out without waiting for the next
     * pause.
     */
    private void earnCoins(String reason, int coins) {
        this.gameEngine.addCoins(coins);
        this.actionResolver.reportEarnCoins(reason, coins);
        this.resourceManager.saveGameEngineState(this.gameEngine);
        if (getScreen() instanceof GameScreen) {
            ((GameScreen) getScreen()).refreshCoins();
        }
    }
}
