/*
 * Mutable static feature switches; ENABLE_HARDKEYBOARD drives both hard-keyboard and direction-key
 * support in shareConfig.
 */
package com.dalviria.iqqijni.hindi.globalconfig;

public class RegisterItems {
	// For HardKeyBoard Version
	public static boolean ENABLE_HARDKEYBOARD = false;
	// For Keyboard / Theme
	public static boolean ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;

	public static boolean ENABLE_INAPP_EXPIRE_CHECK = true;

	public static boolean ENABLE_AD_AdMob = true;

	public static boolean ENABLE_GOOGLE_LICENSE_CANDIDATE_VIEW = true;
}
