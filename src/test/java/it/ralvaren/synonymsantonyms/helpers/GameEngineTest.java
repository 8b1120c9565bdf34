/*
 * Drives GameEngine through its public methods on a two-level set, GLAD as a synonym of HAPPY and
 * SMALL as an antonym of BIG, with the blank line skipped. The find and type helpers mimic taps by
 * picking a free button and marking it used, since the engine leaves that to the caller. Because
 * filler letters never match the solution, buttons are picked by letter rather than by index, so
 * the random shuffle does not change any result.
 */
package it.ralvaren.synonymsantonyms.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;

import it.ralvaren.synonymsantonyms.entities.AvailableLetterEntity;
import it.ralvaren.synonymsantonyms.entities.LetterEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameEngineTest {
    private static final String LEVELS = "HAPPY;GLAD;S\n\nBIG;SMALL;A\n";

    private GameEngine engine;

    @BeforeEach
    void setUp() {
        engine = new GameEngine(LEVELS);
    }

    // Index of an available letter button showing this letter.
    private int find(String letter) {
        // Throws when no free button shows the letter, so the test fails rather than going on with
        // -1.
        Array<AvailableLetterEntity> letters = engine.getCurrentSolutionAvailableLetters();
        for (int i = 0; i < letters.size; i++) {
            if (letters.get(i).available && letters.get(i).letter.equals(letter)) {
                return i;
            }
        }
        throw new AssertionError("no available " + letter);
    }

    // Taps the letters like GameScreen does; returns the index of the last button used.
    private int type(String word) {
        int index = -1;
        for (char c : word.toCharArray()) {
            index = find(String.valueOf(c));
            engine.setLetter(String.valueOf(c), index);
            engine.setLetterAvailable(index, false);
        }
        return index;
    }

    @Test
    void slotsFillInOrderAndEmpty() {
        // GLAD has four slots, so slots 4 and 7 are out of range and return null rather than
        // throwing.
        int g = type("G");
        int l = type("L");
        assertEquals(2, engine.getNextAvailableLetterIndex());
        assertEquals("L", engine.getCurrentHiddenLetter(1).letter);
        assertEquals(1, engine.getCurrentHiddenLetter(1).index);
        assertNull(engine.getCurrentHiddenLetter(2));
        assertNull(engine.getCurrentHiddenLetter(4));
        assertNull(engine.getCurrentHiddenLetter(7));

        // removeLetter returns the button index that setLetter recorded.
        assertEquals(g, engine.removeLetter(0));
        assertNull(engine.getCurrentHiddenLetter(0));
        // Slot 0 is empty again, so the next letter goes there even though slot 1 is filled.
        assertEquals(0, engine.getNextAvailableLetterIndex());
        type("A");
        assertEquals("A", engine.getCurrentHiddenLetter(0).letter);
        assertEquals(l, engine.removeLetter(1));
    }

    @Test
    void onlyTheRightWordIsCorrect() {
        // G, A, L, D fill all four slots with the right letters in the wrong order.
        type("GALD");
        assertTrue(engine.isSolutionToTryComplete());
        assertFalse(engine.isSolutionToTryCorrect());
        assertEquals(-1, engine.getNextAvailableLetterIndex());

        for (int slot = 1; slot <= 2; slot++) {
            // The test re-enables the returned buttons itself, as a caller must.
            engine.setLetterAvailable(engine.removeLetter(slot), true);
        }
        assertFalse(engine.isSolutionToTryComplete());
        type("LA");
        assertTrue(engine.isSolutionToTryComplete());
        assertTrue(engine.isSolutionToTryCorrect());
    }

    @Test
    void showLetterWithEnoughCoins() {
        // L goes into slot 0, where G belongs.
        int wrong = type("L");
        // Slot 0 is picked because L is wrong; L's button is freed and 150 - 60 leaves 90.
        LetterEntity shown = engine.helpShowLetter(false);
        assertEquals("G", shown.letter);
        assertTrue(shown.correct);
        assertEquals(0, shown.index);
        assertEquals("G", engine.getCurrentSolutionAvailableLetters().get(shown.selectedLetterIndex).letter);
        assertFalse(engine.isLetterAvailable(shown.selectedLetterIndex));
        assertTrue(engine.isLetterAvailable(wrong));
        assertEquals(90, engine.getCurrentCoins());

        // Slot 1 comes next, since it is empty and L's button is free again; 90 - 60 leaves 30.
        assertEquals(1, engine.helpShowLetter(false).index);
        assertEquals(30, engine.getCurrentCoins());
        assertEquals(2, engine.getNextAvailableLetterIndex());
    }

    @Test
    void showLetterWithoutEnoughCoins() {
        engine.helpShowLetter(false);
        engine.helpShowLetter(false);
        // With 30 coins a paid reveal returns null and changes nothing, while a free one still
        // fills slot 2 with A.
        assertNull(engine.helpShowLetter(false));
        assertEquals(30, engine.getCurrentCoins());
        assertNull(engine.getCurrentHiddenLetter(2));

        assertEquals("A", engine.helpShowLetter(true).letter);
        assertEquals(30, engine.getCurrentCoins());
    }

    @Test
    void deleteLettersOnceALevel() {
        // 150 - 80 leaves 70, and only buttons showing a letter of GLAD stay free.
        assertTrue(engine.helpDeleteLetters());
        assertEquals(70, engine.getCurrentCoins());
        Array<AvailableLetterEntity> letters = engine.getCurrentSolutionAvailableLetters();
        for (int i = 0; i < letters.size; i++) {
            assertEquals("GLAD".contains(letters.get(i).letter), letters.get(i).available);
        }
        assertFalse(engine.isHelpDeleteLettersAvailable());
        engine.addCoins(100);
        // Even with 170 coins a second use in the same level is refused and costs nothing.
        assertFalse(engine.helpDeleteLetters());
        assertEquals(170, engine.getCurrentCoins());

        engine.nextLevel();
        assertTrue(engine.isHelpDeleteLettersAvailable());
    }

    @Test
    void deleteLettersWithoutEnoughCoins() {
        engine.helpShowLetter(false);
        engine.helpShowLetter(false);
        // Two reveals leave 30, under the 80 needed, so nothing is deleted and only the two
        // revealed buttons are used: 12 - 2 = 10.
        assertFalse(engine.helpDeleteLetters());
        assertEquals(30, engine.getCurrentCoins());
        assertTrue(engine.isHelpDeleteLettersAvailable());
        assertEquals(10, countAvailable());
    }

    private int countAvailable() {
        int n = 0;
        for (int i = 0; i < 12; i++) {
            n += engine.isLetterAvailable(i) ? 1 : 0;
        }
        return n;
    }

    @Test
    void lastLevelHasNoNext() {
        // nextLevel discards the half-typed slots and rebuilds the buttons.
        type("GL");
        assertTrue(engine.nextLevel());
        assertEquals(2, engine.getCurrentLevel());
        assertEquals(0, engine.getNextAvailableLetterIndex());
        assertEquals(12, countAvailable());
        assertFalse(engine.nextLevel());
        assertEquals(2, engine.getCurrentLevel());
        // Both calls paid 4 coins, 150 + 4 + 4, though the second did not advance.
        assertEquals(158, engine.getCurrentCoins());
    }

    @Test
    void twelveLettersHoldTheAnswer() {
        // Runs over every level: each solution letter must claim its own button, so SMALL's two Ls
        // need two buttons, and every leftover letter must be absent from the solution.
        do {
            String solution = engine.getCurrentSolution();
            StringBuilder letters = new StringBuilder();
            Array<AvailableLetterEntity> available = engine.getCurrentSolutionAvailableLetters();
            assertEquals(12, available.size);
            for (int i = 0; i < available.size; i++) {
                letters.append(available.get(i).letter);
            }
            for (char c : solution.toCharArray()) {
                int at = letters.indexOf(String.valueOf(c));
                assertTrue(at >= 0, solution);
                letters.deleteCharAt(at);
            }
            for (char c : letters.toString().toCharArray()) {
                assertFalse(solution.indexOf(c) >= 0, solution);
            }
        } while (engine.nextLevel());
    }

    @Test
    void stateSurvivesJson() {
        // Level 2 with 154 coins; deleting drops that to 74, S and M fill slots 0 and 1, and the
        // free reveal skips those right letters and fills slot 2 with A.
        engine.nextLevel();
        engine.helpDeleteLetters();
        int m = type("SM");
        engine.helpShowLetter(true);
        engine.setLastLevelAskRating(-1);
        String text = new Json().toJson(engine);

        // A fresh engine supplies the transient levels, and readFields then replaces the level,
        // coins, buttons and slots.
        GameEngine restored = new GameEngine(LEVELS);
        new Json().readFields(restored, new JsonReader().parse(text));
        assertEquals(2, restored.getCurrentLevel());
        assertEquals("SMALL", restored.getCurrentSolution());
        assertEquals(engine.getCurrentCoins(), restored.getCurrentCoins());
        assertEquals(-1, restored.getLastLevelAskRating());
        assertFalse(restored.isHelpDeleteLettersAvailable());
        Array<AvailableLetterEntity> letters = restored.getCurrentSolutionAvailableLetters();
        assertEquals(12, letters.size);
        for (int i = 0; i < 12; i++) {
            assertEquals(engine.getCurrentSolutionAvailableLetters().get(i).letter, letters.get(i).letter);
            assertEquals(engine.isLetterAvailable(i), restored.isLetterAvailable(i));
        }
        assertEquals(m, restored.getCurrentHiddenLetter(1).selectedLetterIndex);
        assertTrue(restored.getCurrentHiddenLetter(2).correct);
        assertNull(restored.getCurrentHiddenLetter(3));
        assertEquals(3, restored.getNextAvailableLetterIndex());
        // A letter typed after the restore lands in slot 3, so the slot array kept its null
        // entries.
        restored.setLetter("L", 0);
        assertEquals(4, restored.getNextAvailableLetterIndex());
    }
}
