/*
 * Holds one level's puzzle as two linked pieces of state: twelve letter buttons, each free or
 * used, and one answer slot per solution letter. A tap fills the first empty slot through
 * setLetter, and removeLetter hands back the button index; both leave button availability to the
 * caller, who must call setLetterAvailable. The helps spend coins and edit both pieces together,
 * and nextLevel rebuilds them through startLevel. Only non-transient fields survive Json, so a
 * restored engine keeps the levels given to its constructor.
 */
package it.ralvaren.synonymsantonyms.helpers;

import com.badlogic.gdx.utils.Array;

import it.ralvaren.synonymsantonyms.entities.AvailableLetterEntity;
import it.ralvaren.synonymsantonyms.entities.GameLevelEntity;
import it.ralvaren.synonymsantonyms.entities.LetterEntity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Game rules and state: the current level, its 12 letter buttons, the answer slots, coins and the
 * two paid helps. The state lives in plain instance fields so that libGDX Json can save it with
 * toJson and restore it with readFields. The levels and the Random are transient.
 */
public class GameEngine {
    /**
     * Buttons per level: the solution's letters come first, random filler makes up the rest, and
     * the shuffle then mixes them.
     */
    private static final int AVAILABLE_LETTERS = 12;
    private static final int START_COINS = 150;
    public static final int SHOW_LETTER_COST = 60;
    public static final int DELETE_LETTERS_COST = 80;
    public static final int LEVEL_COINS = 4;

    /**
     * Json skips these, so after readFields the engine still uses the levels and Random it was
     * built with, and the saved currentLevel must index that same level file.
     */
    private transient ArrayList<GameLevelEntity> levels;
    private transient Random random;

    /**
     * Counts from 1: level n is levels.get(n - 1).
     */
    private int currentLevel;
    private int coins;
    private int lastLevelAskBuy;
    private int lastLevelAskRating;
    private Array<AvailableLetterEntity> availableLetters;
    // One entry per slot, null while the slot is empty.
    private Array<LetterEntity> hiddenLetters;
    private boolean deleteLettersUsed;

    public GameEngine(String levels) {
        this.levels = new ArrayList<GameLevelEntity>();
        // Each non-blank line is subject;solution;flag, and fields after the third are ignored.
        // BIG;SMALL;A gives subject BIG, solution SMALL and synonym false, since only S in any
        // case means synonym.
        for (String line : levels.split("\n")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split(";");
            if (parts.length < 3) {
                // One short line stops construction, so a single bad line fails the whole file.
                throw new IllegalArgumentException("Bad level line: " + line);
            }
            GameLevelEntity level = new GameLevelEntity();
            level.subject = parts[0].trim();
            level.solution = parts[1].trim();
            level.synonym = parts[2].trim().equalsIgnoreCase("S");
            this.levels.add(level);
        }
        random = new Random();
        currentLevel = 1;
        coins = START_COINS;
        // Sets up level 1 with 150 coins, a state that loadGameEngineState overwrites when
        // progress was saved.
        startLevel();
    }

    // Fresh letter set, empty slots and the delete help available again.
    private void startLevel() {
        String solution = getSolutionLetters();
        availableLetters = new Array<AvailableLetterEntity>();
        for (int i = 0; i < solution.length(); i++) {
            AvailableLetterEntity letter = new AvailableLetterEntity();
            letter.letter = String.valueOf(solution.charAt(i));
            availableLetters.add(letter);
        }
        // Filler letters are uppercase A to Z never found in the solution, so every button that
        // shows a solution letter is one of the solution's own; filler letters may repeat each
        // other. For GLAD, 4 solution letters plus 8 filler make 12.
        while (availableLetters.size < AVAILABLE_LETTERS) {
            char c = (char) ('A' + random.nextInt(26));
            if (solution.indexOf(c) < 0) {
                AvailableLetterEntity letter = new AvailableLetterEntity();
                letter.letter = String.valueOf(c);
                availableLetters.add(letter);
            }
        }
        // The shuffle happens before any slot is filled, so button indices stay fixed for the
        // whole level and are what LetterEntity.selectedLetterIndex refers to.
        Utility.shuffleArray(random, availableLetters);
        hiddenLetters = new Array<LetterEntity>();
        for (int i = 0; i < solution.length(); i++) {
            hiddenLetters.add(null);
        }
        deleteLettersUsed = false;
    }

    private String getSolutionLetters() {
        // Spaces take no slot and no button, so a two-word answer is spelled as one run of
        // letters.
        return getCurrentSolution().replace(" ", "");
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public GameLevelEntity getCurrentGameLevel() {
        return levels.get(currentLevel - 1);
    }

    public String getCurrentSolution() {
        return getCurrentGameLevel().solution;
    }

    public boolean isSynonym() {
        return getCurrentGameLevel().synonym;
    }

    public int getCurrentCoins() {
        return coins;
    }

    public void addCoins(int coins) {
        this.coins += coins;
    }

    public Array<AvailableLetterEntity> getCurrentSolutionAvailableLetters() {
        return availableLetters;
    }

    public boolean isLetterAvailable(int index) {
        return availableLetters.get(index).available;
    }

    public void setLetterAvailable(int index, boolean available) {
        availableLetters.get(index).available = available;
    }

    /**
     * Returns the first empty slot, or -1 when every slot is filled, so slots fill left to right
     * and any gap is filled first.
     */
    public int getNextAvailableLetterIndex() {
        for (int i = 0; i < hiddenLetters.size; i++) {
            if (hiddenLetters.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing when every slot is full. It never marks the button used; the caller does that,
     * as the test's type helper shows.
     */
    public void setLetter(String text, int letterIndex) {
        int slot = getNextAvailableLetterIndex();
        if (slot < 0) {
            return;
        }
        LetterEntity letter = new LetterEntity();
        letter.letter = text;
        letter.index = slot;
        letter.selectedLetterIndex = letterIndex;
        hiddenLetters.set(slot, letter);
    }

    public LetterEntity getCurrentHiddenLetter(int slot) {
        if (slot < 0 || slot >= hiddenLetters.size) {
            return null;
        }
        return hiddenLetters.get(slot);
    }

    // Returns the index of the letter button that filled the slot, -1 if the slot was empty.
    public int removeLetter(int slot) {
        // A slot out of range comes back null here, so it also returns -1.
        LetterEntity letter = getCurrentHiddenLetter(slot);
        if (letter == null) {
            return -1;
        }
        // The button stays unavailable; the caller re-enables it with the returned index.
        hiddenLetters.set(slot, null);
        return letter.selectedLetterIndex;
    }

    public boolean isSolutionToTryComplete() {
        return getNextAvailableLetterIndex() == -1;
    }

    public boolean isSolutionToTryCorrect() {
        if (!isSolutionToTryComplete()) {
            return false;
        }
        StringBuilder tried = new StringBuilder();
        for (int i = 0; i < hiddenLetters.size; i++) {
            tried.append(hiddenLetters.get(i).letter);
        }
        // Compares the slot letters joined in order, so GALD against GLAD fails even though the
        // letters are the same.
        return tried.toString().equals(getSolutionLetters());
    }

    /**
     * The first free button showing this letter, or -1; used buttons are skipped, so one button is
     * never claimed twice.
     */
    private int findAvailableLetter(String letter) {
        for (int i = 0; i < availableLetters.size; i++) {
            AvailableLetterEntity available = availableLetters.get(i);
            if (available.available && available.letter.equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    // Reveals one slot and changes no other slot, so GameScreen only redraws that one.
    public LetterEntity helpShowLetter(boolean free) {
        String solution = getSolutionLetters();
        int slot = -1;
        // Picks the first slot that is empty or holds a wrong letter that was not revealed, and
        // only if a free button still shows the right letter. With GLAD and an L typed into slot
        // 0, slot 0 is picked because L is not G.
        for (int i = 0; i < hiddenLetters.size && slot < 0; i++) {
            LetterEntity current = hiddenLetters.get(i);
            String right = String.valueOf(solution.charAt(i));
            if ((current == null || (!current.correct && !current.letter.equals(right))) && findAvailableLetter(right) >= 0) {
                slot = i;
            }
        }
        // The cost is checked after the search, so when no slot can be fixed nothing is charged; a
        // free reveal skips the coin check.
        if (slot < 0 || (!free && coins < SHOW_LETTER_COST)) {
            return null;
        }
        LetterEntity previous = hiddenLetters.get(slot);
        if (previous != null) {
            // The wrong letter's button is freed before the right letter's button is taken.
            setLetterAvailable(previous.selectedLetterIndex, true);
        }
        String right = String.valueOf(solution.charAt(slot));
        int letterIndex = findAvailableLetter(right);
        setLetterAvailable(letterIndex, false);
        LetterEntity letter = new LetterEntity();
        letter.letter = right;
        letter.correct = true;
        letter.index = slot;
        letter.selectedLetterIndex = letterIndex;
        hiddenLetters.set(slot, letter);
        if (!free) {
            coins -= SHOW_LETTER_COST;
        }
        return letter;
    }

    public boolean isHelpDeleteLettersAvailable() {
        return !deleteLettersUsed;
    }

    public boolean helpDeleteLetters() {
        // Allowed once per level and only with at least 80 coins; a refusal changes nothing.
        if (deleteLettersUsed || coins < DELETE_LETTERS_COST) {
            return false;
        }
        String solution = getSolutionLetters();
        for (int i = 0; i < availableLetters.size; i++) {
            AvailableLetterEntity letter = availableLetters.get(i);
            // Disables every free button whose letter is not in the solution, which after
            // startLevel means all the filler; buttons with solution letters keep their state.
            if (letter.available && !solution.contains(letter.letter)) {
                letter.available = false;
            }
        }
        coins -= DELETE_LETTERS_COST;
        deleteLettersUsed = true;
        return true;
    }

    public boolean nextLevel() {
        // The reward is paid even on the last level, where the level does not change and false is
        // returned: over two calls on a two-level set, 150 coins become 154 and then 158.
        coins += LEVEL_COINS;
        if (currentLevel >= levels.size()) {
            return false;
        }
        currentLevel++;
        startLevel();
        return true;
    }

    public int getLastLevelAskBuy() {
        return lastLevelAskBuy;
    }

    public void setLastLevelAskBuy(int lastLevelAskBuy) {
        this.lastLevelAskBuy = lastLevelAskBuy;
    }

    public int getLastLevelAskRating() {
        return lastLevelAskRating;
    }

    public void setLastLevelAskRating(int lastLevelAskRating) {
        this.lastLevelAskRating = lastLevelAskRating;
    }
}
