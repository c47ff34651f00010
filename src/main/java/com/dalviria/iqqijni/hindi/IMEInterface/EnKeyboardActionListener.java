/*
 * Turns English key presses into text: wordsOperator sends separators to the base class's handler
 * and everything else to handleCharacter. That method grows the composing word, checks it with the
 * engine and refreshes the candidates. pickSuggestion commits a chosen word and resets the
 * composing state that handleCharacter built.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqqijni;

/**
 * Keys of the English keyboards. Symbols, space, enter and the function keys are handled by the
 * base class; letters go into the composing word while prediction is on, else straight to the field.
 */
public class EnKeyboardActionListener extends BaseKeyboardActionListener {

	private final BaseKeyboardSwitcher mKeyboardSwitcher;

	public EnKeyboardActionListener(BaseKeyboardSwitcher keyboardSwitcher) {
		mKeyboardSwitcher = keyboardSwitcher;
	}

	@Override
	protected void wordsOperator(int primaryCode, int[] keyCodes) {
		if (IMECommonOperator.isWordSeparator(primaryCode)) {
			handleSeparator(primaryCode);
		} else {
			handleCharacter(primaryCode, keyCodes);
		}
		// Any key clears the remembered reverted separator.
		IMECommonOperator.setJustRevertedSeparator(null);
	}

	@Override
	protected void handleCharacter(int primaryCode, int[] keyCodes) {
		if (IMEServiceInfo.getKeyboardView().isShifted()) {
			// Case is applied before the alphabet test, so the composing word holds the shifted
			// letter.
			primaryCode = Character.toUpperCase(primaryCode);
		}
		if (isAlphabet(primaryCode) && IMECommonOperator.isPredictionOn()) {
			// A letter after a committed word starts a new one.
			if (IMECommonOperator.getComposing().length() == 0) {
				IMECommonOperator.setPredicting(true);
				IMECommonOperator.getWord().reset();
				IMECommonOperator.getWord().setCapitalized(Character.isUpperCase(primaryCode));
			}
			IMECommonOperator.getComposing().append((char) primaryCode);
			InputConnection ic = mService.getCurrentInputConnection();
			// The engine's version of the composing text is compared with what was typed, the new
			// letter included.
			String checked = iqqijni.IQ_GetComposingText_SC(EnIME.IME_NUMBER,
					IMECommonOperator.getComposing().toString(), 0);
			// Text the engine does not take as one word is committed as typed.
			if (!checked.equals(IMECommonOperator.getComposing().toString())) {
				// The word is committed with the new letter in it; returning skips the
				// TextEntryState record and the shift release below.
				commitTyped(ic);
				return;
			}
			IMECommonOperator.getWord().add(primaryCode, keyCodes);
			IMECommonOperator.updateSuggestions();
			IMECommonOperator.setComposingText(IMECommonOperator.getComposing().toString(),
					PopupWindowController.getComposingBuffer().isRight());
		} else {
			// Any pending word is committed before the character, so the field keeps the typed
			// order.
			commitTyped(mService.getCurrentInputConnection());
			mService.sendKeyChar((char) primaryCode);
		}
		TextEntryState.typedCharacter((char) primaryCode, IMECommonOperator.isWordSeparator(primaryCode));

		// A one-shot shift ends after the letter; a locked one stays.
		KeyboardFramwork keyboard = (KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard();
		if (keyboard.isShiftOn()) {
			IMEServiceInfo.getKeyboardView().setShifted(false);
			IMEServiceInfo.getKeyboardView().invalidateAllKeys();
		}
	}

	@Override
	protected void pickSuggestion(CharSequence suggestion) {
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.commitText(suggestion, 1);
		}
		// The committed length is recorded even when there was no connection to commit to.
		IMECommonOperator.setCommittedLength(suggestion.length());
		IMECommonOperator.clearComposing();
		IMECommonOperator.setPredicting(false);
		// Shift is set again for the field once the word is in.
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	@Override
	protected void updateShiftKeyState(EditorInfo attr) {
		IMECommonOperator.updateShiftKeyState(attr);
	}

	@Override
	protected void switchInputMethod() {
		// The request string ends in this IME's ID, En.
		mService.switchInputMethod("IQ://circularswitch/En");
	}

	@Override
	protected int getCurrentIMENumber() {
		// Engine number 1, shared with EnIME and EnDictionary.
		return EnIME.IME_NUMBER;
	}

	@Override
	protected BaseKeyboardSwitcher getKeyboardSwitcher() {
		return mKeyboardSwitcher;
	}
}
