/*
 * Reads and writes string values in one private preferences file; both methods open the same file
 * by name, so a value saved by one is read back by the other.
 */
package com.lorsano.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	private static final String FILE_NAME = "lorsano_config";

	/**
	 * 没有保存过时返回 ""
	 */
	public static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before the method returns.
		sp.edit().putString(key, value).commit();
	}
}
