/*
 * The state of one letter button; GameEngine turns available off when the button is used or
 * deleted.
 */
package it.ralvaren.synonymsantonyms.entities;

/**
 * One of the 12 letter buttons of a level: its letter, and whether it can still be tapped.
 */
public class AvailableLetterEntity {
    public String letter;
    public boolean available = true;
}
