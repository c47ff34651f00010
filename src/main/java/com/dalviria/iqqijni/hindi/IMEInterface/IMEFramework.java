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

import java.util.List;

/**
 * One input method of GlobalConfig.imeList. IMEController forwards the service callbacks to the
 * IME that serves the field; all IMEs share the one keyboard view and candidate view.
 */
public abstract class IMEFramework {

	/** Stable id ("Hindi", "En", "EXT_MIC", "Phone") that the controller and settings match on. */
	public abstract String getIMEID();

	/** Language number of the input engine. */
	public abstract int getIMENumber();

	public abstract void onCreate(InputMethodService service, Handler h);

	public abstract void onInitializeInterface();

	public abstract View onCreateInputView(KeyboardViewContainerFramework inputViewContainer, KeyboardViewFramework inputView);

	public abstract View onCreateCandidatesView(CandidateViewContainerFramework candidateViewContainer, CandidateViewFramework candidateView);

	public abstract void onStartInput(EditorInfo attribute, boolean restarting);

	public abstract void onStartInputView(EditorInfo attribute, boolean restarting);

	public abstract void onShowInputRequested(int flags, boolean configChange);

	public abstract void onWindowShown();

	public abstract void onConfigurationChanged(Configuration conf);

	/** Told after the service applied it; must not call the service's setCandidatesViewShown. */
	public abstract void setCandidatesViewShown(boolean shown);

	public abstract void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd);

	public abstract void onComputeInsets(InputMethodService.Insets outInsets);

	public abstract void onDisplayCompletions(CompletionInfo[] completions);

	public abstract boolean onEvaluateFullscreenMode();

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract boolean onKeyUp(int keyCode, KeyEvent event);

	/** True when the IME handled the long press; false leaves it to the keyboard view. */
	public abstract boolean onLongPress(Keyboard.Key popupKey);

	public abstract void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions);

	/** Whether the candidate grid may fetch further batches of this IME's candidates from the engine. */
	public abstract boolean isExeAppendSuggestions();

	/** Whether candidate 0 is the text the user typed. */
	public abstract boolean FirstCandidateIsUserTyping();

	/** 0 when the word was removed from the learned words. */
	public abstract int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex);

	public abstract KeyboardViewFramework getKeyboardView();

	/** Prepares this IME after it became the one in use. */
	public abstract void init_before_switch(CandidateViewContainerFramework candidateViewContainer, CandidateViewFramework candidateView);

	public abstract void resetKeyboard(int imeOptions);

	public abstract void toggleTextToolbox();

	public abstract void toggleMultiSymbols();

	public abstract void onFinishInputView(boolean finishingInput);

	public abstract void onFinishInput();

	public abstract void hideWindow();
}
