package com.dalviria.iqqijni.hindi.feature;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Swipe gestures on the keyboard (GlobalConfig.SUPPORT_CUSTOM_GESTURE, off in this build). A move
 * counts as a swipe once it is longer than the limit distances, which follow the screen size.
 */
public class CustomGesture {

	private int mLimitDistanceX;
	private int mLimitDistanceY;

	public CustomGesture(Context context) {
		initLimitDISTANCE(context);
	}

	/** A quarter of the screen width and of the screen height; call again after a rotation. */
	public void initLimitDISTANCE(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mLimitDistanceX = dm.widthPixels / 4;
		mLimitDistanceY = dm.heightPixels / 4;
	}
}
