/*
 * Reads and writes int, string, boolean and long values in one private SharedPreferences file
 * named after the app's package. Every call looks the file up again through App.instance, and
 * every put uses commit. Missing keys read as 0, an empty string, false or 0L, unless
 * getBooleanOrDefault supplies its own default.
 */
package com.obdeno.common.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltavo.nationwideans.base.view.App;

public class PrefsHelper {
	private static PrefsHelper instance = null;

	/**
	 * Created lazily on the first call; App.instance must already exist, since the constructor
	 * reads its package name.
	 */
	public static PrefsHelper getInstance() {
		if (instance == null) {
			instance = new PrefsHelper();
		}

		return instance;
	}

	private String prefsName;

	private PrefsHelper() {
		prefsName = App.instance.getPackageName();
	}

	public int getInt(String key) {
		SharedPreferences prefs = App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int val) {
		SharedPreferences.Editor editor = App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, val);
		// commit writes to disk before returning and blocks the calling thread until the write
		// finishes.
		editor.commit();
	}

	public String getString(String key) {
		SharedPreferences prefs = App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public void putString(String key, String val) {
		SharedPreferences.Editor editor = App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(key, val);
		editor.commit();
	}

	public void putBoolean(String key, boolean val) {
		SharedPreferences.Editor editor = App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public boolean getBoolean(String key) {
		SharedPreferences prefs = App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, false);
	}

	public boolean getBooleanOrDefault(String key, boolean d) {
		return App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, d);
	}

	public long getLong(String key) {
		SharedPreferences prefs = App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getLong(key, 0);
	}

	public void putLong(String key, long val) {
		SharedPreferences.Editor editor = App.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putLong(key, val);
		editor.commit();
	}

}
