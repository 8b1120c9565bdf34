/*
 * Implements IActionResolver for the desktop build by writing most calls to the libGDX log under
 * one tag. showRewardedVideo calls back into the public game field, so that field must be set
 * before the call, and the SKU getters return fixed product ids.
 */
package it.ralvaren.synonymsantonyms.desktop;

import com.badlogic.gdx.Gdx;

import it.ralvaren.synonymsantonyms.SynonymsAntonymsITGame;
import it.ralvaren.synonymsantonyms.interfaces.IActionResolver;

/**
 * Desktop stand-in for the phone's services. Ads, analytics, sharing, the store page and the
 * reminder notification are only logged; a URL is opened in the desktop's browser; a rewarded
 * video is always available and counts as watched at once, so the game credits its coins; no
 * lucky patcher is installed.
 */
public class DesktopActionResolver implements IActionResolver {
    private static final String TAG = "DesktopActionResolver";

    public SynonymsAntonymsITGame game;

    public boolean isRewardedVideoAvailable() {
        return true;
    }

    public boolean isRewardedVideoAllowed() {
        return true;
    }

    public void showRewardedVideo(String placement) {
        Gdx.app.log(TAG, "Rewarded video watched (" + placement + ")");
        this.game.onRewardedVideoCompleted();
    }

    public void maybeShowInterstitial() {
        Gdx.app.log(TAG, "Interstitial ad");
    }

    public void openURL(String url, String word) {
        Gdx.app.log(TAG, "Open " + url);
        Gdx.net.openURI(url);
    }

    public void logMessage(String tag, String message) {
        Gdx.app.log(tag, message);
    }

    public void reportLevelStarted(int level) {
        Gdx.app.log(TAG, "Analytics: level " + level + " started");
    }

    public void reportEarnCoins(String reason, long coins) {
        Gdx.app.log(TAG, "Analytics: earned " + coins + " coins (" + reason + ")");
    }

    public void reportSpendCoins(String reason, long coins) {
        Gdx.app.log(TAG, "Analytics: spent " + coins + " coins (" + reason + ")");
    }

    public void sendGAEvent(String category, String action, String label, long value) {
        Gdx.app.log(TAG, "Analytics: " + category + " / " + action + " / " + label + " / " + value);
    }

    public void showMarketForRating(String packageName) {
        Gdx.app.log(TAG, "Store page of " + packageName);
    }

    public void askForHelp() {
        Gdx.app.log(TAG, "Share: ask a friend for help");
    }

    public void challengeFriend() {
        Gdx.app.log(TAG, "Share: challenge a friend");
    }

    public void setDelayedNotification() {
        Gdx.app.log(TAG, "Reminder notification scheduled");
    }

    public boolean luckyPatcherInstalled(String sku) {
        return false;
    }

    public String getSkuSmallPackCoins() {
        return "small_pack_coins";
    }

    public String getSkuMediumPackCoins() {
        return "medium_pack_coins";
    }

    public String getSkuLargePackCoins() {
        return "large_pack_coins";
    }

    public String getSkuExtraLargePackCoins() {
        return "extra_large_pack_coins";
    }
}
