/*
 * Drives SettingActivity the way a user would, for tests. tap finds a preference's row in the list
 * adapter and clicks it, and choose taps a list setting, then picks the entry stored under a value
 * in the dialog that opens. Each step idles the main looper, so dialogs and preference writes have
 * finished.
 */
package com.dalviria.iqqijni.hindi.preference;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen started as an Activity, touched on its list and dialogs as a user would. */
public class SettingsScreen {

	public final SettingActivity activity;

	public SettingsScreen(Intent intent) {
		activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	public SettingsScreen() {
		this(null);
	}

	public Preference find(int keyId) {
		return activity.findPreference(activity.getString(keyId));
	}

	/** A tap on the setting's row: a check box toggles, a list opens its dialog. */
	public void tap(int keyId) {
		Preference preference = find(keyId);
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Compared by identity: the adapter's items are the Preference objects themselves.
			if (adapter.getItem(i) == preference) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("not offered: " + preference);
	}

	/** Opens the list setting and taps the choice stored as this value. */
	public void choose(int keyId, String value) {
		tap(keyId);
		// The index of the value in the preference's entries is also the row position in the
		// dialog's list.
		int index = ((ListPreference) find(keyId)).findIndexOfValue(value);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
