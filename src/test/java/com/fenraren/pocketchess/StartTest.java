/*
 * Drives the app from the menu into the game screen under Robolectric and checks the opening state
 * in three cases: a named two-player game, a computer game where player 1 plays black, and
 * resuming a game in progress. Each test builds a menu, starts the game through the inherited
 * startGame helper, then reads the turn label, board and sprites.
 */
package com.fenraren.pocketchess;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTestBase {

	@Test
	public void newTwoPlayerGameShowsWhiteToMoveWithAllPieces() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		((EditText) menu.findViewById(R.id.player1Name)).setText("Ann");
		MainActivity game = startGame(menu, R.id.newGameButton);

		assertEquals("Ann To Move (White)", label(game));
		// 32 sprites means every starting piece was drawn.
		assertEquals(32, game.gameView.pieceSprites.size());
		assertFalse(game.gameView.boardIsFlipped);
		assertTrue("the one banner moved to the game screen", AdHelper.getInstance().isLayoutAlreadyParent((LinearLayout) game.findViewById(R.id.adLayout)));
	}

	@Test
	public void computerMovesFirstOnAFlippedBoardWhenPlayer1IsBlack() {
		MainActivity game = computerGameWithPlayer1Black(R.id.medium);

		assertTrue(game.gameView.boardIsFlipped);
		assertEquals("Player 1 To Move (Black)", label(game));
		// Counts white pieces on squares 1 to 16; 15 means the computer already moved one white
		// piece off them before the player's turn.
		int whiteOnHomeRows = 0;
		for (int i = 1; i <= 16; i++) {
			if (game.gameView.board.get(i).getPieceColour() == Colour.WHITE) whiteOnHomeRows++;
		}
		assertEquals(15, whiteOnHomeRows);
	}

	@Test
	public void resumeIsOfferedOnlyForAGameInProgressAndRestoresIt() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertEquals(View.GONE, menu.findViewById(R.id.resumeButton).getVisibility());

		MainActivity game = startGame(menu, R.id.newGameButton);
		tap(game, 13);
		tap(game, 29);
		idle();
		assertEquals("Player 2 To Move (Black)", label(game));
		assertTrue("the board turns toward black", game.gameView.boardIsFlipped);
		assertEquals(180f, game.gameView.boardSprite.getRotation(), 0);

		// A fresh menu shows Resume only because the earlier game had a move made in it.
		MenuActivity again = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.resumeButton).getVisibility());
		MainActivity resumed = startGame(again, R.id.resumeButton);

		assertEquals("Player 2 To Move (Black)", label(resumed));
		assertEquals(PieceType.kPieceTypeWhitePawn, resumed.gameView.board.get(29).getPieceType());
		assertEquals(PieceType.kPieceTypeNone, resumed.gameView.board.get(13).getPieceType());
		assertEquals(32, resumed.gameView.pieceSprites.size());
	}
}
