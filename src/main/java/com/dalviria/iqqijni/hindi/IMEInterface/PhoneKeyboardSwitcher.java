/*
 * Supplies the phone keyboards to the base switcher. Every alphabet request returns one lazily
 * built keypad, and both symbol pages return one symbols keyboard. clearKeyboards drops the cached
 * instances so the next request rebuilds them.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.content.Context;

import com.dalviria.iqqijni.hindi.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;

/**
 * The phone keyboards: the keypad (in place of an alphabet keyboard, for every mode and page), its
 * symbols and the text toolbox.
 */
public class PhoneKeyboardSwitcher extends BaseKeyboardSwitcher {

	private KeyboardFramwork mPhoneKeyboard;
	private KeyboardFramwork mSymbolsKeyboard;

	public PhoneKeyboardSwitcher(Context context) {
		super(context);
	}

	// The view is told which keyboard is the keypad, so a long press on its 0 gives '+'.
	@Override
	protected KeyboardFramwork getAlphabetKeyboard(int keyboardMode, int page) {
		// Built once and then reused for every mode and page, so both arguments are ignored.
		if (mPhoneKeyboard == null) {
			mPhoneKeyboard = new KeyboardFramwork(mContext, R.xml.kbd_phone);
		}
		// getInputView must already be set; startKeyboardView sets it before any mode is chosen.
		getInputView().setPhoneKeyboard(mPhoneKeyboard);
		return mPhoneKeyboard;
	}

	@Override
	protected KeyboardFramwork getSymbolsKeyboard() {
		if (mSymbolsKeyboard == null) {
			mSymbolsKeyboard = new KeyboardFramwork(mContext, R.xml.kbd_phone_symbols);
		}
		return mSymbolsKeyboard;
	}

	// The keypad has a single symbols page.
	@Override
	protected KeyboardFramwork getSymbolsShiftedKeyboard() {
		return getSymbolsKeyboard();
	}

	@Override
	public void clearKeyboards() {
		// Nulling the caches before the base class clears its own makes the next request build
		// fresh keyboards from the XML.
		mPhoneKeyboard = null;
		mSymbolsKeyboard = null;
		super.clearKeyboards();
	}
}
