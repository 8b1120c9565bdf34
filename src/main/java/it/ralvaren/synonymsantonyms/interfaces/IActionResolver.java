/*
 * Platform hooks that the shared game code calls without knowing the platform; the game reads the
 * four coin-pack SKUs from it and reports coin gains through it.
 */
package it.ralvaren.synonymsantonyms.interfaces;

/**
 * The phone's services: ads, billing SKUs, analytics, sharing, the store page and notifications.
 * Each platform's launcher hands its own implementation to the game.
 */
public interface IActionResolver {
    boolean isRewardedVideoAvailable();

    boolean isRewardedVideoAllowed();

    /** When the video has been watched, the platform calls SynonymsAntonymsITGame.onRewardedVideoCompleted. */
    void showRewardedVideo(String placement);

    void maybeShowInterstitial();

    void openURL(String url, String word);

    void logMessage(String tag, String message);

    void reportLevelStarted(int level);

    void reportEarnCoins(String reason, long coins);

    void reportSpendCoins(String reason, long coins);

    void sendGAEvent(String category, String action, String label, long value);

    void showMarketForRating(String packageName);

    void askForHelp();

    void challengeFriend();

    void setDelayedNotification();

    boolean luckyPatcherInstalled(String sku);

    /**
     * The SKUs are read both when the offers are registered and when a purchase is turned into
     * coins, so each must return the same distinct string every time.
     */
    String getSkuSmallPackCoins();

    String getSkuMediumPackCoins();

    String getSkuLargePackCoins();

    String getSkuExtraLargePackCoins();
}
