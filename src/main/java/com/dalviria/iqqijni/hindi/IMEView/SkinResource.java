/*
 * Picks the keyboard skin's resources and colours and builds the background images for picture
 * skins, holding everything in static fields read through static getters. The constructor stores
 * the context, then fills the key background, text colour, keyboard background and six candidate
 * colours for the configured style, and maps each candidate-bar function to a white or dark icon.
 * For picture styles, cutSpecialBackground decodes a portrait and a landscape image on a worker
 * thread and slices each into candidate, keyboard, short-keyboard and full strips scaled to the
 * screen. It applies the strips to the visible views and then saves all eight to a skin folder in
 * a second task. getSpecialBackaground later reads those files back lazily, one strip per
 * orientation and slot.
 */
package com.dalviria.iqqijni.hindi.IMEView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.preference.SettingActivity;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state is static, so every instance shares it, and building a new instance re-runs style
 * setup and replaces the stored context for all static methods.
 */
public class SkinResource {
	private static final String		TAG						= "SkinResource";
	private static int mTextColor = 0;
	private static int mKeyBackgroundResource = 0;
	/**
	 * Holds a boxed int: a drawable or xml resource ID for most styles, or an ARGB colour for
	 * USER_COLOR. It stays null until some style assigns it.
	 */
	private static Object mKeyboardBackgroundResource;
	/**
	 * Six ARGB colours per style, passed in index order to CommonConfig.setSkinWordColor at the
	 * end of initSkinStyle.
	 */
	private static int[] mCandidateColor = new int[6];
	/**
	 * Maps a function's string resource ID to the drawable resource ID of its candidate-bar icon.
	 * It is built by initFunctionButtonStyle and read by getFunctionButtonIcon.
	 */
	private static HashMap<Integer,Integer> mFunctionButtons;
	private static boolean mCandidateIconWhite = false;
	/**
	 * Every static method reads this context, so an instance must be constructed before any of
	 * them is called.
	 */
	private static Context mContext;
	
	//Cut Background For Background Image
	private static final String PORTRIAT_CANDIDATE = "portraitCandidate";
	/**
	 * These keys, with the portrait candidate key above, are both the suffixes of the eight saved
	 * strip files and the names readBackground is given, so they must match between writer and
	 * reader.
	 */
	private static final String PORTRIAT_KEYBOARD = "portraitKeyBoard";
	private static final String PORTRIAT_KEYBOARD_SHORT = "portraitKeyBoardShort";
	private static final String PORTRIAT_FULL = "portraitFull";
	private static final String LANDSCAPE_CANDIDATE = "landscapeCandidate";
	private static final String LANDSCAPE_KEYBOARD = "landscapeKeyBoard";
	private static final String LANDSCAPE_KEYBOARD_SHORT = "landscapeKeyBoardShort";
	private static final String LANDSCAPE_FULL = "landscapeFull";
	/**
	 * Cut strips written by cutBackgroundAsync on a worker thread and read afterwards by
	 * storeBackgroundAsync to save them to disk.
	 */
	private static Bitmap portraitCandidate = null;
	private static Bitmap portraitKeyBoard = null;
	private static Bitmap portraitKeyBoardShort = null;
	private static Bitmap portraitFull = null;
	private static Bitmap landscapeCandidate = null;
	private static Bitmap landscapeKeyBoard = null;
	private static Bitmap landscapeKeyBoardShort = null;
	private static Bitmap landscapeFull = null;
	
	/**
	 * Drawable cache for the eight strips, filled either by cutBackgroundAsync or lazily from disk
	 * by getSpecialBackaground. Once set, a slot is not reloaded until a cut replaces it.
	 */
	private static Drawable mCutPortraitBackgroundCandidate;
	private static Drawable mCutPortraitBackgroundKeyBoard;
	private static Drawable mCutPortraitBackgroundKeyBoardShort;
	private static Drawable mCutPortraitBackgroundFull;
	private static Drawable mCutLandscapeBackgroundCandidate;
	private static Drawable mCutLandscapeBackgroundKeyBoard;
	private static Drawable mCutLandscapeBackgroundKeyBoardShort;
	private static Drawable mCutLandscapeBackgroundFull;

	/**
	 * The most recent cut and store tasks, kept so a new request can cancel a task that is still
	 * running.
	 */
	private static cutBackgroundAsync mCutBackgroundAsync = null;
	private static storeBackgroundAsync mStoreBackgroundAsync = null;
	
	
	/**
	 * Order matters here: initSkinStyle sets mCandidateIconWhite, which initFunctionButtonStyle
	 * reads to choose the icon set.
	 */
	public SkinResource(Context context){
		mContext = context;
		initSkinStyle();
		initFunctionButtonStyle();
	}
	
	/**
	 * Every branch sets the icon flag, key background, text colour and all six candidate colours.
	 * Only some branches assign mKeyboardBackgroundResource.
	 */
	private void initSkinStyle(){
		// The style comes from CommonConfig.KEYBOARD_SKIN_VALUE each time this runs, so changing
		// that value and constructing again switches the skin.
		switch (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
		case BLACK:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_black;
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case BLUE:
			mCandidateIconWhite = false;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_blue;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_blue;
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 0, 0, 0);
			mCandidateColor[5] = Color.argb(255, 255, 0, 0);
			break;
		case YELLOW:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_yellow;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_yellow;
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 231, 231, 231);
			mCandidateColor[5] = Color.argb(255, 0, 0, 255);
			break;
		case PURPLE:
			mCandidateIconWhite = false;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_purple;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_purple;
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 0, 0, 0);
			mCandidateColor[5] = Color.argb(255, 0, 0, 255);
            break;
		case XIAOMI:
			mCandidateIconWhite = false;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_xiaomi;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_xiaomi_key_text_color);
			mKeyboardBackgroundResource = R.drawable.iqqi_candidate_bar_background_xiaomi;
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 181, 183, 188);
			mCandidateColor[4] = Color.argb(255, 231, 231, 231);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case ROYAL_BLUE:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_royalblue;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_gray;
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 255, 255);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case COWBOY:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_cowboy;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_cowboy;
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 255, 0);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		// These picture styles, and HALLOWEEN and USER_IMAGE below, do not assign
		// mKeyboardBackgroundResource, so it keeps whatever an earlier style left, or null on
		// first use. Their keyboard background comes from the cut images instead.
		case SPCEIAL_TOPIC:
		case MIDDLE_EASTERN:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mCandidateColor[0] = Color.argb(255, 135, 180, 0);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 180, 35);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case HALLOWEEN:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mCandidateColor[0] = Color.argb(255, 165, 210, 0);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case TAIPEI_101:
		case XMAS:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		// Stores a colour rather than a resource ID. It is read from default shared preferences
		// under the background-colour key, and falls back to Color.WHITE when the key is absent.
		case USER_COLOR:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_gray;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(mContext.getString(R.string.com_dalviria_iqqijni_key_background_color), Color.WHITE);
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case USER_IMAGE:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mCandidateColor[0] = Color.argb(255, 135, 180, 0);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 180, 35);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case GRAY:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_gray;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_gray;
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		case PINK:
			mCandidateIconWhite = false;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_pink;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_pink;
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 0, 0, 0);
			mCandidateColor[5] = Color.argb(255, 255, 0, 0);
			break;
		case ANDROID_L:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_android_l;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_androidl;
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 128, 203, 196);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		case LENOVO:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_lenovo;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_lenovo_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_gray;
			mCandidateColor[0] = Color.argb(255, 255, 128, 64);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 255, 255);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		case AWFUL:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_halloween;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_awful;
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		case HACKATHON:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_hackathon;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_hackathon;
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		case DEJAVU:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_dejavu;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_dejavu;
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 255, 255, 255);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 255, 255);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 30, 30, 50);
            break;
		case DREAMPINK:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_gray;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_dreampink;
			mCandidateColor[0] = Color.argb(255, 240, 30, 100);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		case LIGHTNINGPURPLE:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_gray;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_lightningpurple;
			mCandidateColor[0] = Color.argb(255, 240, 30, 100);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 0, 0, 155);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		case SEABLUE:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_white;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_seablue;
			mCandidateColor[0] = Color.argb(255, 135, 180, 0);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 255, 192, 41);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		case FESTIVITYRED:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_gray;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_red;
			mCandidateColor[0] = Color.argb(255, 235, 180, 10);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 240, 230, 10);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
            break;
		// Any style not listed falls back to the BLACK values, which this branch repeats exactly.
		default:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_black;
			mCandidateColor[0] = Color.argb(255, 70, 71, 76);
			mCandidateColor[1] = Color.argb(255, 153, 153, 153);
			mCandidateColor[2] = Color.argb(255, 255, 0, 0);
			mCandidateColor[3] = Color.argb(255, 40, 193, 184);
			mCandidateColor[4] = Color.argb(255, 255, 255, 255);
			mCandidateColor[5] = Color.argb(255, 255, 255, 0);
			break;
		}
		// The colours are published to CommonConfig only after the switch, so all six slots must
		// have been set by whichever branch ran.
		CommonConfig.setSkinWordColor(mCandidateColor[0], mCandidateColor[1], mCandidateColor[2], mCandidateColor[3], mCandidateColor[4], mCandidateColor[5]);
	}
	
	/**
	 * The SuppressLint covers the HashMap<Integer, Integer>; lookups box the int keys.
	 */
	@SuppressLint("UseSparseArrays")
	private void initFunctionButtonStyle(){
		if(mFunctionButtons==null){
			mFunctionButtons = new HashMap<Integer, Integer>();
		}
		// Clearing first means icons from a previous style, or a handwriting entry from a run
		// without SUPPORT_PANASONIC_AIR, do not survive a rebuild.
		mFunctionButtons.clear();
		mFunctionButtons.put(R.string.iqqi_btn_candidateview_separate, R.drawable.iqqi_btn_lenovo_separate);
		mFunctionButtons.put(R.string.iqqi_btn_candidateview_ahah, R.drawable.iqqi_btn_hackathon_candidateview_icon);
		mFunctionButtons.put(R.string.iqqi_btn_candidateview_fabulaz, R.drawable.iqqi_btn_candidateview_fabulaz);
		mFunctionButtons.put(R.string.iqqi_btn_candidateview_two_ime_toggle, R.drawable.iqqi_btn_candidateview_mic_white);
		// White icons go with styles that set mCandidateIconWhite, dark icons with the rest. Both
		// branches put the same keys, apart from the optional handwriting entry.
		if(mCandidateIconWhite){
			// With SUPPORT_PANASONIC_AIR set, no handwriting entry exists, so
			// getFunctionButtonIcon returns 0 for that ID.
			if(!CommonConfig.SUPPORT_PANASONIC_AIR){
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_handwriting, R.drawable.iqqi_btn_candidateview_handwriting_white);
			}
			// The trad button shows the simplified icon when CANDIDATE_TC_TO_SC_OUTPUT is on, and
			// the traditional icon otherwise. updateIcon repeats this choice on every lookup.
			if(CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT){
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_simple_white);
			}
			else{
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_trad_white);
			}
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_mic, R.drawable.iqqi_btn_candidateview_mic_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_clipboard, R.drawable.iqqi_btn_candidateview_clipboard_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_symbol, R.drawable.iqqi_btn_candidateview_symbol_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_phrase, R.drawable.iqqi_btn_candidateview_phrase_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_skin, R.drawable.iqqi_btn_candidateview_skin_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_zoom, R.drawable.iqqi_btn_candidateview_keyboard_zoom_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_simple_zoom, R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_setting, R.drawable.iqqi_btn_candidateview_setting_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_fifa_webview, R.drawable.iqqi_btn_candidateview_football_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_imeSwitch, R.drawable.iqqi_btn_candidateview_ime_change_white);
		}
		else{
			if(!CommonConfig.SUPPORT_PANASONIC_AIR){
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_handwriting, R.drawable.iqqi_btn_candidateview_handwriting_black);
			}
			if(CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT){
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_simple);
			}
			else{
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_trad);
			}
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_mic, R.drawable.iqqi_btn_candidateview_mic);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_clipboard, R.drawable.iqqi_btn_candidateview_clipboard);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_symbol, R.drawable.iqqi_btn_candidateview_symbol);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_phrase, R.drawable.iqqi_btn_candidateview_phrase);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_skin, R.drawable.iqqi_btn_candidateview_skin);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_zoom, R.drawable.iqqi_btn_candidateview_keyboard_zoom);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_simple_zoom, R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_setting, R.drawable.iqqi_btn_candidateview_setting);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_fifa_webview, R.drawable.iqqi_btn_candidateview_football);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_imeSwitch, R.drawable.iqqi_btn_candidateview_ime_change);
		}
		// Runs last so its entries override the style icons put above.
		customerIcon();
	}
	
	/**
	 * With SUPPORT_LENOVO on, replaces seven entries with Lenovo drawables, whatever the style.
	 * The other keys keep their style icons.
	 */
	private void customerIcon(){
		if(CommonConfig.SUPPORT_LENOVO){
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_clipboard, R.drawable.iqqi_btn_lenovo_clipboard);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_symbol, R.drawable.iqqi_btn_lenovo_symbol);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_phrase, R.drawable.iqqi_btn_lenovo_phrase);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_setting, R.drawable.iqqi_btn_lenovo_setting);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_separate, R.drawable.iqqi_btn_lenovo_separate);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_zoom, R.drawable.iqqi_btn_lenovo_keyboard_zoom);
			if(CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT){
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_lenovo_candidateview_simple);
			}
			else{
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_lenovo_candidateview_trad);
			}
		}
	}
	
	/**
	 * Returns the drawable ID for a function's string ID, or 0 for an ID with no entry. It throws
	 * if no instance has been constructed, because the map is still null then.
	 */
	public static int getFunctionButtonIcon(int functionID){
		if (mFunctionButtons.containsKey(functionID)){
			// Refreshes the trad entry first, so a change to CANDIDATE_TC_TO_SC_OUTPUT after
			// construction is reflected in the returned icon.
			updateIcon(functionID);
			return mFunctionButtons.get(functionID);
		} 
		return 0;
	}
	
	/**
	 * Only the trad ID is re-derived, using the same precedence as at build time: Lenovo icons
	 * first, then white or dark icons by mCandidateIconWhite. Every other ID is left as stored.
	 */
	private static void updateIcon(int functionID){
		switch (functionID) {
		case R.string.iqqi_btn_candidateview_trad:
			if(CommonConfig.SUPPORT_LENOVO){
				if(CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT){
					mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_lenovo_candidateview_simple);
				}
				else{
					mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_lenovo_candidateview_trad);
				}
			}
			else{
				if(mCandidateIconWhite){
					if(CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT)mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_simple_white);
					else mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_trad_white);
				}
				else{
					if(CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT)mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_simple);
					else mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_trad);
				}
			}
			break;
		default:
			break;
		}
	}
	
	// whitch: 1 = candidate bar, 2 = keyboard, 3 = short keyboard, otherwise full background
	public static Drawable getSpecialBackaground(int whitch){
		// Reads the current orientation on every call, so the drawable returned follows rotation
		// without any explicit reset.
		Drawable temp;
		// Anything other than landscape, including an undefined orientation, uses the portrait
		// slots.
		if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			switch(whitch){
			case 1:
				// The first request for a slot loads it from the saved file. Later calls return
				// the cached drawable until cutBackgroundAsync overwrites it.
				if(mCutLandscapeBackgroundCandidate == null){
					mCutLandscapeBackgroundCandidate = readBackground(LANDSCAPE_CANDIDATE);
				}
				temp = mCutLandscapeBackgroundCandidate;
				break;
			case 2:
				if(mCutLandscapeBackgroundKeyBoard == null){
					mCutLandscapeBackgroundKeyBoard = readBackground(LANDSCAPE_KEYBOARD);
				}
				temp = mCutLandscapeBackgroundKeyBoard;
				break;
			case 3:
				if(mCutLandscapeBackgroundKeyBoardShort == null){
					mCutLandscapeBackgroundKeyBoardShort = readBackground(LANDSCAPE_KEYBOARD_SHORT);
				}
				temp = mCutLandscapeBackgroundKeyBoardShort;
				break;
			default:
				if(mCutLandscapeBackgroundFull == null){
					mCutLandscapeBackgroundFull = readBackground(LANDSCAPE_FULL);
				}
				temp = mCutLandscapeBackgroundFull;
				break;
		}
		}
		else{
			switch(whitch){
			case 1:
				if(mCutPortraitBackgroundCandidate == null){
					mCutPortraitBackgroundCandidate = readBackground(PORTRIAT_CANDIDATE);
				}
				temp = mCutPortraitBackgroundCandidate;
				break;
			case 2:
				if(mCutPortraitBackgroundKeyBoard == null){
					mCutPortraitBackgroundKeyBoard = readBackground(PORTRIAT_KEYBOARD);
				}
				temp = mCutPortraitBackgroundKeyBoard;
				break;
			case 3:
				if(mCutPortraitBackgroundKeyBoardShort == null){
					mCutPortraitBackgroundKeyBoardShort = readBackground(PORTRIAT_KEYBOARD_SHORT);
				}
				temp = mCutPortraitBackgroundKeyBoardShort;
				break;
			default:
				if(mCutPortraitBackgroundFull == null){
					mCutPortraitBackgroundFull = readBackground(PORTRIAT_FULL);
				}
				temp = mCutPortraitBackgroundFull;
				break;
		}
		}
		return temp;
		
	}
	
	/**
	 * Returns the stored resource ID or colour unboxed into an Integer, or 0 while the field is
	 * still null, as happens when a picture style is the first one set.
	 */
	public static Integer getNomalBackaground(){
		Integer temp;
		if(mKeyboardBackgroundResource instanceof Integer){
			temp = (Integer) mKeyboardBackgroundResource;
		}
		else temp = 0;
		return temp;
	}
	
	/**
	 * Same check and result as getNomalBackaground. For USER_COLOR the value is the ARGB colour
	 * from preferences.
	 */
	public static Integer getColorBackaground(){
		Integer temp;
		if(mKeyboardBackgroundResource instanceof Integer){
			temp = (Integer) mKeyboardBackgroundResource;
		}
		else temp = 0;
		return temp;
	}

	/**
	 * These three return what the last initSkinStyle set, or 0 and false before any instance
	 * exists.
	 */
	public static int getTextColor() {
		return mTextColor;
	}

	public static int getKeyBackgroundResource() {
		return mKeyBackgroundResource;
	}

	public static boolean isCandidateIconWhite() {
		return mCandidateIconWhite;
	}
	
	// Stores the cut backgrounds in the app's skin folder
	private static class storeBackgroundAsync extends AsyncTask<ArrayList<String>, Long, String>{
		/**
		 * Saves the eight strips left by the last cut. It is started only from
		 * cutBackgroundAsync.onPostExecute, after the bitmap fields are filled.
		 */
		public storeBackgroundAsync(){
		}
		@Override
		protected String doInBackground(ArrayList<String>... para) {
			// The task parameters are ignored. Everything is read from the static bitmap fields
			// and the stored context.
			String packgeName = mContext.getPackageName();
			// Files land in the app's private data directory under skin, and each is named
			// packageName.key. readBackground and checkSpecialBackground look in this folder.
			String path = "/data/data/" + packgeName + "/skin";
			// Eight writes in a fixed order; checkSpecialBackground treats fewer than eight files
			// in the folder as an incomplete save and cuts again.
			FileHelper.writeFileBitmap(path, packgeName + "." + PORTRIAT_CANDIDATE, portraitCandidate);
			FileHelper.writeFileBitmap(path,packgeName+"."+PORTRIAT_KEYBOARD,portraitKeyBoard);
			FileHelper.writeFileBitmap(path,packgeName+"."+PORTRIAT_KEYBOARD_SHORT,portraitKeyBoardShort);
			FileHelper.writeFileBitmap(path,packgeName+"."+PORTRIAT_FULL,portraitFull);
			FileHelper.writeFileBitmap(path,packgeName+"."+LANDSCAPE_CANDIDATE,landscapeCandidate);
			FileHelper.writeFileBitmap(path,packgeName+"."+LANDSCAPE_KEYBOARD,landscapeKeyBoard);
			FileHelper.writeFileBitmap(path,packgeName+"."+LANDSCAPE_KEYBOARD_SHORT,landscapeKeyBoardShort);
			FileHelper.writeFileBitmap(path,packgeName+"."+LANDSCAPE_FULL,landscapeFull);
			return null;
		}
	}
	
	/**
	 * Runs the decode and cut off the main thread, then applies the results and starts the save in
	 * onPostExecute. Parameters and the result value are unused.
	 */
	private static class cutBackgroundAsync extends AsyncTask<ArrayList<String>, Long, String>{
		public cutBackgroundAsync(){
		}

		@Override
		protected String doInBackground(ArrayList<String>... para) {
			// Reads the style again here, so a style change made after the task was started still
			// decides which images are cut.
			Drawable emptyDrawable;
			// Picture styles cut four strips per orientation from a bundled image. USER_IMAGE uses
			// files chosen by the user. Any other style, SPCEIAL_TOPIC included, falls to default.
			switch (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
			case USER_IMAGE:
				// A 100x100 ARGB_8888 bitmap with all pixels transparent, used when a user image
				// file is missing. All four slots of that orientation, bitmaps and drawables, take it.
				Bitmap emptyBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
				emptyDrawable = covertBitmapToDrawable(emptyBitmap);
				// Both paths are built from external storage, the preference folder name, the skin
				// folder name, the package name and an orientation-specific key. The two differ
				// only in that last key.
				String iqqiPrefPath = mContext.getString(R.string.com_dalviria_iqqijni_para_background_pathImage);
				IQQIPathOperator bgImagePath = new IQQIPathOperator();
				String pathLandscape = bgImagePath.getFilePath(Environment.getExternalStorageDirectory().toString(),iqqiPrefPath, mContext.getString(R.string.iqqi_preference_para_skin_backgroud), mContext.getPackageName(), mContext.getString(R.string.com_dalviria_iqqijni_key_background_image_landscape));
				String pathPortrait = bgImagePath.getFilePath(Environment.getExternalStorageDirectory().toString(), iqqiPrefPath, mContext.getString(R.string.iqqi_preference_para_skin_backgroud), mContext.getPackageName(), mContext.getString(R.string.com_dalviria_iqqijni_key_background_image_portrait));
				// Each orientation is checked on its own, so a user may have set only one image
				// and the other orientation gets the empty bitmap.
				if(FileHelper.isFileExist(pathPortrait)){
					// Each of the four calls reads the bounds again and cutBitmap decodes the full
					// file again, so one image is decoded four times.
					portraitCandidate = cutBitmap(readSDKDrawable(pathPortrait),1);
					portraitKeyBoard = cutBitmap(readSDKDrawable(pathPortrait),2);
					portraitKeyBoardShort = cutBitmap(readSDKDrawable(pathPortrait),3);
					portraitFull = cutBitmap(readSDKDrawable(pathPortrait),4);
				}
				else{
					portraitCandidate = portraitKeyBoard = portraitKeyBoardShort = portraitFull = emptyBitmap;
					mCutPortraitBackgroundCandidate = emptyDrawable;
					mCutPortraitBackgroundKeyBoard = emptyDrawable;
					mCutPortraitBackgroundKeyBoardShort = emptyDrawable;
					mCutPortraitBackgroundFull = emptyDrawable;
				}
				
				if(FileHelper.isFileExist(pathLandscape)){
					landscapeCandidate = cutBitmap(readSDKDrawable(pathLandscape),1);
					landscapeKeyBoard = cutBitmap(readSDKDrawable(pathLandscape),2);
					landscapeKeyBoardShort = cutBitmap(readSDKDrawable(pathLandscape),3);
					landscapeFull = cutBitmap(readSDKDrawable(pathLandscape),4);
				}
				else{
					landscapeCandidate = landscapeKeyBoard = landscapeKeyBoardShort = landscapeFull = emptyBitmap;
					mCutLandscapeBackgroundCandidate = emptyDrawable;
					mCutLandscapeBackgroundKeyBoard = emptyDrawable;
					mCutLandscapeBackgroundKeyBoardShort = emptyDrawable;
					mCutLandscapeBackgroundFull = emptyDrawable;
				}
				break;
			// The bundled image is opened with openRawResource, so readResDrawable and cutBitmap
			// read the raw file bytes rather than a density-scaled resource.
			case HALLOWEEN:
				portraitCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_halloween_portrait),1);
				portraitKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_halloween_portrait),2);
				portraitKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_halloween_portrait),3);
				portraitFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_halloween_portrait),4);
				
				landscapeCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_halloween_landscape),1);
				landscapeKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_halloween_landscape),2);
				landscapeKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_halloween_landscape),3);
				landscapeFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_halloween_landscape),4);
				break;
			case TAIPEI_101:
				portraitCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_taipei_portrait),1);
				portraitKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_taipei_portrait),2);
				portraitKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_taipei_portrait),3);
				portraitFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_taipei_portrait),4);
				
				landscapeCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_taipei_landscape),1);
				landscapeKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_taipei_landscape),2);
				landscapeKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_taipei_landscape),3);
				landscapeFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_taipei_landscape),4);
				break;
			case MIDDLE_EASTERN:
				portraitCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_middle_eastern_portrait),1);
				portraitKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_middle_eastern_portrait),2);
				portraitKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_middle_eastern_portrait),3);
				portraitFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_middle_eastern_portrait),4);
				
				landscapeCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_middle_eastern_landscape),1);
				landscapeKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_middle_eastern_landscape),2);
				landscapeKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_middle_eastern_landscape),3);
				landscapeFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_middle_eastern_landscape),4);
				break;
			case XMAS:
				portraitCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_xmas_portrait),1);
				portraitKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_xmas_portrait),2);
				portraitKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_xmas_portrait),3);
				portraitFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_xmas_portrait),4);
				
				landscapeCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_xmas_landscape),1);
				landscapeKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_xmas_landscape),2);
				landscapeKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_xmas_landscape),3);
				landscapeFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_xmas_landscape),4);
				break;
			// The default pair of images serves every style without its own case, so it also runs
			// if checkSpecialBackground triggers a cut for an unlisted picture style.
			default:
				portraitCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_going_portrait),1);
				portraitKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_going_portrait),2);
				portraitKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_going_portrait),3);
				portraitFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_going_portrait),4);
				
				landscapeCandidate = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_going_landscape),1);
				landscapeKeyBoard = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_going_landscape),2);
				landscapeKeyBoardShort = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_going_landscape),3);
				landscapeFull = cutBitmap(readResDrawable(R.drawable.iqqi_special_topic_going_landscape),4);
				break;
			}

			// Runs for every style after the switch, overwriting whatever the branches put in the
			// drawable fields with drawables of the bitmaps they left.
			mCutPortraitBackgroundCandidate = covertBitmapToDrawable(portraitCandidate);
			mCutPortraitBackgroundKeyBoard = covertBitmapToDrawable(portraitKeyBoard);
			mCutPortraitBackgroundKeyBoardShort = covertBitmapToDrawable(portraitKeyBoardShort);
			mCutPortraitBackgroundFull = covertBitmapToDrawable(portraitFull);
			
			mCutLandscapeBackgroundCandidate = covertBitmapToDrawable(landscapeCandidate);
			mCutLandscapeBackgroundKeyBoard = covertBitmapToDrawable(landscapeKeyBoard);
			mCutLandscapeBackgroundKeyBoardShort = covertBitmapToDrawable(landscapeKeyBoardShort);
			mCutLandscapeBackgroundFull = covertBitmapToDrawable(landscapeFull);
			
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so views can be touched here. It is not called for a task
			// that was cancelled.
			super.onPostExecute(result);
			// Only the candidate strip and the full strip are applied here. The keyboard and short
			// strips are only reached through getSpecialBackaground.
			if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				// Views that are null or not shown are skipped; they pick up the cached drawables
				// when they next ask getSpecialBackaground.
				if(IMEController.getCandidateViewContainer() != null && IMEController.getCandidateViewContainer().isShown()){
					IMEController.getCandidateViewContainer().findViewById(R.id.service_candidate_parent).setBackgroundDrawable(mCutPortraitBackgroundCandidate);
				}
				if(IMEController.getKeyboardView()!=null && IMEController.getKeyboardView().isShown()){
					IMEController.getKeyboardView().setBackgroundDrawable(mCutPortraitBackgroundFull);
				}
			}
			else{
				if(IMEController.getCandidateViewContainer() != null && IMEController.getCandidateViewContainer().isShown()){
					IMEController.getCandidateViewContainer().findViewById(R.id.service_candidate_parent).setBackgroundDrawable(mCutLandscapeBackgroundCandidate);
				}
				if(IMEController.getKeyboardView()!=null && IMEController.getKeyboardView().isShown()){
					IMEController.getKeyboardView().setBackgroundDrawable(mCutLandscapeBackgroundFull);
				}
			}
			// Clears the settings flag so checkSpecialBackground does not cut again for the same
			// change.
			SettingActivity.setSpecialSkinChange(false);
			
			// A save still running from an earlier cut is cancelled with interrupt before the new
			// one starts, so its results do not follow the new bitmaps.
			if(mStoreBackgroundAsync != null && !mStoreBackgroundAsync.isCancelled() && mStoreBackgroundAsync.getStatus().equals(AsyncTask.Status.RUNNING)) mStoreBackgroundAsync.cancel(true);
			// Starting the save here guarantees it reads bitmap fields that this task has already
			// finished filling.
			mStoreBackgroundAsync = new storeBackgroundAsync();
			mStoreBackgroundAsync.execute(new ArrayList[0]);
		}
	}
	
	// type: 1 = candidate bar, 2 = keyboard, 3 = short keyboard, 4 = full keyboard, otherwise the unscaled image
	private static Bitmap cutBitmap(DrawableInfo info, int type){
		// Returns a strip scaled so its width matches the screen and the whole image height maps
		// to CANDIDATE_HEIGHT plus KEYBOARD_HEIGHT. Failed decodes and out-of-memory cases give a
		// 100x100 transparent bitmap instead of null.
		Bitmap result = null;
		int picWidth = info.opt.outWidth;
		int picHeight = info.opt.outHeight;
		// The image is split vertically in the ratio of candidate height, 80% of keyboard height
		// and 20% of keyboard height. For example, with candidate 64 and keyboard 192, allHeight
		// is 256, canHeightProp 0.25, keyHeightProp 0.6 and shortHeightProp 0.15, which sum to 1.
		int allHeight = CommonConfig.CANDIDATE_HEIGHT+CommonConfig.KEYBOARD_HEIGHT;
		double canHeightProp = (double)CommonConfig.CANDIDATE_HEIGHT/allHeight;
		double keyHeightProp = CommonConfig.KEYBOARD_HEIGHT*0.8/allHeight;
		double shortHeightProp = CommonConfig.KEYBOARD_HEIGHT*0.2/allHeight;
		
		// For example, with a 1080-pixel screen and a 1080x1024 image, scaleWidth is 1.0 and
		// scaleHeight is 256/1024 = 0.25. The 256-row candidate strip then comes out 64 pixels
		// tall, equal to CANDIDATE_HEIGHT.
		float scaleWidth = ((float) mContext.getResources().getDisplayMetrics().widthPixels) / picWidth; 
		float scaleHeight = ((float) allHeight) / picHeight;
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight);
		
		// The options were measured with bounds-only decoding. Switching the flag off lets the
		// same options object decode the pixels, keeping its preferred ARGB_8888 config.
		info.opt.inJustDecodeBounds = false;
		Bitmap temp = null;
		// The source type picks the decoder: an Integer is a raw resource ID from readResDrawable,
		// a String is a file path from readSDKDrawable.
		if(info.res instanceof Integer){
			InputStream is = mContext.getResources().openRawResource((Integer) info.res);
			temp = BitmapFactory.decodeStream(is, null, info.opt);
			FileHelper.close(is);
		}
		else if(info.res instanceof String){
			temp = FileHelper.readFileBitmap(info.opt, (String) info.res);
		}
		// outWidth and outHeight stay at or below zero when the bounds pass could not read the
		// image, which, like a null decode, sends this to the fallback branch.
		if(picWidth>0&&picHeight>0&&temp!=null){
			try{
				switch (type) {
				case 1:
					// Continuing the example with a 1024-tall image: type 1 takes rows 0 to 255,
					// type 2 starts at 256 and is about 614 rows, and type 3 starts at about 870
					// and is about 153 rows. Each offset and height is truncated by the int cast.
					result = Bitmap.createBitmap(temp, 0, 0, picWidth, (int)(picHeight*canHeightProp), matrix, true);
					break;
				case 2:
					result = Bitmap.createBitmap(temp, 0, (int)(picHeight*canHeightProp), picWidth, (int)(picHeight*keyHeightProp), matrix, true);
					break;
				case 3:
					result = Bitmap.createBitmap(temp, 0, (int)(picHeight*(canHeightProp+keyHeightProp)), picWidth, (int)(picHeight*shortHeightProp), matrix, true);
					break;
				case 4:
					// Type 4 covers the keyboard and short parts together. In the example it
					// starts at row 256 and is 768 rows tall, scaling to KEYBOARD_HEIGHT.
					result = Bitmap.createBitmap(temp, 0, (int)(picHeight*canHeightProp), picWidth, (int)(picHeight*(1-canHeightProp)), matrix, true);
					break;
				default:
					// No matrix here, so the result keeps the decoded size. readBackground uses
					// this with type 5 for strips that were already scaled before being saved.
					result = Bitmap.createBitmap(temp, 0, 0, picWidth, picHeight);
					break;
				}
			}
			catch(OutOfMemoryError error){
				// Only the strip creation is guarded; the decode above runs outside this try.
				iqlog.i(TAG, "OutOfMemoryError:"+error.toString());
				result = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			}
		}
		else{
			// The cut runs on a worker thread; a toast is shown from the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "請重新設定鍵盤背景", Toast.LENGTH_SHORT).show();
				}
			});
			// The empty bitmap keeps callers working without a null check while the toast asks the
			// user to set the background again.
			result = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		}
		return result;
	}
	
	/**
	 * Pairs an image source, an Integer resource ID or a String path, with options whose outWidth
	 * and outHeight came from a bounds-only decode. cutBitmap reuses those options for the full
	 * decode.
	 */
	static class DrawableInfo{
		public Object res;
		public BitmapFactory.Options opt;
	}
	
	// Reads only the image bounds of a raw resource or a file; the pixels are decoded later in cutBitmap
	private static DrawableInfo readResDrawable(int res){
		// The stream is closed straight after the bounds pass; cutBitmap opens the resource again
		// for the real decode.
		InputStream is = mContext.getResources().openRawResource(res);
		BitmapFactory.Options optOut = new BitmapFactory.Options();
		// With inJustDecodeBounds set, BitmapFactory returns no bitmap and fills only the size
		// fields of the options. That is why the return value is ignored.
		optOut.inJustDecodeBounds = true;
		optOut.inPreferredConfig = Bitmap.Config.ARGB_8888;
		optOut.inPurgeable = true;
		optOut.inInputShareable = true;
		DrawableInfo result = new DrawableInfo();
		BitmapFactory.decodeStream(is,null,optOut);
		FileHelper.close(is);
		result.opt = optOut;
		result.res = res;
		return result;
	}
	
	/**
	 * Same bounds-only measurement as readResDrawable, but for a file path, which is kept as the
	 * source so cutBitmap reads the file again.
	 */
	private static DrawableInfo readSDKDrawable(String strImage){
		BitmapFactory.Options optOut = new BitmapFactory.Options();
		optOut.inJustDecodeBounds = true;
		optOut.inPreferredConfig = Bitmap.Config.ARGB_8888;
		optOut.inPurgeable = true;
		optOut.inInputShareable = true;
		// The returned bitmap is ignored; only the size written into optOut is kept.
		FileHelper.readFileBitmap(optOut, strImage);
		DrawableInfo result = new DrawableInfo();
		result.opt = optOut;
		result.res = strImage;
		return result;
	}
	
	/**
	 * Wraps the bitmap without a Resources object; every strip and the empty fallback pass through
	 * here before being cached.
	 */
	private static Drawable covertBitmapToDrawable(Bitmap bitmap){
		return new BitmapDrawable(bitmap);
	}
	
	/**
	 * Starts a fresh cut of all eight strips. It is called by checkSpecialBackground and by any
	 * caller that changed the picture.
	 */
	public static void cutSpecialBackground(){
		// Only a task in the RUNNING state is cancelled; a pending one is left alone before the
		// field is replaced.
		if(mCutBackgroundAsync != null && !mCutBackgroundAsync.isCancelled() && mCutBackgroundAsync.getStatus().equals(AsyncTask.Status.RUNNING)) mCutBackgroundAsync.cancel(true);
		mCutBackgroundAsync = new cutBackgroundAsync();
		// An empty ArrayList array satisfies the varargs signature, since doInBackground ignores
		// its parameters.
		mCutBackgroundAsync.execute(new ArrayList[0]);
	}
	
	/**
	 * Acts only for styles whose valueType is 1. It creates the skin folder and cuts when the
	 * folder is missing, and cuts again when the folder holds fewer than the eight files
	 * storeBackgroundAsync writes or the settings picked another special skin.
	 */
	public static void checkSpecialBackground(){
		// valueType groups styles; only the group numbered 1 is handled, and any other style
		// returns without touching files.
		if(CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) == 1){
			// The folder is given as a fixed path for this package, while storeBackgroundAsync
			// builds its path from getPackageName. The two agree only when the package name
			// matches this literal.
			String path = "/data/data/com.dalviria.iqqijni.hindi/skin";
			if(!FileHelper.isFileExist(path)){
				FileHelper.builderFile(path);
				cutSpecialBackground();
			}
			else if(FileHelper.readFileList(path).length<8 || SettingActivity.isSpecialSkinChange()){
				// A cut here replaces the cached drawables and, through onPostExecute, rewrites
				// all eight files.
				cutSpecialBackground();
			}
		}
	}
	
	/**
	 * Loads one saved strip by key, falling back to a 100x100 transparent drawable when the file
	 * is absent. A skin that has not finished saving therefore shows nothing rather than failing.
	 */
	private static Drawable readBackground(String whitch){
		Drawable result;
		StringBuilder path = new StringBuilder();
		// The file name is the folder, then the package name, a dot and the key, matching the
		// names storeBackgroundAsync writes.
		path.append("/data/data/com.dalviria.iqqijni.hindi/skin/");
		path.append(mContext.getPackageName());
		path.append(".");
		path.append(whitch);
		// Type 5 in cutBitmap keeps the saved strip at its stored, already-scaled size.
		if(FileHelper.isFileExist(path.toString())){
			result = covertBitmapToDrawable(cutBitmap(readSDKDrawable(path.toString()), 5));
		}
		else result = covertBitmapToDrawable(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// Always returns a drawable, either the saved strip or the empty placeholder, so
		// getSpecialBackaground caches it and does not retry the file until a new cut replaces the
		// slot.
		return result;
	}
}
