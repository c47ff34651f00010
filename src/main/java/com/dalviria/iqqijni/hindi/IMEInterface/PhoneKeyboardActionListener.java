/*
 * Handles the keys of the phone keypad. The base class routes the special keys and passes every
 * other character to wordsOperator, which sends it straight to the field. Suggestions are
 * committed whole. The switcher given at construction is the one the base class uses for keyboard
 * changes.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;

/**
 * Keys of the phone keypad. Digits and symbols, space, enter, delete and the function keys are
 * handled by the base class; nothing is composed, any other character goes straight to the field.
 */
public class PhoneKeyboardActionListener extends BaseKeyboardActionListener {

	private final BaseKeyboardSwitcher mKeyboardSwitcher;

	public PhoneKeyboardActionListener(BaseKeyboardSwitcher keyboardSwitcher) {
		mKeyboardSwitcher = keyboardSwitcher;
	}

	@Override
	protected void wordsOperator(int primaryCode, int[] keyCodes) {
		// Nothing is composed, so each key reaches the field at once as a single character.
		mService.sendKeyChar((char) primaryCode);
	}

	@Override
	protected void pickSuggestion(CharSequence suggestion) {
		InputConnection ic = mService.getCurrentInputConnection();
		// Without a connection no field is bound, and the pick is dropped.
		if (ic != null) {
			// A newCursorPosition of 1 puts the cursor just after the committed text.
			ic.commitText(suggestion, 1);
		}
	}

	// The keypad has no shift.
	@Override
	protected void updateShiftKeyState(EditorInfo attr) {
	}

	@Override
	protected void switchInputMethod() {
		mService.switchInputMethod("IQ://circularswitch/Phone");
	}

	@Override
	protected int getCurrentIMENumber() {
		return PhoneIME.IME_NUMBER;
	}

	@Override
	protected BaseKeyboardSwitcher getKeyboardSwitcher() {
		return mKeyboardSwitcher;
	}
}
