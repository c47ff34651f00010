/*
 * Shares the candidate text size between views: the candidate view writes it in pixels, and
 * readers get it in pixels or in dip. setContext must be called before a dip getter runs, because
 * the density comes from that context.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * The candidate text sizes, published by the candidate view when it measures itself and read by
 * the popups and the phrase panel. Sizes are stored in pixels; the dip getters divide by the
 * display density. All are 0 until the candidate view has drawn once.
 */
public class CustomCandidateTextSize {

	private static Context mContext;
	private static int mTextSize;
	private static int mSpecifyTextSize;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	/** The size at half the candidate bar height. */
	public static void setSpecifyTextSize(int textSize) {
		mSpecifyTextSize = textSize;
	}

	public static int getPixelTextSize() {
		return mTextSize;
	}

	/**
	 * Example: 48 pixels at density 2.0 gives 24 dip; dividing the int by a float keeps the
	 * fraction.
	 */
	public static float getDipTextSize() {
		return mTextSize / getDensity();
	}

	public static float getSpecifyDipTextSize() {
		return mSpecifyTextSize / getDensity();
	}

	/**
	 * The density is read from the context on every call.
	 */
	private static float getDensity() {
		return mContext.getResources().getDisplayMetrics().density;
	}
}
