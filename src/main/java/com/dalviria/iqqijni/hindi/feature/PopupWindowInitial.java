/*
 * A one-call forwarder: initial hands the given context unchanged to PopupWindowController.initial
 * and keeps nothing itself.
 */
package com.dalviria.iqqijni.hindi.feature;

import android.content.Context;

import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;

/**
 * Gives the popup windows (domain name, one word, key preview) the service they are shown from.
 */
public class PopupWindowInitial {

	public static void initial(Context service) {
		PopupWindowController.initial(service);
	}
}
