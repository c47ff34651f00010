/*
 * Wraps a skin's folder name; getCurrentSkinName reads it from the instance IMEController holds,
 * so its answer follows whatever was last set there.
 */
package com.dalviria.iqqijni.hindi.feature;

import com.dalviria.iqqijni.hindi.IMEController;

/**
 * An external skin: a folder of skin images under the external skin path. IMEController keeps the
 * one in use (setExternalSkinInfo).
 */
public class ExternalSkinInfo {

	private final String mName;

	public ExternalSkinInfo(String name) {
		mName = name;
	}

	/** Folder name of the external skin in use, or null when none is set. */
	public static String getCurrentSkinName() {
		ExternalSkinInfo info = IMEController.getExternalSkinInfo();
		return info == null ? null : info.mName;
	}
}
