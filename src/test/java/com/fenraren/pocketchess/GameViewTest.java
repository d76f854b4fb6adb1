/*
 * Robolectric tests of GameView reached through real launcher and game activities from
 * ScreenTestBase. One checks that each board index 1 to 64 maps to a point relative to the board
 * sprite's centre and back, both unflipped and flipped; the other plays a move in a computer game,
 * resumes from a new launcher and compares every square and player field with the saved view.
 */
package com.fenraren.pocketchess;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest extends ScreenTestBase {

	@Test
	public void squareIndexToPositionAndBackUnflippedAndFlipped() {
		GameView view = fromNewMenu(R.id.newGameButton).gameView;
		// tile is one square's width: the board less a margin of marginPct on each side, split in
		// eight; with width 400 and marginPct 0.1 it is 400 * 0.8 / 8 = 40. edge lies half a unit
		// inside the sprite's outer edge, measured from its centre, so it falls on the margin.
		double tile = view.boardSprite.width() * (1 - 2 * view.marginPct) / 8, edge = view.boardSprite.width() / 2 - 0.5;
		for (boolean flipped : new boolean[] { false, true }) {
			view.boardIsFlipped = flipped;
			for (int i = 1; i <= 64; i++) {
				Point centre = view.boardPositionForBoardIndex(i);
				assertEquals(i, view.boardIndexForBoardPosition(new Point(centre.x, centre.y)));
				// One unit short of the corner in positive x and y still has to find the same
				// square.
				assertEquals("near the tile's edge", i, view.boardIndexForBoardPosition(new Point(centre.x + tile / 2 - 1, centre.y + tile / 2 - 1)));
			}
			// Margin points clamp to the nearest corner square: (-edge, edge) is a1 unflipped and
			// h8 flipped, with y growing downward.
			assertEquals("on the margin", flipped ? 64 : 1, view.boardIndexForBoardPosition(new Point(-edge, edge)));
			assertEquals(flipped ? 1 : 64, view.boardIndexForBoardPosition(new Point(edge, -edge)));
			Point a1 = view.boardPositionForBoardIndex(1);
			assertEquals("a1 is bottom left unflipped, top right flipped", !flipped, a1.x < 0 && a1.y > 0);
			assertEquals(flipped, a1.x > 0 && a1.y < 0);
		}
	}

	@Test
	public void savingAndLoadingAGameRoundTrips() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		((EditText) menu.findViewById(R.id.player1Name)).setText("Ann");
		((EditText) menu.findViewById(R.id.player2Name)).setText("Bob");
		menu.findViewById(R.id.black).performClick();
		menu.findViewById(R.id.computer).performClick();
		menu.findViewById(R.id.hard).performClick();
		MainActivity game = startGame(menu, R.id.newGameButton);
		idle();
		// 58 to 43 is a black knight move; the idle after it lets the computer answer, so Ann is
		// to move again.
		play(game, 58, 43);
		idle();
		GameView saved = game.gameView;
		assertEquals("Ann To Move (Black)", label(game));

		// The resume button is clicked on a new launcher, so everything compared below must come
		// from what was saved.
		GameView loaded = fromNewMenu(R.id.resumeButton).gameView;
		// Index 0 is compared too, since the board holds 65 squares.
		for (int i = 0; i < 65; i++) {
			Square a = saved.board.get(i), b = loaded.board.get(i);
			String at = "square " + i;
			assertEquals(at, a.getPieceType(), b.getPieceType());
			assertEquals(at, a.getSpriteTag(), b.getSpriteTag());
			assertEquals(at, a.getSelected(), b.getSelected());
			assertEquals(at, a.isPieceHasMoved(), b.isPieceHasMoved());
			assertEquals(at, a.isPieceDeveloped(), b.isPieceDeveloped());
			assertEquals(at, a.isUsingSelectedTexture(), b.isUsingSelectedTexture());
			assertEquals(at, a.isPreviouslySelected(), b.isPreviouslySelected());
		}
		assertEquals("Ann", loaded.player1.getName());
		assertEquals("Bob", loaded.player2.getName());
		assertEquals(Colour.BLACK, loaded.player1.getPlayerColour());
		assertEquals(Colour.WHITE, loaded.player2.getPlayerColour());
		assertTrue(loaded.player1.isHuman);
		assertFalse(loaded.player2.isHuman);
		assertEquals(Difficulty.HARD, loaded.player2.aiDifficulty);
		assertSame(loaded.player1, loaded.currentPlayer);
		// With player 1 black, the loaded board is expected flipped.
		assertTrue(loaded.boardIsFlipped);
	}
}
