/*
 * Builds and caches the English keyboard layouts: each getter creates its keyboard from XML on the
 * first call and then returns the same object. The alphabet keyboard is also rebuilt whenever the
 * requested mode differs from the one it was built for.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.content.Context;

import com.dalviria.iqqijni.hindi.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;

/**
 * The English keyboards: QWERTY (one keyboard for every page, the view shows it upper-case while
 * shifted), two symbols keyboards and the text toolbox. They are built on first use and kept until
 * clearKeyboards.
 */
public class EnKeyboardSwitcher extends BaseKeyboardSwitcher {

	private KeyboardFramwork mAlphabetKeyboard;
	// The keyboard mode the alphabet keyboard was built for.
	private int mAlphabetMode;
	private KeyboardFramwork mSymbolsKeyboard;
	private KeyboardFramwork mSymbolsShiftedKeyboard;

	public EnKeyboardSwitcher(Context context) {
		super(context);
	}

	@Override
	protected KeyboardFramwork getAlphabetKeyboard(int keyboardMode, int page) {
		// The page argument is ignored. Rebuilds follow the mode, not the row id: going from mode
		// 1 to mode 6 builds a new keyboard, though both use the normal row.
		if (mAlphabetKeyboard == null || keyboardMode != mAlphabetMode) {
			mAlphabetKeyboard = new KeyboardFramwork(mContext, R.xml.kbd_en_qwerty, getModeId(keyboardMode));
			mAlphabetMode = keyboardMode;
		}
		return mAlphabetKeyboard;
	}

	// The bottom row is chosen by these ids: mode 4 URL, 5 e-mail, any other mode text.
	private static int getModeId(int keyboardMode) {
		switch (keyboardMode) {
		case 4:
			return R.id.kbd_en_mode_url;
		case 5:
			return R.id.kbd_en_mode_email;
		default:
			return R.id.kbd_en_mode_normal;
		}
	}

	@Override
	protected KeyboardFramwork getSymbolsKeyboard() {
		if (mSymbolsKeyboard == null) {
			mSymbolsKeyboard = new KeyboardFramwork(mContext, R.xml.kbd_en_symbols);
		}
		return mSymbolsKeyboard;
	}

	@Override
	protected KeyboardFramwork getSymbolsShiftedKeyboard() {
		if (mSymbolsShiftedKeyboard == null) {
			mSymbolsShiftedKeyboard = new KeyboardFramwork(mContext, R.xml.kbd_en_symbols_shift);
		}
		return mSymbolsShiftedKeyboard;
	}

	@Override
	public void clearKeyboards() {
		mAlphabetKeyboard = null;
		mSymbolsKeyboard = null;
		mSymbolsShiftedKeyboard = null;
		// The fields are cleared before the base class clears its own state, so the next getter
		// call builds new keyboards.
		super.clearKeyboards();
	}
}
