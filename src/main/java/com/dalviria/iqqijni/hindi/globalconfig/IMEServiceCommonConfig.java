/*
 * Fills the static fields of the shared CommonConfig with the input method's fixed feature flags
 * and with the user's saved preferences. shareConfig sets the build-wide switches, then lets
 * customConfig derive dependent flags from them, and finally records whether the device holds the
 * testing account. updateSettings takes a map from preference keys to string values, resolves each
 * key through the given context's string resources, and overwrites only the fields whose keys are
 * present, computing keyboard height last from the candidate height.
 */
package com.dalviria.iqqijni.hindi.globalconfig;

import android.content.Context;
import android.content.res.Configuration;

import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.preference.LicenseRegistry;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

import java.util.HashMap;

public class IMEServiceCommonConfig {
	/**
	 * Each assignment overwrites whatever CommonConfig held, so calling this again resets these
	 * flags to the values written here.
	 */
	public static void shareConfig() {

		CommonConfig.SUPPORT_HISENSE = false;
		CommonConfig.SUPPORT_QUANTA_REQUIREMENT = false;
		CommonConfig.SUPPORT_QUANTA_HANDWRITE = false;
		CommonConfig.SUPPORT_LENOVO = false;
		CommonConfig.SUPPORT_PANASONIC_AIR = false;
		CommonConfig.SUPPORT_GEMTEKS_HARDKEYBOARD = false;
		// The layout style and total layout count are copied from DevelopConfig rather than set
		// here.
		KeyboardFramwork.BaseKbdLayoutStyle.KbdLayout = DevelopConfig.KEYBOARD_LAYOUT_STYLE;
		KeyboardFramwork.BaseKbdLayoutStyle.TotalLayout = DevelopConfig.KEYBOARD_LAYOUT_STYLE_TOTAL_LAYOUT;
		CommonConfig.SUPPORT_SITUATION_INPUT = false;
		CommonConfig.SUPPORT_SWITCH_DICTIONARY = false;
		CommonConfig.DOMAIN_NAME = false;
		// Hard keyboard support mirrors RegisterItems.ENABLE_HARDKEYBOARD, which starts as false
		// there.
		CommonConfig.SUPPORT_HARD_KEYBOARD = RegisterItems.ENABLE_HARDKEYBOARD;

		// arrow keys follow the hard keyboard setting
		CommonConfig.SUPPORT_DIRECTION_KEY = RegisterItems.ENABLE_HARDKEYBOARD;
		CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT = false;
		CommonConfig.SUPPORT_KEYBOARD_ZOOM = false;
		CommonConfig.SUPPORT_KEYBOARD_SIMPLE_ZOOM = false;
		CommonConfig.SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER = false;
		CommonConfig.SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION = true;
		CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING = true;

		CommonConfig.SUPPORT_LOG_RECORD = false;
		CommonConfig.SUPPORT_GOOGLE_ANALYTICS = false;
		CommonConfig.SUPPORT_HACKATHON_ESSAY = false;
		
		CommonConfig.SUPPORT_KEYBOARD_TEXT_TOOLBOX = true;
		CommonConfig.SUPPORT_KEYBOARD_EDIT_ESSAY = true;
		CommonConfig.SUPPORT_IME_SETTINGS_SHORTCUT = true;
		CommonConfig.SUPPORT_SYMBOL_TAB_SHORTCUT = true;
		CommonConfig.SUPPORT_GOOGLE_VOICE_RECOGNITION = true;

		CommonConfig.SUPPORT_CHANGE_IQQI_INPUTMETHOD = true;
		CommonConfig.SUPPORT_SWITCH_TO_HANDWRITING = false;
		CommonConfig.SUPPORT_CHANGE_KEYBOARD_MODEL = false;
		CommonConfig.SUPPORT_CH_TRAD_SIMP_TOGGLE = false;
		CommonConfig.SUPPORT_HACKATHON = false;
		CommonConfig.SUPPORT_ZHUYIN_KEYBOARD_WITH_NUM = false;

		// customConfig reads the flags assigned just above, so it has to stay after them; with the
		// current values neither of its branches runs.
		customConfig();

		// for testing
		CommonConfig.IS_IQT_TESTING_ACCOUNT = isTestAccount();
	}

	/**
	 * Returns true only when one of the locally stored account strings exactly equals the fixed
	 * testing account, stopping at the first match; an empty array yields false. It builds a
	 * LicenseRegistry from IMEServiceInfo's application context, so that context must already be
	 * available when shareConfig runs.
	 */
	private static boolean isTestAccount() {
		boolean isTest = false;
		LicenseRegistry Registry = new LicenseRegistry(IMEServiceInfo.getApplicationContext());
		String[] localGmail = Registry.getLocalGmail();

		for (String s : localGmail) {
			if (s.equals("qa.account@example.com")) {
				isTest = true;
				break;
			}
		}

		return isTest;
	}

	/**
	 * FIRST_ITEM_HIGHLIGHT is only ever set to true here and never cleared, so a value left by
	 * earlier code survives when both checks fail.
	 */
	private static void customConfig() {
		if (CommonConfig.SUPPORT_HISENSE) {
			CommonConfig.FIRST_ITEM_HIGHLIGHT = true;
			CommonConfig.SUPPORT_KEYBOARD_CUSTOME_ONLY = true;
		}
		if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
			CommonConfig.FIRST_ITEM_HIGHLIGHT = true;
		}

	}

	/**
	 * The map itself is stored as USER_SETTINGS, so later changes to it are visible through
	 * CommonConfig. Keys missing from the map leave the matching field unchanged.
	 */
	public static void updateSettings(Context context, HashMap<String, String> settings) {
		CommonConfig.USER_SETTINGS = settings;

		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_autospace))) {
			// Boolean.parseBoolean yields true only for "true" in any letter case; any other
			// value, null included, gives false.
			CommonConfig.AUTO_SPACE = Boolean.parseBoolean(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_autospace)));
		}

		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter))) {
			CommonConfig.AUTO_CAPS_ON_FIRST_LETTER = Boolean.parseBoolean(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter)));
		}
		/* skin and sound */
		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect))) {
			// Integer.parseInt throws NumberFormatException on a non-numeric or null value, which
			// aborts the remaining updates.
			CommonConfig.KEYBOARD_SKIN_VALUE = Integer.parseInt(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect)));

		}

		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect))) {
			CommonConfig.KEYBOARD_SOUND_VALUE = Integer.parseInt(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect)));
		}

		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_vibrate_effect))) {
			CommonConfig.KEYBOARD_VIBRATE = Boolean.parseBoolean(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_key_vibrate_effect)));
		}

		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_preview_effect))) {
			CommonConfig.KEYBOARD_PREVIEW = Boolean.parseBoolean(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_key_preview_effect)));
		}

		/* for Iqqi main setting */
		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select))) {
			CommonConfig.CANDIDATE_SHOWING_SELECT = Integer.parseInt(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select)));
		}
		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode))) {
			CommonConfig.COMPOSING_BUFFER_MODE = Integer.parseInt(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode)));
		}
		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs))) {
			CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT = Boolean.parseBoolean(settings.get(context
					.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs)));
		}
	
		if (settings.containsKey(context.getString(R.string.iqqi_preference_key_separetion))) {
			CommonConfig.KEYBOARD_SEPARATED = Boolean.parseBoolean(settings.get(context
                    .getString(R.string.iqqi_preference_key_separetion)));
		}
		
		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_para_candidateview_height))) {
			CommonConfig.CANDIDATE_HEIGHT = Integer.parseInt(settings.get(context
                    .getString(R.string.com_dalviria_iqqijni_para_candidateview_height)));
        }

		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_2d_candidate))) {
			CommonConfig.SUPPORT_2D_CANDIDATE_TEXT = Boolean.parseBoolean(settings.get(context
                    .getString(R.string.com_dalviria_iqqijni_key_2d_candidate)));
		}
		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_slid))) {
			CommonConfig.KEYBOARD_SLID = Boolean.parseBoolean(settings.get(context
                    .getString(R.string.com_dalviria_iqqijni_key_slid)));
		}

		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_popupwindow))) {
			CommonConfig.SUPPORT_ALL_POPUPWINDOW = Boolean.parseBoolean(settings.get(context
                    .getString(R.string.com_dalviria_iqqijni_key_key_popupwindow)));
		}
		if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_key_key_text_shadow))) {
			CommonConfig.SUPPORT_TEXT_SHADOW = Boolean.parseBoolean(settings.get(context
                    .getString(R.string.com_dalviria_iqqijni_key_key_text_shadow)));
		}

		// keyboard height uses CANDIDATE_HEIGHT, so it must come after it
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait))) {
				double keyboard_height = Double.parseDouble(settings.get(context
                        .getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait)));
				// The stored value is a percentage of screen height: with heightPixels 1920 and
				// "40", 0.4 × 1920 = 768, minus a CANDIDATE_HEIGHT of 150 leaves 618; the int cast
				// truncates toward zero.
				keyboard_height /= 100;

				CommonConfig.KEYBOARD_HEIGHT = (int) (context.getResources()
                        .getDisplayMetrics().heightPixels
						* keyboard_height - CommonConfig.CANDIDATE_HEIGHT);
			}
		} else {
			// Reached for every orientation other than portrait, including undefined.
			if (settings.containsKey(context.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape))) {
				double keyboard_height = Double.parseDouble(settings.get(context
						.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape)));
				keyboard_height /= 100;
				CommonConfig.KEYBOARD_HEIGHT = (int) (context.getResources()
                        .getDisplayMetrics().heightPixels
						* keyboard_height - CommonConfig.CANDIDATE_HEIGHT);
			}
		}
	}
}
