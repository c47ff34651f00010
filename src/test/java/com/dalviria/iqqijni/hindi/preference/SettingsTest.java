/*
 * Robolectric tests that change the Hindi IME's settings through SettingsScreen and check their
 * effect on the keyboard, the candidate bar and the learned words, with ImeHarness standing in for
 * a user typing into a field. A changed setting reaches the service only when
 * ImeHarness.startText() is called again, so each test changes settings first and then restarts
 * the field. RecordingAudioManager replaces AudioManager for the whole class and records played
 * sound effects in one static list. The helpers walk the preference tree, drain the main looper so
 * posted work runs before assertions, and read private KeyboardView fields by reflection.
 */
package com.dalviria.iqqijni.hindi.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.ImeHarness;
import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.IMEView.BaseCandidateView;
import com.dalviria.iqqijni.hindi.IMEView.BaseCandidateViewContainer;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.RecordingAudioManager.class)
public class SettingsTest {

	/** ShadowAudioManager, also keeping the sound effects played. */
	@Implements(AudioManager.class)
	public static class RecordingAudioManager extends ShadowAudioManager {
		/**
		 * Static and shared by every AudioManager and every test in the class. Nothing here resets
		 * it between tests, so each sound check clears it just before the key presses it looks at.
		 */
		static final List<Integer> effects = new ArrayList<Integer>();

		@Implementation
		protected void playSoundEffect(int effectType, float volume) {
			// Only the effect type is kept and the volume is dropped, so assertions can check
			// which effect played but not how loud.
			effects.add(effectType);
		}
	}

	/**
	 * Pre-order walk that appends one entry per preference, with a group added before its
	 * children. An entry that starts an activity is listed by the class name its intent targets,
	 * and any other entry by its key, so the IMEEnableActivity entry is matched by class name
	 * rather than by key.
	 */
	private static void keys(PreferenceGroup group, List<String> keys) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			keys.add(p.getIntent() != null ? p.getIntent().getComponent().getClassName() : p.getKey());
			if (p instanceof PreferenceGroup) {
				keys(((PreferenceGroup) p), keys);
			}
		}
	}

	private static void idle() {
		// Runs everything queued on the main looper, so posted work such as activity starts,
		// dialog clicks and touch handling has finished before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object field(Object o, String name) throws Exception {
		// Always looks the name up on KeyboardView itself, so it works on subclass instances but
		// only for fields that KeyboardView declares. The value comes back boxed, for example a
		// Float for mShadowRadius.
		Field f = KeyboardView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Taps the settings button on the candidate bar, checks that it launches SettingActivity, then
	 * checks which entries that screen lists and the values they start with.
	 */
	@Test
	public void shortcutOpensScreenOfferingSupportedSettingsWithDefaults() throws Exception {
		new ImeHarness().startText();
		// Buttons are identified by a string resource id used as the view id. If no button
		// matches, no activity starts and the intent read below is null.
		for (View b : ((BaseCandidateViewContainer) IMEController.getCandidateViewContainer()).getFunctionButtons()) {
			if (b.getId() == R.string.iqqi_btn_candidateview_setting) {
				b.performClick();
			}
		}
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		// Opens the screen from the very intent the button sent, so what is checked is what the
		// button shows.
		SettingsScreen screen = new SettingsScreen(intent);

		List<String> offered = new ArrayList<String>();
		keys(screen.activity.getPreferenceScreen(), offered);
		int[] supported = { R.string.com_dalviria_iqqijni_key_key_sounds_effect, R.string.com_dalviria_iqqijni_key_key_vibrate_effect,
				R.string.com_dalviria_iqqijni_key_key_preview_effect, R.string.com_dalviria_iqqijni_key_autospace,
				R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter, R.string.com_dalviria_iqqijni_key_key_skin_effect,
				R.string.com_dalviria_iqqijni_key_candidateview_word_size, R.string.com_dalviria_iqqijni_para_candidateview_height,
				R.string.com_dalviria_iqqijni_para_keyboard_height_portrait, R.string.com_dalviria_iqqijni_para_keyboard_height_landscape,
				R.string.com_dalviria_iqqijni_key_composing_buffer_mode, R.string.com_dalviria_iqqijni_key_key_text_shadow,
				R.string.com_dalviria_iqqijni_key_2d_candidate };
		// Each supported key, resolved to its string through the activity, must appear somewhere
		// in the walked tree, nested groups included.
		for (int key : supported) {
			assertTrue(offered.contains(screen.activity.getString(key)));
		}
		assertTrue(offered.contains(IMEEnableActivity.class.getName()));
		// Their GlobalConfig switches are off: candidate showing select, CT2CS, slide.
		assertFalse(offered.contains(screen.activity.getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select)));
		assertFalse(offered.contains(screen.activity.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs)));
		assertFalse(offered.contains(screen.activity.getString(R.string.com_dalviria_iqqijni_key_slid)));

		// These are read before anything is tapped. The candidate height must equal the config
		// constant as text; for example, a constant of 50 would have to appear as "50".
		assertTrue(((CheckBoxPreference) screen.find(R.string.com_dalviria_iqqijni_key_key_preview_effect)).isChecked());
		assertFalse(((CheckBoxPreference) screen.find(R.string.com_dalviria_iqqijni_key_autospace)).isChecked());
		assertEquals("0.55", ((ListPreference) screen.find(R.string.com_dalviria_iqqijni_key_candidateview_word_size)).getValue());
		assertEquals("0", ((ListPreference) screen.find(R.string.com_dalviria_iqqijni_key_key_skin_effect)).getValue());
		assertEquals(String.valueOf(CommonConfig.CANDIDATE_HEIGHT),
				((ListPreference) screen.find(R.string.com_dalviria_iqqijni_para_candidateview_height)).getValue());
	}

	/**
	 * A word learned by tapping it must survive into a new service and move up the bar, and
	 * clearing the user dictionary from the settings screen must bring back the original order.
	 */
	@Test
	public void learnedWordsOutlastTheServiceUntilCleared() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		ime.type("न");
		List<CharSequence> byFrequency = new ArrayList<CharSequence>(ime.candidates());
		// Index 0 of the bar is the typed text itself, so नदी starts as the fifth suggestion.
		assertEquals(5, byFrequency.indexOf("नदी"));
		ime.tapCandidate("नदी");

		// A second harness, built with false, starts a new service on a field. नदी now sits right
		// after the typed text, so the learning outlasted the first service.
		ime = new ImeHarness(false).startText();
		ime.type("न");
		assertEquals("नदी", ime.candidates().get(1));

		new SettingsScreen().tap(R.string.com_dalviria_iqqijni_key_clear_user_db);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button has confirmed the clear; idling lets any work it posted finish
		// before the field is restarted.
		idle();
		ime.startText();
		ime.type("न");
		// The whole list is compared, so the clear must undo all learned ranking, not only move
		// नदी back.
		assertEquals(byFrequency, ime.candidates());
	}

	/**
	 * Settings changed while a field is open must show once the field is started again.
	 */
	@Test
	public void changesShowInTheNextField() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		SettingsScreen screen = new SettingsScreen();
		// A tap toggles a checkbox: preview goes from on to off, auto-space from off to on, and
		// the text shadow setting flips.
		screen.tap(R.string.com_dalviria_iqqijni_key_key_preview_effect);
		screen.tap(R.string.com_dalviria_iqqijni_key_autospace);
		screen.tap(R.string.com_dalviria_iqqijni_key_key_text_shadow);
		// "40" is a percentage of the screen height, from which the candidate bar's height is then
		// taken.
		screen.choose(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait, "40");
		screen.choose(R.string.com_dalviria_iqqijni_key_candidateview_word_size, "0.65");
		// Uses the fourth offered height, so the test does not hard-code pixels; the list must
		// have at least four entries.
		String tall = ((ListPreference) screen.find(R.string.com_dalviria_iqqijni_para_candidateview_height)).getEntryValues()[3].toString();
		screen.choose(R.string.com_dalviria_iqqijni_para_candidateview_height, tall);

		ime.startText();
		assertFalse(ime.keyboardView().isPreviewEnabled());
		// Read by reflection from KeyboardView's private field and compared exactly (delta 0).
		assertEquals(3f, (Float) field(ime.keyboardView(), "mShadowRadius"), 0);
		int barHeight = Integer.parseInt(tall);
		assertEquals(barHeight, IMEController.getCandidateView().getLayoutParams().height);
		int screenHeight = ime.service.getResources().getDisplayMetrics().heightPixels;
		// For example, a 800 px screen and an 80 px bar give (int)(320.0 - 80) = 240.
		assertEquals((int) (screenHeight * 0.40 - barHeight), ime.keyboard().getHeight());
		ime.type("क");
		ime.tapCandidate("के");
		// Word size is a fraction of the bar height: an 80 px bar at 0.65 gives (int)52.0 = 52.
		assertEquals((int) (barHeight * 0.65), ((BaseCandidateView) IMEController.getCandidateView()).getTextSize());
		// The trailing space comes from auto-space, which the tap above turned on.
		assertEquals("के ", ime.text());
	}

	/**
	 * With sound "1" and vibration on, a real touch on a key must show the preview, vibrate for 25
	 * ms, type the letter and play the standard keypress effect. Sound "0" must then play nothing.
	 */
	@Test
	public void keyPressSoundsVibratesAndPreviews() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		SettingsScreen screen = new SettingsScreen();
		screen.choose(R.string.com_dalviria_iqqijni_key_key_sounds_effect, "1");
		screen.tap(R.string.com_dalviria_iqqijni_key_key_vibrate_effect);
		ime.startText();
		// The window is shown and the looper drained so the view is laid out and the preview popup
		// has somewhere to appear.
		ime.service.showWindow(true);
		idle();

		KeyboardView view = ime.keyboardView();
		android.inputmethodservice.Keyboard.Key key = null;
		// The last key labelled क wins; if there is none, key stays null and the coordinate lines
		// throw.
		for (android.inputmethodservice.Keyboard.Key k : ime.keyboard().getKeys()) {
			if (k.label != null && k.label.toString().equals("क")) {
				key = k;
			}
		}
		RecordingAudioManager.effects.clear();
		long down = SystemClock.uptimeMillis();
		// Key positions are relative to the keyboard, so the view's padding is added to aim at the
		// key's centre. For example, x 100, width 60 and left padding 4 give 134.
		float x = key.x + key.width / 2f + view.getPaddingLeft();
		float y = key.y + key.height / 2f + view.getPaddingTop();
		// Down and up are 50 ms apart in event time at the same point, which makes a tap rather
		// than a long press; the looper is drained after each event.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
		assertTrue(((PopupWindow) field(view, "mPreviewPopup")).isShowing());
		assertEquals("क", ((TextView) field(view, "mPreviewText")).getText().toString());
		assertEquals(25, shadowOf((Vibrator) ime.service.getSystemService(Vibrator.class)).getMilliseconds());
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		assertEquals("क", ime.text());
		assertEquals(AudioManager.FX_KEYPRESS_STANDARD, (int) RecordingAudioManager.effects.get(0));

		// Sound 0 is silent.
		screen.choose(R.string.com_dalviria_iqqijni_key_key_sounds_effect, "0");
		// Restarted so the service reads sound "0" before the next key.
		ime.startText();
		RecordingAudioManager.effects.clear();
		ime.type("क");
		assertTrue(RecordingAudioManager.effects.isEmpty());
	}

	/**
	 * Composing buffer mode "1" shows the composing text in a popup above the keyboard while the
	 * field stays empty. Delete edits the popup, and tapping a candidate commits it to the field
	 * and closes the popup.
	 */
	@Test
	public void composingBufferModeShowsTypingAboveTheKeyboard() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		new SettingsScreen().choose(R.string.com_dalviria_iqqijni_key_composing_buffer_mode, "1");
		ime.startText();
		ime.service.showWindow(true);
		idle();

		ime.type("क");
		ime.type("म");
		// The latest popup the application created, which after showWindow is the composing
		// buffer. The text is trimmed because padding spaces around it are not part of the check.
		PopupWindow buffer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(buffer.isShowing());
		assertEquals("कम", ((TextView) buffer.getContentView()).getText().toString().trim());
		assertEquals("", ime.text());
		ime.press(Keyboard.KEYCODE_DELETE);
		assertEquals("क", ((TextView) buffer.getContentView()).getText().toString().trim());
		assertEquals("", ime.text());
		ime.tapCandidate("के");
		assertEquals("के", ime.text());
		assertFalse(buffer.isShowing());
	}
}
