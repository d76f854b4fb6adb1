/*
 * Three playing strengths, stored as 0 to 2 by EnumToIntConverter.
 */
package com.fenraren.pocketchess;

public enum Difficulty {
	EASY, MEDIUM, HARD
}
