/*
 * Moves the keyboard from one IME to the next in GlobalConfig.imeList order, wrapping at the end
 * and skipping voice, Phone and entries disabled in the settings. Initial must run before anything
 * else, since every enabled check reads the SettingProvider it stores. next and switchTo change
 * IMEController's current index and then start the new IME; ChangeCurrentIMEIndex only moves the
 * index.
 */
package com.dalviria.iqqijni.hindi;

import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.hindi.preference.SettingProvider;

/**
 * The IME switch key: goes round the IMEs of GlobalConfig.imeList that the user has enabled. The
 * voice (EXT_MIC) and Phone IMEs are not in the round; they are chosen by field type or their own key.
 */
public class CircularSwitch {

	private static SettingProvider mSettingProvider;

	public static void Initial(SettingProvider settingProvider) {
		mSettingProvider = settingProvider;
	}

	/** Switches from the IME with this ID to the next enabled one and starts it. */
	public static void next(String imeId) {
		// An ID not in the list gives -1; the search then starts from the IME that is current now.
		int from = IMEController.getImeIndexFromImeID(imeId);
		if (from == -1) {
			from = IMEController.getCurrentIMEIndex();
		}
		int to = nextSwitchable(from);
		if (to != -1) {
			switchTo(to);
		}
	}

	public static boolean CheckIMEEnabled(String imeId) {
		return mSettingProvider.isIMEEnabled(imeId);
	}

	/** Replaces the disabled IME with this ID by the next enabled one; the caller restarts input. */
	public static void ChangeCurrentIMEIndex(String imeId) {
		int to = nextSwitchable(IMEController.getImeIndexFromImeID(imeId));
		if (to != -1) {
			IMEController.setCurrentIMEIndex(to);
		}
	}

	/** True for an IME in the round that the user has enabled. */
	static boolean isSwitchable(int index) {
		String id = GlobalConfig.imeList[index].getIMEID();
		return !id.equals("EXT_MIC") && !id.equals("Phone") && CheckIMEEnabled(id);
	}

	/** Makes the IME at this index the current one and starts it on the current field. */
	static void switchTo(int index) {
		IMEController.setCurrentIMEIndex(index);
		IMEController.init_before_switch();
	}

	/** The first switchable index after from, going round (from itself last), or -1. */
	private static int nextSwitchable(int from) {
		int count = GlobalConfig.imeList.length;
		for (int step = 1; step <= count; step++) {
			// The double modulo keeps the index in range when from is -1: with four IMEs, step 1
			// gives ((0 % 4) + 4) % 4 = 0, so the search begins at the first entry.
			int i = ((from + step) % count + count) % count;
			if (isSwitchable(i)) {
				return i;
			}
		}
		return -1;
	}
}
