package com.dalviria.iqqijni.hindi.IMEInterface;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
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

	private InputMethodService mService;
	private PhoneKeyboardSwitcher mKeyboardSwitcher;
	private PhoneKeyboardActionListener mKeyboardListener;

	private KeyboardViewContainerFramework mInputViewContainer;
	private KeyboardViewFramework mInputView;
	private CandidateViewContainerFramework mCandidateViewContainer;
	private CandidateViewFramework mCandidateView;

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
		mService = service;
		mKeyboardSwitcher = new PhoneKeyboardSwitcher(service);
		mKeyboardListener = new PhoneKeyboardActionListener(mKeyboardSwitcher);
	}

	@Override
	public void onInitializeInterface() {
	}

	// The views are shared by all IMEs; the keypad and listener go on the view when Phone starts.
	@Override
	public View onCreateInputView(KeyboardViewContainerFramework inputViewContainer, KeyboardViewFramework inputView) {
		mInputViewContainer = inputViewContainer;
		mInputView = inputView;
		mKeyboardSwitcher.clearKeyboards();
		return mInputViewContainer;
	}

	@Override
	public View onCreateCandidatesView(CandidateViewContainerFramework candidateViewContainer,
			CandidateViewFramework candidateView) {
		mCandidateViewContainer = candidateViewContainer;
		mCandidateView = candidateView;
		return mCandidateViewContainer;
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
		mService.setCandidatesView(mCandidateViewContainer);
		if (mInputView == null) {
			return;
		}
		IMECommonOperator.clearComposing();
		IMECommonOperator.setPredicting(false);
		IMECommonOperator.setPredictionOn(false);
		mCandidateView.clearCandidateView();

		mInputView = mInputViewContainer.getKeyboardView();
		mKeyboardSwitcher.setInputView(mInputView);
		mInputView.setOnKeyboardActionListener(mKeyboardListener);
		mService.setCandidatesViewShown(true);
		mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
		mInputView.setShifted(false);
	}

	@Override
	public void onShowInputRequested(int flags, boolean configChange) {
	}

	@Override
	public void onWindowShown() {
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
	}

	@Override
	public void setCandidatesViewShown(boolean shown) {
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
	}

	@Override
	public void onComputeInsets(InputMethodService.Insets outInsets) {
		if (!mService.isFullscreenMode()) {
			outInsets.contentTopInsets = outInsets.visibleTopInsets;
		}
	}

	@Override
	public void onDisplayCompletions(CompletionInfo[] completions) {
	}

	@Override
	public boolean onEvaluateFullscreenMode() {
		return false;
	}

	// Hardware digits go to the field by themselves.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onLongPress(Keyboard.Key popupKey) {
		return false;
	}

	// A candidate shown in a phone field is put in as it is.
	@Override
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions) {
		if (!Scrolled && SelectedString != null) {
			mKeyboardListener.pickSuggestion(SelectedString);
			mCandidateView.clearCandidateView();
		}
	}

	@Override
	public boolean isExeAppendSuggestions() {
		return false;
	}

	@Override
	public boolean FirstCandidateIsUserTyping() {
		return false;
	}

	// The keypad learns no words.
	@Override
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		return -1;
	}

	@Override
	public KeyboardViewFramework getKeyboardView() {
		return mInputView;
	}

	@Override
	public void init_before_switch(CandidateViewContainerFramework candidateViewContainer,
			CandidateViewFramework candidateView) {
		IMECommonOperator.sendCompoTextAndClearAll();
		mService.setCandidatesView(onCreateCandidatesView(candidateViewContainer, candidateView));
		mService.onStartInput(null, true);
		mService.onStartInputView(mService.getCurrentInputEditorInfo(), true);
	}

	@Override
	public void resetKeyboard(int imeOptions) {
		mKeyboardSwitcher.resetKeyboard(imeOptions);
	}

	@Override
	public void toggleTextToolbox() {
		mKeyboardSwitcher.toggleTextToolbox();
	}

	@Override
	public void toggleMultiSymbols() {
		mKeyboardSwitcher.toggleMultiSymbols();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		mCandidateView.clearCandidateView();
	}

	@Override
	public void onFinishInput() {
	}

	@Override
	public void hideWindow() {
	}
}
