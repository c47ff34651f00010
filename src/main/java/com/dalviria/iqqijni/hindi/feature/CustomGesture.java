/*
 * Holds no state: the constructor and initLimitDISTANCE both take a context and do nothing, so
 * calling them has no effect.
 */
package com.dalviria.iqqijni.hindi.feature;

import android.content.Context;

/**
 * Swipe gestures on the keyboard (GlobalConfig.SUPPORT_CUSTOM_GESTURE, off in this build): the
 * keyboard view creates it and renews its limits on a size change, and nothing reads them.
 */
public class CustomGesture {

	public CustomGesture(Context context) {
	}

	public void initLimitDISTANCE(Context context) {
	}
}
