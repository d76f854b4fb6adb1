/*
 * Side of a piece or player, with NO_COLOUR for an empty square or a type without a side.
 */
package com.fenraren.pocketchess;

public enum Colour {

	NO_COLOUR, 
	WHITE,
	BLACK
	
}
