/*
 * Holds the input method's editing state in static fields and gives the service, keyboard and
 * candidate views shared operations over it. Typed text builds up in the composing buffer and word
 * composer. setComposingText shows it in the editor directly, through a handler that spaces sends
 * 300 ms apart, or in a popup; commitTyped writes it into the editor, clears it and calls
 * updateSuggestions to refill the candidate strip from the lazily made Suggest.
 * updateComposingCursor records the editor's selection and composing span, and getComposingCursor
 * and setComposingCursorEnd map between editor offsets and buffer indices, asking the native
 * engine whether insert-code mode is on. Since every field is static, all callers share one state,
 * and the Handlers are built when the class loads, on the Looper of that thread.
 */
package iqt.iqqi.inputmethod.Resource;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IMECommonOperator {

	private static final String TAG = IMECommonOperator.class.getSimpleName();
	/**
	 * Plain holder pairing a text with an offset, starting at offset 0 and empty text.
	 */
	public static class TextCursor {
		public int offset;
		public String text;
		public TextCursor()
		{
		    offset = 0;
		    text = "";
		}
	}

	/**
	 * Word chosen by updateSuggestions: the first suggestion, the typed word, or null when there
	 * are no suggestions.
	 */
	private static CharSequence mBestWord;
	private static CharSequence mJustRevertedSeparator;
	/**
	 * Length of the composing buffer at its last commit, set by commitTyped and by
	 * updateComposingCursor before they clear the buffer.
	 */
	private static int mCommittedLength;

	private static boolean mAutoSpace;
	private static boolean mJustAccepted;
	private static boolean mCapsLock;
	private static boolean mPasswordField;
	private static boolean mAutoCorrectOn;
	/**
	 * Prediction starts enabled; updateSuggestions returns without doing anything while this is
	 * false.
	 */
	private static boolean mPredictionOn = true;
	/**
	 * Only set here, so it stays 2, and updateSuggestions always counts a valid typed word as an
	 * available correction.
	 */
	private static int mCorrectionMode = 2;

	/**
	 * Shared composing buffer; setComposing and sendIntoComposing replace the object, so a
	 * reference taken from getComposing earlier stops seeing later text.
	 */
	private static StringBuilder mComposing = new StringBuilder();

	private static boolean mPredicting;
	private static Suggest mSuggest;

	private static boolean mCompletionOn;
	private static WordComposer mWord = new WordComposer();

	private static String mSentenceSeparators;
	private static String mWordSeparators;

	/**
	 * Starts at -1, which equals NORMAL, until setCurrentAttribute is called; the isAttribute_
	 * checks compare it against the constants below.
	 */
	private static int mCurrentAttribute = -1;
	// ATTRIBUTE VALUE
	public static final int PHONE = 0;
	public static final int E_MAIL = 1;
	public static final int URL = 2;
	public static final int PASSWORD = 3;
	public static final int NORMAL = -1;

	private static KeyboardView getInputKeyboardView() {
		return IMEServiceInfo.getKeyboardView();
	}

	private static CandidateViewContainerFramework getCandidateViewContainer() {
		return IMEServiceInfo.getCandidateViewContainer();
	}

	public static CandidateViewFramework getCandidateView() {
		return IMEServiceInfo.getCandidateView();
	}

	public static void setCurrentAttribute(int currentAttribute) {
		mCurrentAttribute = currentAttribute;
	}

	public static int getCurrentAttribute() {
		return mCurrentAttribute;
	}

	public static boolean isAttribute_Phone() {
		return (mCurrentAttribute == PHONE);
	}

	public static boolean isAttribute_Email() {
		return (mCurrentAttribute == E_MAIL);
	}

	public static boolean isAttribute_URL() {
		return (mCurrentAttribute == URL);
	}

	public static boolean isAttribute_Password() {
		return (mCurrentAttribute == PASSWORD);
	}

	public static boolean isAttribute_Normal() {
		return (mCurrentAttribute == NORMAL);
	}

	public static void setComposing(StringBuilder composing) {
		mComposing = composing;
	}

	public static StringBuilder getComposing() {
		return mComposing;
	}

	public static boolean isAutoSpace() {
		return mAutoSpace;
	}

	public static void setAutoSpace(boolean autoSpace) {
		mAutoSpace = autoSpace;
	}

	public static boolean isCompletionOn() {
		return mCompletionOn;
	}

	public static void setCompletionOn(boolean completionOn) {
		mCompletionOn = completionOn;
	}

	public static WordComposer getWord() {
		return mWord;
	}

	/**
	 * Creates the engine on first call with the running service; updateSuggestions skips all work
	 * until this has run once.
	 */
	public static Suggest getSuggest() {
		if(mSuggest == null)
			mSuggest = new Suggest(IMEServiceInfo.getService());
		return mSuggest;
	}

	public static int getCorrectionMode() {
		return mCorrectionMode;
	}

	public static boolean isCapsLock() {
		return mCapsLock;
	}

	public static void setCapsLock(boolean capsLock) {
		mCapsLock = capsLock;
	}

	public static boolean isPredicting() {
		return mPredicting;
	}

	public static void setPredicting(boolean predicting) {
		iqlog.i(TAG, "setPredicting= " + predicting);
		mPredicting = predicting;
	}

	public static boolean isPredictionOn() {
		return mPredictionOn;
	}

	public static void setPredictionOn(boolean predictionOn) {
		mPredictionOn = predictionOn;
	}

	/**
	 * Prediction starts on and is switched off only for text fields with a password variation, or
	 * text fields whose variation bits are zero and which carry no flag bits. Example:
	 * TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD gives false, TYPE_CLASS_TEXT alone gives
	 * false, and TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_AUTO_CORRECT gives true. A null attribute
	 * leaves it true.
	 */
	public static void initPredicting(EditorInfo attribute) {
		mPredicting = true;
		if(attribute != null)
		{
			// Check if predictions need to be disabled,according to input type
			switch(attribute.inputType & EditorInfo.TYPE_MASK_CLASS) {
				case EditorInfo.TYPE_CLASS_TEXT:
					int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
					if(variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
							|| variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							|| variation == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD)
					{
						mPredicting = false;
					}

					// A zero variation is the plain text variation; prediction then follows
					// whether any flag bit is set.
					if(variation == EditorInfo.TYPE_NULL)
					{
						int flag = attribute.inputType & EditorInfo.TYPE_MASK_FLAGS;
						mPredicting = flag != 0;
					}

					break;
				// Every class other than text, such as number or phone, keeps prediction on.
				default:
					mPredicting = true;
			}
		}
		iqlog.i(TAG, "initPredicting() mPredicting= " + mPredicting);
	}

	public static int getCommittedLength() {
		return mCommittedLength;
	}

	public static void setCommittedLength(int committedLength) {
		mCommittedLength = committedLength;
	}

	public static CharSequence getBestWord() {
		return mBestWord;
	}

	public static void setBestWord(CharSequence bestWord) {
		mBestWord = bestWord;
	}

	public static CharSequence getJustRevertedSeparator() {
		return mJustRevertedSeparator;
	}

	public static void setJustRevertedSeparator(CharSequence justRevertedSeparator) {
		mJustRevertedSeparator = justRevertedSeparator;
	}
	public static boolean isAutoCorrectOn() {
		return mAutoCorrectOn;
	}

	public static void setAutoCorrectOn(boolean autoCorrectOn) {
		mAutoCorrectOn = autoCorrectOn;
	}
	public static boolean isJustAccepted() {
		return mJustAccepted;
	}

	public static void setJustAccepted(boolean justAccepted) {
		mJustAccepted = justAccepted;
	}

	/**
	 * Reads the separator string resource on every call and tests the code cast to char, so only
	 * the low 16 bits of the code take part in the match.
	 */
	public static boolean isWordSeparator(int code) {
		mWordSeparators = IMEServiceInfo.getService().getResources().getString(R.string.iqqi_word_separators);
		return mWordSeparators.contains(String.valueOf((char) code));
	}

	/**
	 * Same lookup as isWordSeparator, against the sentence separator resource.
	 */
	public static boolean isSentenceSeparator(int code) {
		mSentenceSeparators = IMEServiceInfo.getService().getResources().getString(R.string.iqqi_sentence_separators);
		return mSentenceSeparators.contains(String.valueOf((char) code));
	}

	private static boolean mKeyDpadMotion = false;

	public static boolean getKeyDpadMotion() {
		return mKeyDpadMotion;
	}

	public static void setKeyDpadMotion(boolean keyDpadMotion) {
		mKeyDpadMotion = keyDpadMotion;
	}

	/**
	 * Vibrates through the current keyboard, then plays the key's sound; the keyboard view must
	 * exist and hold a KeyboardFramwork keyboard for the cast to succeed.
	 */
	public static void playSound(int primaryCode) {

		((KeyboardFramwork) IMEServiceInfo.getKeyboardView()
				.getKeyboard()).vibrate();
		KeySound.playSound(primaryCode);
	}

	/**
	 * Does nothing on an empty buffer; otherwise hides the composing popup, commits the buffer
	 * through commitTyped and empties the candidate view.
	 */
	public static void sendCompoTextAndClearAll() {
		iqlog.i(TAG, "SendCompoTextAndClearAll()");
		if (mComposing.length() > 0) {

			PopupWindowController.closeComposingPopupWindow();
			commitTyped(IMEServiceInfo.getService().getCurrentInputConnection());
			getCandidateView().clearCandidateView();
		}
	}

	public static final int ShiftNotUse = 0;
	public static final int ShiftOnce = 1;
	public static final int ShiftLock = 2;
	private static final int MSG_SEND_TEXT = 1;


	/**
	 * Drops any queued throttled send first so older text cannot reach the editor after the buffer
	 * is cleared, then empties buffer and word composer and closes the popups.
	 */
	public static void clearComposing() {
		if(CommonConfig.SUPPORT_LENOVO)
		{
			mSendTextHandler.removeMessages(MSG_SEND_TEXT);
		}
		mComposing.delete(0, mComposing.length());
		// clear string + char array to save memory
		mComposing.setLength(0);
		mWord.reset();

		PopupWindowController.closeComposingPopupWindow();
		if(CommonConfig.SUPPORT_SITUATION_INPUT)
		{
			PopupWindowController.getSituationCandidate().close();
		}
	}

	/**
	 * Commits only a non-empty buffer: records its length, reports it to TextEntryState and sends
	 * it with the cursor placed after the text. Without an input connection the buffer is kept,
	 * yet suggestions are still refreshed.
	 */
	public static void commitTyped(InputConnection inputConnection) {
		iqlog.i(TAG, "commitTyped()");
		if (mComposing.length() > 0) {
			mCommittedLength = mComposing.length();
			TextEntryState.acceptedTyped(mComposing);
			if (inputConnection != null) {
				inputConnection.commitText(mComposing, 1);
				clearComposing();
			}
		}
		updateSuggestions();
	}

	/**
	 * Returns early without an engine or with prediction off, and blanks the candidate view while
	 * predicting is off. Otherwise it asks Suggest for candidates for the word composer, passes
	 * the validity and correction flags to the view and settles mBestWord.
	 */
	public static void updateSuggestions() {
		iqlog.i(TAG, "updateSuggestions()");
		// Check if we have a suggestion engine attached.
		if (mSuggest == null || !isPredictionOn())
			return;

		if (!mPredicting) {
			getCandidateView().setSuggestions(null, false, false,
					false);
			return;
		}
		List<CharSequence> stringList = mSuggest.getSuggestions(getInputKeyboardView(), mWord,
				false);
		boolean correctionAvailable = mSuggest.hasMinimalCorrection();
		CharSequence typedWord = mWord.getTypedWord();
		boolean typedWordValid = mSuggest.isValidWord(typedWord);
		// Since mCorrectionMode is fixed at 2, a valid typed word always makes correctionAvailable
		// true.
		if (mCorrectionMode == 2) {
			correctionAvailable |= typedWordValid;
		}
		if (getCandidateView() != null)
			getCandidateView().setSuggestions(stringList, false,
					typedWordValid, correctionAvailable);
		// The first suggestion wins only when the typed word is valid and there are at least two
		// suggestions. Example: a valid typed word with three suggestions gives element 0; an
		// invalid typed word or a single suggestion keeps the typed word; an empty list gives
		// null.
		if (stringList.size() > 0) {
			if (correctionAvailable && typedWordValid
					&& stringList.size() > 1) {
				mBestWord = stringList.get(0);
			} else {
				mBestWord = typedWord;
			}
		} else {
			mBestWord = null;
		}
		// Asks the container to lay out again so it measures for the new candidates.
		if(getCandidateViewContainer() != null)
			getCandidateViewContainer().requestLayout();
	}

	/**
	 * Acts only while the tool text box selection flag is set: clears it, tells the keyboard,
	 * redraws all keys and sends a release of left Shift to the editor.
	 */
	public static void closeSelection() {
		if(CommonConfig.TOOL_TEXT_BOX_SELECTED) {
			iqlog.i(TAG, "closeSelection");
			CommonConfig.TOOL_TEXT_BOX_SELECTED = false;
			KeyboardFramwork.setSelectedKeyState(
					CommonConfig.TOOL_TEXT_BOX_SELECTED);
			if (IMEServiceInfo.getKeyboardView() != null) {
				IMEServiceInfo.getKeyboardView().invalidateAllKeys();
			}
			if (IMEServiceInfo.getCurrentInputConnection() != null) {
				// Times, repeat count and meta state are all zero; only the key-up of left Shift
				// is sent, with no matching key-down.
				KeyEvent shiftUpEvent = new KeyEvent(0, 0,
						KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT,
						0, 0);
				IMEServiceInfo.getCurrentInputConnection().sendKeyEvent(shiftUpEvent
				);
			}
		}
	}

	public static boolean isPasswordField() {
		return mPasswordField;
	}

	public static void setPasswordField(boolean passwordField) {
		mPasswordField = passwordField;
	}

	/**
	 * Brings the shift display in line with mCapsLock: on gives shifted keys with the lock icon,
	 * off gives unshifted keys with no icon. When the keyboard already reports the target state it
	 * returns before redrawing.
	 */
	public static void updateCapsLockState() {
		if (isCapsLock()) {
			if((((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard())
					.isShiftLocked()))
			{
				return;
			}

			IMEServiceInfo.getKeyboardView().setShifted(true);
			((KeyboardFramwork)IMEServiceInfo.getKeyboardView().getKeyboard()).setShiftIconState(IMECommonOperator.ShiftLock);

		} else {
			if((((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard())
					.isShiftOff()))
			{
				return;
			}

			IMEServiceInfo.getKeyboardView().setShifted(false);
			((KeyboardFramwork)IMEServiceInfo.getKeyboardView().getKeyboard()).setShiftIconState(IMECommonOperator.ShiftNotUse);

		}
		IMEServiceInfo.getKeyboardView().invalidateAllKeys();
	}

	/**
	 * Runs only with an empty composing buffer, an input connection, a keyboard view and the
	 * alphabet keyboard. Shift lock is kept as it is; otherwise shift follows the editor's caps
	 * mode at the cursor when auto-caps is configured and the editor has an input type, and turns
	 * off when it does not.
	 */
	public static void updateShiftKeyState(EditorInfo attr) {
		if (mComposing.length() <= 0)
		{
			InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
			KeyboardViewFramework keyboard = IMEServiceInfo.getKeyboardView();

			if (attr != null && keyboard != null && BaseKeyboardSwitcher.isAlphabetMode() && ic != null) {

				if (((KeyboardFramwork)keyboard.getKeyboard()).isShiftLocked())
				{
					keyboard.setShifted(true);
					((KeyboardFramwork)keyboard.getKeyboard()).setShiftIconState(IMECommonOperator.ShiftLock);
				}
				else
				{
					int caps = 0;
					EditorInfo ei = IMEServiceInfo.getService().getCurrentInputEditorInfo();
					if (CommonConfig.AUTO_CAPS_ON_FIRST_LETTER && ei != null && ei.inputType != InputType.TYPE_NULL) {
						// Nonzero when any caps mode named in the field's input type applies at
						// the cursor; this alone picks ShiftOnce over ShiftNotUse.
						caps = ic.getCursorCapsMode(attr.inputType);
					}
					keyboard.setShifted(caps != 0);
					((KeyboardFramwork)keyboard.getKeyboard()).setShiftIconState((caps != 0 ? IMECommonOperator.ShiftOnce : IMECommonOperator.ShiftNotUse));

				}
			}
		}
	}

	/*
		Two-page shift keyboard: page 0 is lower case, page 1 is upper case.
		On page 0 with caps mode on, switch to page 1 and show ShiftOnce.
		On page 1 with caps mode off, switch to page 0 and show ShiftNotUse;
		with caps mode on, show ShiftOnce.
	 */
	public static void updateShiftKeyState2page(EditorInfo attr, BaseKeyboardSwitcher keyboardSwitcher) {
		// Same preconditions as updateShiftKeyState: empty buffer, connection, keyboard view and
		// alphabet mode.
		if (mComposing.length() <= 0)
		{
			InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
			KeyboardViewFramework keyboard = IMEServiceInfo.getKeyboardView();

			if (attr != null && keyboard != null && BaseKeyboardSwitcher.isAlphabetMode() && ic != null)
			{
				// Under shift lock both the page and the icon are left untouched.
				if (((KeyboardFramwork)keyboard.getKeyboard()).isShiftLocked())
				{
					return;
				}
				else
				{
					int caps = 0;
					EditorInfo ei = IMEServiceInfo.getService().getCurrentInputEditorInfo();
					if (CommonConfig.AUTO_CAPS_ON_FIRST_LETTER && ei != null && ei.inputType != InputType.TYPE_NULL) {
						caps = ic.getCursorCapsMode(attr.inputType);
					}

					// Pages other than 0 and 1 are left as they are.
					if(keyboardSwitcher.getKBDPage() == 0)
					{
						if(caps != 0)
						{
							keyboardSwitcher.setKBDPage(1);
							((KeyboardFramwork)keyboard.getKeyboard()).setShiftIconState(IMECommonOperator.ShiftOnce);
						}
					}
					else if(keyboardSwitcher.getKBDPage() == 1)
					{
						if(caps == 0)
						{
							keyboardSwitcher.setKBDPage(0);
							((KeyboardFramwork)keyboard.getKeyboard()).setShiftIconState(IMECommonOperator.ShiftNotUse);
						}
						else
						{
							((KeyboardFramwork)keyboard.getKeyboard()).setShiftIconState(IMECommonOperator.ShiftOnce);
						}
					}
				}
			}
		}
	}


	private static boolean mComposingCombinationSuccess = false;
	private static boolean mComposingOuterCombination = false;
	private static boolean mComposingCombination = false;
	/**
	 * Formatted time of the last key press, written by setCurrentOnPressTime and parsed back by
	 * getCurrentOnPressGAP.
	 */
	private static String mCurrentOnPress = "";
	/**
	 * Its length marks the tail of the composing span that combination-mode cursor math treats as
	 * full code rather than combined text.
	 */
	private static String mComposingFullcode = "";
	/**
	 * Last text sent inline by setComposingText; updateComposingCursor commits exactly this text
	 * and getComposingInsertCodePosition scans it.
	 */
	private static String mComposingText = "";
	/**
	 * Editor cursor and composing span bounds as last passed to updateComposingCursor, in editor
	 * offsets.
	 */
	private static int mCursorCurrent;
	private static int mCursorComposingStart;
	private static int mCursorComposingEnd;
	private static boolean mShowInputOccur = false;
	private static boolean mComposingSlid = false;
	private static boolean mKeyBoardSlid = false;
	/**
	 * Cursor index inside the composing buffer, set only through setComposingCursorPosition.
	 */
	private static int mComposingCursor = 0;

	/**
	 * Does nothing when domain-name mode is on and sending is turned off. Buffer mode 0 writes to
	 * the editor; any other mode shows non-empty text in the composing popup and closes it for
	 * empty text, and isRight is only passed on to the popup.
	 */
	public static void setComposingText(String text, boolean isRight) {
		if (!CommonConfig.DOMAIN_NAME || isComposingTextSend()) {
			if(CommonConfig.COMPOSING_BUFFER_MODE == 0)
			{
				// This path hands the text to mSendTextHandler after dropping any queued older
				// text, so only the newest text is sent.
				if(CommonConfig.SUPPORT_LENOVO)
				{
					mSendTextHandler.removeMessages(MSG_SEND_TEXT);
					mSendTextHandler.sendMessage(Message.obtain(mSendTextHandler, MSG_SEND_TEXT, text));
				}
				else
				{
					// Without an input connection nothing is sent and mComposingText keeps its
					// previous value.
					InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
					if (ic != null) {
						mComposingText = text;
						if (CommonConfig.KEYBOARD_SLID) {
							SpannableString sp = new SpannableString(text);
							ForegroundColorSpan fcs = new ForegroundColorSpan(
									Color.rgb(0, 0, 255));
							// A marker found inside the text colours everything before it blue and
							// underlines the whole text; with none found the position is -1 and
							// the plain text is sent.
							if (isComposingInsertMode())
							{
								if(getComposingInsertCodePosition() > 0)
								{
									sp.setSpan(fcs, 0, getComposingInsertCodePosition(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									UnderlineSpan us = new UnderlineSpan();
									sp.setSpan(us, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									ic.setComposingText(sp, 1);
								}
								else
								{
									ic.setComposingText(text, 1);
								}
							} else {
								// Styling applies only when the buffer cursor lies strictly inside
								// a non-empty buffer, for example cursor 1 to 4 for a buffer of
								// length 5; at either end the plain text is sent.
								if (CommonConfig.KEYBOARD_SLID
										&& getComposing().length() > 0
										&& getComposingCursorPosition() > 0
										&& getComposingCursorPosition() < getComposing()
										.length() && text.length() > 0) {
									if (isComposingCombination()) {
										int cursorInFullcode = getComposingCursorPosition() - (getComposing()
												.length() - getComposingFullcode().length());
										// In combination mode the blue span ends at the cursor
										// mapped into the displayed text. Example: composing
										// length 6, full code length 2, cursor 5 and text length 4
										// give cursorInFullcode = 5 - (6 - 2) = 1, so the span covers 0..3.
										// The whole text is then underlined.
										if (text.length() - getComposingFullcode().length()
												+ cursorInFullcode > 0
												&& text.length() > 0) {
											sp.setSpan(
													fcs,
													0,
													text.length()
													- getComposingFullcode()
													.length() + cursorInFullcode,
													Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
											UnderlineSpan us = new UnderlineSpan();
											sp.setSpan(us, 0, text.length(),
													Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
									} else {
										// Outside combination the buffer cursor is the blue end
										// directly: text "abcde" with cursor 3 colours 0..3 and
										// underlines 0..5.
										sp.setSpan(fcs, 0,
												getComposingCursorPosition(),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										UnderlineSpan us = new UnderlineSpan();
										sp.setSpan(us, 0, text.length(),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									ic.setComposingText(sp, 1);
								} else {
									ic.setComposingText(text, 1);
								}
							}
						} else {
							ic.setComposingText(text, 1);
						}
					}

				}
			}
			else
			{
				// Popup mode: the editor receives nothing and the text lives only in the composing
				// popup.
				if(text.length() > 0)
				{
					PopupWindowController.showComposingPopupWindow(text, isRight);
				}
				else
				{
					PopupWindowController.closeComposingPopupWindow();
				}
			}
		}
	}

	public static void setKeyBoardSlid(boolean slid) {
		mKeyBoardSlid = slid;
	}

	public static boolean isKeyBoardSlid() {
		return mKeyBoardSlid;
	}

	public static void setComposingSlid(boolean slid) {
		mComposingSlid = slid;
	}

	public static boolean isComposingSlid() {
		return mComposingSlid;
	}

	/**
	 * Stores the current time as a millisecond-precision string; the format and parse round trip
	 * gives back the same instant, and a parse failure leaves the previous stamp in place.
	 */
	@SuppressWarnings("deprecation")
	public static void setCurrentOnPressTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		Date dt = new Date();
		try {
			dt = sdf.parse(sdf.format(dt));
			mCurrentOnPress = sdf.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns milliseconds since the stored press time by parsing both stamps back. If the stored
	 * stamp cannot be parsed, dt1 keeps the time of the call and the gap comes out near 0.
	 */
	public static Long getCurrentOnPressGAP() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		Date dt = new Date();
		Date dt1 = new Date();
		try {
			dt = sdf.parse(sdf.format(dt));
			dt1 = sdf.parse(mCurrentOnPress);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dt.getTime() - dt1.getTime();
	}

	public static void setComposingCombination(boolean combine) {
		mComposingCombination = combine;
	}

	public static boolean isComposingCombination() {
		return mComposingCombination;
	}

	public static void setComposingOuterCombination(boolean combine) {
		mComposingOuterCombination = combine;
	}

	public static boolean isComposingOuterCombination() {
		return mComposingOuterCombination;
	}

	public static void setComposingCombinationSuccess(boolean state) {
		mComposingCombinationSuccess = state;
	}

	public static boolean isComposingCombinationSuccess() {
		return mComposingCombinationSuccess;
	}

	/**
	 * Asks the native engine on every call; nothing is cached here.
	 */
	public static boolean isComposingInsertMode() {
		return iqqijni.IQ_IsInsertCodeMode_SC();
	}

	/**
	 * Acts only with keyboard sliding configured, the keyboard not sliding, the composing text
	 * slid, insert-code mode off and a key code other than -777. An empty buffer resets all
	 * composing state, and a cursor already at the buffer end needs nothing.
	 */
	public static void decideResetComposingCursorPosition(int keyCode)
	{
		if (CommonConfig.KEYBOARD_SLID && !isKeyBoardSlid() && isComposingSlid()
				&& !isComposingInsertMode() && keyCode != -777) {
			if (getComposing().length() == 0)
				resetComposingValue();
			else if (getComposingCursorPosition() != getComposing().length()) {
				// For these key codes the cursor moves only after a successful combination; for
				// other codes it moves outside combination mode, and in combination mode only for
				// an outer combination.
				if(keyCode == 711
						|| keyCode == 714
						|| keyCode == 715
						|| keyCode == 729
						|| keyCode == 32
				)
				{
					if(isComposingCombinationSuccess())
					{
						resetComposingCursorPosition();
					}
				}
				else
				{
					if(isComposingCombination())
					{
						if(isComposingOuterCombination())
						{
							resetComposingCursorPosition();
						}
					}
					else
					{
						resetComposingCursorPosition();
					}
				}
			}
		}
	}

	/**
	 * Sends one left-arrow press per position between buffer end and buffer cursor. Example:
	 * buffer length 6 with cursor 2 gives 4 presses; a cursor at or past the end gives none.
	 */
	public static void resetComposingCursorPosition()
	{
		int move = getComposing().length() - getComposingCursorPosition();
		iqlog.i(TAG, "resetComposingCursorPosition Move:"+move);
		for(int i=0; i<move; i++){IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);};
	}

	/**
	 * Called with the editor's cursor and composing span; an empty buffer also zeroes the buffer
	 * cursor and leaves combination mode.
	 */
	public static void updateComposingCursor(int current, int candidatesStart,
			int candidatesEnd) {
		mCursorCurrent = current;
		mCursorComposingStart = candidatesStart;
		mCursorComposingEnd = candidatesEnd;
		if (getComposing().length() == 0) {
			IMECommonOperator.setComposingCursorPosition(0);
			IMECommonOperator.setComposingCombination(false);
		}
		if (CommonConfig.KEYBOARD_SLID) {
			// If the editor cursor leaves the composing span while input is shown, the displayed
			// text is committed as it stands and all composing state is reset. The commit, its
			// length and the accepted word have to come before clearComposing().
			if (isOnShowInputOccur()
					&& (mCursorCurrent < mCursorComposingStart
					|| mCursorCurrent > mCursorComposingEnd)
					&& mComposing.length() > 0) {
				PopupWindowController.closeComposingPopupWindow();
				if (IMEServiceInfo.getService().getCurrentInputConnection() != null)
					IMEServiceInfo.getService().getCurrentInputConnection()
					.commitText(mComposingText, 1);
				mComposingText = "";
				mCommittedLength = mComposing.length();
				TextEntryState.acceptedTyped(mComposing);
				clearComposing();
				getCandidateView().clearCandidateView();
				updateSuggestions();
				resetComposingValue();
			}
			// Runs after any commit above, so it works from the span values just recorded.
			setComposingCursorEnd();
		}
	}

	/**
	 * Works in editor offsets relative to the composing span. In insert-code mode a cursor inside
	 * the span moves to its end: start 10, end 16 and cursor 12 give 4 right presses. In
	 * combination mode, when the span is shorter than the buffer, a cursor inside the combined
	 * part moves to where the full code starts: full code length 2 in a span of 6 gives a combined
	 * length of 4, so offset 1 gets 3 presses.
	 */
	public static void setComposingCursorEnd() {
		int cursorPosition = mCursorCurrent - mCursorComposingStart;
		int composingLength = mCursorComposingEnd - mCursorComposingStart;
		int combineStringLength = composingLength
				- getComposingFullcode().length();
		if (isComposingInsertMode()) {
			if (cursorPosition >= 0 && cursorPosition < composingLength) {
				int move = composingLength - cursorPosition;
				for (int i = 0; i < move; i++)
					IMEServiceInfo.getService().sendDownUpKeyEvents(
							KeyEvent.KEYCODE_DPAD_RIGHT);
			}
		} else if (isComposingCombination()) {
			if (composingLength < getComposing().length() && cursorPosition >= 0
					&& cursorPosition < combineStringLength) {
				int move = combineStringLength - cursorPosition;
				for (int i = 0; i < move; i++) {
					IMEServiceInfo.getService().sendDownUpKeyEvents(
							KeyEvent.KEYCODE_DPAD_RIGHT);
				}
			}
		}
	}

	public static int mComposingCurrentKeyCode;
	/**
	 * Starts true and is changed only through setKeyPressed.
	 */
	private static boolean mIsPressed = true;
	/**
	 * Stores the key code for mComposingResetTask and runs it after 150 ms unless
	 * resetComposingTimer cancels it first. Two calls without a cancel queue two runs, both
	 * reading the latest stored code.
	 */
	public static void startComposingTimer(int keyCode) {
		mComposingCurrentKeyCode = keyCode;
		mComposinghandler.postDelayed(mComposingResetTask, 150);
	}

	public static void resetComposingTimer() {
		mComposinghandler.removeCallbacks(mComposingResetTask);
	}

	public static void setComposingCursorPosition(int position) {
		iqlog.i(TAG, "setComposingCursorPosition:" + position);
		mComposingCursor = position;
	}

	public static int getComposingCursorPosition() {
		return mComposingCursor;
	}

	/**
	 * Maps the editor cursor to an index in the composing buffer; outside the span it returns the
	 * buffer length. In combination mode any position in the combined part maps to the start of
	 * the full code, and positions in the full code shift by the length difference. Example: span
	 * 10..16, full code length 2, buffer length 8: cursor 12 gives 6, cursor 15 gives 5 + (8 - 2 -
	 * 4) = 7.
	 */
	public static int getComposingCursor() {
		int cursorPosition = mCursorCurrent;
		if (mCursorCurrent >= mCursorComposingStart && mCursorCurrent <= mCursorComposingEnd) {
			if (isComposingCombination()) {
				cursorPosition = mCursorCurrent - mCursorComposingStart;
				int composingLength = mCursorComposingEnd - mCursorComposingStart;
				int combineStringLength = composingLength - getComposingFullcode().length();
				if (cursorPosition < combineStringLength) {
					cursorPosition = getComposing().length() - getComposingFullcode().length();
				} else if (cursorPosition >= combineStringLength && cursorPosition <= composingLength) {
					cursorPosition = mCursorCurrent - mCursorComposingStart
							+ (getComposing().length() - getComposingFullcode().length() - combineStringLength);
				}
			} else {
				cursorPosition = mCursorCurrent - mCursorComposingStart;
			}
		} else {
			cursorPosition = getComposing().length();
		}
		return cursorPosition;
	}

	/**
	 * Returns the last index of the marker among positions 1 through length minus 2 of the last
	 * sent text, so a marker at either end is ignored; -1 when none is found. Example: "ab←c"
	 * gives 2.
	 */
	private static int getComposingInsertCodePosition() {
		int insertCodePosition = -1;
		for (int i = 1; i < mComposingText.length() - 1; i ++) {
			if (mComposingText.substring(i, i + 1).equals("←")) {
				insertCodePosition = i;
			}
		}
		return insertCodePosition;
	}

	public static String getComposingFullcode() {
		return mComposingFullcode;
	}

	public static void setComposingFullcode(String code) {
		mComposingFullcode = code;
	}

	/**
	 * Returns true only when the text holds none of the underscore and the four tone marks, since
	 * removing them then leaves the length unchanged; a null argument throws.
	 */
	public static boolean isComposingTone(String composing) {
		String s = composing.replace("_", "");
		s = s.replace("˙", "");
		s = s.replace("ˊ", "");
		s = s.replace("ˇ", "");
		s = s.replace("ˋ", "");
		if (composing.length() == s.length())// no tone
			return true;
		else
			return false;
	}

	public static void setOnShowInputOccur(boolean show) {
		mShowInputOccur = show;
	}

	public static boolean isOnShowInputOccur() {
		return mShowInputOccur;
	}

	/**
	 * Clears the slide and combination flags, puts the buffer cursor at 0 and tells the native
	 * engine insert-code mode is done.
	 */
	public static void resetComposingValue() {
		IMECommonOperator.setComposingSlid(false);
		IMECommonOperator.setComposingCombination(false);
		IMECommonOperator.setComposingCursorPosition(0);
		iqqijni.IQ_DoneInsertCodeMode_SC();
	}
	/**
	 * Time of the last throttled send; it stays 0 until the first one, which is therefore sent
	 * without waiting.
	 */
	private static long mStartTime = 0;
	/**
	 * Remaining wait for a re-posted send, recomputed by onTime on each check inside the interval.
	 */
	private static long mDelayTime = 300;
	private static final int mMilliSec = 300;
	public static Handler mComposinghandler = new Handler();
	/**
	 * Buffer length limit checked by sendIntoComposing before it appends.
	 */
	public static int DOMAIN_NAME_MAX_TEXTSIZE = 24;
	/**
	 * When false, setComposingText sends nothing while domain-name mode is on.
	 */
	private static boolean mComposingTextSend = true;
	//	start timer
	private static void setStartTime(long time) {

		mStartTime = time;

	}
	// true while less than mMilliSec has passed since the last sent text; sets the remaining delay
	private static boolean onTime() {
		boolean withinInterval;
		iqlog.i(TAG, "onTime()");
		withinInterval = true;
		// With no earlier send the result stays true, but the handler also checks mStartTime and
		// sends right away.
		if (mStartTime != 0) {
			Long spend_time = System.currentTimeMillis() - mStartTime;
			iqlog.i(TAG, spend_time + "MilliSec");
			if (spend_time >= mMilliSec) {
				withinInterval = false;
			} else {
				// Example: last send at 1000 ms and a check at 1100 ms give 100 ms spent and a 200
				// ms delay; at 1350 ms the interval has passed and the result is false.
				mDelayTime = mMilliSec - spend_time;
			}
		}
		return withinInterval;
	}
	/**
	 * Each message carries the text as its object. Within 300 ms of the last send it is posted
	 * again after the remaining delay; otherwise it is written as composing text, the send time is
	 * recorded and any other queued send is dropped.
	 */
	private static Handler mSendTextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_TEXT:
				if (onTime() && mStartTime != 0) {
					mSendTextHandler.sendMessageDelayed(Message.obtain(
							mSendTextHandler, MSG_SEND_TEXT, msg.obj), mDelayTime);
				} else {
					InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
					if (ic != null) {
						ic.setComposingText((String) msg.obj, 1);
					}
					setStartTime(System.currentTimeMillis());
					mSendTextHandler.removeMessages(MSG_SEND_TEXT);
				}
				break;
			}
		}
	};
	public static boolean isComposingTextSend() {
		return mComposingTextSend;
	}

	public static void setComposingTextSend(boolean compoSend) {
		mComposingTextSend = compoSend;
	}


	/**
	 * Looks at the single top running task; unless its top activity's package name has the
	 * expected prefix, the whole process ends through System.exit. The callback removal runs only
	 * when the process carries on.
	 */
	public static Runnable mHideWindowTask = new Runnable() {
		@Override
		public void run() {
			if (IMEServiceInfo.getApplicationContext() != null ) {
				ActivityManager activityManager = (ActivityManager) IMEServiceInfo.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
				// Only this app's own tasks are listed, so an empty list means another app is on top.
				if (list.isEmpty() || !list.get(0).topActivity.getPackageName().startsWith("com.dalviria.iqqijni")) {
					System.exit(0);
				}
				mHideWindowhandler.removeCallbacks(mHideWindowTask);
			}
		}
	};

	public static Handler mHideWindowhandler = new Handler();
	/**
	 * Cancels any pending run of mHideWindowTask.
	 */
	public static void checkHideWindowTimerCount() {
		if (mHideWindowTask != null && mHideWindowhandler != null) {
			mHideWindowhandler.removeCallbacks(mHideWindowTask);
		}
	}
	/**
	 * Runs decideResetComposingCursorPosition with the key code stored by startComposingTimer.
	 */
	public static Runnable mComposingResetTask  = new Runnable() {
		@Override
		public void run() {
			decideResetComposingCursorPosition(mComposingCurrentKeyCode);
		}
	};
	private static boolean mIsHighLightFromCandidate = false;
	private static String mHWPrevious = "";
	private static String mHackathonPrevious = "";
	private static boolean mHackthonOrNot = false;

	private static boolean mToolBoxState=false;

	public static void setIsHighLightFromCandidate (boolean mode)
	{
		mIsHighLightFromCandidate = mode;
	}

	public static boolean getIsHighLightFromCandidate ()
	{
		return mIsHighLightFromCandidate;
	}

	public static String getHWPrevious ()
	{
		return mHWPrevious;
	}

	public static void setHWPrevious (String ime)
	{
		mHWPrevious = ime;
	}
	public static String getHackathonPrevious ()
	{
		return mHackathonPrevious;
	}

	public static void setHackathonPrevious (String ime)
	{
		mHackathonPrevious = ime;
	}

	public static boolean getHackathonOrNot ()
	{
		return mHackthonOrNot;
	}

	/**
	 * resetAllPageState first closes the registered dialogs and clears both this flag and the
	 * voice flag, so turning this mode on turns voice recognition off.
	 */
	public static void setHackathonOrNot (boolean hackathonOrNot)
	{
		resetAllPageState();
		mHackthonOrNot = hackathonOrNot;
	}
	private static boolean mSymbolsLock = false;
	/**
	 * Stores the flag, passes it to the keyboard and redraws a single key rather than the whole
	 * keyboard; the keyboard view must exist.
	 */
	public static void setSymbolsLock(boolean state) {
		mSymbolsLock = state;
		((KeyboardFramwork)IMEServiceInfo.getKeyboardView().getKeyboard()).setSymbolLockState(state);
		IMEServiceInfo.getKeyboardView().invalidateKey(4);
	}
	public static boolean isSymbolsLock() {
		return mSymbolsLock;
	}

	private static IQQIGoogleAnalyticsFramework mGoogleAnalytics = null;
	public static void setGoogleAnalyticsFramework(IQQIGoogleAnalyticsFramework googleAnalytics) {
		mGoogleAnalytics = googleAnalytics;
	}
	public static IQQIGoogleAnalyticsFramework getGoogleAnalyticsFramework() {
		return mGoogleAnalytics;
	}

	private static int mKeyBoardTextSize = 0;
	public static void setKeyBoardTextSize(int textSize) {
		mKeyBoardTextSize = textSize;
	}
	public static int getKeyBoardTextSize() {
		return mKeyBoardTextSize;
	}

	public static void setToolBoxStateClear(boolean state) {
		mToolBoxState = state;
	}
	public static boolean getToolBoxStateClear() {
		return mToolBoxState;
	}

	/**
	 * Membership in a fixed list of code values; any code not listed, including negative key
	 * codes, gives false.
	 */
	public static boolean isSymbol(int primaryCode) {
		switch (primaryCode) {
		case 10:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 91:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 123:
		case 124:
		case 125:
		case 126:
		case 161:
		case 162:
		case 163:
		case 164:
		case 166:
		case 167:
		case 170:
		case 171:
		case 172:
		case 176:
		case 177:
		case 178:
		case 179:
		case 181:
		case 182:
		case 183:
		case 185:
		case 186:
		case 187:
		case 188:
		case 189:
		case 190:
		case 191:
		case 215:
		case 247:
		case 8216:
		case 8217:
		case 8221:
		case 8230:
		case 8319:
		case 8354:
		case 8364:
		case 8730:
		case 9400:
		case 9415:
		case 12289:
		case 12290:
		case 12300:
		case 12301:
		case 12539:
		case 65281:
		case 65283:
		case 65284:
		case 65285:
		case 65286:
		case 65288:
		case 65289:
		case 65290:
		case 65291:
		case 65292:
		case 65294:
		case 65296:
		case 65297:
		case 65298:
		case 65299:
		case 65300:
		case 65301:
		case 65302:
		case 65303:
		case 65304:
		case 65305:
		case 65306:
		case 65307:
		case 65308:
		case 65309:
		case 65310:
		case 65311:
		case 65312:
		case 65342:
		case 65343:
		case 65371:
		case 65372:
		case 65373:
		case 65374:
		case 65509:
		case 68281:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Appends only while the buffer holds at most DOMAIN_NAME_MAX_TEXTSIZE chars, so it can reach
	 * 25: length 24 grows to 25, length 25 is left as is. The buffer is replaced by a new
	 * StringBuilder each time.
	 */
	public static void sendIntoComposing(char code) {
		if (IMECommonOperator.getComposing().length() <= DOMAIN_NAME_MAX_TEXTSIZE) {
			StringBuilder text =new StringBuilder();
			text.append(new StringBuilder(IMECommonOperator.getComposing().toString()).append(code));
			IMECommonOperator.setComposing(text);
		}
	}
	private static boolean mIsVoiceRecognizer = false;
	public static boolean isVoiceRecognizer() {
		return mIsVoiceRecognizer;
	}

	/**
	 * As with setHackathonOrNot, page state is reset first, so turning voice input on ends
	 * Hackathon mode and closes its dialogs.
	 */
	public static void setVoiceRecognizer(boolean isSpeak) {

		resetAllPageState();
		mIsVoiceRecognizer = isSpeak;
	}

	/**
	 * Without a running service it returns an empty 100 by 100 ARGB_8888 bitmap. Otherwise it
	 * reads the resource bounds to pick a power-of-two sample size, then decodes the pixels at
	 * that size in RGB_565, two bytes per pixel.
	 */
	public static Bitmap compressionPicture(int bitmapResource, Display display) {
		Bitmap bitmap;
		if(IMEServiceInfo.getService() == null){
			bitmap = Bitmap.createBitmap(100,100,Bitmap.Config.ARGB_8888);
		}else{
			InputStream is = IMEServiceInfo.getService().getResources().openRawResource(bitmapResource);
			BitmapFactory.Options mOpt = new BitmapFactory.Options();
			mOpt.inSampleSize = setSampleSize(mOpt, is, display);
			// The bounds decode used up the stream, so the pixels are read from the resource
			// opened again. Both streams are closed after their decode.
			FileHelper.close(is);
			is = IMEServiceInfo.getService().getResources().openRawResource(bitmapResource);
			mOpt.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(is, null, mOpt);
			FileHelper.close(is);
		}
		return  bitmap;

	}

	/**
	 * Decodes bounds only, then sets inJustDecodeBounds back to false so the later decode produces
	 * pixels. An exception is printed and the current s is returned.
	 */
	private static int setSampleSize(BitmapFactory.Options mOpt, InputStream is, Display display){
		int s = 1;
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();

		try{
			mOpt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, mOpt);

			int width = mOpt.outWidth;
			int height = mOpt.outHeight;

			// Doubles s until the image divided by s fits both display sides, then halves once, so
			// the result is the last power of two at which some side still exceeds the display.
			// Example: 2000 by 1000 on 720 by 1280 goes to 2, then 4 where 500 fits, then back to
			// 2, decoding at 1000 by 500. An image that already fits keeps 1.
			if(width > displayWidth || height > displayHeight){
				while(width / s > displayWidth || height / s > displayHeight){
					s *= 2;
				}
				s /= 2;
			}

			mOpt.inJustDecodeBounds = false;
		}catch(Exception e){
			e.printStackTrace();
		}

		return s;
	}
	/**
	 * Closes every registered dialog and popup and clears both page mode flags.
	 */
	public static void resetAllPageState() {

		closeAllHackathonDialog();
		mIsVoiceRecognizer = false;
		mHackthonOrNot = false;
	}

	/**
	 * Special and shape background types share the transparent gray drawable ahead of any style
	 * check; other skins pick by style, with a default drawable for any style not listed.
	 */
	public static int getSkinButtonSelectedResource(){
		int backgroundType = CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(
				CommonConfig.KEYBOARD_SKIN_VALUE));
		int result;
		if(backgroundType == CommonConfig.SkinStyle.SPECIAL_BACKGROUND || backgroundType == CommonConfig.SkinStyle.SHAPE_BACKGROUND)
			result = R.xml.iqqi_symbol_tab_textview_transparent_gray_selected;
		else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)
				== CommonConfig.SkinStyle.ANDROID_L)
			result = R.xml.iqqi_symbol_tab_textview_androidl_selected;
		else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)
				== CommonConfig.SkinStyle.GRAY)
			result = R.xml.iqqi_symbol_tab_textview_gray_selected;
		else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)
				== CommonConfig.SkinStyle.DEJAVU)
			result = R.xml.iqqi_symbol_tab_textview_dejavu_selected;
		else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)
				== CommonConfig.SkinStyle.HACKATHON)
			result = R.xml.iqqi_symbol_tab_textview_hackathon_selected;
		else
			result = R.xml.iqqi_symbol_tab_textview_selected;
		return result;
	}
	/**
	 * Same choice as getSkinButtonSelectedResource for the unselected state, so the two must stay
	 * in step when skins change.
	 */
	public static int getSkinButtonNomalResource(){
		int backgroundType = CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(
				CommonConfig.KEYBOARD_SKIN_VALUE));
		int result;
		if(backgroundType == CommonConfig.SkinStyle.SPECIAL_BACKGROUND || backgroundType == CommonConfig.SkinStyle.SHAPE_BACKGROUND)
			result = R.xml.iqqi_symbol_tab_textview_transparent_gray;
		else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)
				== CommonConfig.SkinStyle.ANDROID_L)
			result = R.xml.iqqi_symbol_tab_textview_androidl;
		else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)
				== CommonConfig.SkinStyle.GRAY)
			result = R.xml.iqqi_symbol_tab_textview_gray;
		else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)
				== CommonConfig.SkinStyle.DEJAVU)
			result = R.xml.iqqi_symbol_tab_textview_dejavu;
		else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)
				== CommonConfig.SkinStyle.HACKATHON)
			result = R.xml.iqqi_symbol_tab_textview_hackathon;
		else
			result = R.xml.iqqi_symbol_tab_textview;
		return result;
	}
	/**
	 * Writes a Boolean, String, Integer or Float under the key to the default preferences and
	 * commits synchronously; any other type, or null, writes nothing, yet commit still runs.
	 */
	public static void commitPreferences(Context context, String stringKey, Object value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		if(value instanceof Boolean){
			editor.putBoolean(stringKey, (Boolean) value);
		}else if(value instanceof String){
			editor.putString(stringKey, (String) value);
		}else if(value instanceof Integer){
			editor.putInt(stringKey, (Integer) value);
		}else if(value instanceof Float){
			editor.putFloat(stringKey, (Float) value);
		}
		editor.commit();
	}
	private static ArrayList<Object> mAllHackathonDialog = new ArrayList<Object>();
	public static void addAllHackathonDialog(Object dialog) {
		mAllHackathonDialog.add(dialog);
	}
	/**
	 * Dismisses each registered Dialog or PopupWindow that is showing and skips other objects,
	 * then empties the list, so a dialog must be registered again to be closed later.
	 */
	public static void closeAllHackathonDialog() {
		for(int i=0; i<mAllHackathonDialog.size(); i++){
			if(mAllHackathonDialog.get(i) instanceof Dialog){
				if(mAllHackathonDialog.get(i) != null
						&& ((Dialog) mAllHackathonDialog.get(i)).isShowing()){
					((Dialog) mAllHackathonDialog.get(i)).dismiss();
				}
			}else if(mAllHackathonDialog.get(i) instanceof PopupWindow){
				if(mAllHackathonDialog.get(i) != null
						&& ((PopupWindow) mAllHackathonDialog.get(i)).isShowing()){
					((PopupWindow) mAllHackathonDialog.get(i)).dismiss();
				}
			}
		}
		mAllHackathonDialog.removeAll(mAllHackathonDialog);
	}

	/**
	 * Asks the native engine for at most one candidate; a positive count means one exists.
	 */
	public static boolean isAbleToShowOneWordCandidate() {
		String[] candidateFit1Word = new String[1];
		int obtain = iqqijni.IQ_GetCandidatesFitOneWord_SC(1, candidateFit1Word);
		if(obtain > 0)
			return true;
		else
			return false;
	}

	public static void setKeyPressed(boolean press) {
		mIsPressed = press;
	}

	public static boolean isKeyPressed() {
		return mIsPressed;
	}
}
