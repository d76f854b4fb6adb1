/*
 * Tells whether a move is a castle and, if so, with which of the two rooks.
 */
package com.fenraren.pocketchess;

public enum CastleMoveType {

	NON_CASTLING_MOVE,
	CASTLE_WITH_ROOK_1,
	CASTLE_WITH_ROOK_2
	
}
