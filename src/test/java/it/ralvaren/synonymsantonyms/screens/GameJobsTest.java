/*
 * Plays the game end to end on a headless libGDX application whose GL is a Mockito mock, clicking
 * real screens and popups and checking engine state, shown labels and calls on a spied action
 * resolver. Preferences are wiped before each test, so every test starts as a new player, and
 * start() rebuilds the game over the same preferences and store so a test can check what survives
 * a restart. Widgets are found by walking the current screen's stage tree by atlas region, button
 * text or label text, then clicked by calling their ClickListeners directly. Work the store posts
 * to later frames is awaited with nextFrames().
 */
package it.ralvaren.synonymsantonyms.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import it.ralvaren.synonymsantonyms.BuildConfig;
import it.ralvaren.synonymsantonyms.SynonymsAntonymsITGame;
import it.ralvaren.synonymsantonyms.actors.ImageTextButtonEx;
import it.ralvaren.synonymsantonyms.desktop.DesktopActionResolver;
import it.ralvaren.synonymsantonyms.desktop.DesktopPurchaseManager;
import it.ralvaren.synonymsantonyms.entities.AvailableLetterEntity;
import it.ralvaren.synonymsantonyms.helpers.GameEngine;
import it.ralvaren.synonymsantonyms.helpers.ResourceManager;
import it.ralvaren.synonymsantonyms.helpers.Utility;
import it.ralvaren.synonymsantonyms.interfaces.IConfirmListener;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the game, played headless through the real screens and popups by clicking their
 * widgets.
 */
class GameJobsTest {
    /**
     * Replaced on every start(), so engine() and screen() always read the latest game instance.
     */
    private SynonymsAntonymsITGame game;
    /**
     * A Mockito spy, so tests can verify its calls and override luckyPatcherInstalled or openURL;
     * a new spy is made on every start().
     */
    private DesktopActionResolver resolver;
    /**
     * Made once per test in newPlayer() and reused by every start(), so a pay() made before a
     * restart still holds after it.
     */
    private DesktopPurchaseManager store;

    @BeforeAll
    static void startHeadless() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs-test/";
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // Every GL method returning int answers 1, so the handles the game asks for are nonzero;
        // other return types get Mockito's defaults.
        GL20 gl = mock(GL20.class, invocation -> invocation.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(invocation));
        // Shader and program status queries go through statusAnswer, so libGDX sees shaders as
        // compiled and programs as linked, while any other queried value reads as 0.
        doAnswer(invocation -> statusAnswer(invocation.getArgument(1), GL20.GL_COMPILE_STATUS, invocation.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(invocation -> statusAnswer(invocation.getArgument(1), GL20.GL_LINK_STATUS, invocation.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
    }

    /**
     * Writes into the caller's buffer, the way the GL query would, and returns null as the answer
     * of a void method; glGetShaderiv(s, GL_COMPILE_STATUS, buf) puts 1 at buf[0], while a query
     * for any other value puts 0 there.
     */
    private static Object statusAnswer(int asked, int status, IntBuffer buffer) {
        buffer.put(0, asked == status ? 1 : 0);
        return null;
    }

    @BeforeEach
    void newPlayer() {
        // Clears and flushes the game's preferences under .prefs-test/, so each test starts at
        // level 1 with 150 coins and without the privacy policy accepted, as the tests below
        // assert.
        Gdx.app.getPreferences(BuildConfig.APPLICATION_ID).clear();
        Gdx.app.getPreferences(BuildConfig.APPLICATION_ID).flush();
        // A new store per test, so it starts answering unpaid until the test calls pay().
        store = new DesktopPurchaseManager();
        start();
    }

    // Starts the game as the desktop launcher does.
    private void start() {
        resolver = spy(new DesktopActionResolver());
        game = new SynonymsAntonymsITGame(resolver);
        // Set before create(), since the resolver calls back into the game through this field; the
        // video test relies on it for its coins.
        resolver.game = game;
        // Set before create(), so the game's purchase code already finds this test's store through
        // PurchaseSystem.
        PurchaseSystem.setManager(store);
        game.create();
    }

    private BaseScreen screen() {
        // Throws ClassCastException if the current screen is not a BaseScreen.
        return (BaseScreen) game.getScreen();
    }

    private GameEngine engine() {
        return game.gameEngine;
    }

    private String text(String key) {
        // Tests compare widgets against the text the game's own resources give, not against fixed
        // wording.
        return game.resourceManager.getString(key);
    }

    private List<Actor> all(Predicate<Actor> test) {
        List<Actor> found = new ArrayList<>();
        // Searches only the current screen's stage, so widgets of a replaced screen are never
        // found.
        collect(screen().stage.getRoot(), test, found);
        return found;
    }

    private void collect(Actor actor, Predicate<Actor> test, List<Actor> found) {
        // Preorder walk: a group is tested before its children, so the list follows the stage's
        // child order, with later-added popups toward its end.
        if (test.test(actor)) {
            found.add(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, test, found);
            }
        }
    }

    private static boolean isRegion(Drawable drawable, String name) {
        // A null drawable, such as a table without background, fails the instanceof test and gives
        // false.
        return drawable instanceof TextureRegionDrawable && ((AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name.equals(name);
    }

    // The first widget drawn with this atlas region: an image, a table's background, or a button by
    // its background or image.
    private Actor art(String region) {
        List<Actor> found = all(a -> a instanceof Image && isRegion(((Image) a).getDrawable(), region)
            || a instanceof Table && isRegion(((Table) a).getBackground(), region)
            || a instanceof ImageTextButton && (isRegion(((ImageTextButton) a).getStyle().up, region) || isRegion(((ImageTextButton) a).getStyle().imageUp, region)));
        // Returns null when nothing matches; passing that to click() then throws
        // NullPointerException.
        return found.isEmpty() ? null : found.get(0);
    }

    private Actor button(String key) {
        List<Actor> found = all(a -> a instanceof ImageTextButton && ((ImageTextButton) a).getText().toString().equals(text(key)));
        // Takes the last match, so when a popup repeats a label such as lblYes, the button of the
        // popup added most recently is chosen.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private boolean shows(String text) {
        return !all(a -> a instanceof Label && ((Label) a).getText().toString().equals(text)).isEmpty();
    }

    private void click(Actor actor) {
        // Calls clicked() on every ClickListener with a null event at 0,0, skipping hit testing
        // and touch down/up, so the widget's visibility is never checked.
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener) {
                ((ClickListener) listener).clicked(null, 0, 0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        // The current screen must be a GameScreen, and getDeclaredField finds only fields declared
        // in GameScreen itself; the unchecked cast to T fails at the caller's assignment if the
        // type is wrong.
        return (T) field(GameScreen.class, screen(), name);
    }

    private List<ImageTextButtonEx> slots() throws Exception {
        return field("hiddenLetterButtons");
    }

    // Taps the letter buttons that spell the word.
    private void spell(String word) {
        // For each character, clicks the first of the 12 letter buttons whose letter matches and
        // that the engine still lists as available, so a letter already used is not picked twice;
        // a character with no such button is skipped silently.
        for (char letter : word.toCharArray()) {
            for (int i = 0; i < 12; i++) {
                AvailableLetterEntity available = engine().getCurrentSolutionAvailableLetters().get(i);
                if (available.available && available.letter.equals(String.valueOf(letter))) {
                    click(screen().stage.getRoot().findActor("Letter_" + i));
                    break;
                }
            }
        }
    }

    // Opens the game screen with the help already seen.
    private void play() {
        // Marks the help as seen, so its popup does not cover the game screen; the help test opens
        // GameScreen without this.
        game.resourceManager.helpShowed = true;
        game.setScreen(new GameScreen(game));
    }

    // Waits until what the store or the timer posted to the next frames has run.
    private void nextFrames() throws InterruptedException {
        // Runnables posted to the headless loop run in posting order, so once this one counts
        // down, everything posted before it, such as the store's answer, has run; the assert fails
        // the test after 5 seconds.
        CountDownLatch latch = new CountDownLatch(1);
        Gdx.app.postRunnable(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    void startShowsPrivacyUntilAcceptedThenPlayOpensTheLevel() {
        assertInstanceOf(MainScreen.class, screen());
        assertTrue(shows(text("lblPrivacyPolicy")));
        click(button("lblAcceptAndContinue"));
        assertFalse(shows(text("lblPrivacyPolicy")));
        start();
        assertFalse(shows(text("lblPrivacyPolicy")));
        click(button("lblPlay"));
        assertInstanceOf(GameScreen.class, screen());
        assertTrue(shows(engine().getCurrentGameLevel().subject));
        assertTrue(shows(text("lblGuessSynonyms")));
        // The labels "1" and "150" are the level number and the starting coins.
        assertTrue(shows("1") && shows("150"));
    }

    @Test
    void playingALevelFillsSlotsMarksWrongAnswersAndCompletesRightOnes() throws Exception {
        play();
        String solution = engine().getCurrentSolution();
        // Only as many slots are visible as the solution has letters.
        assertEquals(solution.length(), slots().stream().filter(Actor::isVisible).count());
        spell(solution.substring(0, 1));
        int used = engine().getCurrentHiddenLetter(0).selectedLetterIndex;
        assertEquals(solution.substring(0, 1), slots().get(0).getText().toString());
        assertFalse(screen().stage.getRoot().findActor("Letter_" + used).isVisible());
        // Tapping a filled slot empties it and shows its letter button again, which the engine
        // marks as available.
        click(slots().get(0));
        assertEquals("", slots().get(0).getText().toString());
        assertTrue(screen().stage.getRoot().findActor("Letter_" + used).isVisible() && engine().isLetterAvailable(used));
        // Spelling the word backwards fills every slot, and the first slot gets a wrong color
        // unless the solution reads the same both ways; the colors are read after a stage draw.
        spell(new StringBuilder(solution).reverse().toString());
        screen().stage.draw();
        assertEquals(ResourceManager.COLOR_WRONG_LETTER, slots().get(0).getLabel().getStyle().fontColor);
        for (int i = 0; i < solution.length(); i++) {
            click(slots().get(i));
        }
        screen().stage.draw();
        assertEquals(ResourceManager.COLOR_DEFAULT_DARK, slots().get(0).getLabel().getStyle().fontColor);
        spell(solution);
        assertTrue(shows(text("msgLevelCompletedTitle")) && shows(solution));
        // Neither resume() nor back with No closes the completed-level popup.
        screen().resume();
        assertTrue(shows(text("msgLevelCompletedTitle")));
        screen().backButton();
        click(button("lblNo"));
        assertTrue(shows(text("msgLevelCompletedTitle")));
        click(button("lblContinue"));
        assertEquals(2, engine().getCurrentLevel());
        // Finishing a level adds 4 coins: 150 becomes 154.
        assertEquals(154, engine().getCurrentCoins());
        assertTrue(shows(engine().getCurrentGameLevel().subject) && shows("154"));
        assertEquals("", slots().get(0).getText().toString());
        // Progress saved on pause is what the new game loads at level 2.
        game.pause();
        start();
        assertEquals(2, engine().getCurrentLevel());
    }

    @Test
    void helpShowsOnTheFirstGameScreenUntilDismissedAndFromItsButton() {
        // Opens GameScreen without play(), so helpShowed keeps the value a new player has.
        game.setScreen(new GameScreen(game));
        assertTrue(shows(text("msgHelpTitle")));
        click(button("lblOk"));
        assertFalse(shows(text("msgHelpTitle")));
        start();
        game.setScreen(new GameScreen(game));
        assertFalse(shows(text("msgHelpTitle")));
        click(art("help_button"));
        assertTrue(shows(text("msgHelpTitle")));
    }

    @Test
    void revealingALetterCostsSixtyAfterConfirmation() throws Exception {
        play();
        click(art("show_letter_button"));
        click(button("lblNo"));
        assertEquals(150, engine().getCurrentCoins());
        click(art("show_letter_button"));
        click(button("lblYes"));
        // Each confirmed reveal costs 60 coins: 150, then 90, then 30; the revealed slot gets the
        // solution's first letter and tag TRUE.
        assertEquals(90, engine().getCurrentCoins());
        assertEquals(engine().getCurrentSolution().substring(0, 1), slots().get(0).getText().toString());
        assertEquals(Boolean.TRUE, slots().get(0).tag);
        assertTrue(shows("90"));
        click(art("show_letter_button"));
        click(button("lblYes"));
        assertEquals(30, engine().getCurrentCoins());
        // With 30 coins, less than 60, the earn-coins popup opens instead and no coins are spent.
        click(art("show_letter_button"));
        assertNotNull(art("popup_border_earn_coins"));
        assertEquals(30, engine().getCurrentCoins());
    }

    @Test
    void deletingWrongLettersCostsEightyOnceALevel() throws Exception {
        play();
        ImageTextButtonEx delete = field("btnDeleteLetters");
        click(delete);
        click(button("lblYes"));
        // 150 minus 80 is 70, and afterwards only the buttons whose letters are in the solution
        // stay visible.
        assertEquals(70, engine().getCurrentCoins());
        for (int i = 0; i < 12; i++) {
            String letter = engine().getCurrentSolutionAvailableLetters().get(i).letter;
            assertEquals(engine().getCurrentSolution().contains(letter), screen().stage.getRoot().findActor("Letter_" + i).isVisible());
        }
        assertFalse(delete.isVisible());
        // nextLevel() through the engine adds the 4 level coins, 70 becomes 74, and 74 is below
        // 80, so the next delete opens the earn-coins popup.
        engine().nextLevel();
        play();
        click(field("btnDeleteLetters"));
        assertNotNull(art("popup_border_earn_coins"));
        assertEquals(74, engine().getCurrentCoins());
    }

    @Test
    void buyingCoinsAnswersUnpaidUnlessTheStorePays() throws Exception {
        play();
        click(art("coins_icon"));
        click(art("small_pack_coins_button_usd"));
        // The store answers on a later frame, so the error popup is checked only after
        // nextFrames().
        nextFrames();
        assertTrue(shows(text("msgPurchaseErrorTitle")));
        assertEquals(150, engine().getCurrentCoins());
        store.pay();
        int[] packs = {500, 1250, 3000, 10000};
        String[] buttons = {"small", "medium", "large", "extra_large"};
        int coins = 150;
        for (int i = 0; i < 4; i++) {
            click(art("coins_icon"));
            click(art(buttons[i] + "_pack_coins_button_usd"));
            nextFrames();
            // Coins run 150, 650, 1900, 4900 and 14900 over the four packs.
            coins += packs[i];
            assertEquals(coins, engine().getCurrentCoins());
            assertTrue(shows(String.valueOf(coins)));
        }
        // The bought coins are still there after a restart.
        start();
        assertEquals(coins, engine().getCurrentCoins());
    }

    @Test
    void buyingCoinsIsSkippedWhenALuckyPatcherIsInstalled() throws Exception {
        play();
        // Even with the store paying, the purchase adds no coins when the resolver reports true
        // here.
        doAnswer(invocation -> true).when(resolver).luckyPatcherInstalled(any());
        store.pay();
        click(art("coins_icon"));
        click(art("small_pack_coins_button_usd"));
        nextFrames();
        assertEquals(150, engine().getCurrentCoins());
    }

    @Test
    void watchingAVideoGivesFiftyCoins() throws Exception {
        play();
        ImageTextButtonEx free = field("btnWatchVideo");
        click(free);
        // The video button hides itself after one use and adds 50 coins.
        assertFalse(free.isVisible());
        assertEquals(200, engine().getCurrentCoins());
        assertTrue(shows("200"));
        click(art("coins_icon"));
        click(art("free_coins_button_en"));
        assertEquals(250, engine().getCurrentCoins());
        spell(engine().getCurrentSolution());
        click(button("lblWatchVideo"));
        assertEquals(2, engine().getCurrentLevel());
        // 250, plus 4 for the level, plus 50 for the video offered on the completed-level popup,
        // gives 304.
        assertEquals(304, engine().getCurrentCoins());
    }

    @Test
    void theSearchIconOpensTheDictionaryPage() {
        play();
        // Stubbed with doNothing, so the spy records the call but opens no browser.
        doNothing().when(resolver).openURL(any(), any());
        click(art("search_icon"));
        String word = engine().getCurrentGameLevel().subject.toLowerCase();
        verify(resolver).openURL("http://dictionary.cambridge.org/dictionary/english/" + word, word);
    }

    @Test
    void askingAndChallengingAFriendShareThroughThePhone() {
        play();
        click(art("ask_button"));
        // Verified with a timeout of 3000 ms, so a call made later on another thread still counts.
        verify(resolver, timeout(3000)).askForHelp();
        click(art("challenge_button"));
        // The challenge text is formatted with the current level, 1.
        assertTrue(shows(Utility.format(text("challengeFriend"), 1)));
        click(button("lblNo"));
        click(art("challenge_button"));
        click(button("lblYes"));
        verify(resolver, timeout(3000)).challengeFriend();
    }

    @Test
    void leavingALevelSavesItAndPlayResumesIt() throws Exception {
        play();
        screen().backButton();
        click(button("lblNo"));
        assertInstanceOf(GameScreen.class, screen());
        String solution = engine().getCurrentSolution();
        // The first two letters are placed, then the level is left with Yes.
        spell(solution.substring(0, 2));
        click(art("back_icon"));
        click(button("lblYes"));
        assertInstanceOf(MainScreen.class, screen());
        start();
        click(button("lblPlay"));
        // After a restart, Play restores the two placed letters and leaves the third slot empty.
        assertEquals(solution.substring(0, 1), slots().get(0).getText().toString());
        assertEquals(solution.substring(1, 2), slots().get(1).getText().toString());
        assertEquals("", slots().get(2).getText().toString());

        // Three rounds of leaving and replaying must leave libGDX's managed-mesh status and the
        // count of scheduled timer tasks unchanged, so each round has to dispose or cancel what it
        // creates.
        String meshes = Mesh.getManagedStatus();
        int tasks = timerTasks();
        for (int i = 0; i < 3; i++) {
            click(art("back_icon"));
            click(button("lblYes"));
            click(button("lblPlay"));
            screen().resume();
        }
        assertEquals(meshes, Mesh.getManagedStatus());
        assertEquals(tasks, timerTasks());
    }

    // The tasks of every running timer.
    private static int timerTasks() throws Exception {
        // Reads libGDX Timer's private static timer thread and sums the tasks of every timer
        // listed in its instances array; it depends on those private field names.
        Object thread = field(Timer.class, null, "thread");
        int count = 0;
        for (Object timer : (Array<?>) field(thread.getClass(), thread, "instances")) {
            count += ((Array<?>) field(Timer.class, timer, "tasks")).size;
        }
        return count;
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // The owner is null for static fields; getDeclaredField does not search superclasses.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // Plays the levels before the given one through the engine, then solves that one on screen.
    private void solveLevel(int level) {
        // Moves through the engine only, with no screen; it does nothing if the game is already at
        // or past the level.
        while (engine().getCurrentLevel() < level) {
            engine().nextLevel();
        }
        play();
        spell(engine().getCurrentSolution());
        // Continue triggers the level-up after the given level, so solveLevel(19) leaves the game
        // at level 20.
        click(button("lblContinue"));
    }

    @Test
    void levelUpsAskToBuyThenToRateElseShowAnInterstitial() {
        // Reaching level 20 asks the player to buy, records 20, and shows no interstitial.
        solveLevel(19);
        assertTrue(shows(text("msgAskBuyTitle")));
        assertEquals(20, engine().getLastLevelAskBuy());
        click(button("lblSure"));
        assertNotNull(art("popup_border_earn_coins"));
        verify(resolver, never()).maybeShowInterstitial();

        // With the last buy prompt at level 10, reaching 21 asks for a rating instead, and after
        // Sure the saved rating level is -1.
        engine().setLastLevelAskBuy(10);
        solveLevel(20);
        assertTrue(shows(text("msgAskRatingTitle")));
        click(button("lblSure"));
        verify(resolver).showMarketForRating(BuildConfig.APPLICATION_ID);
        start();
        assertEquals(-1, engine().getLastLevelAskRating());

        // With the last buy prompt at 11, reaching 22 shows neither prompt but an interstitial.
        engine().setLastLevelAskBuy(11);
        solveLevel(21);
        assertFalse(shows(text("msgAskRatingTitle")) || shows(text("msgAskBuyTitle")));
        verify(resolver).maybeShowInterstitial();
    }

    @Test
    void afterTheLastLevelNoMoreLevelsLeadsToTheMainScreen() {
        // Finishing level 30 shows the no-more-levels popup, and OK goes back to MainScreen.
        solveLevel(30);
        assertTrue(shows(text("msgNoMoreLevelsTitle")));
        click(button("lblOk"));
        assertInstanceOf(MainScreen.class, screen());
    }

    @Test
    void everyPopupKeepsItsWidgetsWithinItsWidth() {
        play();
        IConfirmListener none = mock(IConfirmListener.class);
        List<Runnable> popups = List.of(() -> Utility.showModalHelp(screen()), () -> Utility.showModalBuyCoins(screen()),
            () -> Utility.showConfirmSpendCoins(screen(), text("msgDeleteLettersConfirmMessage"), text("lblYes"), text("lblNo"), none),
            () -> Utility.showConfirm(screen(), text("doYouWantToExitCurrentGame"), text("lblYes"), text("lblNo"), none),
            () -> Utility.showConfirmBuy(screen(), none), () -> Utility.showConfirmRating(screen(), none),
            () -> Utility.showModalLevelCompleted(screen(), none), () -> Utility.showModalNoMoreLevels(screen(), none),
            () -> Utility.showModalPrivacyPolicy(screen(), none), () -> Utility.showModalAlert(screen(), "", text("msgPurchaseError"), text("lblOk")));
        for (Runnable popup : popups) {
            popup.run();
            Table modal = screen().stage.getRoot().findActor("modal_border");
            // Lays the popup out now, so the sizes and positions read below are final.
            modal.validate();
            // The close icon sticks out by its negative padding of 15.
            for (Actor actor : all(a -> a != modal && a.isDescendantOf(modal) && a.isVisible())) {
                // Converts each widget's left and right edges to the border's coordinates; with a
                // border 400 wide, a widget spanning -15..415 passes, and one starting at -16
                // fails.
                Vector2 left = actor.localToAscendantCoordinates(modal, new Vector2(0, 0));
                Vector2 right = actor.localToAscendantCoordinates(modal, new Vector2(actor.getWidth(), 0));
                assertTrue(left.x >= -15 && right.x <= modal.getWidth() + 15, actor + " at " + left.x + ".." + right.x);
            }
        }
    }

    @Test
    void theReminderIsScheduledOnlyWhileNotificationsAreOn() {
        // The flag is read as GameScreen is built, so the first play() schedules nothing and the
        // second does.
        game.resourceManager.notificationsEnabled = false;
        play();
        verify(resolver, never()).setDelayedNotification();
        game.resourceManager.notificationsEnabled = true;
        play();
        verify(resolver, atLeastOnce()).setDelayedNotification();
    }
}
