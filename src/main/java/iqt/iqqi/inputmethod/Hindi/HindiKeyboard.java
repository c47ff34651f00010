/*
 * Hindi keyboard layout built on KeyboardFramwork. Its constructors and key creation pass straight
 * through to the base class. A shift change on the 12-key layout style also switches the 12-key
 * case tables before the base shift handling runs. The space key always shows a drawable icon with
 * no text label.
 */
package iqt.iqqi.inputmethod.Hindi;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class HindiKeyboard extends KeyboardFramwork {

	private static final String TAG = "===HindiKeyboard";

	public HindiKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		iqlog.i(TAG, "HindiKeyboard()1");
	}

	public HindiKeyboard(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
		iqlog.i(TAG, "HindiKeyboard()2");
	}

	public HindiKeyboard(Context context, int layoutTemplateResId,
			CharSequence characters, int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns,
				horizontalPadding);
		iqlog.i(TAG, "HindiKeyboard()3");
	}

	@Override
	protected KeyboardFramwork.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
			XmlResourceParser parser) {
		return super.createKeyFromXml(res, parent, x, y, parser);
	}

	@Override
	public boolean setShifted(boolean shiftState) {
		iqlog.i(TAG,"setShifted()="+shiftState);
		// Layout style 1 is the 12-key layout. The case conversion runs only for it, and in every
		// case the base setShifted still decides the returned value.
		if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
			if (shiftState) {
				KeyboardFramwork.BaseKbdLayoutStyle._12KEY_ToUpperCase();
			} else {
				KeyboardFramwork.BaseKbdLayoutStyle._12KEY_ToLowerCase();
			}
		}

		return super.setShifted(shiftState);
	}
	
	@Override
	public void setDefaultIcononSpaceKey() {
		// A layout without a space key leaves mSpaceKey null, and the method then does nothing.
		// Clearing the label makes the key show only the icon.
		if (mSpaceKey != null) {
			mSpaceKey.icon = mContext.getResources().getDrawable(
					R.drawable.iqqi_sym_space);
			mSpaceKey.label = null;
		}
	}
}
