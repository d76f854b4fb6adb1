/*
 * Starts MainActivity in one of two ways: newGame packs names, colour, opponent and difficulty
 * into extras with loadGame false, while the resume button sends only loadGame true. Colour and
 * difficulty travel as integers from EnumToIntConverter, so the game side has to decode them with
 * the same converter.
 */
package com.fenraren.pocketchess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * The launcher screen: sets up a new game for MainActivity, or resumes the saved one.
 */
public class MenuActivity extends Activity {

	private View resumeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound here as well, because onResume reads gameInProgress from the singleton before any
		// game screen has been created.
		Preferences.getInstance().setSharedPreferences(getSharedPreferences("pocketchess", MODE_PRIVATE));
		setContentView(R.layout.activity_menu);

		findViewById(R.id.newGameButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newGame();
			}
		});

		resumeButton = findViewById(R.id.resumeButton);
		resumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuActivity.this, MainActivity.class);
				intent.putExtra("loadGame", true);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read each time the screen shows, since a finished game clears gameInProgress.
		resumeButton.setVisibility(Preferences.getInstance().getBoolForKey("gameInProgress") ? View.VISIBLE : View.GONE);
		((LinearLayout) findViewById(R.id.adLayout)).addView(AdHelper.getInstance().getAdView(this));
	}

	private void newGame() {
		EnumToIntConverter enumConverter = new EnumToIntConverter();
		// Player 1 is white only if the white button is checked; any other state, including none
		// checked, makes player 1 black.
		Colour player1Colour = isChecked(R.id.white) ? Colour.WHITE : Colour.BLACK;
		// Hard is tested first, then medium, and anything else falls back to easy.
		Difficulty difficulty = isChecked(R.id.hard) ? Difficulty.HARD : isChecked(R.id.medium) ? Difficulty.MEDIUM : Difficulty.EASY;

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("loadGame", false);
		// Names are sent exactly as typed, so an empty field gives an empty name.
		intent.putExtra("player1Name", ((EditText) findViewById(R.id.player1Name)).getText().toString());
		intent.putExtra("player2Name", ((EditText) findViewById(R.id.player2Name)).getText().toString());
		intent.putExtra("player1Colour", enumConverter.integerFromColour(player1Colour));
		// Opponent is the computer only when the computer button is checked.
		intent.putExtra("isVsComputerGame", isChecked(R.id.computer));
		intent.putExtra("difficulty", enumConverter.integerFromDifficulty(difficulty));
		startActivity(intent);
	}

	private boolean isChecked(int radioButtonId) {
		// Every id given must belong to a RadioButton in activity_menu, or the cast fails.
		return ((RadioButton) findViewById(radioButtonId)).isChecked();
	}

}
