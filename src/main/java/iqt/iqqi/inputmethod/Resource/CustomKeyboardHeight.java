/*
 * Works out the pixel height of the key area once, in the constructor, from the settings map and
 * the screen. getKeyHeight only returns the stored result.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.content.res.Configuration;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.util.HashMap;

/**
 * Height in pixels of the key area, from the settings: the keyboard height is stored as a percent
 * of the screen height for the current orientation and includes the candidate bar, which is taken
 * off (as IMEServiceCommonConfig.updateSettings does).
 */
public class CustomKeyboardHeight {

	private int mKeyHeight;

	/**
	 * @param settings the settings map (SettingProvider.getHashMap())
	 * @param flag its meaning cannot be read from the one caller (which passes false); not used
	 */
	public CustomKeyboardHeight(Context context, HashMap<String, String> settings, boolean flag) {
		// The portrait or landscape setting key is chosen from the orientation at construction
		// time, so a rotation needs a new instance.
		String heightKey = context.getString(
				context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						? R.string.com_dalviria_iqqijni_para_keyboard_height_portrait
						: R.string.com_dalviria_iqqijni_para_keyboard_height_landscape);
		String candidateKey = context.getString(R.string.com_dalviria_iqqijni_para_candidateview_height);
		// Setting values are strings; a value that is not a number makes parseInt throw
		// NumberFormatException.
		int candidateHeight = settings.containsKey(candidateKey)
				? Integer.parseInt(settings.get(candidateKey)) : CommonConfig.CANDIDATE_HEIGHT;
		if (settings.containsKey(heightKey)) {
			// Example: a 1920-pixel screen, setting "40" and a 120-pixel candidate bar give 1920 ×
			// 0.4 − 120 = 648.
			double percent = Double.parseDouble(settings.get(heightKey)) / 100;
			mKeyHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * percent
					- candidateHeight);
		} else {
			// With no stored percent, the default is already the key area alone, so the candidate
			// bar is not subtracted.
			mKeyHeight = CommonConfig.KEYBOARD_HEIGHT;
		}
	}

	public int getKeyHeight() {
		return mKeyHeight;
	}
}
