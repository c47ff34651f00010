/*
 * Holds one parsed row of the hardware keyboard language list as values that never change after
 * construction: the toggle id, the IME id it selects, a style number and the language name shown
 * to the user.
 */
package com.dalviria.iqqijni.hindi;

/**
 * One row of R.array.hard_keyboard_language_list_id_and_style: a toggle ID, the IME ID it selects
 * ("Name"), the keyboard style and the language name shown for it.
 */
public class IMEToggleItem {

	private int mID;
	private String mName;
	private int mStyle;
	private String mLanguageName;

	public IMEToggleItem(int id, String name, int style, String languageName) {
		mID = id;
		mName = name;
		mStyle = style;
		mLanguageName = languageName;
	}

	public int getID() {
		return mID;
	}

	public String getName() {
		return mName;
	}

	public int getStyle() {
		return mStyle;
	}

	public String getLanguageName() {
		return mLanguageName;
	}
}
