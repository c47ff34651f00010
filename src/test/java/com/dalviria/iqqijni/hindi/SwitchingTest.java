/*
 * Checks how the current IME moves between Hindi and English. The key with code -555 cycles the
 * IMEs, and its long press asks for the system picker. A manual switch holds through a restart of
 * the same field, but a new field picks its default again. Unchecking Hindi on the enable screen
 * drops it from the cycle. Locale and keyboard-table broadcasts set the IME only while the service
 * lives. Each step is checked against IMEController's static current-IME id, and ShadowPicker's
 * static counter records picker requests.
 */
package com.dalviria.iqqijni.hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.InputType;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.dalviria.iqqijni.hindi.preference.IMEEnableActivity;
import com.dalviria.iqqijni.hindi.preference.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class SwitchingTest {

	/** Counts the requests for the system's input-method picker. */
	@Implements(InputMethodManager.class)
	public static class ShadowPicker extends ShadowInputMethodManager {
		/**
		 * Static because Robolectric makes the shadow instance itself; the test resets and reads
		 * it through the class.
		 */
		static int sShown;

		@Implementation
		protected void showInputMethodPicker() {
			sShown++;
		}
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// Receivers run on the main looper, so idling delivers the broadcast before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(shadows = ShadowPicker.class)
	public void imeKeyGoesRoundAndItsLongPressOpensThePicker() throws Exception {
		ShadowPicker.sShown = 0;
		ImeHarness ime = new ImeHarness().startText();
		ime.type("क");
		ime.press(-555);
		assertEquals("En", IMEController.getCurrentIMEID());
		assertEquals("q", ime.keyLabels().get(0));
		assertEquals("क", ime.text());
		// The switch commits the typed letter: the text keeps क and no composing span is left
		// (-1).
		assertEquals(-1, BaseInputConnection.getComposingSpanStart(ime.editText.getText()));
		ime.press(-555);
		assertEquals("Hindi", IMEController.getCurrentIMEID());
		assertTrue(ime.keyLabels().contains("क"));
		// The long press asks for the picker exactly once and does not change the IME.
		ime.longPressKey(-555);
		assertEquals(1, ShadowPicker.sShown);
		assertEquals("Hindi", IMEController.getCurrentIMEID());
	}

	@Test
	public void aManualSwitchHoldsForTheField() throws Exception {
		int email = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		ImeHarness ime = new ImeHarness().startField(email);
		ime.press(-555);
		assertTrue(ime.keyLabels().contains("क"));
		// Passing true restarts the same field, and the manual Hindi choice must survive it.
		ime.service.onStartInput(ime.editorInfo, true);
		ime.service.onStartInputView(ime.editorInfo, true);
		assertTrue(ime.keyLabels().contains("क"));
		// A new field of the same email type falls back to English, whose first key is "q".
		ime.startField(email);
		assertEquals("q", ime.keyLabels().get(0));
	}

	@Test
	public void hindiUncheckedInTheSettingsLeavesTheRound() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = settings.getListView();
		String title = settings.getString(R.string.com_dalviria_iqqijni_title_ime_enable);
		for (int i = 0; i < list.getCount(); i++) {
			// getTitle gives a CharSequence, so String.valueOf turns it into a String for the
			// compare.
			if (title.equals(String.valueOf(((Preference) list.getItemAtPosition(i)).getTitle()))) {
				list.performItemClick(null, i, i);
			}
		}
		// The click starts IMEEnableActivity; its captured Intent is used to build that screen.
		Intent opened = shadowOf(settings).getNextStartedActivity();
		ListView rows = Robolectric.buildActivity(IMEEnableActivity.class, opened).setup().get().getListView();
		assertEquals(2, rows.getCount());
		CheckBoxPreference hindi = (CheckBoxPreference) rows.getItemAtPosition(0);
		CheckBoxPreference english = (CheckBoxPreference) rows.getItemAtPosition(1);
		assertFalse(english.isEnabled());
		// The English row starts disabled; after both taps, Hindi is unchecked and English is
		// still checked.
		rows.performItemClick(null, 0, 0);
		rows.performItemClick(null, 1, 1);
		assertFalse(hindi.isChecked());
		assertTrue(english.isChecked());

		// The enable setting applies when the next field starts.
		ime.startText();
		assertEquals("En", IMEController.getCurrentIMEID());
		ime.press(-555);
		assertEquals("En", IMEController.getCurrentIMEID());
		// Re-checking Hindi puts it back in the cycle without starting a new field.
		rows.performItemClick(null, 0, 0);
		ime.press(-555);
		assertEquals("Hindi", IMEController.getCurrentIMEID());
	}

	@Test
	public void localeAndKeyboardTableBroadcasts() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		broadcast(Intent.ACTION_LOCALE_CHANGED);
		assertEquals("En", IMEController.getCurrentIMEID());
		// Setting the "hi" qualifier turns the next locale broadcast into a switch to Hindi.
		RuntimeEnvironment.setQualifiers("hi");
		broadcast(Intent.ACTION_LOCALE_CHANGED);
		assertEquals("Hindi", IMEController.getCurrentIMEID());
		broadcast(IMEService.IQQI_SET_KEYBOARD_TBL_ENGLISH);
		assertEquals("En", IMEController.getCurrentIMEID());
		assertEquals("q", ime.keyLabels().get(0));
		// Arabic is not among the IMEs: nothing changes.
		broadcast(IMEService.IQQI_SET_KEYBOARD_TBL_ARABIC);
		assertEquals("En", IMEController.getCurrentIMEID());
		ime.startText();
		assertEquals("q", ime.keyLabels().get(0));
		ime.service.onDestroy();
		// After onDestroy, a locale broadcast no longer changes the IME.
		broadcast(Intent.ACTION_LOCALE_CHANGED);
		assertEquals("En", IMEController.getCurrentIMEID());
	}
}
