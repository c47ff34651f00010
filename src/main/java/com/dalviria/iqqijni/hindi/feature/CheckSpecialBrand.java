/*
 * Matches the device against the special-brand table once, at construction. Each row's Build field
 * is read by reflection and compared with the row's value. The first row that matches is kept for
 * isSpecial and for the ad key.
 */
package com.dalviria.iqqijni.hindi.feature;

import android.os.Build;

import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;

/**
 * Recognises the special brands of GlobalConfig.SPECIAL_BRAND. Each row is a Build field name, the
 * value it must have, and the ad key used on that brand.
 */
public class CheckSpecialBrand {

	private String[] mBrand;

	public CheckSpecialBrand() {
		for (String[] brand : GlobalConfig.SPECIAL_BRAND) {
			// The table value is the receiver of equals, so a null result, such as a name Build
			// lacks, simply fails to match.
			if (brand[1].equals(getBuildValue(brand[0]))) {
				// The first matching row wins and later rows are not checked.
				mBrand = brand;
				break;
			}
		}
	}

	public boolean isSpecial() {
		return mBrand != null;
	}

	/** The ad key of the matched brand, or null when the device is no special brand. */
	public String getSpecialVponAdwhirlKey() {
		return mBrand == null ? null : mBrand[2];
	}

	/** The value of a static String field of android.os.Build, e.g. "BOARD", or null. */
	private static String getBuildValue(String field) {
		try {
			Object value = Build.class.getField(field).get(null);
			// A field whose value is not a String, such as Build.TIME, gives null.
			return value instanceof String ? (String) value : null;
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
