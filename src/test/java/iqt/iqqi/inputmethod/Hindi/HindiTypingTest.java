/*
 * Robolectric tests of typing on the Hindi keyboard. Each test starts a new ImeHarness on a text
 * field, presses keys by label or key code, and checks the composing span, the committed text, the
 * keyboard page and the candidate bar. Expected bars come straight from
 * iqqijni.IQ_GetCandidates_SC, with the typed text first and no repeat of it. Some tests reach
 * private KeyboardView members by reflection or send raw MotionEvents, and the slide test sets
 * static CommonConfig state that it resets in a finally block.
 */
package iqt.iqqi.inputmethod.Hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.widget.PopupWindow;

import com.dalviria.iqqijni.hindi.ImeHarness;
import com.dalviria.iqqijni.hindi.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Typing on the Hindi keyboard, from IMEService through key touches and candidate-bar touches. */
@RunWith(RobolectricTestRunner.class)
public class HindiTypingTest {

	private ImeHarness ime;

	@Before
	public void start() throws Exception {
		ime = new ImeHarness().startText();
	}

	private void type(String... labels) throws Exception {
		for (String label : labels) {
			ime.type(label);
		}
	}

	private String composing() {
		Spannable text = ime.editText.getText();
		// getComposingSpanStart gives -1 when the field has no composing span, and that case reads
		// as "".
		int start = BaseInputConnection.getComposingSpanStart(text);
		return start < 0 ? "" : text.subSequence(start, BaseInputConnection.getComposingSpanEnd(text)).toString();
	}

	/** The bar for a typed word: the word, then the engine's words in its order without the word. */
	private static List<CharSequence> engineBar(String typed) {
		// Only the first 50 engine answers are asked for. The typed text is added first, and any
		// engine word equal to it is skipped; for example, answers [कम, X, Y] for "कम" give the
		// bar [कम, X, Y], not [कम, कम, X, Y].
		String[] out = new String[50];
		int n = iqqijni.IQ_GetCandidates_SC(23, typed, true, 0, 0, out.length, out);
		List<CharSequence> bar = new ArrayList<CharSequence>();
		bar.add(typed);
		for (int i = 0; i < n; i++) {
			if (!out[i].equals(typed)) {
				bar.add(out[i]);
			}
		}
		return bar;
	}

	private int page() {
		// Page 0 is the base layout, 1 follows the page key, and 2 follows its long press; page 2
		// stays until the page key is pressed again.
		return Hindi.getKeyboardSwitcher().getKBDPage();
	}

	@Test
	public void lettersAndConjunctKeysComposeWithEngineCandidates() throws Exception {
		type("क", "म");
		assertEquals("कम", composing());
		// "कम" is a word of the engine too; it shows once, first
		assertEquals(engineBar("कम"), ime.candidates());

		// Space (32) commits "कम" followed by a space. The page key (-111) is pressed before the
		// ्र key, so that key is reached through the page key.
		ime.press(32);
		type("प");
		ime.press(-111);
		type("्र");
		assertEquals("कम प्र", ime.text());
		assertEquals("प्र", composing());
		assertEquals(engineBar("प्र"), ime.candidates());
		assertTrue(ime.candidates().contains("प्रेम"));
	}

	@Test
	public void tappedCandidateIsCommittedAndLearned() throws Exception {
		type("ब", "ह");
		// subList(1, 3) skips the typed text at index 0 and looks at the first two suggestions.
		assertEquals(Arrays.asList("बहुत", "बहन"), ime.candidates().subList(1, 3));
		ime.tapCandidate("बहन");
		assertEquals("बहन", ime.text());
		assertEquals("", composing());
		// After a commit the composing span and the bar are both empty.
		assertTrue(ime.candidates().isEmpty());

		// the learned word now comes before the words not learned
		ime.press(32);
		type("ब", "ह");
		assertEquals(Arrays.asList("बहन", "बहुत"), ime.candidates().subList(1, 3));
	}

	/**
	 * A long press on a word that was not learned opens no menu; on a learned word it opens a menu
	 * whose first item deletes the word, which restores the bar's original order.
	 */
	@Test
	public void longPressOnLearnedCandidateDeletesIt() throws Exception {
		type("म");
		assertEquals(Arrays.asList("में", "मैं", "माता"), ime.candidates().subList(1, 4));
		ime.tapCandidate("माता");
		ime.press(32);
		type("म");
		assertEquals(Arrays.asList("माता", "में"), ime.candidates().subList(1, 3));

		ime.longPressCandidate("में");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ime.longPressCandidate("माता");
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		shadowOf(menu).clickOnItem(0);
		assertEquals(Arrays.asList("में", "मैं", "माता"), ime.candidates().subList(1, 4));
		// The field still holds the committed word, the space and the composing म, so deleting
		// from the dictionary leaves the text as it was.
		assertEquals("माता म", ime.text());
	}

	@Test
	public void editingKeysCommitTheWordAndAct() throws Exception {
		type("क", "म");
		ime.press(Keyboard.KEYCODE_DELETE);
		assertEquals("क", composing());
		assertEquals(engineBar("क"), ime.candidates());

		ime.press(32);
		assertEquals("क ", ime.text());
		assertTrue(ime.candidates().isEmpty());
		// The committed length is 1 for "क ", so the space is not counted; the delete that follows
		// then removes only the space.
		assertEquals(1, IMECommonOperator.getCommittedLength());
		ime.press(Keyboard.KEYCODE_DELETE);
		assertEquals("क", ime.text());

		type("म", "1", "ग", "।", "न");
		// Enter (10) commits the composing word but adds no newline to this field, as the final
		// text shows; -1003 likewise commits "र" and adds nothing.
		ime.press(10);
		type("र");
		ime.press(-1003);
		assertEquals("कम1ग।नर", ime.text());
		assertEquals("", composing());
	}

	@Test
	public void pageKeyShiftsAndALetterReturnsToPageZero() throws Exception {
		// The page key moves to page 1 for one letter only; a letter or a space brings the
		// keyboard back to page 0.
		ime.press(-111);
		assertEquals(1, page());
		type("ख");
		assertEquals(0, page());

		ime.press(-111);
		ime.press(32);
		assertEquals(0, page());

		// its long press sends -102
		ime.longPressKey(-111);
		assertEquals(2, page());
		type("घ", "ख");
		assertEquals(2, page());
		assertTrue(((KeyboardFramwork) ime.keyboard()).isShiftLocked());
		ime.press(-111);
		assertEquals(0, page());
		assertEquals("ख घख", ime.text());
	}

	// The Hindi keyboard shifts with its page key; the shift key (-1) is on the English one.
	@Test
	public void shiftKeyCyclesAndItsLongPressLocksAndUnlocks() throws Exception {
		// An email field brings the English keyboard, which has the shift key. Presses cycle shift
		// from off to on, then to locked, then back to off.
		ime.startField(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		ime.press(Keyboard.KEYCODE_SHIFT);
		assertTrue(shiftKeyboard().isShiftOn());
		ime.press(Keyboard.KEYCODE_SHIFT);
		assertTrue(shiftKeyboard().isShiftLocked());
		ime.press(Keyboard.KEYCODE_SHIFT);
		assertTrue(shiftKeyboard().isShiftOff());

		// a long press on the shift key sends -101
		ime.longPressKey(Keyboard.KEYCODE_SHIFT);
		assertTrue(shiftKeyboard().isShiftLocked());
		ime.longPressKey(Keyboard.KEYCODE_SHIFT);
		assertTrue(shiftKeyboard().isShiftOff());
	}

	private KeyboardFramwork shiftKeyboard() {
		// Read again at every check, so each assertion sees whichever keyboard the view holds at
		// that moment.
		return (KeyboardFramwork) ime.keyboard();
	}

	@Test
	public void symbolsKeyboardsAndFastSymbolPopup() throws Exception {
		type("क");
		// Switching to symbols commits the composing "क" first, which is why it leads the text.
		// -207 moves between symbol pages, which is how १ and ॐ are reached.
		ime.press(Keyboard.KEYCODE_MODE_CHANGE);
		assertTrue(KeyboardSwitcher.isSymbolKeyboard());
		type("॥", "@");
		ime.press(-207);
		type("१");
		ime.press(-207);
		type("ॐ");
		ime.press(Keyboard.KEYCODE_MODE_CHANGE);
		assertTrue(KeyboardSwitcher.isAlphabetMode());
		assertEquals("क॥@१ॐ", ime.text());

		type("ग");
		// -999 opens the fast symbol popup. The mini keyboard and its window are KeyboardView's
		// private fields, and the popup's listener is fetched by reflection so that '?' can be
		// sent as if a finger pressed it.
		ime.press(-999);
		KeyboardView popup = (KeyboardView) field(KeyboardView.class, "mMiniKeyboard").get(ime.keyboardView());
		PopupWindow window = (PopupWindow) field(KeyboardView.class, "mPopupKeyboard").get(ime.keyboardView());
		assertTrue(window.isShowing());
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		KeyboardView.OnKeyboardActionListener popupKeys = (KeyboardView.OnKeyboardActionListener) listener.invoke(popup);
		popupKeys.onPress('?');
		popupKeys.onKey('?', new int[] { '?' });
		popupKeys.onRelease('?');
		// The composing ग is committed, '?' follows, then a space, and picking the symbol closes
		// the popup.
		assertEquals("क॥@१ॐग? ", ime.text());
		assertFalse(window.isShowing());
	}

	private static Field field(Class<?> type, String name) throws Exception {
		// Returns the Field itself rather than its value, so the caller picks the instance to
		// read.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void numberFieldOpensHindiOnSymbolsAfterSwitchingByHand() throws Exception {
		// A number field opens without the Hindi symbols; -555 switches by hand to the symbol
		// keyboard that has them.
		ime.startField(InputType.TYPE_CLASS_NUMBER);
		assertFalse(ime.keyLabels().contains("॥"));
		ime.press(-555);
		assertTrue(KeyboardSwitcher.isSymbolKeyboard());
		assertTrue(ime.keyLabels().contains("॥"));
	}

	@Test
	public void composingIsCommittedAtTheCapAndOnARejectedCharacter() throws Exception {
		String word = "";
		// Fifteen letters still fit in the composing span.
		for (int i = 0; i < 15; i++) {
			type("क");
			word += "क";
		}
		assertEquals(word, composing());
		// The sixteenth letter does not start a new word: the whole word and the letter are
		// committed together, and nothing is left composing.
		type("म");
		assertEquals(word + "म", ime.text());
		assertEquals("", composing());

		// a Devanagari digit cannot stand in a word: the engine rejects it and the word is committed
		type("न");
		// The digit is sent by its character code as the key code.
		ime.press('१');
		assertEquals(word + "मन१", ime.text());
		assertEquals("", composing());

		// before a conjunct key the cap is 14: the word and the conjunct are committed
		ime.press(32);
		String t = "";
		for (int i = 0; i < 14; i++) {
			type("त");
			t += "त";
		}
		// The page key leads to the क्ष conjunct key, as with ्र in the first test. After fourteen
		// letters, the word and the conjunct are committed and nothing is left composing.
		ime.press(-111);
		type("क्ष");
		assertEquals(word + "मन१ " + t + "क्ष", ime.text());
		assertEquals("", composing());
	}

	/** Finger down on the key, held a moment, moved left pixel by pixel by this distance, lifted. */
	private void dragLeft(String label, int distance) throws Exception {
		// Only the first key with the label is dragged; if no key has it, nothing is sent. Unlike
		// the settings test, view padding is not added to the coordinates.
		for (Keyboard.Key key : ime.keyboard().getKeys()) {
			if (key.label != null && label.equals(key.label.toString())) {
				float x = key.x + key.width / 2f;
				float y = key.y + key.height / 2f;
				long down = SystemClock.uptimeMillis();
				ime.keyboardView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
				// the keyboard slides only a tenth of a second (wall clock) after the key went down
				Thread.sleep(100);
				// One pixel per move event, so every distance the slide logic checks along the way
				// is passed through.
				for (int d = 1; d <= distance; d++) {
					ime.keyboardView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - d, y, 0));
				}
				// the cursor keys the slide sent reach the field before the finger lifts
				shadowOf(Looper.getMainLooper()).idle();
				ime.keyboardView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - distance, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
	}

	/**
	 * With sliding on, a drag of a tenth and a half of the screen width moves the cursor one place
	 * left without typing. A drag of a few pixels still counts as a tap and types at the cursor.
	 * For example, width 480 gives 48 + 24 = 72 px, one step from 3 to 2, and the later tap puts क
	 * at index 2, giving "abकc".
	 */
	@Test
	public void slidingStepsTheCursorATenthOfTheWidthAtATimeAndAWobblingTapTypes() throws Exception {
		// the setting is stored, as no screen offers it
		PreferenceManager.getDefaultSharedPreferences(ime.service).edit()
				.putBoolean(ime.service.getString(R.string.com_dalviria_iqqijni_key_slid), true).commit();
		try {
			// A new harness is needed so that the service reads the stored setting when it starts.
			ime = new ImeHarness().startText();
			ime.service.showWindow(true);
			ime.editText.setText("abc");
			ime.editText.setSelection(3);
			int width = ime.service.getResources().getDisplayMetrics().widthPixels;
			dragLeft("क", width / 10 + width / 20);
			assertEquals("abc", ime.text());
			assertEquals(2, ime.editText.getSelectionStart());

			dragLeft("क", 3);
			assertEquals("abकc", ime.text());
		} finally {
			// The static flag would otherwise stay on for later tests in the same process.
			CommonConfig.KEYBOARD_SLID = false;
		}
	}
}
