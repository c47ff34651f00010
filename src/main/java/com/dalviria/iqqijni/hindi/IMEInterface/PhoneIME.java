/*
 * Implements the phone keypad input method. onCreate builds its keypad switcher and a listener
 * bound to that switcher, and onStartInput turns off composing and prediction. onStartInputView
 * attaches both to the shared views and selects the keypad. A picked candidate is committed as it
 * is.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

/**
 * The phone IME: a keypad for number, date and phone fields. Keys go straight to the field; there
 * are no candidates.
 */
public class PhoneIME extends IMEFramework {

	private static final String TAG = "===PhoneIME";

	/** The keypad has no language in the input engine. */
	static final int IME_NUMBER = -1;

	/**
	 * Bound to the same switcher as mKeyboardSwitcher; this one instance is reused every time the
	 * view starts.
	 */
	private PhoneKeyboardActionListener mKeyboardListener;

	@Override
	public String getIMEID() {
		return "Phone";
	}

	@Override
	public int getIMENumber() {
		return IME_NUMBER;
	}

	@Override
	public void onCreate(InputMethodService service, Handler h) {
		super.onCreate(service, h);
		mKeyboardSwitcher = new PhoneKeyboardSwitcher(service);
		mKeyboardListener = new PhoneKeyboardActionListener(mKeyboardSwitcher);
	}

	// A new view gets newly built keyboards.
	@Override
	public View onCreateInputView(KeyboardViewContainerFramework inputViewContainer, KeyboardViewFramework inputView) {
		// Dropping the cached keypad and symbols keyboards makes them rebuild for the new view,
		// because the keypad is registered with the view it was built for.
		mKeyboardSwitcher.clearKeyboards();
		return super.onCreateInputView(inputViewContainer, inputView);
	}

	// Nothing is composed or predicted on the keypad.
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInput");
		IMECommonOperator.setPredicting(false);
		IMECommonOperator.setPredictionOn(false);
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInputView");
		// Stops when there is no input view yet, since the settings below need mInputView.
		if (!startKeyboardView(mKeyboardListener)) {
			return;
		}
		IMECommonOperator.setPredictionOn(false);
		// The candidate bar is shown even with no candidates, so the container shows its function
		// buttons.
		mService.setCandidatesViewShown(true);
		// The field's imeOptions are passed along; PhoneKeyboardSwitcher returns the keypad
		// whatever the mode.
		mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
		// The keypad has no shift, so the view is reset to unshifted.
		mInputView.setShifted(false);
	}

	// A candidate shown in a phone field is put in as it is.
	@Override
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions) {
		// A touch that scrolled the strip, or a touch on no word, picks nothing.
		if (!Scrolled && SelectedString != null) {
			mKeyboardListener.pickSuggestion(SelectedString);
			mCandidateView.clearCandidateView();
		}
	}
}
