/*
 * Robolectric tests that play through the launcher and game activities with ScreenTestBase taps.
 * They cover the possible-moves lights following the options menu, the castle button after
 * resuming a saved game, a fool's mate that ends the game and clears the resume offer, and the
 * computer keeping its king in a set position at every difficulty.
 */
package com.fenraren.pocketchess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends ScreenTestBase {

	static void toggleShowPossibleMoves(MainActivity game) {
		// Queued main-thread work runs before the options menu is read.
		idle();
		MenuItem item = shadowOf(game).getOptionsMenu().findItem(R.id.show_possible_moves);
		// Calling the handler directly flips the check mark, the preference and the lights
		// together.
		game.onOptionsItemSelected(item);
	}

	static int visibleLights(GameView view) {
		int visible = 0;
		for (Sprite light : view.squareLights) {
			if (light.isVisible()) visible++;
		}
		return visible;
	}

	@Test
	public void showPossibleMovesLightsTheSelectedPiecesMoves() {
		MainActivity game = fromNewMenu(R.id.newGameButton);
		GameView view = game.gameView;

		toggleShowPossibleMoves(game);
		assertTrue(Preferences.getInstance().getBoolForKey("show_possible_moves"));
		// Tapping the e2 pawn selects it; its two moves, e3 and e4, each get a lit square.
		tap(game, 13);
		assertEquals(2, view.squareLights.size());
		assertEquals(2, visibleLights(view));

		toggleShowPossibleMoves(game);
		assertEquals(0, visibleLights(view));
		// With the setting off, the b1 knight's two moves still get lights, only hidden, and
		// turning the setting on shows them.
		tap(game, 2);
		assertEquals(2, view.squareLights.size());
		assertEquals(0, visibleLights(view));

		toggleShowPossibleMoves(game);
		assertEquals(2, visibleLights(view));
	}

	@Test
	public void castleButtonCastlesInAResumedGame() {
		MainActivity game = fromNewMenu(R.id.newGameButton);
		// e4, e5, Nf3, Nc6, Bc4, Nf6: this empties f1 and g1, so only white's right-hand castle is
		// on offer after resuming.
		play(game, 13, 29, 53, 37, 7, 22, 58, 43, 6, 27, 63, 46);

		MainActivity resumed = fromNewMenu(R.id.resumeButton);
		assertEquals(View.VISIBLE, resumed.castleButtonRight.getVisibility());
		assertEquals(View.INVISIBLE, resumed.castleButtonLeft.getVisibility());
		resumed.castleButtonRight.performClick();
		idle();

		// King on g1 and rook on f1, with the turn passed to black.
		assertEquals(PieceType.kPieceTypeWhiteKing, resumed.gameView.board.get(7).getPieceType());
		assertEquals(PieceType.kPieceTypeWhiteCastle, resumed.gameView.board.get(6).getPieceType());
		assertEquals("Player 2 To Move (Black)", label(resumed));

		// A new size after setup must not build the board a second time; it stays at 65 squares.
		resumed.gameView.layout(0, 0, 200, 200);
		assertEquals("a later size change sets nothing up again", 65, resumed.gameView.board.size());
	}

	@Test
	public void foolsMateEndsTheGameAndTheLauncherNoLongerOffersResume() {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		MainActivity game = startGame(menu.get(), R.id.newGameButton);
		// The launcher is paused and stopped, as when the game screen covers it.
		menu.pause().stop();
		// f3, e5, g4 and the queen from d8 to h4, which is mate.
		play(game, 14, 22, 53, 37, 15, 31, 60, 32);

		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Checkmate!", shadowOf(alert).getTitle().toString());
		assertEquals("Player 2 (Black) Wins!", shadowOf(alert).getMessage().toString());
		assertTrue(game.gameView.isGameHasEnded());
		// The end of the game clears gameInProgress, which is what later hides the resume button.
		assertFalse(Preferences.getInstance().getBoolForKey("gameInProgress"));

		// The end-game button appears only after the dialog's positive button is pressed.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		View endGameButton = game.findViewById(R.id.endGameButton);
		assertEquals(View.VISIBLE, endGameButton.getVisibility());
		endGameButton.performClick();
		assertTrue(game.isFinishing());

		menu.restart().start().resume();
		assertEquals(View.GONE, menu.get().findViewById(R.id.resumeButton).getVisibility());
	}

	@Test
	public void computerKeepsItsKingOnTheBoard() {
		// Player 1 is black, so the computer is white and moves first; the same view is reused for
		// every difficulty.
		GameView view = computerGameWithPlayer1Black(R.id.hard).gameView;
		for (Difficulty difficulty : Difficulty.values()) {
			view.player2.setDifficuty(difficulty);
			// White king g1 behind pawns f2, g2 and h2, black rook a8 and king e8; after the
			// computer's move exactly one white king must remain.
			computerMovesIn(view, 7, PieceType.kPieceTypeWhiteKing, 14, PieceType.kPieceTypeWhitePawn, 15, PieceType.kPieceTypeWhitePawn,
					16, PieceType.kPieceTypeWhitePawn, 57, PieceType.kPieceTypeBlackCastle, 61, PieceType.kPieceTypeBlackKing);

			int kings = 0;
			for (int i = 1; i <= 64; i++) {
				if (view.board.get(i).getPieceType() == PieceType.kPieceTypeWhiteKing) kings++;
			}
			assertEquals(difficulty.toString(), 1, kings);
		}
	}
}
