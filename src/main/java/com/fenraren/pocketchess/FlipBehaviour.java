package com.fenraren.pocketchess;

/**
 * How GameView turns the board: never, always, the whole board toward the side to move, or only
 * the pieces.
 */
public enum FlipBehaviour {
	FLIP_BEHAVIOUR_ALWAYS_UNFLIPPED,
	FLIP_BEHAVIOUR_ALWAYS_FLIPPED,
	FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN,
	FLIP_BEHAVIOUR_FLIP_PIECES_EACH_TURN
}
