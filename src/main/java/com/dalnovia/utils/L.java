/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.dalnovia.utils;

import android.util.Log;

public class L {

	private static final String TAG = "dalnovia";

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
