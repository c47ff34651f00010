/*
 * Robolectric tests of the English and numeric keyboards, driven through ImeHarness. They check
 * that the field's input type picks the layout, that English typing composes and receives
 * candidates from the engine, which learn a picked word, and that shift, delete, punctuation,
 * enter and the symbol page work. They also cover the phone keypad, including long press and the
 * editor action on enter, and leaving the text toolbox back to the keypad. A word still composing
 * is detected through the composing span of the field's Editable.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.ImeHarness;
import com.dalviria.iqqijni.hindi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnPhoneTest {

	private static final int TEXT = InputType.TYPE_CLASS_TEXT;

	/**
	 * Each space-separated label is typed as one key press.
	 */
	private static void typeAll(ImeHarness ime, String labels) throws Exception {
		for (String label : labels.split(" ")) {
			ime.type(label);
		}
	}

	private static boolean composing(ImeHarness ime) {
		// getComposingSpanStart returns -1 when the text has no composing span.
		return BaseInputConnection.getComposingSpanStart(ime.editText.getText()) != -1;
	}

	@Test
	public void theFieldPicksTheKeyboard() throws Exception {
		ImeHarness ime = new ImeHarness();
		// Phone, number and date-time fields all show the keypad whose first five keys are "1 2 3
		// - Del".
		for (int type : new int[] { InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_DATETIME }) {
			ime.startField(type);
			assertEquals("1 2 3 - Del", String.join(" ", ime.keyLabels().subList(0, 5)));
		}
		// Email, URI and password text fields get a layout whose first key is q.
		for (int variation : new int[] { InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_TEXT_VARIATION_URI,
				InputType.TYPE_TEXT_VARIATION_PASSWORD }) {
			ime.startField(TEXT | variation);
			assertEquals("q", ime.keyLabels().get(0));
		}
		ime.startText();
		assertTrue(ime.keyLabels().contains("क"));
		// A plain field follows the current IME, whichever it is.
		ime.press(-555);
		ime.startField(InputType.TYPE_CLASS_PHONE);
		ime.startText();
		assertEquals("En", IMEController.getCurrentIMEID());
		assertEquals("q", ime.keyLabels().get(0));
	}

	@Test
	public void englishWordsComeFromTheEngineAndAPickedOneIsLearned() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		ime.press(-555);
		typeAll(ime, "w o");
		assertEquals("wo", ime.text());
		assertTrue(composing(ime));
		assertTrue(ime.candidates().contains("would"));
		// Picking "world" commits it and empties the candidates; typing "wo" again then ranks
		// "world" ahead of "would".
		ime.tapCandidate("world");
		assertEquals("world", ime.text());
		assertTrue(ime.candidates().isEmpty());
		typeAll(ime, "w o");
		List<CharSequence> candidates = ime.candidates();
		assertTrue(candidates.indexOf("world") < candidates.indexOf("would"));
	}

	@Test
	public void englishShiftCapsDeleteSpacePunctuationEnterAndSymbols() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		ime.press(-555);
		// One shift capitalizes only the next letter, giving "Wo".
		ime.press(Keyboard.KEYCODE_SHIFT);
		typeAll(ime, "w o");
		assertEquals("Wo", ime.text());
		ime.press(Keyboard.KEYCODE_DELETE);
		assertEquals("W", ime.text());
		// A comma commits ", "; the delete that follows removes only the space.
		ime.press(',');
		assertEquals("W, ", ime.text());
		ime.press(Keyboard.KEYCODE_DELETE);
		assertEquals("W,", ime.text());
		// Two shifts make a and b capitals, and a further shift returns to lower case for c.
		ime.press(Keyboard.KEYCODE_SHIFT);
		ime.press(Keyboard.KEYCODE_SHIFT);
		typeAll(ime, "a b");
		ime.press(Keyboard.KEYCODE_SHIFT);
		ime.type("c");
		// Code 10 (enter) ends composing without adding text to the field.
		ime.press(10);
		assertEquals("W,ABc", ime.text());
		assertFalse(composing(ime));
		// The mode key switches to the symbol layout for "1" and back again, so the first key is q
		// once more.
		ime.press(Keyboard.KEYCODE_MODE_CHANGE);
		ime.type("1");
		ime.press(Keyboard.KEYCODE_MODE_CHANGE);
		assertEquals("W,ABc1", ime.text());
		assertEquals("q", ime.keyLabels().get(0));
	}

	@Test
	public void aPasswordFieldShowsNoCandidates() throws Exception {
		ImeHarness ime = new ImeHarness().startField(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		typeAll(ime, "h e");
		assertEquals("he", ime.text());
		assertTrue(ime.candidates().isEmpty());
	}

	@Test
	public void phoneKeypadTypesDigitsAndSigns() throws Exception {
		ImeHarness ime = new ImeHarness().startField(InputType.TYPE_CLASS_PHONE);
		typeAll(ime, "1 * # , - . 0");
		// A long press on 0 enters "+", and the symbol page supplies ";".
		ime.longPressKey('0');
		ime.press(Keyboard.KEYCODE_MODE_CHANGE);
		ime.type(";");
		ime.press(Keyboard.KEYCODE_MODE_CHANGE);
		assertEquals("1*#,-.0+;", ime.text());
		ime.press(Keyboard.KEYCODE_DELETE);
		assertEquals("1*#,-.0+", ime.text());
		// A one-element array lets the anonymous listener record the action id.
		final int[] action = { EditorInfo.IME_NULL };
		ime.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				action[0] = actionId;
				return true;
			}
		});
		// Enter on the phone keypad sends IME_ACTION_DONE to the editor and shows no candidates.
		ime.press(10);
		assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
		assertTrue(ime.candidates().isEmpty());
	}

	@Test
	public void textToolboxInAPhoneFieldGoesBackToTheKeypad() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		ime.press(-555);
		ime.startField(InputType.TYPE_CLASS_PHONE);
		for (int i = 0; i < 2; i++) {
			// The clipboard button is pressed twice, opening and then closing the toolbox; the
			// phone field then gets its keypad back rather than the En letters.
			IMEController.getCandidateViewContainer().findViewById(R.string.iqqi_btn_candidateview_clipboard).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("1", ime.keyLabels().get(0));
	}
}
