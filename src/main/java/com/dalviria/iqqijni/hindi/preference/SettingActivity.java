/*
 * On create, loads the preference layout and fills in the candidate bar height choices for this
 * screen. It then gives unchanged settings their defaults from SettingProvider. Last, it wires the
 * clear-dictionary entry to a confirmation dialog that calls IMEController.clearUserDB. The
 * special-skin flag is static, so one value is shared for as long as the process lives.
 */
package com.dalviria.iqqijni.hindi.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.widget.Toast;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.R;

import java.util.HashMap;

/**
 * The settings screen (R.xml.settings). Values are stored in the default SharedPreferences, where
 * SettingProvider reads them; the input method picks them up at the next field.
 */
public class SettingActivity extends PreferenceActivity {

	/** Candidate bar heights offered, as parts of the screen's base bar height. */
	private static final double[] CANDIDATE_HEIGHT_STEPS = { 0.8, 1.0, 1.3, 1.6 };

	private static boolean mSpecialSkinChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		HashMap<String, String> settings = SettingProvider.getInstance(this).getHashMap();
		// parseInt relies on SettingProvider's defaults always holding this key as decimal pixel
		// text.
		setCandidateHeightValues(Integer.parseInt(settings.get("candidate_view_default_height")));
		showDefaults(getPreferenceScreen(), settings);
		findPreference(getString(R.string.com_dalviria_iqqijni_key_clear_user_db))
				.setOnPreferenceClickListener(mClearUserDBListener);
	}

	/** Set when the user picks another special (image) skin, cleared once its pictures are cut. */
	public static void setSpecialSkinChange(boolean change) {
		mSpecialSkinChange = change;
	}

	/** Whether the pictures of the chosen special skin still have to be cut. */
	public static boolean isSpecialSkinChange() {
		return mSpecialSkinChange;
	}

	/** The bar height is stored in pixels, so its choices are worked out for this screen. */
	private void setCandidateHeightValues(int baseHeight) {
		String[] values = new String[CANDIDATE_HEIGHT_STEPS.length];
		for (int i = 0; i < values.length; i++) {
			// Each step multiplies the base and is cut to whole pixels: a base of 144 gives 115,
			// 144, 187 and 230. Only the stored values are replaced; the entries shown to the user
			// stay as the XML gives them.
			values[i] = String.valueOf((int) (baseHeight * CANDIDATE_HEIGHT_STEPS[i]));
		}
		((ListPreference) findPreference(getString(R.string.com_dalviria_iqqijni_para_candidateview_height)))
				.setEntryValues(values);
	}

	/** Gives every setting the user never changed its default value, so the screen shows it. */
	private void showDefaults(PreferenceGroup group, HashMap<String, String> settings) {
		// Recurses into categories and nested screens. A setting is filled only when it has a key,
		// nothing is stored under that key yet, and SettingProvider has a default for it, so a
		// user's choice is never overwritten.
		SharedPreferences prefs = group.getSharedPreferences();
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			String key = preference.getKey();
			if (preference instanceof PreferenceGroup) {
				showDefaults((PreferenceGroup) preference, settings);
			} else if (key != null && !prefs.contains(key) && settings.containsKey(key)) {
				// Only check boxes and lists are filled; any other kind keeps what the XML
				// defines.
				if (preference instanceof CheckBoxPreference) {
					((CheckBoxPreference) preference).setChecked(Boolean.parseBoolean(settings.get(key)));
				} else if (preference instanceof ListPreference) {
					((ListPreference) preference).setValue(settings.get(key));
				}
			}
		}
	}

	/**
	 * The dictionary is cleared only from the positive button; cancel just dismisses the dialog.
	 * Returning true marks the click as handled.
	 */
	private Preference.OnPreferenceClickListener mClearUserDBListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			new AlertDialog.Builder(SettingActivity.this)
					.setTitle(R.string.com_dalviria_iqqijni_title_clear_user_db)
					.setMessage(R.string.com_dalviria_iqqijni_message_clear_user_db)
					.setPositiveButton(R.string.com_dalviria_iqqijni_button_clear, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The toast is shown once clearUserDB returns.
							IMEController.clearUserDB();
							Toast.makeText(SettingActivity.this, R.string.com_dalviria_iqqijni_toast_user_db_cleared,
									Toast.LENGTH_SHORT).show();
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
			return true;
		}
	};
}
