/*
 * Keeps decoded resource bitmaps under string keys, each with the scale factor that was applied to
 * it. Every add method writes both maps under the same key, replacing any earlier entry, so the
 * bitmap and its scale stay paired.
 */
package com.fenraren.pocketchess;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public class SpriteBitmapCache {
	Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	Map<String, Float> cachedBitmapsScales = new HashMap<String, Float>();
	//*******************************Cache Methods********************************//
	
	public void addBitmap(String key, Resources res, int imageResourceID){
		Bitmap b = BitmapFactory.decodeResource(res, imageResourceID);
		cache.put(key, b);
		// 1.0 marks the resource's natural size.
		cachedBitmapsScales.put(key, 1.0f);
	}
	
	public void addBitmapWithScale(String key, Resources res, int imageResourceID, float scale){
		Bitmap b = BitmapFactory.decodeResource(res, imageResourceID);
		
		if(scale != 1){
			b = Bitmap.createScaledBitmap(b, (int)(b.getWidth()*scale) , (int)(b.getHeight()*scale), true);
		}
		
		cache.put(key, b);
		
		cachedBitmapsScales.put(key, scale);
	}
	
	//Scale the bitmap so it fits inside the width and height given
	public void addBitmapScaledToSize(String key, Resources res, int imageResourceID, int width, int height){
		Bitmap b = BitmapFactory.decodeResource(res, imageResourceID);
		// Uses the same fit-inside choice as `Sprite.scaleToFitSize`, so the smaller factor is
		// applied to both sides.
		float widthScale = (float) width/b.getWidth();
		float heightScale = (float) height/b.getHeight();
		if(widthScale < heightScale){
			heightScale = widthScale;
		} else {
			widthScale = heightScale;
		}

		b = Bitmap.createScaledBitmap(b, (int)(b.getWidth()*widthScale) , (int)(b.getHeight()*heightScale), true);
		
		// Records the factor chosen, not the requested size.
		cachedBitmapsScales.put(key, widthScale);
		
		cache.put(key, b);
	}

	public Bitmap bitmapForKey(String key){
		return cache.get(key);
	}

	public boolean hasObjectForKey(String key){
		return cache.containsKey(key);
	}
	
	public float scaleOfBitmapForKey(String key){
		// Unboxing a missing key's null throws `NullPointerException`, so check `hasObjectForKey`
		// first.
		return cachedBitmapsScales.get(key);
	}

}
