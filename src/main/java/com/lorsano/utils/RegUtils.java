/*
 * Blank-string check that treats null and whitespace-only text as empty.
 */
package com.lorsano.utils;

public class RegUtils {

	/**
	 * null, "" or only whitespace count as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
