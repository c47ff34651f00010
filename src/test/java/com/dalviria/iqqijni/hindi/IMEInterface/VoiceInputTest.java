/*
 * Checks voice input from end to end. A press of the mic key through ImeHarness either starts a
 * ShadowSpeechRecognizer, when a recognizer activity is registered, or shows an error dialog when
 * none is. Results fed through the shadow become candidates on the bar, and a tap commits one. An
 * error instead ends listening and leaves the bar empty. Each test builds its own harness through
 * pressMic, so installRecognizer must run before it for the recognizer path. Every test ends by
 * checking that the Hindi keyboard (a key labelled क) is shown again.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.ImeHarness;
import com.dalviria.iqqijni.hindi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

	/**
	 * Key code sent through the keyboard's action listener; pressing it turns on
	 * IMEController.isSpeakEnable() when a recognizer is found.
	 */
	private static final int MIC_KEY = -556;

	/** A recognizer app: an activity for RECOGNIZE_SPEECH in the package manager. */
	private static void installRecognizer() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.voice";
		info.activityInfo.name = "com.example.voice.RecognizeActivity";
		// With this ResolveInfo, a package-manager query for ACTION_RECOGNIZE_SPEECH finds an
		// activity; the error-dialog test leaves it out on purpose.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
	}

	private static ImeHarness pressMic() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		ime.press(MIC_KEY);
		// Runs whatever the press left queued on the main looper, so callers assert against its
		// full effect.
		shadowOf(Looper.getMainLooper()).idle();
		return ime;
	}

	private static boolean micPressed() {
		// The mic button is found by a string resource id used as a view id; its pressed state
		// follows listening.
		return IMEController.getCandidateViewContainer().findViewById(R.string.iqqi_btn_candidateview_mic).isPressed();
	}

	private static void tapCandidateAt(float x) {
		View view = (View) IMEController.getCandidateView();
		long t = SystemClock.uptimeMillis();
		// The touch lands at y = 5, inside the bar's height, at the given x.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		// The frame after the touch down: drawing finds the touched candidate.
		view.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	@Test
	public void micKeyListensOffersRecognisedTextsAndTapCommitsOne() throws Exception {
		installRecognizer();
		ImeHarness ime = pressMic();
		assertTrue(IMEController.isSpeakEnable());
		assertTrue(micPressed());

		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<String>(Arrays.asList("नमस्ते दुनिया", "नमस्ते")));
		// Delivers the results as the recognizer would; their order carries over to the bar
		// unchanged, as the next assert checks.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		assertEquals(Arrays.<CharSequence>asList("नमस्ते दुनिया", "नमस्ते"), ime.candidates());
		// Results arriving end listening, so the mic button is released.
		assertFalse(micPressed());

		// x = 1 is at the bar's left edge, inside the first candidate's slot, so "नमस्ते दुनिया"
		// is the one committed.
		tapCandidateAt(1);
		assertEquals("नमस्ते दुनिया", ime.text());
		// Committing a voice candidate leaves speak mode, and the letter keyboard returns.
		assertFalse(IMEController.isSpeakEnable());
		assertTrue(ime.keyLabels().contains("क"));
	}

	@Test
	public void withoutRecognizerErrorDialogShowsAndKeyboardStays() throws Exception {
		ImeHarness ime = pressMic();
		// No recognizer was installed here, so the latest AlertDialog must be the one the mic
		// press raised.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertFalse(IMEController.isSpeakEnable());
		assertTrue(ime.keyLabels().contains("क"));
	}

	@Test
	public void failedRecognitionReturnsToKeyboard() throws Exception {
		installRecognizer();
		ImeHarness ime = pressMic();
		// A no-match error must clear listening, the mic state and the candidates.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertFalse(IMEController.isSpeakEnable());
		assertFalse(micPressed());
		assertTrue(ime.candidates().isEmpty());
		assertTrue(ime.keyLabels().contains("क"));
	}
}
