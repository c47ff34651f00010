/*
 * A broadcast receiver whose onReceive is empty; any broadcast that reaches it returns at once
 * without reading the context or the intent.
 */
package com.dalviria.iqqijni.hindi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for alarms set by the service. IMEService only declares a field of this type; nothing in
 * this build registers it or sets an alarm, so it has nothing to do when one arrives.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
