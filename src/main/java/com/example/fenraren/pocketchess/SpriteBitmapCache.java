/*
 * Decodes resource bitmaps, optionally resized, and stores each under a string key alongside the
 * scale applied, so BatchSprite instances can share one bitmap per key. Each add method writes
 * both maps, so a key present in one is present in the other. Adding an existing key replaces its
 * bitmap and scale.
 */
package com.example.fenraren.pocketchess;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public class SpriteBitmapCache {
	
	Map<String,Bitmap> cache = new HashMap<String,Bitmap>();
	Map<String,Float> cachedBitmapsScales = new HashMap<String,Float>();
	
	public void addBitmap(String key,Resources resources,int bitmapResource) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapResource ); 
		cache.put(key, bitmap);
		cachedBitmapsScales.put(key, 1.0f);
	}
	
	public void addBitmapWithScale(String key,Resources resources,int bitmapResource,float scale) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapResource );
		
		if ( scale != 1.0f ) {
			bitmap = Bitmap.createScaledBitmap(bitmap,
					(int)(bitmap.getWidth()*scale),
					(int)(bitmap.getHeight()*scale), true);
		}
		
		cache.put(key, bitmap);
		cachedBitmapsScales.put(key, scale);
	}
	
	public void addBitmapScaledToSize(String key,Resources resources, int bitmapResource,int width,int height) {
		
Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapResource );
		
		float scaleX = (float)width / (float)bitmap.getWidth();
		float scaleY = (float)height / (float)bitmap.getHeight();
		// Fits within width by height while keeping the aspect ratio: a 100x100 bitmap fitted to
		// 40x80 uses 0.4 and becomes 40x40.
		float scale = scaleX < scaleY ? scaleX : scaleY;
		
		bitmap = Bitmap.createScaledBitmap(bitmap,
				(int)(bitmap.getWidth()*scale),
				(int)(bitmap.getHeight()*scale), true);
		
		cachedBitmapsScales.put(key, scale);
		cache.put(key, bitmap);
	}
	
	public Bitmap bitmapForKey(String key) {
		return cache.get(key);
	}
	
	public boolean hasObjectForKey(String key) {
		return cache.containsKey(key);
	}
	
	/**
	 * The key must have been added; otherwise the null from the map fails when unboxed to float.
	 */
	public float scaleOfBitmapForKey(String key) {
		return cachedBitmapsScales.get(key);
	}

}
