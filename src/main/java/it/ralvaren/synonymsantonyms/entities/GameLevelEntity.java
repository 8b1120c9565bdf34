/*
 * One parsed level line, subject;solution;flag, where a flag of S makes synonym true.
 */
package it.ralvaren.synonymsantonyms.entities;

/**
 * One level: the word shown, the answer to spell, and whether the answer is a synonym or an
 * antonym of the word.
 */
public class GameLevelEntity {
    public String subject;
    public String solution;
    public boolean synonym;
}
