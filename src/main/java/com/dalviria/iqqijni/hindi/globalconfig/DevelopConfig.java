/*
 * Holds build-time settings for the input method: device and expiry checks, on-device paths built
 * from the package name, add-on framework switches, the ordered input method list, advertising
 * unit strings, brand rows and keyboard sizing numbers. Primitive and String fields are constant
 * expressions, so javac copies their values into each class that reads them, and a change only
 * takes effect once those classes are rebuilt. The array fields are not constants. The first read
 * of one runs the interface initializer, which builds the HindiIME, EnIME, EXT_MICIME, PhoneIME
 * and IQQIGoogleAdmob objects once and shares them with every reader. GlobalConfig extends this
 * interface, so these fields can also be read through that name.
 */
package com.dalviria.iqqijni.hindi.globalconfig;

import com.dalviria.iqqijni.hindi.IMEInterface.EXT_MICIME;
import com.dalviria.iqqijni.hindi.IMEInterface.EnIME;
import com.dalviria.iqqijni.hindi.IMEInterface.HindiIME;
import com.dalviria.iqqijni.hindi.IMEInterface.IMEFramework;
import com.dalviria.iqqijni.hindi.IMEInterface.PhoneIME;
import com.dalviria.iqqijni.hindi.google.admob.IMEFramework_GoogleAdMob;
import com.dalviria.iqqijni.hindi.google.admob.IQQIGoogleAdmob;
import com.dalviria.iqqijni.hindi.googleLicense.IMEFramework_GoogleLicense;

import iqt.iqqi.inputmethod.Resource.IQQIGoogleAnalyticsFramework;

/**
 * The explicit modifiers change nothing, since an interface field is always public, static and
 * final.
 */
public interface DevelopConfig
{
	
	//Developer/Tester Config Setting
	final public static boolean DEVICE_MODEL_CHECK   		= false;
	/**
	 * These two strings form a name/value pair that sits beside DEVICE_MODEL_CHECK, which is false
	 * here. Being constants, flipping that flag takes effect only after every reader is
	 * recompiled.
	 */
	final public static String  DEVICE_ATTRIBUTE_NAME       = "MODEL";
	final public static String  DEVICE_MODEL_NAME    		= "iqqitest";	
	
	/**
	 * Of the four check flags in this group, only this one is true.
	 */
	final public static boolean ROM_DEVICE_MODEL_CHECK   	= true;	
	final public static boolean EXPIRE_CHECK         		= false;
	final public static boolean ROM_EXPIRE_CHECK     		= false;
	
	
	/**
	 * This is the root of the derived paths below. Prefix plus name gives the app's private data
	 * directory in Android's /data/data layout.
	 */
	final public static String PackageName			 		= "com.dalviria.iqqijni.hindi";
	final public static String PackagePath_Prefix    		= "/data/data/";
	/**
	 * Plain concatenation gives "/data/data/com.dalviria.iqqijni.hindi". The prefix ends in a slash and
	 * PackageName has none, so no separator is doubled or lost.
	 */
	final public static String PackagePath					= PackagePath_Prefix + PackageName;
	/**
	 * With the "/lib" suffix this is "/data/data/com.dalviria.iqqijni.hindi/lib". Changing PackageName
	 * moves this path and UserDBPath together.
	 */
	final public static String PredicDBPath         		= PackagePath + "/lib";
	/**
	 * User data sits directly in the package directory, one level above the lib folder that
	 * PredicDBPath points to.
	 */
	final public static String UserDBPath           		= PackagePath;
	/**
	 * This relative piece starts with a slash, and UserDBPath ends without one. Joining the two
	 * gives "/data/data/com.dalviria.iqqijni.hindi/UserDB/Idiom".
	 */
	final public static String UserDB_IdiomPath     		= "/UserDB/Idiom";
	

	
	
	/* -------------------------------------------------------------------------------------------------------
	 * Application Framework Setting
	 * -------------------------------------------------------------------------------------------------------*/
	final public static boolean  SUPPORT_GOOGLE_LICENSE     	= false;
	/**
	 * Of the five framework switches, admob mediation, privacy guide and special brand are on,
	 * while license and analytics are off.
	 */
	final public static boolean  SUPPORT_ADVERTISEMENT_ADMOB_MEDIATION = true;
	final public static boolean  SUPPORT_GOOGLE_ANALYTICS       = false; 
	final public static boolean  SUPPORT_GUIDE_PRIVACY         	= true;
	final public static boolean  SUPPORT_SPECIAL_BRAND         	= true;

	/* -------------------------------------------------------------------------------------------------------
	 * IME Config Start
	 * -------------------------------------------------------------------------------------------------------*/
	final public static IMEFramework[] imeList =
	{ 
		new HindiIME(),
		new EnIME(), 
		new EXT_MICIME(), 
		new PhoneIME() 
	};
	

	/**
	 * This array is empty, so a loop over it runs zero times and reading index 0 throws
	 * ArrayIndexOutOfBoundsException. Final fixes only the reference: no array here can be
	 * resized, but imeList's slots could still be reassigned.
	 */
	final public static IMEFramework_GoogleLicense[] imeGoogleLicense = 
	{ 

	};
	

	
	/**
	 * The array is twenty bytes long. Final pins only the reference, so any class can overwrite
	 * elements of this one shared array.
	 */
	final public static byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * The general key and the Japanese key are independent String constants, and nothing here
	 * links them, so each is edited on its own.
	 */
	final public static String BASE_64_ENCODEED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	final public static String BASE_64_ENCODEED_PUBLIC_KEY_JAPANESE = "YOUR_BASE64_ENCODED_PUBLIC_KEY_JAPANESE";
	
	/* -------------------------------------------------------------------------------------------------------
	 * IME Advertisement
	 * -------------------------------------------------------------------------------------------------------*/
	final public static IMEFramework_GoogleAdMob[] googleAdMob = 
	{ 
			new IQQIGoogleAdmob()
	};

	/**
	 * There is one String per region or brand. JAPAN holds the same literal as DEFAULT rather than
	 * a reference to it, so editing DEFAULT leaves JAPAN unchanged.
	 */
	final public static String LICENSE_ADMOB_MEDIATION_DEFAULT    	= "YOUR_ADMOB_AD_UNIT_ID_DEFAULT";
	final public static String LICENSE_ADMOB_MEDIATION_MSI        	= "YOUR_ADMOB_AD_UNIT_ID_MSI";
	final public static String LICENSE_ADMOB_MEDIATION_CHINESE    	= "YOUR_ADMOB_AD_UNIT_ID_CHINESE";
	final public static String LICENSE_ADMOB_MEDIATION_JAPAN      	= "YOUR_ADMOB_AD_UNIT_ID_DEFAULT";
	final public static String LICENSE_ADMOB_MEDIATION_ARABIC     	= "YOUR_ADMOB_AD_UNIT_ID_ARABIC";
	
	/* -------------------------------------------------------------------------------------------------------
	 * IME GoogleAnalytics
	 * -------------------------------------------------------------------------------------------------------*/
	final public static IQQIGoogleAnalyticsFramework[] googleAnalytics = 
	{ 

	};

	/* -------------------------------------------------------------------------------------------------------
	 * IME Config End
	 * -------------------------------------------------------------------------------------------------------*/

	/* -------------------------------------------------------------------------------------------------------
	 * Specfial Brand Config Start
	 * -------------------------------------------------------------------------------------------------------*/
	final public static String[][] SPECIAL_BRAND = new String[][]
	{

		{ "BOARD" , "MSI_IQT_IQQI_ZY_GOOGLE_PLAY" , "msi_zy_" },
		{ "BOARD" , "MSI_IQT_IQQI_GOOGLE_PLAY"    , "msi_" }
		
	};
	
	/* -------------------------------------------------------------------------------------------------------
	 * Specfial Brand Config End
	 * -------------------------------------------------------------------------------------------------------*/

	/* -------------------------------------------------------------------------------------------------------
	 * Keyboard Config Start
	 * -------------------------------------------------------------------------------------------------------*/
	final public static int KEYBOARD_LAYOUT_STYLE                         = 0;	
	/**
	 * This total sits beside KEYBOARD_LAYOUT_STYLE, whose value 0 lies below it.
	 */
	final public static int KEYBOARD_LAYOUT_STYLE_TOTAL_LAYOUT            = 2;	
	
	/**
	 * Every screen class shares 1.0 in portrait and 1.3 in landscape, so only orientation changes
	 * these values, not screen size.
	 */
	final public static double XLARGE_CANDIDATE_VIEW__HEIGHT_PORTRAIT     = 1.0;
	final public static double NORMAL_CANDIDATE_VIEW__HEIGHT_PORTRAIT     = 1.0;
	final public static double LARGE_CANDIDATE_VIEW__HEIGHT_PORTRAIT      = 1.0;	
	
	final public static double XLARGE_CANDIDATE_VIEW__HEIGHT_LANDSCAPE    = 1.3;
	final public static double NORMAL_CANDIDATE_VIEW__HEIGHT_LANDSCAPE    = 1.3;
	final public static double LARGE_CANDIDATE_VIEW__HEIGHT_LANDSCAPE     = 1.3;
	
	// Normal Keyboard Setting
	final public static int    KEYBOARD_HEIGHT_MIN                		  = 30;
	/**
	 * The bounds 30 and 70 enclose every portrait height below, which run from 40 to 65.
	 */
	final public static int    KEYBOARD_HEIGHT_MAX                		  = 70;
	/**
	 * Portrait height falls as the screen class grows: small 65, normal 55, large 50, xlarge 40.
	 * Undefined matches normal in portrait at 55 but not in landscape, where it is 50 against 65.
	 */
	final public static int    KEYBOARD_HEIGHT_SMALL_PORTRAIT             = 65; 
	final public static int    KEYBOARD_HEIGHT_SMALL_LANDSCAPE            = 75; 
	final public static int    KEYBOARD_HEIGHT_NORMAL_PORTRAIT      	  = 55; 
	final public static int    KEYBOARD_HEIGHT_NORMAL_LANDSCAPE     	  = 65; 
	final public static int    KEYBOARD_HEIGHT_UNDEFINED_PORTRAIT   	  = 55;
	final public static int    KEYBOARD_HEIGHT_UNDEFINED_LANDSCAPE  	  = 50;
	final public static int    KEYBOARD_HEIGHT_LARGE_PORTRAIT       	  = 50; 
	final public static int    KEYBOARD_HEIGHT_LARGE_LANDSCAPE      	  = 55; 
	final public static int    KEYBOARD_HEIGHT_XLARGE_PORTRAIT      	  = 40;
	final public static int    KEYBOARD_HEIGHT_XLARGE_LANDSCAPE      	  = 50;
	/**
	 * This is a separate floor for landscape, set above the general minimum of 30.
	 */
	final public static int    KEYBOARD_HEIGHT_LANDSCAPE_MIN      		  = 45;

	/**
	 * Zoom is 70 for small, normal and undefined screens, 40 for large and 30 for xlarge,
	 * identical in both orientations.
	 */
	final public static int    KEYBOARD_ZOOM_SMALL_PORTRAIT               = 70;
	final public static int    KEYBOARD_ZOOM_SMALL_LANDSCAPE               = 70;
	final public static int    KEYBOARD_ZOOM_NORMAL_PORTRAIT               = 70;
	final public static int    KEYBOARD_ZOOM_NORMAL_LANDSCAPE        	  = 70;
	final public static int    KEYBOARD_ZOOM_UNDEFINED_PORTRAIT      	  = 70;
	final public static int    KEYBOARD_ZOOM_UNDEFINED_LANDSCAPE     	  = 70;
	final public static int    KEYBOARD_ZOOM_LARGE_PORTRAIT          	  = 40; 
	final public static int    KEYBOARD_ZOOM_LARGE_LANDSCAPE         	  = 40; 
	final public static int    KEYBOARD_ZOOM_XLARGE_PORTRAIT         	  = 30;
	final public static int    KEYBOARD_ZOOM_XLARGE_LANDSCAPE        	  = 30;
	
	/**
	 * The television floor of 40 is above the general 30. The television landscape floor of 45
	 * equals KEYBOARD_HEIGHT_LANDSCAPE_MIN.
	 */
	final public static int    SMART_TV_KEYBOARD_HEIGHT_MIN               = 40; 
	final public static int    SMART_TV_KEYBOARD_HEIGHT_LANDSCAPE_MIN     = 45; 

	final public static double CANDADECONTAINER_FUNCTION_BUTTON_SIZE_PARA = 0.9;

	final public static int     CONFIG_ID                 = 0;
	
	
}
