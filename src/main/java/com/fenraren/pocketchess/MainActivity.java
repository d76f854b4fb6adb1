/*
 * Runs a game: onCreate binds the shared Preferences singleton to the private "pocketchess" store
 * before inflating the layout, then gives GameView the launching intent's extras, which are either
 * a new game's settings or only loadGame true for a resume. The options menu mirrors the
 * "show_possible_moves" preference both ways and asks GameView to redraw its lights when it
 * changes.
 */
package com.fenraren.pocketchess;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The game screen. GameView reaches back here for the castle buttons, the whose-turn label and the
 * end of the game.
 */
public class MainActivity extends Activity {

	ImageButton castleButtonLeft;
	ImageButton castleButtonRight;
	GameView gameView;
	private TextView whoseTurnLabel;
	private Button endGameButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GameView reads the preferences as soon as it is laid out, so they are set first.
		Preferences.getInstance().setSharedPreferences(getSharedPreferences("pocketchess", MODE_PRIVATE));
		setContentView(R.layout.activity_main);

		whoseTurnLabel = findViewById(R.id.whoseTurnLabel);
		castleButtonLeft = findViewById(R.id.castleButtonLeft);
		castleButtonRight = findViewById(R.id.castleButtonRight);
		endGameButton = findViewById(R.id.endGameButton);
		endGameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing this screen uncovers the launcher, whose onResume then reads
				// gameInProgress again.
				finish();
			}
		});

		gameView = findViewById(R.id.gameView);
		// GameView gets the extras before it is laid out, and decides from loadGame whether to
		// read the saved game.
		gameView.setExtras(getIntent().getExtras());
	}

	@Override
	protected void onResume() {
		super.onResume();
		((LinearLayout) findViewById(R.id.adLayout)).addView(AdHelper.getInstance().getAdView(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game, menu);
		// The check mark is read from the preference each time the menu is built, not kept in the
		// activity.
		menu.findItem(R.id.show_possible_moves).setChecked(Preferences.getInstance().getBoolForKey("show_possible_moves"));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.show_possible_moves) {
			// The item is flipped first and its new state is stored, so the preference always
			// matches the check mark.
			item.setChecked(!item.isChecked());
			Preferences.getInstance().setBoolForKey(item.isChecked(), "show_possible_moves");
			// Called after the preference is written, since the lights' visibility is taken from
			// it.
			gameView.updateSquareLightsVisibility();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setWhoseTurnLabelString(String string) {
		whoseTurnLabel.setText(string);
	}

	public void showEndGameUI() {
		endGameButton.setVisibility(View.VISIBLE);
	}

}
