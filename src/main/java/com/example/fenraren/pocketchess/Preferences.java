/*
 * Wraps Android SharedPreferences in a lazily created single instance shared through getInstance.
 * setSharedPreferences must run before any getter or setter, because editor and sharedPreferences
 * stay null until it does. Missing keys read as false, an empty string or 0.
 */
package com.example.fenraren.pocketchess;

import android.content.SharedPreferences;

public class Preferences {

    private static Preferences instance = null;

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    boolean hasPreferences = false;
    boolean autoCommit = true;

    protected Preferences() {

    }

    public static Preferences getInstance() {

        if(instance == null) {
            instance = new Preferences();
        }

        return instance;

    }

    public void setSharedPreferences(SharedPreferences _sharedPreferences) {

        // Only the first call stores a SharedPreferences and its editor; later calls are ignored,
        // even with a different instance.
        if (!hasPreferences) {
            sharedPreferences = _sharedPreferences;
            editor = _sharedPreferences.edit();
            hasPreferences = true;
        }
    }

    public void commitNow() {
        editor.commit();
    }

    public void setBoolForKey(boolean _bool, String _key) {
        editor.putBoolean(_key, _bool);
        // While autoCommit is true, the default, each setter commits synchronously; if it is
        // turned off, values stay pending until commitNow.
        if (autoCommit) editor.commit();
    }

    public boolean getBoolForKey(String _key) {
        return sharedPreferences.getBoolean(_key, false);
    }

    public void setStringForKey(String _string, String _key) {
        editor.putString(_key, _string);
        if (autoCommit) editor.commit();
    }

    public String getStringForKey(String _key) {
        return sharedPreferences.getString(_key, "");
    }

    public void setIntForKey(int _int, String _key) {
        editor.putInt(_key, _int);
        if (autoCommit) editor.commit();
    }

    public int getIntForKey(String _key) {
        return sharedPreferences.getInt(_key, 0);
    }

}
