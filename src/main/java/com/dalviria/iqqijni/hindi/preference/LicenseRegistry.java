/*
 * Lists the device's Google account names through AccountManager. It keeps only the context, so
 * each call asks for the accounts afresh.
 */
package com.dalviria.iqqijni.hindi.preference;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Registration details of this device for licence checks: the Google accounts on it.
 */
public class LicenseRegistry {

	private Context mContext;

	public LicenseRegistry(Context context) {
		mContext = context;
	}

	/** Names of the Google accounts the app may see; empty (never null) when there are none or none are visible. */
	public String[] getLocalGmail() {
		Account[] accounts;
		try {
			accounts = AccountManager.get(mContext).getAccountsByType("com.google");
		} catch (SecurityException e) {
			// Without the accounts permission no account is visible.
			accounts = new Account[0];
		}
		// Only the names are copied out, one per account, in the order AccountManager returned
		// them.
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}
}
