/*
 * Forwards info-level messages to android.util.Log under the caller's tag.
 */
package iqt.iqqi.inputmethod.Resource;

import android.util.Log;

/**
 * Log wrapper used throughout the input method.
 */
public class iqlog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
