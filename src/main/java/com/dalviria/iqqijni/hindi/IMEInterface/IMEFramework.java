/*
 * Defines the base behaviour every input method shares. The controller passes it the service in
 * onCreate, then hands it the shared keyboard and candidate containers through onCreateInputView
 * and onCreateCandidatesView, which it keeps in protected fields for the later hooks. A subclass
 * builds its keyboard switcher in onCreate. From onStartInputView it calls startKeyboardView,
 * which wires the shared keyboard view to that switcher and to its own key listener. Most hooks
 * are empty or return false, so an IME with nothing special to do leaves the service and the
 * keyboard view on their default path. init_before_switch drives a switch: it commits the pending
 * text and restarts input through the service, which the controller forwards back to this IME's
 * start hooks.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

import java.util.List;

/**
 * One input method of GlobalConfig.imeList. IMEController forwards the service callbacks to the
 * IME that serves the field; all IMEs share the one keyboard view and candidate view. The bodies
 * here are what an IME does unless it says otherwise; Hindi keeps its service and views in its
 * static class and overrides the hooks that use them.
 */
public abstract class IMEFramework {

	/**
	 * Set in onCreate; every later hook that touches the service assumes onCreate has already run.
	 */
	protected InputMethodService mService;
	/** The switcher of this IME's keyboards; none for voice input, which has no keyboards of its own. */
	protected BaseKeyboardSwitcher mKeyboardSwitcher;

	/**
	 * These four are set by the two view-creating hooks and stay null until the service builds its
	 * views, which is why startKeyboardView checks mInputView.
	 */
	protected KeyboardViewContainerFramework mInputViewContainer;
	protected KeyboardViewFramework mInputView;
	protected CandidateViewContainerFramework mCandidateViewContainer;
	protected CandidateViewFramework mCandidateView;

	/** Stable id ("Hindi", "En", "EXT_MIC", "Phone") that the controller and settings match on. */
	public abstract String getIMEID();

	/** Language number of the input engine. */
	public abstract int getIMENumber();

	/**
	 * Keeps only the service; the handler is not used here.
	 */
	public void onCreate(InputMethodService service, Handler h) {
		mService = service;
	}

	public void onInitializeInterface() {
	}

	// The views are shared by all IMEs; an IME puts its keyboard and listener on them when it starts.
	public View onCreateInputView(KeyboardViewContainerFramework inputViewContainer, KeyboardViewFramework inputView) {
		mInputViewContainer = inputViewContainer;
		mInputView = inputView;
		// The container, not the inner keyboard view, is what the service shows as the input view.
		return mInputViewContainer;
	}

	public View onCreateCandidatesView(CandidateViewContainerFramework candidateViewContainer,
			CandidateViewFramework candidateView) {
		mCandidateViewContainer = candidateViewContainer;
		mCandidateView = candidateView;
		return mCandidateViewContainer;
	}

	public abstract void onStartInput(EditorInfo attribute, boolean restarting);

	public abstract void onStartInputView(EditorInfo attribute, boolean restarting);

	/**
	 * Puts this IME on the shared views as its input view starts: the candidate bar is taken and
	 * emptied, the word being typed ends, and the keyboard view gets the switcher and the listener.
	 * False while there is no input view yet.
	 */
	protected boolean startKeyboardView(KeyboardView.OnKeyboardActionListener listener) {
		// The candidate container is set on the service before the null check, so it is in place
		// even when this returns false.
		mService.setCandidatesView(mCandidateViewContainer);
		if (mInputView == null) {
			return false;
		}
		// Clearing the composing and prediction state first keeps the previous field's word from
		// carrying into this one.
		IMECommonOperator.clearComposing();
		IMECommonOperator.setPredicting(false);
		mCandidateView.clearCandidateView();

		// mInputView is refreshed from the container so the switcher and the listener go on the
		// view the container holds now, not on one stored earlier.
		mInputView = mInputViewContainer.getKeyboardView();
		// The switcher needs the view before any keyboard mode is set; for example,
		// PhoneKeyboardSwitcher calls getInputView() while it builds the keypad.
		mKeyboardSwitcher.setInputView(mInputView);
		mInputView.setOnKeyboardActionListener(listener);
		return true;
	}

	public void onShowInputRequested(int flags, boolean configChange) {
	}

	public void onWindowShown() {
	}

	public void onConfigurationChanged(Configuration conf) {
	}

	/** Told after the service applied it; must not call the service's setCandidatesViewShown. */
	public void setCandidatesViewShown(boolean shown) {
	}

	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
	}

	/**
	 * Outside fullscreen the content top inset is raised to the visible top inset, so the app is
	 * laid out above everything the IME window shows.
	 */
	public void onComputeInsets(InputMethodService.Insets outInsets) {
		if (!mService.isFullscreenMode()) {
			outInsets.contentTopInsets = outInsets.visibleTopInsets;
		}
	}

	// No IME offers editor completions (the service never runs fullscreen).
	public void onDisplayCompletions(CompletionInfo[] completions) {
	}

	/**
	 * Returning false asks the service never to go fullscreen, which the completions comment above
	 * relies on.
	 */
	public boolean onEvaluateFullscreenMode() {
		return false;
	}

	// A hardware keyboard's keys go to the field by themselves.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false lets the service pass the key on unchanged.
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/** True when the IME handled the long press; false leaves it to the keyboard view. */
	public boolean onLongPress(Keyboard.Key popupKey) {
		return false;
	}

	/**
	 * Called when a candidate is released; each IME decides what a pick does, and the phone IME,
	 * for one, ignores a touch that scrolled.
	 */
	public abstract void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions);

	/** Whether the candidate grid may fetch further batches of this IME's candidates from the engine. */
	public boolean isExeAppendSuggestions() {
		return false;
	}

	/** Whether candidate 0 is the text the user typed. */
	public boolean FirstCandidateIsUserTyping() {
		return false;
	}

	/** 0 when the word was removed from the learned words; an IME that learns no words gives -1. */
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		return -1;
	}

	public KeyboardViewFramework getKeyboardView() {
		return mInputView;
	}

	/**
	 * Prepares this IME after it became the one in use: commits the word being typed, shows the
	 * candidate bar and starts this IME on the current field.
	 */
	public void init_before_switch(CandidateViewContainerFramework candidateViewContainer,
			CandidateViewFramework candidateView) {
		// Committing first keeps the previous IME's half-typed text from being lost or carried
		// over.
		IMECommonOperator.sendCompoTextAndClearAll();
		// onCreateCandidatesView both stores the shared views in this IME and returns the
		// container that the service now shows.
		mService.setCandidatesView(onCreateCandidatesView(candidateViewContainer, candidateView));
		// Restarting with the current editor runs onStartInput and onStartInputView again, which
		// the controller forwards to this IME, as if the field had just gained focus.
		mService.onStartInput(null, true);
		mService.onStartInputView(mService.getCurrentInputEditorInfo(), true);
	}

	public void resetKeyboard(int imeOptions) {
		mKeyboardSwitcher.resetKeyboard(imeOptions);
	}

	public void toggleTextToolbox() {
		mKeyboardSwitcher.toggleTextToolbox();
	}

	// The symbol panel commits straight into the field, so the word being typed is committed first.
	public void toggleMultiSymbols() {
		IMECommonOperator.sendCompoTextAndClearAll();
		mKeyboardSwitcher.toggleMultiSymbols();
	}

	public void onFinishInputView(boolean finishingInput) {
		// Candidates are cleared when the keyboard hides, so old words are not shown when it comes
		// back.
		mCandidateView.clearCandidateView();
	}

	public void onFinishInput() {
	}

	public void hideWindow() {
	}
}
