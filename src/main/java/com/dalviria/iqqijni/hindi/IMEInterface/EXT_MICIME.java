/*
 * Runs speech recognition in place of typing: when its input view starts it clears the candidate
 * bar, shows it and starts a fresh SpeechRecognizer. The listener turns recognition results into
 * candidates, and any error sends the user back to the keyboard by restarting the input view. A
 * tapped candidate is committed, after which the same restart ends speech mode. At most one
 * recognizer lives in mRecognizer; every exit goes through endRecognition, which destroys it and
 * releases the mic button.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice input (speech mode). IMEController starts it over the current IME, whose keyboard stays on
 * the view; it owns the candidate bar, where a picked text goes into the field. The platform's
 * speech recognizer hears the user; its texts become the candidates.
 */
public class EXT_MICIME extends IMEFramework {

	private static final String TAG = "===EXT_MICIME";

	/** Voice input has no language in the input engine. */
	static final int IME_NUMBER = -1;

	/**
	 * Non-null only between startListening and endRecognition.
	 */
	private SpeechRecognizer mRecognizer;

	@Override
	public String getIMEID() {
		return "EXT_MIC";
	}

	@Override
	public int getIMENumber() {
		return IME_NUMBER;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
	}

	// Runs in speech mode: it must not restart the input view, which would end speech mode.
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInputView");
		mCandidateView.clearCandidateView();
		mService.setCandidatesViewShown(true);
		startListening();
	}

	/** Starts the platform recognizer; the bar's mic button stays pressed while it listens. */
	private void startListening() {
		// Ending any earlier session first keeps a single recognizer, so an old one cannot deliver
		// late results.
		endRecognition();
		mRecognizer = SpeechRecognizer.createSpeechRecognizer(mService);
		mRecognizer.setRecognitionListener(mRecognitionListener);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// The free-form model asks the recognizer for general dictation rather than short search
		// phrases.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mService.getPackageName());
		setListening(true);
		mRecognizer.startListening(intent);
	}

	private void setListening(boolean listening) {
		mCandidateViewContainer.findViewById(R.string.iqqi_btn_candidateview_mic).setPressed(listening);
	}

	/** Drops the recognizer (no more callbacks) and the listening state. */
	private void endRecognition() {
		if (mRecognizer != null) {
			mRecognizer.destroy();
			mRecognizer = null;
			// The button is released only when a recognizer existed, so a second call does
			// nothing.
			setListening(false);
		}
	}

	/** Ends speech mode: restarting the input view gives the field back to the current IME. */
	private void backToKeyboard() {
		endRecognition();
		// Passing restarting as true starts the view again on the same field.
		mService.onStartInputView(mService.getCurrentInputEditorInfo(), true);
	}

	private final RecognitionListener mRecognitionListener = new RecognitionListener() {
		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onRmsChanged(float rmsdB) {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		// No match, no speech, no permission or no service alike: back to the keyboard.
		@Override
		public void onError(int error) {
			iqlog.i(TAG, "onError " + error);
			backToKeyboard();
		}

		// The recognised texts, best first, become the candidates; speech mode stays for the pick.
		// A new input view may have ended speech mode meanwhile; then the bar is another IME's.
		@Override
		public void onResults(Bundle results) {
			// Only the recognizer is dropped here; the view is not restarted, because another IME
			// already holds it.
			if (!IMEController.isSpeakEnable()) {
				endRecognition();
				return;
			}
			ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			// An empty result is treated like an error.
			if (texts == null || texts.isEmpty()) {
				backToKeyboard();
				return;
			}
			// The recognizer is ended before the candidates are set, releasing the mic button
			// while the list waits for a pick.
			endRecognition();
			mCandidateView.setSuggestions(new ArrayList<CharSequence>(texts), false, false, false);
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};

	// The picked text replaces any composing text and goes into the field as it is; then the
	// keyboard the user came from is back.
	@Override
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions) {
		// A scroll of the bar or a tap on no candidate leaves speech mode running.
		if (Scrolled || SelectedString == null) {
			return;
		}
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.commitText(SelectedString, 1);
		}
		// Composing state and prediction are reset so the keyboard IME that comes back starts from
		// an empty word.
		IMECommonOperator.clearComposing();
		IMECommonOperator.setPredicting(false);
		mCandidateView.clearCandidateView();
		backToKeyboard();
	}

	// Commits the text being typed and takes the candidate bar; the input view is not restarted.
	@Override
	public void init_before_switch(CandidateViewContainerFramework candidateViewContainer,
			CandidateViewFramework candidateView) {
		IMECommonOperator.sendCompoTextAndClearAll();
		// The bar is rebuilt through onCreateCandidatesView and handed to the service, so speech
		// results land in this IME's bar.
		mService.setCandidatesView(onCreateCandidatesView(candidateViewContainer, candidateView));
	}

	// The keyboard on the view is the current IME's, so keyboard changes go to that IME.
	@Override
	public void resetKeyboard(int imeOptions) {
		GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].resetKeyboard(imeOptions);
	}

	// The controller has left speech mode before these two, so the recognizer stops too.
	@Override
	public void toggleTextToolbox() {
		endRecognition();
		GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].toggleTextToolbox();
	}

	@Override
	public void toggleMultiSymbols() {
		endRecognition();
		GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].toggleMultiSymbols();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		endRecognition();
		super.onFinishInputView(finishingInput);
	}

	@Override
	public void hideWindow() {
		// Hiding the window stops listening; nothing else is torn down here.
		endRecognition();
	}
}
