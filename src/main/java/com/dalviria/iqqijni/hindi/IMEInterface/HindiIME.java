/*
 * Adapts the Hindi engine to IMEFramework by forwarding each lifecycle, key, selection and
 * candidate callback to the matching static method of Hindi with the same arguments. Because those
 * methods are static, every HindiIME instance shares the one Hindi state. The only values kept
 * locally are the keyboard switcher taken from Hindi after creation and the fixed answers for
 * appended suggestions and the first candidate.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;

import iqt.iqqi.inputmethod.Hindi.Hindi;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.util.List;

/**
 * The Hindi IME: joins IMEFramework to the static Hindi class, which holds its logic.
 */
public class HindiIME extends IMEFramework {

	@Override
	public String getIMEID() {
		return Hindi.getIMEID();
	}

	@Override
	public int getIMENumber() {
		return Hindi.getIMENumber();
	}

	@Override
	public void onCreate(InputMethodService service, Handler h) {
		Hindi.onCreate(service, GlobalConfig.PackagePath, h);
		// The switcher is read from Hindi only after Hindi.onCreate has run with the service,
		// package path and handler.
		mKeyboardSwitcher = Hindi.getKeyboardSwitcher();
	}

	@Override
	public View onCreateInputView(KeyboardViewContainerFramework inputViewContainer, KeyboardViewFramework inputView) {
		return Hindi.onCreateInputView(inputViewContainer, inputView);
	}

	@Override
	public View onCreateCandidatesView(CandidateViewContainerFramework candidateViewContainer,
			CandidateViewFramework candidateView) {
		return Hindi.onCreateCandidatesView(candidateViewContainer, candidateView);
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		Hindi.onStartInput(attribute, restarting);
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		Hindi.onStartInputView(attribute, restarting);
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		Hindi.onConfigurationChanged(conf);
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
		// Selection changes go to Hindi with all six offsets unchanged, the composing span bounds
		// included.
		Hindi.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
	}

	@Override
	public void onComputeInsets(InputMethodService.Insets outInsets) {
		Hindi.onComputeInsets(outInsets);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The boolean comes straight from Hindi, so whether the key counts as handled is Hindi's
		// decision.
		return Hindi.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return Hindi.onKeyUp(keyCode, event);
	}

	@Override
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions) {
		Hindi.MotionEvent_ACTION_UP(SelectedString, SelectedIndex, Scrolled, ShowingCompletions, Suggestions);
	}

	// The Hindi candidates come from the engine, which hands out further batches.
	@Override
	public boolean isExeAppendSuggestions() {
		return true;
	}

	@Override
	public boolean FirstCandidateIsUserTyping() {
		// Same setting as the English IME, so either both put the typed text first or neither
		// does.
		return CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING;
	}

	@Override
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		// Hindi's return value goes back unchanged; DialogController shows a failure toast for any
		// non-zero result.
		return Hindi.deleteLearnedWord(SelectedString, SelectedIndex);
	}

	@Override
	public KeyboardViewFramework getKeyboardView() {
		// Callers get Hindi's input view rather than one kept by the base class.
		return Hindi.getInputView();
	}

	@Override
	public void init_before_switch(CandidateViewContainerFramework candidateViewContainer,
			CandidateViewFramework candidateView) {
		Hindi.init_before_switch(candidateViewContainer, candidateView);
	}

	@Override
	public void resetKeyboard(int imeOptions) {
		Hindi.resetKeyboard(imeOptions);
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		Hindi.onFinishInputView(finishingInput);
	}

	@Override
	public void onFinishInput() {
		Hindi.onFinishInput();
	}

	@Override
	public void hideWindow() {
		// Hiding the window is left entirely to Hindi.
		Hindi.hideWindow();
	}
}
