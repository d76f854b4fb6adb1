package com.fenraren.pocketchess;

/**
 * One candidate move of the computer with its rating. An ordinary move goes from origin to target
 * with castleType NON_CASTLING_MOVE; a castling move names only its rook.
 */
public class Move {

	int origin;
	int target;
	float rating;
	CastleMoveType castleType = CastleMoveType.NON_CASTLING_MOVE;

	public Move(int origin, int target, float rating) {
		this.origin = origin;
		this.target = target;
		this.rating = rating;
	}

	public Move(CastleMoveType castleType, float rating) {
		this.castleType = castleType;
		this.rating = rating;
	}

}
