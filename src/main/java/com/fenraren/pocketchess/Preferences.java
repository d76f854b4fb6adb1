/*
 * Wraps one SharedPreferences store behind a single shared instance from getInstance.
 * setSharedPreferences must run before any getter or setter, since both fields start null; later
 * calls are ignored, so the first store given stays in use. Each setter writes through the editor
 * and, while autoCommit is true, commits at once; otherwise changes wait for commitNow. Missing
 * keys read as false, the empty string or 0.
 */
package com.fenraren.pocketchess;

import android.content.SharedPreferences;

public class Preferences {
	private static Preferences instance = null;
	
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	boolean hasPreferences = false;
	
	boolean autoCommit = true;
	// true = save each change immediately
	// false = manually commit changes
		
	protected Preferences() {
	}

	public static Preferences getInstance() {
		if (instance == null) {
			instance = new Preferences();
		}
		return instance;
	}
	
	public void setSharedPreferences(SharedPreferences sp) {
		
		if (!hasPreferences) {
			sharedPreferences = sp;
			editor = sharedPreferences.edit();
			hasPreferences = true;
		}
		
	}
	
	public void commitNow() {
		
		editor.commit();
	}
		
	public void setBoolForKey(boolean b, String key) {
		
		editor.putBoolean(key,  b);
		
		if (autoCommit) {
			editor.commit();
		}
	}
	
	public boolean getBoolForKey(String key) {
		
		return sharedPreferences.getBoolean(key, false);
	}

	public void setStringForKey(String newString, String key) {
		
		editor.putString(key, newString);
		if (autoCommit) {
			editor.commit();
		}
		
	}

	public String getStringForKey(String key) {
		
		return sharedPreferences.getString(key, "");
		
	}
	
	public void setIntForKey(int value, String key) {
		
		editor.putInt(key, value);
		if (autoCommit) {
			editor.commit();
		}
	}

	public int getIntForKey(String key) {
		
		return sharedPreferences.getInt(key, 0);
		
	}

}
