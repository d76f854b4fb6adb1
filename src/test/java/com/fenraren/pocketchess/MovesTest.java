/*
 * Plain JUnit tests of the rule checks in Moves on hand-built boards. Boards are 65-square lists
 * where index 0 stays empty and 1 to 64 run a1 to h8 rank by rank, so 5 is e1, 12 is d2 and 64 is
 * h8; board, backRank and castlingBoard build them and are reused by other test classes. The cases
 * cover pawn steps and captures, moves that would wrap from one side of the board to the other,
 * sliding pieces, check, mate, stalemate and the conditions for castling.
 */
package com.fenraren.pocketchess;

import static com.fenraren.pocketchess.PieceType.*;
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class MovesTest {

	/**
	 * Moves is used here only through the board passed to each call.
	 */
	Moves moves = new Moves();

	/** A board of 65 squares with the pieces given as index, type pairs. */
	static ArrayList<Square> board(Object... pieces) {
		ArrayList<Square> b = new ArrayList<Square>();
		// Every square, index 0 included, starts empty.
		for (int i = 0; i < 65; i++) b.add(new Square(kPieceTypeNone));
		for (int i = 0; i < pieces.length; i += 2) {
			// Arguments must alternate Integer index and PieceType, or a cast fails.
			b.get((Integer) pieces[i]).setPieceType((PieceType) pieces[i + 1]);
			// The sprite tag is the square's index, so each piece gets a different tag.
			b.get((Integer) pieces[i]).setSpriteTag((Integer) pieces[i]);
		}
		return b;
	}

	@Test
	public void pawnsStepForwardTwiceFromHomeAndCaptureOnlyTheOtherColourDiagonally() {
		// White pawn d2, black pawn e7, black knight c3 and white knight e3: the pawn may capture
		// on c3 but not its own knight on e3, and 11 and 4 are sideways and backward.
		ArrayList<Square> b = board(12, kPieceTypeWhitePawn, 53, kPieceTypeBlackPawn, 19, kPieceTypeBlackKnight, 21, kPieceTypeWhiteKnight);
		assertTrue(moves.canPieceMakeMove(12, 20, b));
		assertTrue(moves.canPieceMakeMove(12, 28, b));
		assertTrue(moves.canPieceMakeMove(12, 19, b));
		assertFalse(moves.canPieceMakeMove(12, 21, b));
		assertFalse(moves.canPieceMakeMove(12, 11, b));
		assertFalse(moves.canPieceMakeMove(12, 4, b));
		assertTrue(moves.canPieceMakeMove(53, 45, b));
		assertTrue(moves.canPieceMakeMove(53, 37, b));
		assertFalse(moves.canPieceMakeMove(53, 44, b));

		// A black pawn on d3 blocks both of d2's steps, and a white pawn on e5 fills black's
		// double-step square.
		b = board(12, kPieceTypeWhitePawn, 20, kPieceTypeBlackPawn, 53, kPieceTypeBlackPawn, 37, kPieceTypeWhitePawn);
		assertFalse("blocked step", moves.canPieceMakeMove(12, 20, b));
		assertFalse("blocked jump", moves.canPieceMakeMove(12, 28, b));
		assertFalse("occupied target", moves.canPieceMakeMove(53, 37, b));
		assertFalse("no double step off the home row", moves.canPieceMakeMove(20, 36, board(20, kPieceTypeWhitePawn)));
	}

	@Test
	public void nothingWrapsAcrossTheBoardsEdge() {
		// Each case crosses the a or h file: h2 to a4, h1 to b3, a2 to g2 and so on; only the
		// knight's h1 to g3 stays on the board.
		assertFalse(moves.canPieceMakeMove(16, 25, board(16, kPieceTypeWhitePawn, 25, kPieceTypeBlackPawn)));
		assertFalse(moves.canPieceMakeMove(49, 48, board(49, kPieceTypeBlackPawn, 48, kPieceTypeWhitePawn)));
		assertFalse(moves.canPieceMakeMove(8, 18, board(8, kPieceTypeWhiteKnight)));
		assertFalse(moves.canPieceMakeMove(9, 15, board(9, kPieceTypeWhiteKnight)));
		assertTrue(moves.canPieceMakeMove(8, 23, board(8, kPieceTypeWhiteKnight)));
		assertFalse(moves.canPieceMakeMove(8, 9, board(8, kPieceTypeWhiteKing)));
		assertFalse(moves.canPieceMakeMove(9, 8, board(9, kPieceTypeWhiteKing)));
		assertFalse(moves.canPieceMakeMove(8, 9, board(8, kPieceTypeWhiteCastle)));
		assertFalse(moves.canPieceMakeMove(9, 16, board(9, kPieceTypeWhiteBishop)));
		assertFalse(moves.canPieceMakeMove(16, 25, board(16, kPieceTypeWhiteQueen)));
	}

	@Test
	public void slidingPiecesStopAtTheFirstPiece() {
		// Rook a1 takes the black pawn on d1 but not beyond it, and climbs to a3 but not onto or
		// past its own pawn on a4.
		ArrayList<Square> b = board(1, kPieceTypeWhiteCastle, 4, kPieceTypeBlackPawn, 25, kPieceTypeWhitePawn);
		assertTrue(moves.canPieceMakeMove(1, 4, b));
		assertFalse(moves.canPieceMakeMove(1, 5, b));
		assertTrue(moves.canPieceMakeMove(1, 17, b));
		assertFalse(moves.canPieceMakeMove(1, 25, b));
		assertFalse(moves.canPieceMakeMove(1, 33, b));

		// Queen d4 reaches f6 through e5 but not g7 beyond it, stops short of its own pawn on b2,
		// and f5 is on no queen line from d4.
		b = board(28, kPieceTypeBlackQueen, 46, kPieceTypeWhitePawn, 10, kPieceTypeBlackPawn);
		assertTrue(moves.canPieceMakeMove(28, 46, b));
		assertFalse(moves.canPieceMakeMove(28, 55, b));
		assertFalse(moves.canPieceMakeMove(28, 10, b));
		assertTrue(moves.canPieceMakeMove(28, 25, b));
		assertFalse(moves.canPieceMakeMove(28, 38, b));
	}

	/** Black king on h8 behind its pawns, a white castle on a8 and a white king on a1. */
	static ArrayList<Square> backRank(boolean withPawnG7) {
		// The rook on a8 checks along the eighth rank; with g7 also filled the king has no square
		// left, and without it g7 is its escape.
		ArrayList<Square> b = board(64, kPieceTypeBlackKing, 56, kPieceTypeBlackPawn, 57, kPieceTypeWhiteCastle, 1, kPieceTypeWhiteKing);
		if (withPawnG7) b.get(55).setPieceType(kPieceTypeBlackPawn);
		return b;
	}

	@Test
	public void checkCheckmateAndStalemate() {
		ArrayList<Square> mate = backRank(true);
		assertTrue(moves.isPlayerColourInCheck(Colour.BLACK, mate));
		assertFalse(moves.isPlayerColourInCheck(Colour.WHITE, mate));
		assertTrue(moves.isPlayerColourInCheckMate(Colour.BLACK, mate));
		assertFalse(moves.isPlayerInStalemate(Colour.BLACK, mate));

		ArrayList<Square> escape = backRank(false);
		assertTrue(moves.isPlayerColourInCheck(Colour.BLACK, escape));
		assertFalse(moves.isPlayerColourInCheckMate(Colour.BLACK, escape));

		// Queen g6 covers g7, g8 and h7 but not h8, so black has no move while not in check; white
		// still has moves.
		ArrayList<Square> stalemate = board(64, kPieceTypeBlackKing, 47, kPieceTypeWhiteQueen, 1, kPieceTypeWhiteKing);
		assertFalse(moves.isPlayerColourInCheck(Colour.BLACK, stalemate));
		assertTrue(moves.isPlayerInStalemate(Colour.BLACK, stalemate));
		assertFalse(moves.isPlayerInStalemate(Colour.WHITE, stalemate));
	}

	/**
	 * Kings on e1 and e8 with rooks in all four corners; the extra pieces get a type but no sprite
	 * tag.
	 */
	static ArrayList<Square> castlingBoard(Object... extra) {
		ArrayList<Square> b = board(5, kPieceTypeWhiteKing, 1, kPieceTypeWhiteCastle, 8, kPieceTypeWhiteCastle,
				61, kPieceTypeBlackKing, 57, kPieceTypeBlackCastle, 64, kPieceTypeBlackCastle);
		for (int i = 0; i < extra.length; i += 2) b.get((Integer) extra[i]).setPieceType((PieceType) extra[i + 1]);
		return b;
	}

	/**
	 * Rook 1 is the rook on each player's left as seen from its own side: a1 for white, h8 for
	 * black; rook 2 is h1 and a8.
	 */
	boolean[] castling(ArrayList<Square> b) {
		return new boolean[] {
				moves.canPlayerColourCastleWithRookOnBoard(Colour.WHITE, 1, b), moves.canPlayerColourCastleWithRookOnBoard(Colour.WHITE, 2, b),
				moves.canPlayerColourCastleWithRookOnBoard(Colour.BLACK, 1, b), moves.canPlayerColourCastleWithRookOnBoard(Colour.BLACK, 2, b) };
	}

	@Test
	public void castlingIsAllowedOnlyWithUnmovedPiecesAFreePathAndNoCheck() {
		assertArrayEquals(new boolean[] { true, true, true, true }, castling(castlingBoard()));

		ArrayList<Square> b = castlingBoard();
		// The white king and black's h8 rook have moved, which leaves only black's a8 rook able to
		// castle.
		b.get(5).setPieceHasMoved(true);
		b.get(64).setPieceHasMoved(true);
		assertArrayEquals("king or rook moved", new boolean[] { false, false, false, true }, castling(b));

		assertArrayEquals("piece between", new boolean[] { false, true, true, false },
				castling(castlingBoard(2, kPieceTypeWhiteKnight, 58, kPieceTypeBlackKnight)));
		// A black rook on e5 checks e1 down the open e-file.
		assertArrayEquals("in check", new boolean[] { false, false, true, true },
				castling(castlingBoard(37, kPieceTypeBlackCastle)));
		// The black rook on f5 covers f1, which white's king crosses toward h1; the white rook on
		// d4 covers d8, which black's king crosses toward a8.
		assertArrayEquals("across an attacked square", new boolean[] { true, false, true, false },
				castling(castlingBoard(38, kPieceTypeBlackCastle, 28, kPieceTypeWhiteCastle)));
		// A pawn on e2 attacks d1 and f1, and one on e7 attacks d8 and f8, so no side can castle
		// either way.
		assertArrayEquals("a pawn attacks a square the king crosses", new boolean[] { false, false, false, false },
				castling(castlingBoard(13, kPieceTypeBlackPawn, 53, kPieceTypeWhitePawn)));
	}
}
