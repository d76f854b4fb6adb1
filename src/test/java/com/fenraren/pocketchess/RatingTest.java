/*
 * Plain JUnit tests that pin numbers produced by BoardRater and PieceRatings: the material value
 * of every PieceType, centre dominance, development, pawn advancement and possession on small
 * boards, and the check-mating rating from the count of squares the defending king can safely
 * reach, with a fixed score for mate.
 */
package com.fenraren.pocketchess;

import static com.fenraren.pocketchess.MovesTest.backRank;
import static com.fenraren.pocketchess.MovesTest.board;
import static com.fenraren.pocketchess.PieceType.*;
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class RatingTest {

	BoardRater rater = new BoardRater();

	@Test
	public void pieceRatingsAreTheMaterialValues() {
		PieceRatings ratings = new PieceRatings();
		// Indexed by ordinal, so reordering PieceType changes which value each type is checked
		// against.
		int[] expected = { 0, 1, 5, 3, 3, 9, 0, 1, 5, 3, 3, 9, 0 };
		for (PieceType type : PieceType.values()) {
			assertEquals(type.toString(), expected[type.ordinal()], ratings.ratingForPiece(type));
		}
	}

	@Test
	public void centreDevelopmentPawnsAndPossessionFollowTheirFigures() {
		ArrayList<Square> b = board(28, kPieceTypeWhiteKnight, 36, kPieceTypeWhiteBishop, 1, kPieceTypeBlackPawn);
		assertEquals(2.5f, rater.ratingForCentreDominance(Colour.WHITE, b), 0.0001f);
		// Marking the knight developed is what turns the development rating into 4.5.
		b.get(28).setPieceDeveloped(true);
		assertEquals(4.5f, rater.ratingForPieceDevelopment(Colour.WHITE, b), 0.0001f);

		b = board(20, kPieceTypeWhitePawn, 52, kPieceTypeBlackPawn, 28, kPieceTypeWhiteKing);
		// A white pawn on d3 rates 3 for white and a black pawn on d7 rates 2 for black.
		assertEquals(3f, rater.ratingForPawnAdvancementOnBoard(Colour.WHITE, b), 0.0001f);
		assertEquals(2f, rater.ratingForPawnAdvancementOnBoard(Colour.BLACK, b), 0.0001f);

		ArrayList<Square> start = board(2, kPieceTypeWhiteKnight, 7, kPieceTypeWhiteKnight);
		for (int i = 9; i <= 16; i++) start.get(i).setPieceType(kPieceTypeWhitePawn);
		assertEquals(1.0f, rater.ratingForPossessionOnBoard(Colour.WHITE, start), 0.0001f);
	}

	@Test
	public void checkMatingOpportunityCountsTheKingsSafeSquaresAndAMateScores5000() {
		Player white = new Player();
		white.setPlayerColour(Colour.WHITE);
		// The rating needs the player's opponent, with the other colour set.
		white.opponent = new Player();
		white.opponent.setPlayerColour(Colour.BLACK);

		ArrayList<Square> b = board(64, kPieceTypeBlackKing, 1, kPieceTypeWhiteKing);
		// The lone king on h8 has three safe squares, g8, g7 and h7, giving (8 - 3) * 0.8 = 4; a
		// white rook on g6 covers g8 and g7 and leaves only h7, giving 5.6.
		assertEquals((8 - 3) * 0.8f, rater.rateCheckMatingOpportunity(white, b), 0.0001f);
		b.get(47).setPieceType(kPieceTypeWhiteCastle);
		assertEquals((8 - 1) * 0.8f, rater.rateCheckMatingOpportunity(white, b), 0.0001f);
		assertEquals(5000f, rater.rateCheckMatingOpportunity(white, backRank(true)), 0f);
	}
}
