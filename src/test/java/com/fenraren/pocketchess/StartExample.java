package com.fenraren.pocketchess;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the program under Robolectric, doing the launcher's part: run it with
 * mvn -B -ntp test -Dtest=StartExample (it is not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.newGameButton).performClick();
		MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		System.out.println(((TextView) game.findViewById(R.id.whoseTurnLabel)).getText());
	}
}
