/*
 * What GameEngine stores in an answer slot; selectedLetterIndex lets that button be freed again.
 */
package it.ralvaren.synonymsantonyms.entities;

/**
 * The letter in one answer slot: the slot's index, the index of the letter button it came from,
 * and whether it was revealed as correct.
 */
public class LetterEntity {
    public String letter;
    public boolean correct;
    public int index;
    public int selectedLetterIndex;
}
