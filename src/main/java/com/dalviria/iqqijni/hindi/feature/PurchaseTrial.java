/*
 * Wraps one string preference: setFreeTrialDate writes the last day with a synchronous commit,
 * hasRegistryRecord tells whether any day was ever written, and isExpired compares the stored day
 * with today.
 */
package com.dalviria.iqqijni.hindi.feature;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The free trial of the paid functions: the trial's last day (yyyyMMdd) is kept in the app's
 * private preferences. No record, or a day already past, counts as expired.
 */
public class PurchaseTrial {

	private static final String PREF_NAME = "PurchaseTrial";
	private static final String KEY_TRIAL_DATE = "FreeTrialDate";

	private SharedPreferences mPreferences;

	public PurchaseTrial(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean hasRegistryRecord() {
		return mPreferences.contains(KEY_TRIAL_DATE);
	}

	public boolean isExpired() {
		String lastDay = mPreferences.getString(KEY_TRIAL_DATE, null);
		if (lastDay == null) {
			return true;
		}
		// Locale.US keeps the digits plain ASCII, like the stored day. Both strings are eight
		// digits with the year first, so string order is date order. The stored day itself still
		// counts as in the trial, and expiry starts the day after.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		return today.compareTo(lastDay) > 0;
	}

	public void setFreeTrialDate(String yyyyMMdd) {
		mPreferences.edit().putString(KEY_TRIAL_DATE, yyyyMMdd).commit();
	}

	/** This build sells no functions (GlobalConfig.SUPPORT_IN_APP is off), so nothing is opened. */
	public void openPurchaseFunction() {
	}
}
