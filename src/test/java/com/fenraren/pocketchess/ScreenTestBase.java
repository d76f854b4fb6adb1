package com.fenraren.pocketchess;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;

/** What the tests of the screens share: fresh preferences, starting games, taps and waiting. */
public abstract class ScreenTestBase {

	@Before
	public void freshPreferences() {
		// The singleton outlives each test's application; let the next activity hand it new ones.
		Preferences.getInstance().hasPreferences = false;
	}

	/** Presses the button on a newly shown launcher screen. */
	static MainActivity fromNewMenu(int buttonId) {
		return startGame(Robolectric.buildActivity(MenuActivity.class).setup().get(), buttonId);
	}

	static MainActivity startGame(MenuActivity menu, int buttonId) {
		menu.findViewById(buttonId).performClick();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static String label(MainActivity game) {
		return ((TextView) game.findViewById(R.id.whoseTurnLabel)).getText().toString();
	}

	/** A new game against the computer, white, at the difficulty given, after its first move. */
	static MainActivity computerGameWithPlayer1Black(int difficultyId) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.black).performClick();
		menu.findViewById(R.id.computer).performClick();
		menu.findViewById(difficultyId).performClick();
		MainActivity game = startGame(menu, R.id.newGameButton);
		idle();
		return game;
	}

	/** A finger lifted over the square's centre, as the screen shows it. */
	static void tap(MainActivity game, int index) {
		GameView view = game.gameView;
		Point onBoard = view.boardPositionForBoardIndex(index);
		Point board = view.boardSprite.get_position();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) (board.x + onBoard.x), (float) (board.y + onBoard.y), 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
	}

	static void play(MainActivity game, int... fromTo) {
		for (int i = 0; i < fromTo.length; i += 2) {
			tap(game, fromTo[i]);
			tap(game, fromTo[i + 1]);
			idle();
		}
	}

	/** Puts the computer, player 2, to move in the position given as index, type pairs, and lets it move. */
	static void computerMovesIn(GameView view, Object... pieces) {
		new BoardDeepCopier().deepCopyBoardToBoard(MovesTest.board(pieces), view.board);
		view.currentPlayer = view.player2;
		view.player2.computerTakeGo();
		idle();
	}
}
