/*
 * Wraps android.util.Log so that each level writes only when GeneralUtils' configured level is at
 * or below it, using the platform ordering VERBOSE < DEBUG < INFO < WARN < ERROR. Error output
 * also needs GeneralUtils.isDebug(). The one-argument overloads log under a fixed tag.
 */
package com.velbevel.cheerlife.Utils;

import android.util.Log;

/**
 * 調試用
 */
public class ABLog {
	private static String AB_LOG_TAG="ABLog";
	public static void v(String tag, String msg) {
		// A configured level of Log.INFO (4) drops verbose (2) and debug (3) calls but lets info
		// and warn through.
		if (GeneralUtils.getLog_level() <= Log.VERBOSE) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (GeneralUtils.getLog_level() <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (GeneralUtils.getLog_level() <= Log.INFO) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (GeneralUtils.getLog_level() <= Log.WARN) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (GeneralUtils.getLog_level() <= Log.ERROR) {
			if (GeneralUtils.isDebug()) {
				if (GeneralUtils.isDebug()) {
					Log.e(tag, msg);
				}
			}
		}
	}


	/**
	 * Each short form calls its tagged overload, so the same level checks apply.
	 */
	public static void v(String msg) {
		v(AB_LOG_TAG, msg);
	}

	public static void d(String msg) {
		d(AB_LOG_TAG, msg);
	}

	public static void i(String msg) {
		i(AB_LOG_TAG, msg);
	}

	public static void w(String msg) {
		w(AB_LOG_TAG, msg);
	}

	public static void e(String msg) {
		e(AB_LOG_TAG, msg);
	}

}
