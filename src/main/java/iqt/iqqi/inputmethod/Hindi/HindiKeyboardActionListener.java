/*
 * Routes Hindi key presses to multi-tap symbol cycling, packed multi-letter codes, symbol
 * insertion or the base listener. It builds the composing word in the static Hindi buffer, checks
 * each step with the native engine, then refreshes suggestions and resets one-shot shift. On the
 * 12-key layout a shared static timer (m12KEYTrans) and a static Handler work together: each press
 * restarts the timer and posts a check 1.1 s later, and the check commits composing once the
 * reaction time has passed. All instances share that timer and handler.
 */
package iqt.iqqi.inputmethod.Hindi;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

public class HindiKeyboardActionListener extends BaseKeyboardActionListener {
	/**
	 * Message id of the delayed check that decides whether a 12-key multi-tap window has expired.
	 */
	private static final int MSG_REFRESH_SYMBOL = 1;
	private static final String TAG = "===HindiKeyboardActionListener";
	private static TwelveKeyTrans m12KEYTrans = new TwelveKeyTrans();
	/**
	 * 1.1 * 1000.0 gives 1100 ms between checks.
	 */
	private final static long m12KEYDelayTime = (long) (1.1 * 1000.0);

	public HindiKeyboardActionListener(InputMethodService mService, Handler h) {
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG, "onKey() code= " + primaryCode);
 		if(super.isListenerEnable()){
 			
			// On the 12-key symbols keyboard, the digits 0x30–0x39 and 0x26 ('&') cycle through
			// symbols instead of taking the normal path.
			if (Hindi.getKeyboardSwitcher().is12KeySymbolsKBD()
					&& ((primaryCode >= 0x30 && primaryCode <= 0x39) || primaryCode == 0x26)) {
				refreshSymbol_12KEY(primaryCode);
				
			} else {
			switch (primaryCode) {
			// 0xFFFFFC19 is -999 as an int. This function key is handled as a long press on the
			// input view.
			case OnKeyFunctionCode.Func_FastSymbol:
				Hindi.getInputView().triggerLongPress(primaryCode);
				break;
			// Two code points packed as decimal digits, 4 digits each
			case 23812352:
			case 23522381:
				// Split into four-digit groups. For example, 23812352 becomes 2381 and 2352.
				HindiLettersComplex(String.valueOf(primaryCode));
				break;
			// Two code points joined by a virama (2381)
			case 23252359:
			case 23402352:
			case 23582352:
			case 23322334:
				// For example, 23252359 becomes "2325" + "2381" + "2359", which yields three code
				// points.
				String Letters = String.valueOf(primaryCode);
				Letters = Letters.substring(0, 4);
				Letters += "2381";
				Letters += String.valueOf(primaryCode).substring(4);
				HindiLettersComplex(Letters);
				break;

			case 0xFF01:	// !
			case 0x090C:
			case 0x093D:
			case 0x0950:
			case 0x0960:
			case 0x0961:
			case 0x0964:
			case 0x0965:
			case 0x0970:
				super.doSymbolsOperator(primaryCode);
				break;
			default:
				super.onKey(primaryCode, keyCodes);
				break;

			}
		}
		}
	}

	@Override
	protected void wordsOperator(int primaryCode, int[] keyCodes) {

		// 12KEY ActionListener
		if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1 && Hindi.isPasswordField()) {
			refreshSymbol_12KEY(primaryCode);

		} else {
			// Once composing holds 15 or more characters, it is committed and cleared. The new key
			// is then sent as a plain character (uppercased if shifted) and does not start a new
			// composing word.
			if (Hindi.getComposing() != null
					&& Hindi.getComposing().length() >= 15) {
				Hindi.commitTyped(mService.getCurrentInputConnection());
				Hindi.getComposing().setLength(0);

				if (Hindi.getInputView().isShifted()) {
					mService.sendKeyChar((char) Character
							.toUpperCase(primaryCode));
				} else {
					mService.sendKeyChar((char) primaryCode);
				}
			}
			else {
				
				// Underscore (95) is a word separator but is kept inside the word as a character.
				if (IMECommonOperator.isWordSeparator(primaryCode) && primaryCode != 95) {

					handleSeparator(primaryCode);
				} else {
					handleCharacter(primaryCode, keyCodes);
				}
				
				Hindi.setSelectedHindiCandi(false);

				Hindi.setmJustRevertedSeparator(null);
				Hindi.updateKBDPageState();
			}
		}
	}
	
	@Override
	public void refreshSymbol_12KEY(int primaryCode) {
		iqlog.i(TAG, "refreshSymbol_12KEY()" + primaryCode);
		boolean inTime = m12KEYTrans.isReactionTime();
		int lastCode;
		// Set LastWord
		if (Hindi.getComposing().length() > 0) {
			lastCode = Hindi.getComposing().codePointAt(0);
		} else {
			lastCode = -1;
		}

		// Set NextCodeSymbol
		int nextSymbolCode = m12KEYTrans.getNextSymbol(primaryCode, lastCode,
				inTime);

		// Cal code and Set Compotext
		if (lastCode == -1) {
			Hindi.getComposing().append((char) primaryCode);
		} else if (inTime && nextSymbolCode != -1) {
			Hindi.getComposing().setLength(0);
			Hindi.getComposing().append((char) nextSymbolCode);
		} else {
			// Not Reaction Time
			Hindi.setPredicting(true);
			IMECommonOperator.sendCompoTextAndClearAll();
			Hindi.getComposing().append((char) primaryCode);
		}
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.setComposingText(Hindi.getComposing(), 1);
		}	

		// Trigger Auto Send Text Event or KeepTrack Another Symbol
		m12KEYTrans.setStartTime(System.currentTimeMillis());
		mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SYMBOL, m12KEYDelayTime);

	}

	/**
	 * Letters must be a whole number of four-digit decimal groups, at most three of them, to fit
	 * code[]. Each group becomes one code point.
	 */
	private void HindiLettersComplex(String Letters) {
		if (Hindi.getComposing() != null) {
			int[] code = new int[3];
			int wordCnt = 0;
			for (int i = 0; i < Letters.length(); i = i + 4) {
				code[wordCnt] = Integer.parseInt(Letters.substring(i, i + 4));
				 wordCnt++;
			}
			// With 14 or more characters composing, the buffer is committed and the letters go
			// straight to the editor. Otherwise each letter goes through handleCharacter so it
			// joins the composing word and its suggestions.
			if (Hindi.getComposing().length() >= 14) {
				Hindi.commitTyped(mService.getCurrentInputConnection());
				Hindi.getComposing().setLength(0);
				String result = "";
				for (int i = 0; i < wordCnt; i++) {
					result += String.valueOf((char) (code[i]));
				}
				mService.getCurrentInputConnection().commitText(result, 1);
			} else {
				for (int i = 0; i < wordCnt; i++) {
					handleCharacter(code[i], null);
				}
			}
		}
	}

	/**
	 * Both the last composing character and the new key are mapped to 12-key digits, and
	 * m12KEYTrans picks the letter. Pressing the same key again within the reaction time deletes
	 * the last character so the new letter replaces it. An empty letter falls back to the original
	 * code.
	 */
	private int TransTo12KEY(int primaryCode, boolean inTime) {
		int lastKey = -1;
		if (Hindi.getComposing().length() > 0) {

			lastKey = Hindi.getComposing().codePointAt(
					Hindi.getComposing().length() - 1);
			lastKey = m12KEYTrans.get0To9(lastKey);
		}
		int currentKey = m12KEYTrans.get0To9(primaryCode);

		String Letter = m12KEYTrans.getCompoTextFrom12KEY(currentKey,
				lastKey, inTime);

		if (currentKey == lastKey && inTime && Hindi.getComposing().length() > 0) {
			Hindi.getComposing()
					.deleteCharAt(Hindi.getComposing().length() - 1);
		}

		return (Letter.length() > 0) ? Letter.codePointAt(0) : primaryCode;
	}

	@Override
	protected void handleCharacter(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG, "handleCharacter()");
		
		// Set Word isPredicting()
		if (Hindi.getComposing().length() > 0) {

			Hindi.setPredicting(true);
		}

		// An alphabet key typed while prediction is on but idle starts a new word with an empty
		// buffer and a reset WordComposer.
		if (isAlphabet(primaryCode) && Hindi.isPredictionOn()
				&& !Hindi.isPredicting()) {
			
			Hindi.setPredicting(true);
			Hindi.getComposing().setLength(0);
			Hindi.getWord().reset();
		}

		Boolean eszetIsShifted = false;
		if (Hindi.getInputView().isShifted() || Hindi.isCapsLock()) {
			if (primaryCode == 0x00df/* Eszet */) {
				primaryCode = 0x53/* S */;
				// Because SHIFT+Eszet = SS
				eszetIsShifted = true;
			} else {
				primaryCode = Character.toUpperCase(primaryCode);
			}
		}
		
		if (Hindi.isPredicting()) {
			
			if (Hindi.getInputView().isShifted()
					&& Hindi.getComposing().length() == 0) {
				Hindi.getWord().setCapitalized(true);
			}
			// 12KEY PrimaryCode Transfer
			if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
				Hindi.setAutoSendSymbol_12KEY(false);

				primaryCode = TransTo12KEY(primaryCode, m12KEYTrans.isReactionTime());
				// check Sybol combin word sent localtext
				if (Hindi.getComposing().length() > 0) {
					int firstWord = Hindi.getComposing().codePointAt(0);
					if (!isAlphabet(firstWord)) {
						mService.getCurrentInputConnection().commitText(
								Hindi.getComposing(), 1);
						Hindi.getComposing().delete(0,
								Hindi.getComposing().length());
						Hindi.setAutoSendSymbol_12KEY(true);
					}
				}
			}

			Hindi.getComposing().append((char) primaryCode);
			
			if (eszetIsShifted) {
				Hindi.getComposing().append((char) primaryCode);
				// SHIFT + S = SS
			}

			String IQ_CompoText;
			IQ_CompoText = iqqijni.IQ_GetComposingText_SC(Hindi.getIMENumber(),
					Hindi.getComposing().toString(), 0);
			iqlog.i(TAG, "IQ_CompoText:" + IQ_CompoText);
			// An engine error marker, or any text that differs from composing, commits the word
			// and returns early. That skips the suggestion update, the shift update and the shift
			// auto-off below.
			if (IQ_CompoText.equals("_ERROR_KEYCODE")
					|| IQ_CompoText.equals("_ERROR_INITIAL")
					|| !IQ_CompoText.equals(Hindi.getComposing().toString())) {
				Hindi.commitTyped(mService.getCurrentInputConnection());
				return;
			}

			Hindi.getComposing().delete(0, Hindi.getComposing().length());
			Hindi.getComposing().append(IQ_CompoText);

			// On the 12-key layout multi-tap may have replaced the last character, so the word is
			// rebuilt from the full text. Other layouts only add the new code.
			if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {

				Hindi.getWord().reset();
				for (int i = 0; i < IQ_CompoText.length(); i++) {
					Hindi.getWord().add(IQ_CompoText.charAt(i), keyCodes);

				}
			} else {
				// Standard and Compact Layout
				Hindi.getWord().add(primaryCode, keyCodes);
			}
			if (eszetIsShifted) {
				Hindi.getWord().add(primaryCode, keyCodes);
				// SHIFT + S = SS
			}

			Hindi.updateSuggestions();

			IMECommonOperator.setComposingText(Hindi.getComposing().toString(),
					PopupWindowController.getComposingBuffer().isRight());

			// Restarts the multi-tap reaction window after each 12-key character.
			if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1)
				m12KEYTrans.setStartTime(System.currentTimeMillis());
		} else {
			// Without prediction, the character goes straight to the editor with no composing.
			Hindi.getService().sendKeyChar((char) primaryCode);
		}

		Hindi.updateShiftKeyState(mService.getCurrentInputEditorInfo());
		TextEntryState.typedCharacter((char) primaryCode,
				IMECommonOperator.isWordSeparator(primaryCode));

		// Auto Off Shift Key
		if (((KeyboardFramwork) Hindi.getInputView().getKeyboard())
				.isShiftOn()) {
			Hindi.getInputView().setShifted(false);
			Hindi.getInputView().cleanPressedKeyState();
			setShiftIconState(0);
			Hindi.getInputView().invalidateAllKeys();
		}

	}

	private class OnKeyFunctionCode {
		public static final int Func_FastSymbol = 0xFFFFFC19;

	}

	@Override
	protected void changeKeyboardMode() {
		iqlog.i(TAG, "changeKeyboardMode()");
		// The symbol layout switch can change the keyboard, so shift state is re-evaluated against
		// the current editor.
		Hindi.getKeyboardSwitcher().toggleHindiSymbols();
		Hindi.updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}
	@Override
	protected void switchTo12KeySymbolsKBD() {
		iqlog.i(TAG, "switchTo12KeySymbolsKBD()");
		Hindi.getKeyboardSwitcher().toggle12KeySymbolsKBD();
		Hindi.updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}
	
	@Override
	protected void updateShiftKeyState(EditorInfo attr) {
		Hindi.updateShiftKeyState(attr);
	}

	@Override
	public void setShiftIconState(int iconCode) {
		super.setShiftIconState(iconCode);
	}

	@Override
	protected void switchInputMethod() {
		Hindi.getService().switchInputMethod("IQ://circularswitch/Hindi");
	}

	@Override
	protected int getCurrentIMENumber() {
		return Hindi.getIMENumber();
	}

	@Override
	protected BaseKeyboardSwitcher getKeyboardSwitcher() {
		return Hindi.getKeyboardSwitcher();
	}

	@Override
	protected void pickSuggestion(CharSequence suggestion) {
			Hindi.pickSuggestion(suggestion);
	}
	
	/**
	 * This runs the delayed multi-tap check. It does nothing if composing is empty. If the buffer
	 * starts with an alphabet character outside a password field, the check chain ends without
	 * re-posting. After the reaction time it commits composing and drops pending checks; otherwise
	 * it schedules another check.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_SYMBOL:
				if(Hindi.getComposing().length()>0){
				// Auto TransForm Composing to CompoText
					int firstWord = Hindi.getComposing().codePointAt(0);
				if (isAlphabet(firstWord) && !Hindi.isPasswordField()) {
					// English(a~z, A~Z) Not Trigger Timer Event
					break;
				}
				if (!m12KEYTrans.isReactionTime()) {
					// Auto To CompoText
					Hindi.setPredicting(true);
					IMECommonOperator.sendCompoTextAndClearAll();
					mHandler.removeMessages(MSG_REFRESH_SYMBOL);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SYMBOL,
							m12KEYDelayTime);

				}
				}
				break;
			}
		}

	};
	
}
