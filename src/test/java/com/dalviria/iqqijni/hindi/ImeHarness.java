/*
 * Drives IMEService under Robolectric the way the framework would. The constructor resets the
 * static state earlier tests leave behind, creates the service with a window token, and installs
 * its input and candidate views. startField then binds a focused EditText and runs the framework's
 * private start-input step. Tests act through press, type, longPressKey and the candidate taps,
 * and read back through text, candidates and keyLabels, all of which go through IMEController's
 * statics. startField must run before typing or reading text, because editText is null until then.
 * Every action ends by idling the main looper, so posted key events and redraws have landed.
 */
package com.dalviria.iqqijni.hindi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts IMEService under Robolectric and binds it to an EditText the way the framework does. */
public class ImeHarness {

	public final IMEService service;
	public final Activity activity;
	/**
	 * Replaced on each startField; null before the first.
	 */
	public EditText editText;
	public EditorInfo editorInfo;

	/** A new install: the app's data folder (user dictionary, cut skins) is emptied, then the service starts. */
	public ImeHarness() throws Exception {
		this(true);
	}

	/** Starts a new service; with newInstall false it finds the app's data folder as it was left. */
	public ImeHarness(boolean newInstall) throws Exception {
		if (newInstall) {
			// Deleting the whole package folder keeps an earlier test's dictionary or cut skins
			// from leaking in.
			delete(new File(com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig.PackagePath));
		}
		// The settings singleton keeps the Application it was made with; each test has a new one.
		Field settings = com.dalviria.iqqijni.hindi.preference.SettingProvider.class.getDeclaredField("mInstance");
		settings.setAccessible(true);
		settings.set(null, null);
		// As in a new process, the current IME comes from the preferences (empty in each test), not
		// from an earlier test's service.
		Field index = IMEController.class.getDeclaredField("currentIMEIndex");
		index.setAccessible(true);
		index.setInt(null, -1);
		// Created only after the static resets, so onCreate sees the cleared state.
		service = Robolectric.buildService(IMEService.class).create().get();
		// The system hands the service its window token before it shows the input view.
		Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
		setToken.setAccessible(true);
		// setToken is private, so reflection sets it; a fresh Binder serves as the token.
		setToken.invoke(service.getWindow(), new Binder());
		// The editor's window has focus, as the window of the app being typed into has.
		activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
		// The input view is created and set before the candidates view.
		service.setInputView(service.onCreateInputView());
		service.setCandidatesView(service.onCreateCandidatesView());
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion;
		// failed deletes are ignored.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	/** Starts input on a new EditText of the given input type, as the framework does when it gets focus. */
	public ImeHarness startField(int inputType) throws Exception {
		editText = new EditText(activity);
		editText.setInputType(inputType);
		activity.setContentView(editText);
		// Key events from the IME (digits, delete) reach only the focused view of a focused window.
		editText.requestFocus();
		editorInfo = new EditorInfo();
		// onCreateInputConnection fills editorInfo with the field's input type and options before
		// the service sees it.
		InputConnection ic = editText.onCreateInputConnection(editorInfo);
		// The input method manager names the editor's package.
		editorInfo.packageName = activity.getPackageName();
		// doStartInput is private in InputMethodService; the false argument marks a new field
		// rather than a restart.
		Method doStartInput = InputMethodService.class.getDeclaredMethod("doStartInput",
				InputConnection.class, EditorInfo.class, boolean.class);
		doStartInput.setAccessible(true);
		doStartInput.invoke(service, ic, editorInfo, false);
		service.onStartInputView(editorInfo, false);
		return this;
	}

	public ImeHarness startText() throws Exception {
		return startField(InputType.TYPE_CLASS_TEXT);
	}

	public KeyboardView keyboardView() {
		return IMEController.getKeyboardView();
	}

	public Keyboard keyboard() {
		return keyboardView().getKeyboard();
	}

	public List<String> keyLabels() {
		List<String> labels = new ArrayList<String>();
		for (Keyboard.Key key : keyboard().getKeys()) {
			// A key without a label is listed by its first code; a key with codes {-5} and no
			// label appears as "-5".
			labels.add(key.label == null ? String.valueOf(key.codes[0]) : key.label.toString());
		}
		return labels;
	}

	/** A touch on a key, as the keyboard view delivers it to its listener. */
	public void press(int code) throws Exception {
		// The listener getter is not public, so it is reached by reflection.
		Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) m.invoke(keyboardView());
		// The same onPress, onKey, onRelease order that KeyboardView uses for a tap; codes holds
		// only the pressed code.
		listener.onPress(code);
		listener.onKey(code, new int[] { code });
		listener.onRelease(code);
		// Key events sent to the field are delivered through the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the key of the shown keyboard that carries this label. */
	public void type(String label) throws Exception {
		for (Keyboard.Key key : keyboard().getKeys()) {
			// The first key whose label matches exactly is pressed, with its first code.
			if (key.label != null && label.equals(key.label.toString())) {
				press(key.codes[0]);
				return;
			}
		}
		throw new IllegalArgumentException("no key labelled " + label + " in " + keyLabels());
	}

	/** A long press on the key with this code: finger down on it, held, then lifted. */
	public void longPressKey(int code) throws Exception {
		for (Keyboard.Key key : keyboard().getKeys()) {
			if (key.codes[0] == code) {
				// Key bounds are relative to the content area, so padding is added; a key at x =
				// 100 with width 80 and left padding 10 is touched at x = 150.
				float x = key.x + key.width / 2f + keyboardView().getPaddingLeft();
				float y = key.y + key.height / 2f + keyboardView().getPaddingTop();
				long down = SystemClock.uptimeMillis();
				keyboardView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
				// Holding 100 ms past the long-press timeout lets the view's delayed long-press
				// message fire before the lift.
				shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
				keyboardView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new IllegalArgumentException("no key " + code + " in " + keyLabels());
	}

	public String text() {
		return editText.getText().toString();
	}

	public List<CharSequence> candidates() {
		return ((com.dalviria.iqqijni.hindi.IMEView.BaseCandidateView) IMEController.getCandidateView()).getSuggestions();
	}

	/** A tap on the candidate bar on this word: finger down, the bar redraws (its hit test), finger up. */
	public void tapCandidate(String word) throws Exception {
		liftCandidate(touchCandidate(word));
	}

	/** A long press on the candidate bar on this word: finger down, held, then lifted. */
	public void longPressCandidate(String word) throws Exception {
		float x = touchCandidate(word);
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		liftCandidate(x);
	}

	/**
	 * Shared by touchCandidate and liftCandidate, so the UP event belongs to the same gesture as
	 * the DOWN.
	 */
	private long mCandidateDownTime;

	private float touchCandidate(String word) throws Exception {
		com.dalviria.iqqijni.hindi.IMEView.BaseCandidateView bar = candidateView();
		// The first draw lays out the words and fills mWordX and mWordWidth, which the touch
		// position below is read from.
		Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
		bar.draw(canvas);
		int i = bar.getSuggestions().indexOf(word);
		if (i < 0) {
			throw new IllegalArgumentException("no candidate " + word + " in " + bar.getSuggestions());
		}
		// Centre of the word; mWordX[i] = 200 with mWordWidth[i] = 120 gives x = 260.
		float x = field(bar, "mWordX")[i] + field(bar, "mWordWidth")[i] / 2f;
		mCandidateDownTime = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(mCandidateDownTime, mCandidateDownTime, MotionEvent.ACTION_DOWN, x, 10, 0));
		bar.draw(canvas);
		return x;
	}

	private void liftCandidate(float x) {
		candidateView().dispatchTouchEvent(MotionEvent.obtain(mCandidateDownTime, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, x, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int[] field(Object view, String name) throws Exception {
		// Looks the field up on BaseCandidateView itself, so this works for any subclass instance.
		Field f = com.dalviria.iqqijni.hindi.IMEView.BaseCandidateView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (int[]) f.get(view);
	}

	private com.dalviria.iqqijni.hindi.IMEView.BaseCandidateView candidateView() {
		return (com.dalviria.iqqijni.hindi.IMEView.BaseCandidateView) IMEController.getCandidateView();
	}
}
