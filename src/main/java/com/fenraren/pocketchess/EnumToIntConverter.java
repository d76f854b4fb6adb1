/*
 * Maps Colour and Difficulty to small integers and back, so they can be stored as numbers. Each
 * pair of methods round-trips, with NO_COLOUR and EASY both stored as 0.
 */
package com.fenraren.pocketchess;

public class EnumToIntConverter {
	
	public int integerFromColour(Colour colour) {
		
		int colourInt=0;
		
		switch (colour) {
		case NO_COLOUR:
			colourInt=0;
			break;
		case WHITE:
			colourInt=1;
			break;
		case BLACK:
			colourInt=2;
			break;
		}
		
		return colourInt;
	}
	
	/**
	 * Any integer outside 0 to 2 falls through and gives NO_COLOUR.
	 */
	public Colour colourFromInteger(int colourInteger) {
		
		Colour colour=Colour.NO_COLOUR;
		
		switch (colourInteger) {
		case 0:
			colour=Colour.NO_COLOUR;
			break;
		case 1:
			colour=Colour.WHITE;
			break;
		case 2:
			colour=Colour.BLACK;
			break;
		}
		
		return colour;
	}
	
	public int integerFromDifficulty(Difficulty difficulty) {
		
		int difficultyInt=0;
		
		switch (difficulty) {
		case EASY:
			difficultyInt=0;
			break;
		case MEDIUM:
			difficultyInt=1;
			break;
		case HARD:
			difficultyInt=2;
			break;
		}
		
		return difficultyInt;
	}
	
	/**
	 * Any integer outside 0 to 2 gives EASY, the same as 0: 7 reads back as EASY.
	 */
	public Difficulty difficultyFromInteger(int difficultyInteger) {
		
		Difficulty difficulty=Difficulty.EASY;
		
		switch (difficultyInteger) {
		case 0:
			difficulty=Difficulty.EASY;
			break;
		case 1:
			difficulty=Difficulty.MEDIUM;
			break;
		case 2:
			difficulty=Difficulty.HARD;
			break;
		}
		
		return difficulty;
	}

}
