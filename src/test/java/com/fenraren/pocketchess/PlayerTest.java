/*
 * Tests of Player, some through the game screen and some on bare boards. They cover which taps
 * select a piece and the selected bitmap it gets, moves refused with a toast for leaving or
 * staying in check, pawns becoming queens on the far row, castling to each side for each colour,
 * the computer's choice in two set positions, and the first computer move coming from the opening
 * list.
 */
package com.fenraren.pocketchess;

import static com.fenraren.pocketchess.MovesTest.board;
import static com.fenraren.pocketchess.PieceType.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends ScreenTestBase {

	/**
	 * Counts over all 65 squares, index 0 included.
	 */
	static int selectedSquares(ArrayList<Square> b) {
		int selected = 0;
		for (Square square : b) {
			if (square.getSelected()) selected++;
		}
		return selected;
	}

	@Test
	public void onlyOwnPiecesCanBeSelectedAndTakeTheirSelectedImage() {
		MainActivity game = fromNewMenu(R.id.newGameButton);
		GameView view = game.gameView;
		// At white's turn, a black pawn and an empty square select nothing.
		tap(game, 53);
		assertEquals(0, selectedSquares(view.board));
		tap(game, 20);
		assertEquals(0, selectedSquares(view.board));

		tap(game, 13);
		assertTrue(view.board.get(13).getSelected());
		assertEquals(1, selectedSquares(view.board));
		Sprite pawn = null;
		// The piece's sprite is found by matching its tag to the square's sprite tag.
		for (Sprite sprite : view.pieceSprites) {
			if (sprite.getTag() == view.board.get(13).getSpriteTag()) pawn = sprite;
		}
		assertSame(view.bitmapCache.bitmapForKey("white_pawn_selected"), pawn._bitmap);
	}

	@Test
	public void aMoveIntoCheckIsRefusedWithItsMessage() {
		MainActivity game = fromNewMenu(R.id.newGameButton);
		// e3, e6, a3, then the bishop from f8 to b4, which pins the d2 pawn against the king on
		// e1.
		play(game, 13, 21, 53, 45, 9, 17, 62, 26);
		tap(game, 12);
		// Moving the pinned pawn to d3 would expose the king, so it is refused and white stays to
		// move.
		tap(game, 20);
		idle();
		assertEquals("You cannot move in to check", ShadowToast.getTextOfLatestToast());
		assertEquals(kPieceTypeWhitePawn, game.gameView.board.get(12).getPieceType());
		assertEquals("Player 1 To Move (White)", label(game));

		// a4, then the bishop takes on d2 with check; the 32 sprites drop to 31.
		play(game, 17, 25, 26, 12);
		assertEquals("Player 1 To Move (White) - Check", label(game));
		assertEquals("the captured pawn's sprite has left the board", 31, game.gameView.pieceSprites.size());
		tap(game, 25);
		// a4 to a5 leaves the king in check, so it is refused with the other message.
		tap(game, 33);
		idle();
		assertEquals("You must move out of check", ShadowToast.getTextOfLatestToast());
		assertEquals(kPieceTypeWhitePawn, game.gameView.board.get(25).getPieceType());
	}

	@Test
	public void pawnsOnTheFarRowBecomeQueens() {
		// Only pawns on their far row change: white on d8 and black on d1 become queens, while the
		// pawns on d7 and d2 stay.
		ArrayList<Square> b = board(60, kPieceTypeWhitePawn, 4, kPieceTypeBlackPawn, 52, kPieceTypeBlackPawn, 12, kPieceTypeWhitePawn);
		new Player().promoteAnyPawnsOnBoard(b);
		assertEquals(kPieceTypeWhiteQueen, b.get(60).getPieceType());
		assertEquals(kPieceTypeBlackQueen, b.get(4).getPieceType());
		assertEquals(kPieceTypeBlackPawn, b.get(52).getPieceType());
		assertEquals(kPieceTypeWhitePawn, b.get(12).getPieceType());
	}

	@Test
	public void performCastleMovesKingAndRookForBothColoursAndRooks() {
		ArrayList<Square> b = MovesTest.castlingBoard();
		Player player = new Player();
		// White left (a1) sends king to c1 and rook to d1; black rook 2 (a8) sends king to c8 and
		// rook to d8.
		player.performCastle(Colour.WHITE, 1, b);
		player.performCastle(Colour.BLACK, 2, b);
		assertEquals(kPieceTypeWhiteKing, b.get(3).getPieceType());
		assertEquals(kPieceTypeWhiteCastle, b.get(4).getPieceType());
		assertEquals(kPieceTypeBlackKing, b.get(59).getPieceType());
		assertEquals(kPieceTypeBlackCastle, b.get(60).getPieceType());
		assertEquals(kPieceTypeNone, b.get(57).getPieceType());

		b = MovesTest.castlingBoard();
		// The other rook: white to g1 and f1, black to g8 and f8; the king's new square is marked
		// as moved.
		player.performCastle(Colour.WHITE, 2, b);
		player.performCastle(Colour.BLACK, 1, b);
		assertEquals(kPieceTypeWhiteKing, b.get(7).getPieceType());
		assertEquals(kPieceTypeWhiteCastle, b.get(6).getPieceType());
		assertEquals(kPieceTypeBlackKing, b.get(63).getPieceType());
		assertEquals(kPieceTypeBlackCastle, b.get(62).getPieceType());
		assertTrue(b.get(63).isPieceHasMoved());
	}

	@Test
	public void theComputerAlwaysMovesOutOfCheck() {
		GameView view = computerGameWithPlayer1Black(R.id.medium).gameView;
		for (Difficulty difficulty : Difficulty.values()) {
			view.player2.setDifficuty(difficulty);
			// White king e1 in check from a rook on e5, pawns d2 and f2; nothing can block or
			// take, and e2 stays on the e-file, so only d1 or f1 are legal.
			computerMovesIn(view, 5, kPieceTypeWhiteKing, 12, kPieceTypeWhitePawn, 14, kPieceTypeWhitePawn, 37, kPieceTypeBlackCastle,
					61, kPieceTypeBlackKing);
			assertTrue(difficulty.toString(), view.board.get(4).getPieceType() == kPieceTypeWhiteKing
					|| view.board.get(6).getPieceType() == kPieceTypeWhiteKing);
		}
	}

	@Test
	public void theComputerForksFromTheSquareInFrontOfAPawn() {
		GameView view = computerGameWithPlayer1Black(R.id.medium).gameView;
		// A knight on f5 attacks e7 and g7 together, while the pawn on f6 attacks only e5 and g5.
		computerMovesIn(view, 1, kPieceTypeWhiteKing, 28, kPieceTypeWhiteKnight, 46, kPieceTypeBlackPawn, 53, kPieceTypeBlackQueen,
				55, kPieceTypeBlackCastle, 64, kPieceTypeBlackKing);
		assertEquals("the knight forks queen and rook from f5, where the pawn can't take it", kPieceTypeWhiteKnight, view.board.get(38).getPieceType());
	}

	@Test
	public void theFirstComputerMoveIsOneOfTheSevenOpenings() {
		// Each opening is written as from-to board indexes, seven for each colour.
		List<String> white = Arrays.asList("12-28", "13-29", "11-19", "11-27", "2-19", "7-22", "13-21");
		List<String> black = Arrays.asList("53-37", "52-36", "51-43", "51-35", "63-46", "58-43", "53-45");
		GameView view = fromNewMenu(R.id.newGameButton).gameView;
		for (Player player : new Player[] { view.player1, view.player2 }) {
			// The opening is played on a copy so the view's board stays the starting position to
			// compare against.
			ArrayList<Square> b = new BoardDeepCopier().deepCopyBoard(view.board);
			player.playOpeningMoveOnBoard(b);
			int from = 0, to = 0;
			for (int i = 1; i <= 64; i++) {
				// The emptied square is the origin and the newly filled one the target, which
				// works because none of these openings captures.
				if (b.get(i).getPieceType() == kPieceTypeNone && view.board.get(i).getPieceType() != kPieceTypeNone) from = i;
				if (b.get(i).getPieceType() != kPieceTypeNone && view.board.get(i).getPieceType() == kPieceTypeNone) to = i;
			}
			String move = from + "-" + to;
			assertTrue(move, (player.getPlayerColour() == Colour.WHITE ? white : black).contains(move));
		}
	}
}
