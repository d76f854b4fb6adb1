/*
 * Robolectric tests of small pieces built directly rather than through activities:
 * EnumToIntConverter codes and fallbacks, Preferences with automatic commits switched off, Sprite
 * positions, hit tests and scaling, SpriteBitmapCache scales, and BoardDeepCopier copies that
 * share nothing with their source.
 */
package com.fenraren.pocketchess;

import static com.fenraren.pocketchess.MovesTest.board;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	static Sprite sprite(int width, int height, double x, double y) {
		Sprite sprite = new Sprite();
		// Size comes from the bitmap, so the sprite is given one directly.
		sprite._bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		sprite.set_position(new Point(x, y));
		return sprite;
	}

	@Test
	public void enumCodesRoundTripAndUnknownCodesFallBack() {
		EnumToIntConverter converter = new EnumToIntConverter();
		for (Colour colour : Colour.values()) {
			assertEquals(colour, converter.colourFromInteger(converter.integerFromColour(colour)));
		}
		for (Difficulty difficulty : Difficulty.values()) {
			assertEquals(difficulty, converter.difficultyFromInteger(converter.integerFromDifficulty(difficulty)));
		}
		// These fix two stored codes: black and hard both encode as 2.
		assertEquals(2, converter.integerFromColour(Colour.BLACK));
		assertEquals(2, converter.integerFromDifficulty(Difficulty.HARD));
		// An unknown code falls back to NO_COLOUR for colours and EASY for difficulties.
		assertEquals(Colour.NO_COLOUR, converter.colourFromInteger(7));
		assertEquals(Difficulty.EASY, converter.difficultyFromInteger(-1));
	}

	@Test
	public void preferencesWithAutoCommitOffWaitForCommitNow() {
		SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("parts", Context.MODE_PRIVATE);
		// A separate instance on its own "parts" store, so the singleton used by the screen tests
		// is left alone.
		Preferences prefs = new Preferences();
		prefs.setSharedPreferences(shared);
		prefs.setIntForKey(3, "written");
		assertEquals(3, prefs.getIntForKey("written"));

		prefs.autoCommit = false;
		prefs.setIntForKey(5, "waiting");
		prefs.setStringForKey("Ann", "name");
		// Before commitNow, reads give the defaults 0 and an empty string.
		assertEquals(0, prefs.getIntForKey("waiting"));
		assertEquals("", prefs.getStringForKey("name"));
		prefs.commitNow();
		assertEquals(5, prefs.getIntForKey("waiting"));
		assertEquals("Ann", prefs.getStringForKey("name"));
	}

	@Test
	public void spritesAddUpPositionsContainPointsInsideTheirEdgesAndScaleToFit() {
		Sprite parent = sprite(200, 100, 100, 50);
		Sprite child = sprite(10, 10, 10, -5);
		parent.addChild(child);
		// drawPosition adds the parent's position to the child's: 100 + 10 = 110 and 50 - 5 = 45.
		assertEquals(110, child.drawPosition().x, 0);
		assertEquals(45, child.drawPosition().y, 0);

		// The position is the centre, so the 200 by 100 parent spans x 0 to 200 and y 0 to 100;
		// points on the edges x = 200 and y = 0 count as outside.
		assertTrue(parent.containsPoint(new Point(199.9, 99.9)));
		assertFalse(parent.containsPoint(new Point(200, 50)));
		assertFalse(parent.containsPoint(new Point(100, 0)));

		// The smaller ratio wins: 100 / 200 = 0.5 against 100 / 100, giving 100 by 50 at scale
		// 0.5.
		parent.scaleToFitSize(100, 100);
		assertEquals(100, parent.width(), 0);
		assertEquals(50, parent.height(), 0);
		assertEquals(0.5f, parent._scale, 0);
	}

	@Test
	public void bitmapCacheKeepsEachScaleWithItsBitmap() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		SpriteBitmapCache cache = new SpriteBitmapCache();
		// The board drawable loads as 320 by 320, as the whole and half entries show; fitting 160
		// by 100 takes the smaller ratio 100 / 320 = 0.3125, giving width 100.
		cache.addBitmapScaledToSize("fitted", res, R.drawable.board, 160, 100);
		cache.addBitmapWithScale("half", res, R.drawable.board, 0.5f);
		cache.addBitmap("whole", res, R.drawable.board);

		assertEquals(100, cache.bitmapForKey("fitted").getWidth());
		assertEquals(0.3125f, cache.scaleOfBitmapForKey("fitted"), 0);
		assertEquals(160, cache.bitmapForKey("half").getHeight());
		assertEquals(0.5f, cache.scaleOfBitmapForKey("half"), 0);
		assertEquals(320, cache.bitmapForKey("whole").getWidth());
		assertEquals(1f, cache.scaleOfBitmapForKey("whole"), 0);
		assertFalse(cache.hasObjectForKey("missing"));
	}

	@Test
	public void aDeepCopyIsIndependentOfItsBoard() {
		ArrayList<Square> original = board(5, PieceType.kPieceTypeWhiteKing);
		// Clearing and changing squares of the copy must leave the original's piece, tag and empty
		// squares as they were.
		ArrayList<Square> copy = new BoardDeepCopier().deepCopyBoard(original);
		copy.get(5).clearSquare();
		copy.get(6).setPieceType(PieceType.kPieceTypeBlackQueen);
		assertEquals(PieceType.kPieceTypeWhiteKing, original.get(5).getPieceType());
		assertEquals(5, original.get(5).getSpriteTag());
		assertEquals(PieceType.kPieceTypeNone, original.get(6).getPieceType());

		ArrayList<Square> target = board();
		// Copies into the target's existing squares; a later selection on the original must not
		// reach the target.
		new BoardDeepCopier().deepCopyBoardToBoard(original, target);
		original.get(5).setSelected(true);
		assertEquals(65, target.size());
		assertEquals(PieceType.kPieceTypeWhiteKing, target.get(5).getPieceType());
		assertFalse(target.get(5).getSelected());
	}
}
