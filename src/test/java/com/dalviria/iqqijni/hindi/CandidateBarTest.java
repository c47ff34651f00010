/*
 * Robolectric tests that start the Hindi IME through ImeHarness and then drive the candidate bar
 * as a user would. Each test taps a function button by its icon id, runs the main looper so that
 * posted messages are handled, and checks the effect: started activities, keyboard changes, panels
 * shown in place of the keyboard, edits to the field, the IME switch dialog and the candidate grid
 * popup. The current IME is static state, so an @After step switches back to Hindi for the next
 * test.
 */
package com.dalviria.iqqijni.hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalviria.iqqijni.hindi.IMEView.BaseCandidateViewContainer;
import com.dalviria.iqqijni.hindi.preference.EditEssayActivity;
import com.dalviria.iqqijni.hindi.preference.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** The candidate bar's function buttons and the 2-D candidate grid, each touched as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CandidateBarTest {

	/**
	 * The Robolectric application, whose shadow records started activities and popup windows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The current IME is kept across services (as in a process); the next test starts on Hindi. */
	@After
	public void restoreHindi() {
		// Without this reset, a test that switches to En would leave the next test starting on En.
		IMEController.setCurrentIMEIndex(IMEController.getImeIndexFromImeID("Hindi"));
	}

	private static void idle() {
		// Runs the messages queued on the main looper, which the button handlers post instead of
		// acting at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static BaseCandidateViewContainer bar() {
		return (BaseCandidateViewContainer) IMEController.getCandidateViewContainer();
	}

	/** A touch on the shown function button with this icon id; the handler runs its message. */
	private static void tap(int buttonId) {
		// Function buttons use the icon's resource id as their view id; the loop fails the test
		// when no button carries that id and asserts that a matching button is visible.
		for (View button : bar().getFunctionButtons()) {
			if (button.getId() == buttonId) {
				assertTrue(button.isShown());
				button.performClick();
				idle();
				return;
			}
		}
		fail("no function button " + buttonId);
	}

	private static View keyboardView() {
		return IMEController.getInputViewContainer().getKeyboardView();
	}

	/** The view shown in the keyboard's place (phrase list, symbol panel). */
	private static View overKeyboard() {
		ViewGroup parent = (ViewGroup) keyboardView().getParent();
		// The panel is the sibling added right after the keyboard view in the same parent.
		return parent.getChildAt(parent.indexOfChild(keyboardView()) + 1);
	}

	@Test
	public void settingsButtonAndLongPressOnHideKeyOpenSettings() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		// The settings button must start SettingActivity with FLAG_ACTIVITY_NEW_TASK, because the
		// IME starts it from a service context.
		tap(R.string.iqqi_btn_candidateview_setting);
		assertSettingsStarted();

		// onLongPress is protected in KeyboardView, so reflection is used to long-press the key
		// whose first code is -1003.
		Method onLongPress = KeyboardView.class.getDeclaredMethod("onLongPress", Keyboard.Key.class);
		onLongPress.setAccessible(true);
		for (Keyboard.Key key : ime.keyboard().getKeys()) {
			if (key.codes[0] == -1003) {
				onLongPress.invoke(ime.keyboardView(), key);
				break;
			}
		}
		idle();
		assertSettingsStarted();
	}

	private void assertSettingsStarted() {
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// long press's intent.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void clipboardButtonOpensToolboxWhoseKeysEditTheFieldAndClosesAgain() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		// The cursor starts at the end of the 7-character text.
		ime.editText.setText("abc def");
		ime.editText.setSelection(7);
		tap(R.string.iqqi_btn_candidateview_clipboard);
		assertTrue(IMEController.isTextToolBox());
		assertTrue(ime.keyLabels().contains("Paste"));

		ime.press(-200); // select all
		ime.press(-202); // cut
		// Select all, then cut, empties the field; the two pastes below give the text twice.
		assertEquals("", ime.text());
		ime.press(-204); // paste
		ime.press(-204);
		assertEquals("abc defabc def", ime.text());
		ime.press(-205); // home
		ime.press(-201); // select
		// After home and select, two presses of code 22 (the right-arrow key code) extend the
		// selection from 0 to 2.
		ime.press(22);
		ime.press(22);
		assertEquals(0, ime.editText.getSelectionStart());
		assertEquals(2, ime.editText.getSelectionEnd());

		// A second tap on the clipboard button closes the toolbox and brings back the Hindi
		// letters.
		tap(R.string.iqqi_btn_candidateview_clipboard);
		assertFalse(IMEController.isTextToolBox());
		assertTrue(ime.keyLabels().contains("क"));
	}

	@Test
	public void toolboxClearRevertsOnSecondPressAndBackReturnsToLetters() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		ime.editText.setText("abc");
		tap(R.string.iqqi_btn_candidateview_clipboard);
		// The first -208 press clears the field and relabels the key as revert; the second press
		// restores "abc" and relabels it back to clear.
		ime.press(-208);
		assertEquals("", ime.text());
		assertTrue(ime.keyLabels().contains(app.getString(R.string.iqqi_text_toolbox_key_revert)));
		ime.press(-208);
		assertEquals("abc", ime.text());
		assertTrue(ime.keyLabels().contains(app.getString(R.string.iqqi_text_toolbox_key_clear)));
		// -554 leaves the toolbox for the letter keyboard.
		ime.press(-554);
		assertFalse(IMEController.isTextToolBox());
		assertTrue(ime.keyLabels().contains("क"));
	}

	@Test
	public void phraseButtonListsPhrasesEditedInTheEditorAndCommitsOne() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		tap(R.string.iqqi_btn_candidateview_phrase);
		// The phrase list takes the keyboard's place, so the keyboard view is GONE.
		assertEquals(View.GONE, keyboardView().getVisibility());
		ListView list = (ListView) overKeyboard().findViewById(R.id.iqqi_edit_essay_list);
		// Row 1 starts as an empty slot, showing only the add-word hint.
		View row = list.getAdapter().getView(1, null, list);
		TextView name = (TextView) row.findViewById(R.id.iqqi_edit_essay_name);
		assertEquals("", name.getText().toString());
		assertEquals(app.getString(R.string.iqqi_edit_essay_tips_addword), name.getHint().toString());

		// The row's edit button opens the editor for that slot; saving stores the phrase.
		row.findViewById(R.id.iqqi_edit_essay_edit).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(EditEssayActivity.class.getName(), edit.getComponent().getClassName());
		// The editor receives the slot position and the current text of that slot as extras.
		assertEquals(1, edit.getIntExtra("position", -1));
		assertEquals("", edit.getStringExtra("text"));
		// The editor is built from the captured intent; it is given a phrase, its save button is
		// found by label and clicked, and it then finishes.
		EditEssayActivity editor = Robolectric.buildActivity(EditEssayActivity.class, edit).setup().get();
		((EditText) editor.findViewById(android.R.id.edit)).setText("नमस्ते");
		ArrayList<View> save = new ArrayList<View>();
		editor.getWindow().getDecorView().findViewsWithText(save,
				app.getString(R.string.com_dalviria_iqqijni_button_save), View.FIND_VIEWS_WITH_TEXT);
		save.get(0).performClick();
		assertTrue(editor.isFinishing());

		// Opened again on a field, the list shows the phrase; a tap commits it and closes the list.
		ime.startText();
		tap(R.string.iqqi_btn_candidateview_phrase);
		list = (ListView) overKeyboard().findViewById(R.id.iqqi_edit_essay_list);
		row = list.getAdapter().getView(1, null, list);
		assertEquals("नमस्ते", ((TextView) row.findViewById(R.id.iqqi_edit_essay_name)).getText().toString());
		// Tapping the row commits the phrase into the field and shows the keyboard again.
		list.performItemClick(row, 1, 1);
		assertEquals("नमस्ते", ime.text());
		assertEquals(View.VISIBLE, keyboardView().getVisibility());
	}

	@Test
	public void symbolButtonShowsPagesThatCommitAndClosesAgain() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		tap(R.string.iqqi_btn_candidateview_symbol);
		assertTrue(IMEController.isMultiSymbolShow());
		assertEquals(View.GONE, keyboardView().getVisibility());
		View panel = overKeyboard();
		TextView page = (TextView) panel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_page);
		String first = page.getText().toString();
		// Paging down shows a different page label, and paging up returns to the first one.
		panel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_down).performClick();
		idle();
		assertFalse(first.equals(page.getText().toString()));
		panel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_up).performClick();
		idle();
		assertEquals(first, page.getText().toString());

		ViewGroup grid = (ViewGroup) panel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_grid);
		// The first symbol cell is the first child of the grid's first row, and tapping it commits
		// that symbol.
		TextView symbol = (TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
		symbol.performClick();
		assertEquals(symbol.getText().toString(), ime.text());

		// A second tap on the symbol button closes the panel and brings the keyboard back.
		tap(R.string.iqqi_btn_candidateview_symbol);
		assertFalse(IMEController.isMultiSymbolShow());
		assertEquals(View.VISIBLE, keyboardView().getVisibility());

		// The panel's back button closes it as well.
		tap(R.string.iqqi_btn_candidateview_symbol);
		// The panel is reopened first, then closed with its own back button.
		overKeyboard().findViewById(R.id.com_dalviria_iqqijni_multi_symbol_back).performClick();
		idle();
		assertFalse(IMEController.isMultiSymbolShow());
		assertEquals(View.VISIBLE, keyboardView().getVisibility());
	}

	@Test
	public void tipButtonListsTheEnabledImesAndSwitchesToTheChosenOne() throws Exception {
		new ImeHarness().startText();
		// The logo opens a dialog listing the enabled IMEs.
		bar().findViewById(R.id.service_candidate_logo).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ListView items = dialog.getListView();
		int en = -1;
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Names are compared trimmed, because the IME's language name may carry padding
			// spaces.
			if (items.getAdapter().getItem(i).toString().equals(IMEController.getImeLanguageName("En").trim())) {
				en = i;
			}
		}
		assertTrue(en >= 0);
		// Clicking the En entry dismisses the dialog and makes En the current IME.
		shadowOf(dialog).clickOnItem(en);
		assertFalse(dialog.isShowing());
		assertEquals("En", IMEController.getCurrentIMEID());
	}

	@Test
	public void gridShowsAllCandidatesFetchesMoreAsItScrollsAndCommitsATap() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		// The keyboard is shown and laid out: the grid takes its place and size.
		ime.service.showWindow(true);
		idle();
		ime.type("क");
		int shown = ime.candidates().size();
		View button = gridButton();
		assertTrue(button.isShown());
		button.performClick();
		idle();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView();
		assertEquals(shown, grid.getAdapter().getCount());
		// At first the grid shows fewer words than it holds, which is what leaves room for
		// scrolling to fetch more.
		assertTrue(grid.getLastVisiblePosition() < shown - 1);

		// Scrolled as a drag scrolls it, until its last word shows.
		for (int i = 0; i < shown && grid.getLastVisiblePosition() < shown - 1; i++) {
			grid.scrollListBy(grid.getHeight() / 2);
		}
		idle();
		// Reaching the end fetches more words, and afterwards the grid holds exactly as many as
		// the candidate list.
		assertTrue(grid.getAdapter().getCount() > shown);
		assertEquals(ime.candidates().size(), grid.getAdapter().getCount());

		String word = ime.candidates().get(2).toString();
		// Tapping position 2 commits the third candidate and closes the popup.
		grid.performItemClick(null, 2, 2);
		assertEquals(word, ime.text());
		assertFalse(popup.isShowing());

		// Hiding the keyboard closes the grid.
		ime.type("क");
		gridButton().performClick();
		assertTrue(popup.isShowing());
		// Hiding the IME window closes an open grid.
		ime.service.hideWindow();
		assertFalse(popup.isShowing());
	}

	private View gridButton() {
		ArrayList<View> found = new ArrayList<View>();
		// The grid button is found by its content description, not by visible text.
		bar().findViewsWithText(found, app.getString(R.string.iqqi_candidate_2d_button),
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.get(0);
	}
}
