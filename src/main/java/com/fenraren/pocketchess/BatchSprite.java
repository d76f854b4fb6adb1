/*
 * A sprite whose bitmap is taken from a SpriteBitmapCache by key instead of being decoded by the
 * sprite, so many sprites can share one bitmap.
 */
package com.fenraren.pocketchess;

public class BatchSprite extends Sprite {
	
	public BatchSprite(SpriteBitmapCache bitmapCache,String key) {
		_bitmap=bitmapCache.bitmapForKey(key);
	}
	
	public void replaceBitmap(SpriteBitmapCache bitmapCache,String key) {
		_bitmap=bitmapCache.bitmapForKey(key);
	}

}
