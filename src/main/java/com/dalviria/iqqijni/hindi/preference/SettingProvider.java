/*
 * Builds a map of every setting as text in two layers. getDefaults works the defaults out from
 * GlobalConfig and the current screen (density, orientation, size class), then getHashMap lays
 * every stored preference over them. A single instance is kept, tied to the application context.
 * Its two language-toggle defaults are looked up once, from a JSON resource list, when it is
 * built. isIMEEnabled finds an IME's on/off key by a resource naming pattern.
 */
package com.dalviria.iqqijni.hindi.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings, read from the default SharedPreferences that SettingActivity and
 * IMEEnableActivity write. Every value is handed out as a string; a setting the user never
 * changed has its default from GlobalConfig.
 */
public class SettingProvider {

	/** Base height of the candidate bar in dp; the bar, its key text and the phrase rows scale from it. */
	private static final int CANDIDATE_VIEW_DEFAULT_HEIGHT_DP = 48;

	/**
	 * Created on the first getInstance and kept for the process. Later calls ignore the context
	 * they pass.
	 */
	private static SettingProvider mInstance;
	private Context mContext;
	private SharedPreferences mPreferences;
	/** Default toggle IDs of the hardware-keyboard language toggle: the first IME and En. */
	private String mDefaultToggleID1;
	private String mDefaultToggleID2;

	private SettingProvider(Context context) {
		// The application context is held rather than the caller's, so the singleton does not keep
		// an activity alive.
		mContext = context.getApplicationContext();
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// getToggleID returns 0 for an id with no plain-style entry, so the default is then the
		// text 0.
		mDefaultToggleID1 = String.valueOf(getToggleID(GlobalConfig.imeList[0].getIMEID()));
		mDefaultToggleID2 = String.valueOf(getToggleID("En"));
	}

	/**
	 * synchronized so that two threads asking at once cannot each build an instance.
	 */
	public static synchronized SettingProvider getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SettingProvider(context);
		}
		return mInstance;
	}

	/**
	 * Every setting as a string, keyed by its preference key: the defaults first, then whatever is
	 * stored (booleans as "true"/"false", numbers as decimal text).
	 */
	public HashMap<String, String> getHashMap() {
		// The defaults are recomputed on every call, so a change of orientation or density shows
		// up. Stored values win key by key, and a stored key with no default is added as well.
		HashMap<String, String> settings = getDefaults();
		for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
			settings.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return settings;
	}

	/**
	 * Whether the user has this IME switched on in the input languages screen. An IME without an
	 * entry there (EXT_MIC, Phone) is always on.
	 */
	public boolean isIMEEnabled(String imeId) {
		// The key name is built from the id: En gives com_dalviria_iqqijni_key_english_input,
		// FineArtHW gives the handwriting key, and any other id is lowercased, so AbC gives
		// com_dalviria_iqqijni_key_abc_input.
		String stem;
		if (imeId.equals("En")) {
			stem = "english";
		} else if (imeId.equals("FineArtHW")) {
			stem = "handwriting";
		} else {
			stem = imeId.toLowerCase(Locale.ROOT);
		}
		int keyId = mContext.getResources().getIdentifier("com_dalviria_iqqijni_key_" + stem + "_input",
				"string", mContext.getPackageName());
		// getIdentifier gives 0 when no string resource has that name.
		if (keyId == 0) {
			return true;
		}
		// That string resource holds the preference key; a key never stored counts as on.
		return mPreferences.getBoolean(mContext.getString(keyId), true);
	}

	private HashMap<String, String> getDefaults() {
		HashMap<String, String> defaults = new HashMap<String, String>();
		Resources res = mContext.getResources();
		Configuration conf = res.getConfiguration();
		// Anything other than landscape, including an undefined orientation, counts as portrait.
		boolean portrait = conf.orientation != Configuration.ORIENTATION_LANDSCAPE;

		put(defaults, R.string.com_dalviria_iqqijni_key_autospace, String.valueOf(GlobalConfig.AUTO_SPACE_DEFAULT));
		put(defaults, R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter,
				String.valueOf(GlobalConfig.AUTOCAPS_ON_FIRST_LETTER_DEFAULT));
		put(defaults, R.string.com_dalviria_iqqijni_key_key_skin_effect, GlobalConfig.SKIN_DEFAULT);
		put(defaults, R.string.com_dalviria_iqqijni_key_key_sounds_effect, GlobalConfig.KEYSOUND_DEFAULT);
		put(defaults, R.string.com_dalviria_iqqijni_key_key_vibrate_effect, String.valueOf(GlobalConfig.KEYVIBRATE_DEFAULT));
		put(defaults, R.string.com_dalviria_iqqijni_key_key_preview_effect, String.valueOf(GlobalConfig.KEYPREVIEW_DEFAULT));
		put(defaults, R.string.com_dalviria_iqqijni_key_composing_buffer_mode, GlobalConfig.COMPOSING_BUFFER_MODE_DEFAULT);
		put(defaults, R.string.com_dalviria_iqqijni_key_2d_candidate, String.valueOf(GlobalConfig.SHOW_2D_CANDIDATE_TEXT_DEFAULT));
		put(defaults, R.string.com_dalviria_iqqijni_key_key_text_shadow, String.valueOf(GlobalConfig.SHOW_TEXT_SHADOW_DEFAULT));
		put(defaults, R.string.com_dalviria_iqqijni_key_candidateview_word_size, GlobalConfig.CANDIDATAVIEW_WORD_SIZE_DEFAULT);
		put(defaults, R.string.iqqi_preference_key_separetion, "false");

		// Candidate bar: the base height, taller in landscape (the factors are the same for every
		// screen size).
		int defaultHeight = (int) (CANDIDATE_VIEW_DEFAULT_HEIGHT_DP * res.getDisplayMetrics().density);
		double factor = portrait ? GlobalConfig.NORMAL_CANDIDATE_VIEW__HEIGHT_PORTRAIT
				: GlobalConfig.NORMAL_CANDIDATE_VIEW__HEIGHT_LANDSCAPE;
		// Stored under a literal key, not a preference key, so SettingActivity can build its
		// height choices from the unscaled base.
		defaults.put("candidate_view_default_height", String.valueOf(defaultHeight));
		// The bar's own default is the base times the orientation factor, truncated. The image
		// button height below takes the base unscaled.
		put(defaults, R.string.com_dalviria_iqqijni_para_candidateview_height, String.valueOf((int) (defaultHeight * factor)));
		put(defaults, R.string.iqqi_preference_dialog_imagebutton_height, String.valueOf(defaultHeight));

		// Keyboard height in percent of the screen height, by screen size.
		int portraitHeight;
		int landscapeHeight;
		// The mask isolates the size class from the other screenLayout bits. A size that none of
		// the four cases names takes the UNDEFINED pair.
		switch (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				portraitHeight = GlobalConfig.KEYBOARD_HEIGHT_SMALL_PORTRAIT;
				landscapeHeight = GlobalConfig.KEYBOARD_HEIGHT_SMALL_LANDSCAPE;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				portraitHeight = GlobalConfig.KEYBOARD_HEIGHT_NORMAL_PORTRAIT;
				landscapeHeight = GlobalConfig.KEYBOARD_HEIGHT_NORMAL_LANDSCAPE;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				portraitHeight = GlobalConfig.KEYBOARD_HEIGHT_LARGE_PORTRAIT;
				landscapeHeight = GlobalConfig.KEYBOARD_HEIGHT_LARGE_LANDSCAPE;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				portraitHeight = GlobalConfig.KEYBOARD_HEIGHT_XLARGE_PORTRAIT;
				landscapeHeight = GlobalConfig.KEYBOARD_HEIGHT_XLARGE_LANDSCAPE;
				break;
			default:
				portraitHeight = GlobalConfig.KEYBOARD_HEIGHT_UNDEFINED_PORTRAIT;
				landscapeHeight = GlobalConfig.KEYBOARD_HEIGHT_UNDEFINED_LANDSCAPE;
				break;
		}
		put(defaults, R.string.com_dalviria_iqqijni_para_keyboard_height_portrait, String.valueOf(portraitHeight));
		put(defaults, R.string.com_dalviria_iqqijni_para_keyboard_height_landscape, String.valueOf(landscapeHeight));

		// Both values come from the constructor, so the list resource is not parsed again on each
		// call.
		put(defaults, R.string.com_dalviria_iqqijni_key_ime_language_select, mDefaultToggleID1);
		put(defaults, R.string.com_dalviria_iqqijni_key_ime_language_select_2, mDefaultToggleID2);

		// -1 everywhere means no zoom area is set.
		int[] zoomKeys = { R.string.iqqi_preference_input_zoom_portrait_start_x,
				R.string.iqqi_preference_input_zoom_portrait_start_y,
				R.string.iqqi_preference_input_zoom_portrait_end_x,
				R.string.iqqi_preference_input_zoom_portrait_end_y,
				R.string.iqqi_preference_input_zoom_landscape_start_x,
				R.string.iqqi_preference_input_zoom_landscape_start_y,
				R.string.iqqi_preference_input_zoom_landscape_end_x,
				R.string.iqqi_preference_input_zoom_landscape_end_y };
		// All eight corners get -1, portrait and landscape alike.
		for (int key : zoomKeys) {
			put(defaults, key, "-1");
		}
		return defaults;
	}

	/**
	 * The map is keyed by the preference key string the resource holds, the same key
	 * SharedPreferences stores under, so stored values overwrite these entries in getHashMap.
	 */
	private void put(HashMap<String, String> map, int keyId, String value) {
		map.put(mContext.getString(keyId), value);
	}

	/** The toggle ID of this IME's plain style in the language toggle list, or 0 when it is not listed. */
	private int getToggleID(String imeId) {
		// Each array item is a JSON object, and the first one with a matching Name and Style 0
		// wins. A malformed item, or one missing a field, throws JSONException and is logged and
		// skipped, so later items are still tried.
		for (String item : mContext.getResources().getStringArray(R.array.hard_keyboard_language_list_id_and_style)) {
			try {
				JSONObject json = new JSONObject(item);
				if (json.getString("Name").equals(imeId) && json.getInt("Style") == 0) {
					return json.getInt("ID");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
