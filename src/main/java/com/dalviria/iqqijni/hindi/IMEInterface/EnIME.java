/*
 * Sets up English typing for each field: onCreate builds the keyboard switcher and the listener
 * that uses it, onStartInput installs EnDictionary in the shared suggest object, and
 * onStartInputView picks prediction and keyboard mode from the field's input type. A tapped
 * candidate is committed through the listener, learned by the engine and followed by a space when
 * AUTO_SPACE is set. Deleting a learned word refreshes the candidates when the engine reports
 * success.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.List;

/**
 * The English IME: QWERTY with word candidates from the engine. It serves e-mail, URL and password
 * fields and any field after a switch to it.
 */
public class EnIME extends IMEFramework {

	private static final String TAG = "===EnIME";

	/** English in the input engine. */
	static final int IME_NUMBER = 1;

	private EnKeyboardActionListener mKeyboardListener;
	private EnDictionary mDictionary;

	@Override
	public String getIMEID() {
		return "En";
	}

	@Override
	public int getIMENumber() {
		return IME_NUMBER;
	}

	@Override
	public void onCreate(InputMethodService service, Handler h) {
		// super.onCreate runs first; the listener is built with the switcher, so the switcher must
		// exist before it.
		super.onCreate(service, h);
		mKeyboardSwitcher = new EnKeyboardSwitcher(service);
		mKeyboardListener = new EnKeyboardActionListener(mKeyboardSwitcher);
		mDictionary = new EnDictionary();
	}

	// A new view gets newly built keyboards.
	@Override
	public View onCreateInputView(KeyboardViewContainerFramework inputViewContainer, KeyboardViewFramework inputView) {
		mKeyboardSwitcher.clearKeyboards();
		return super.onCreateInputView(inputViewContainer, inputView);
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInput");
		// The suggest object is shared through IMECommonOperator, so the English dictionary is set
		// again on each start.
		IMECommonOperator.getSuggest().setUserDictionary(mDictionary);
		IMECommonOperator.initPredicting(attribute);
		// This first choice is replaced in onStartInputView once the field's type has been read.
		IMECommonOperator.setPredictionOn(IMECommonOperator.isPredicting());
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInputView");
		// When the keyboard view cannot be started, nothing below runs.
		if (!startKeyboardView(mKeyboardListener)) {
			return;
		}
		TextEntryState.newSession(mService);
		mService.setCandidatesViewShown(true);
		// A word is committed as typed; only a picked candidate replaces it.
		IMECommonOperator.setAutoCorrectOn(false);
		mInputView.setProximityCorrectionEnabled(true);

		boolean predictionOn = true;
		// Mode 1 is plain text; the switch below changes it to 4, 5 or 6 for URL, e-mail and
		// short-message fields. An e-mail field turns prediction off and gets mode 5, which makes
		// EnKeyboardSwitcher load the e-mail bottom row.
		int mode = 1;
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_TEXT:
			int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
			if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
					|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					|| variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
				predictionOn = false;
			} else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					|| variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
				predictionOn = false;
				mode = 5;
			} else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
				predictionOn = false;
				mode = 4;
			} else if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
				mode = 6;
			}
			break;
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
		case InputType.TYPE_CLASS_PHONE:
			// Number, date and phone fields get no prediction and keep mode 1.
			predictionOn = false;
			break;
		default:
			break;
		}
		IMECommonOperator.setPredictionOn(predictionOn);
		mKeyboardSwitcher.setKeyboardMode(mode, attribute.imeOptions);
		// Shift is cleared first so updateShiftKeyState decides it from the field alone.
		mInputView.setShifted(false);
		// Number and date fields open on the symbols keyboard, whose first row holds the digits.
		int inputClass = attribute.inputType & InputType.TYPE_MASK_CLASS;
		if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_DATETIME) {
			mKeyboardSwitcher.toggleSymbols();
		}
		IMECommonOperator.updateShiftKeyState(attribute);
	}

	// The word being typed is kept by committing it.
	@Override
	public void onConfigurationChanged(Configuration conf) {
		IMECommonOperator.commitTyped(mService.getCurrentInputConnection());
	}

	@Override
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions) {
		if (Scrolled || SelectedString == null) {
			return;
		}
		if (!ShowingCompletions) {
			// The first entry of Suggestions goes along with the pick, so the list must not be
			// empty when completions are not shown.
			TextEntryState.acceptedSuggestion(Suggestions.get(0), SelectedString);
		}
		mKeyboardListener.pickSuggestion(SelectedString);
		if (CommonConfig.AUTO_SPACE) {
			mService.sendKeyChar(' ');
		}
		// The space is recorded as typed even when AUTO_SPACE is off and none was sent.
		TextEntryState.typedCharacter(' ', true);
		// The picked word goes to the engine as both arguments.
		iqqijni.IQ_LearnWord_SC(IME_NUMBER, SelectedString.toString(), SelectedString.toString());
		// Punctuation typed next then takes the place of the space (BaseKeyboardActionListener).
		mKeyboardListener.setSelectedEnCandi(true);
		mCandidateView.clearCandidateView();
	}

	@Override
	public boolean isExeAppendSuggestions() {
		return true;
	}

	@Override
	public boolean FirstCandidateIsUserTyping() {
		return CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING;
	}

	@Override
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		int result = iqqijni.IQ_DeleLearnedWord_SC(IME_NUMBER, SelectedString.toString(),
				SelectedString.toString());
		// Zero means the word was deleted, and only then are the candidates rebuilt; the result
		// goes back to the caller, which shows a message for any other value.
		if (result == 0) {
			IMECommonOperator.updateSuggestions();
		}
		return result;
	}

	@Override
	public void resetKeyboard(int imeOptions) {
		super.resetKeyboard(imeOptions);
		IMECommonOperator.updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	// The word being typed ends; the controller then finishes the field's composing text, so the
	// text stays as typed.
	@Override
	public void onFinishInputView(boolean finishingInput) {
		IMECommonOperator.clearComposing();
		IMECommonOperator.setPredicting(false);
		super.onFinishInputView(finishingInput);
	}
}
