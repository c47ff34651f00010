/*
 * Builds the keyboard's dialogs and its phrase panel, and starts the settings screen and the
 * system picker, all from the service stored by Initial, which must be called first. Every dialog
 * goes through show, which keeps at most one on screen in mDialog and binds it to the input view's
 * window token. The phrase panel instead swaps itself into the keyboard's parent view. Choices
 * made in the dialogs flow back through IMEController and CircularSwitch, and closeAllDialog tears
 * down both kinds.
 */
package com.dalviria.iqqijni.hindi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.hindi.preference.EditEssayActivity;
import com.dalviria.iqqijni.hindi.preference.SettingActivity;
import com.dalviria.iqqijni.hindi.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseEditEssayListView;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialogs and panels the input method opens over the keyboard, and the activities it starts. A
 * service has no activity window, so each dialog is attached to the keyboard's window.
 */
public class DialogController {

	private static InputMethodService mService;
	/** The dialog on screen; showing another one replaces it. */
	private static AlertDialog mDialog;
	/** The phrase panel while it covers the keyboard. */
	private static View mEditEssayView;

	public static void Initial(InputMethodService service) {
		mService = service;
	}

	public static void showSettingsActivity() {
		Intent intent = new Intent(mService, SettingActivity.class);
		// NEW_TASK is needed because a service has no task of its own to start the activity in;
		// CLEAR_TOP closes screens above an existing SettingActivity in its task, so that one
		// comes to the front instead of a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mService.startActivity(intent);
	}

	/** The system's input method picker. */
	public static void OpenInputMethodService() {
		InputMethodManager imm = (InputMethodManager) mService.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();
	}

	/** This keyboard's own list: the enabled input languages; choosing one switches to it. */
	public static void OpenIQQIInputMethodService() {
		// indexes maps each row of the list back to its position in GlobalConfig.imeList, since
		// skipped IMEs leave gaps: if only entries 0 and 2 qualify, row 1 means index 2.
		final ArrayList<Integer> indexes = new ArrayList<Integer>();
		ArrayList<String> names = new ArrayList<String>();
		int checked = -1;
		for (int i = 0; i < GlobalConfig.imeList.length; i++) {
			if (CircularSwitch.isSwitchable(i)) {
				String id = GlobalConfig.imeList[i].getIMEID();
				String name = IMEController.getImeLanguageName(id).trim();
				// An IME whose language name comes back as the text "null" is listed by its ID.
				names.add(name.equals("null") ? id : name);
				if (i == IMEController.getCurrentIMEIndex()) {
					// checked is a row number, taken before the add so it equals this IME's row;
					// if the current IME is not switchable it stays -1 and no row is preselected.
					checked = indexes.size();
				}
				indexes.add(i);
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mService)
				.setTitle(R.string.com_dalviria_iqqijni_title_choose_language)
				.setSingleChoiceItems(names.toArray(new String[names.size()]), checked,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								int index = indexes.get(which);
								// Picking the row that is already current only closes the dialog;
								// otherwise the switch is marked as the user's before switchTo
								// starts the new IME.
								if (index != IMEController.getCurrentIMEIndex()) {
									IMEController.setUserSwitchIME(true);
									CircularSwitch.switchTo(index);
								}
							}
						})
				.setNegativeButton(android.R.string.cancel, null);
		show(builder);
	}

	public static void ShowInstructionOfICM() {
		show(new AlertDialog.Builder(mService)
				.setTitle(R.string.com_dalviria_iqqijni_title_instruction)
				.setMessage(R.string.com_dalviria_iqqijni_message_instruction)
				.setPositiveButton(android.R.string.ok, null));
	}

	public static void showErrorVoiceSearchDialog() {
		show(new AlertDialog.Builder(mService)
				.setTitle(R.string.com_dalviria_iqqijni_title_voice_search)
				.setMessage(R.string.com_dalviria_iqqijni_message_no_voice_search)
				.setPositiveButton(android.R.string.ok, null));
	}

	public static void ShowDeviceModelErrorMessage() {
		show(new AlertDialog.Builder(mService)
				.setTitle(R.string.com_dalviria_iqqijni_title_license)
				.setMessage(R.string.com_dalviria_iqqijni_message_device_model_error)
				.setPositiveButton(android.R.string.ok, null));
	}

	public static void ShowEXPIREDMessage() {
		show(new AlertDialog.Builder(mService)
				.setTitle(R.string.com_dalviria_iqqijni_title_license)
				.setMessage(R.string.com_dalviria_iqqijni_message_expired)
				.setPositiveButton(android.R.string.ok, null));
	}

	/** A page (the release note) in a dialog. */
	public static void showWebViewDialog(String url) {
		WebView webView = new WebView(mService);
		// The WebView is built on the service context and starts loading before the dialog is
		// shown.
		webView.loadUrl(url);
		show(new AlertDialog.Builder(mService)
				.setView(webView)
				.setPositiveButton(android.R.string.ok, null));
	}

	/** Long press on a learned word in the candidate bar: offers to delete it from the learned words. */
	public static void showDBExtendServiceMenu(final CharSequence word, final int index) {
		String[] items = { mService.getString(R.string.com_dalviria_iqqijni_menu_delete_learned_word) };
		show(new AlertDialog.Builder(mService)
				.setTitle(word)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A non-zero result is reported as a failure; zero shows nothing.
						if (IMEController.deleteLearnedWord(word, index) != 0) {
							Toast.makeText(mService, R.string.com_dalviria_iqqijni_toast_delete_failed,
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null));
	}

	/**
	 * The phrase panel in place of the keyboard: a tap commits a phrase and closes the panel, the
	 * edit button opens EditEssayActivity for that slot. Calling this again closes the panel.
	 */
	public static void showEditEssayView() {
		if (mEditEssayView != null) {
			closeEditEssayView();
			return;
		}
		View keyboard = IMEController.getInputViewContainer().getKeyboardView();
		HashMap<String, String> settings = SettingProvider.getInstance(mService).getHashMap();

		BaseEditEssayListView essay = new BaseEditEssayListView(mService,
				BaseEditEssayListView.ITEM_VIEW_VISIBLE_MODE_FULL);
		essay.setSetting(settings);
		essay.setSHOW_COUNT(GlobalConfig.PHRASE_USER_TOTAL);
		essay.setSupportDefaultPhrase(GlobalConfig.SUPPORT_DEFAULT_PHRASE);
		essay.setKeyBoardView(keyboard);
		essay.setEditEssayActivity(EditEssayActivity.class);
		essay.setFinishListener(new BaseEditEssayListView.OnFinishListener() {
			@Override
			public void onClick() {
				closeEditEssayView();
			}
		});
		// The saved phrases become the middle list, one map per phrase; the first and third lists
		// are passed empty.
		essay.setEssayDataToListItem(new ArrayList<HashMap<String, Object>>(),
				toListItems(EditEssayActivity.loadPhrases(mService)),
				new ArrayList<HashMap<String, Object>>());

		// The panel takes the keyboard's place and height until it closes.
		int height = keyboard.getHeight() > 0 ? keyboard.getHeight() : CommonConfig.KEYBOARD_HEIGHT;
		ViewGroup parent = (ViewGroup) keyboard.getParent();
		mEditEssayView = essay.getEditEssayListView();
		if (keyboard.getBackground() != null) {
			// A new drawable from the constant state gives the panel its own instance, so setting
			// its bounds does not disturb the keyboard's background.
			mEditEssayView.setBackground(keyboard.getBackground().getConstantState().newDrawable());
		}
		keyboard.setVisibility(View.GONE);
		// Inserting right after the hidden keyboard puts the panel at the keyboard's place among
		// its siblings.
		parent.addView(mEditEssayView, parent.indexOfChild(keyboard) + 1,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/** Closes the dialog on screen and the phrase panel. */
	public static void closeAllDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		closeEditEssayView();
	}

	private static void closeEditEssayView() {
		if (mEditEssayView != null) {
			// The panel may already be detached; the field is still cleared so the next call
			// builds a new panel.
			ViewGroup parent = (ViewGroup) mEditEssayView.getParent();
			if (parent != null) {
				parent.removeView(mEditEssayView);
			}
			mEditEssayView = null;
			// The keyboard is looked up again through IMEController rather than kept from
			// showEditEssayView.
			IMEController.getInputViewContainer().getKeyboardView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Wraps each phrase in its own map under the key "ItemName"; an empty list gives an empty
	 * result.
	 */
	private static ArrayList<HashMap<String, Object>> toListItems(ArrayList<String> phrases) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (String phrase : phrases) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemName", phrase);
			items.add(item);
		}
		return items;
	}

	/** Shows the dialog attached to the keyboard's window, in place of any dialog already shown. */
	private static void show(AlertDialog.Builder builder) {
		// The old dialog is dismissed, and mDialog is replaced only after create, so it always
		// names the dialog shown last.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = builder.create();
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A service context has no window of its own, so the keyboard window's token is what lets
		// the dialog attach; the input view must be attached when this runs.
		lp.token = IMEController.getInputViewContainer().getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		// The dialog must not take the text field's place as the input method's target.
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mDialog.show();
	}
}
