/*
 * Shows an IME's keyboards on the one keyboard view that all switchers share. setKeyboardMode
 * stores the field's mode and options, then calls toggleIME, which asks the subclass for the
 * alphabet keyboard of the current page and passes it to setKeyboard. The toggle methods read the
 * static keyboard type to decide which way to switch. setInputView must run before any method that
 * shows a keyboard, because setKeyboard and the symbol toggles use the view.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;

import iqt.iqqi.inputmethod.Resource.R;

/**
 * Puts an IME's keyboards on the shared keyboard view. The static state describes the keyboard
 * that is on the view now, whichever IME's switcher put it there. Each IME supplies its own
 * keyboards through the abstract getters; the text toolbox and twelve-key symbols have defaults.
 */
public abstract class BaseKeyboardSwitcher {

	private static final int KEYBOARD_ALPHABET = 0;
	private static final int KEYBOARD_SYMBOLS = 1;
	private static final int KEYBOARD_TEXT_TOOLBOX = 2;

	/**
	 * Static, so the last setInputView call from any subclass wins, and it is null until that
	 * call.
	 */
	private static KeyboardViewFramework mInputView;
	/**
	 * Starts as alphabet, so isAlphabetMode is true before any keyboard is shown.
	 */
	private static int mKeyboardType = KEYBOARD_ALPHABET;

	protected Context mContext;

	/**
	 * Kept after setKeyboardMode so resetKeyboard and toggleIME can build the alphabet keyboard
	 * again with the same mode.
	 */
	private int mKeyboardMode;
	private int mImeOptions;
	/** 0 plain, 1 shifted once, 2 shift locked; also the shift icon state. */
	private int mKBDPage;
	private boolean mMultiSymbols;

	/**
	 * Built the first time getTextToolboxKeyboard asks for it, then reused until clearKeyboards
	 * drops it.
	 */
	private KeyboardFramwork mTextToolboxKeyboard;

	protected BaseKeyboardSwitcher(Context context) {
		mContext = context;
	}

	/** The alphabet keyboard of this IME for the keyboard mode (1 text, 4 URL, 6 IM) and page. */
	protected abstract KeyboardFramwork getAlphabetKeyboard(int keyboardMode, int page);

	protected abstract KeyboardFramwork getSymbolsKeyboard();

	/** The second symbols page, reached with the -207 key. */
	protected abstract KeyboardFramwork getSymbolsShiftedKeyboard();

	// The toolbox keys are the same for every language.
	protected KeyboardFramwork getTextToolboxKeyboard() {
		if (mTextToolboxKeyboard == null) {
			mTextToolboxKeyboard = new KeyboardFramwork(mContext, R.xml.kbd_hindi_text_toolbox);
		}
		return mTextToolboxKeyboard;
	}

	// An IME without twelve-key symbols of its own uses its symbols keyboard.
	protected KeyboardFramwork get12KeySymbolsKeyboard() {
		return getSymbolsKeyboard();
	}

	/** Drops the cached keyboards so they are built again for a new view, skin or layout. */
	public void clearKeyboards() {
		// The toolbox keyboard is the only one cached here; the abstract getters decide how their
		// own keyboards are cached.
		mTextToolboxKeyboard = null;
	}

	public void setInputView(KeyboardViewFramework inputView) {
		mInputView = inputView;
	}

	public static KeyboardViewFramework getInputView() {
		return mInputView;
	}

	public static boolean isAlphabetMode() {
		return mKeyboardType == KEYBOARD_ALPHABET;
	}

	public static boolean isSymbolKeyboard() {
		return mKeyboardType == KEYBOARD_SYMBOLS;
	}

	public static boolean isTextToolBox() {
		return mKeyboardType == KEYBOARD_TEXT_TOOLBOX;
	}

	protected void setKeyboard(KeyboardFramwork keyboard, int keyboardType) {
		// The type is recorded first. The space-key hook runs before the view gets the keyboard,
		// so the icon is in place when the view draws it.
		mKeyboardType = keyboardType;
		keyboard.setDefaultIcononSpaceKey();
		mInputView.setKeyboard(keyboard);
	}

	/** Stores the mode and options of the field and shows the alphabet keyboard. */
	public void setKeyboardMode(int mode, int imeOptions) {
		mKeyboardMode = mode;
		mImeOptions = imeOptions;
		toggleIME();
	}

	public int getKeyboardMode() {
		return mKeyboardMode;
	}

	public int getImeOptions() {
		return mImeOptions;
	}

	/** Builds the keyboards again (e.g. for a new KbdLayout) and shows the alphabet keyboard. */
	public void resetKeyboard(int imeOptions) {
		clearKeyboards();
		// The cache is cleared first so the toolbox is rebuilt. The stored mode is reused and only
		// the options change.
		setKeyboardMode(mKeyboardMode, imeOptions);
	}

	/** Shows the alphabet keyboard of the current page, also coming back from symbols or toolbox. */
	public void toggleIME() {
		// Leaving for the alphabet keyboard always resets the multi-symbol flag.
		mMultiSymbols = false;
		setKeyboard(getAlphabetKeyboard(mKeyboardMode, mKBDPage), KEYBOARD_ALPHABET);
	}

	public int getKBDPage() {
		return mKBDPage;
	}

	/** The new page is shown at once while the alphabet keyboard is up. */
	public void setKBDPage(int page) {
		mKBDPage = page;
		// On the symbols or toolbox keyboard the page is only stored; the next toggleIME uses it.
		if (isAlphabetMode()) {
			toggleIME();
		}
	}

	/** Page 0 goes to 1; pages 1 and 2 go back to 0. */
	public void switchKBDPage() {
		// Example: a locked page 2 goes to 0, not to 1.
		setKBDPage(mKBDPage == 0 ? 1 : 0);
	}

	/** Alphabet keyboard to symbols, anything else back to the alphabet keyboard. */
	public void toggleSymbols() {
		if (isAlphabetMode()) {
			KeyboardFramwork symbols = getSymbolsKeyboard();
			// The view is given the symbols keyboard before it is shown.
			mInputView.setSymbolsKeyboard(symbols);
			setKeyboard(symbols, KEYBOARD_SYMBOLS);
		} else {
			toggleIME();
		}
	}

	/** Switches between the two symbols pages. */
	public void toggleSymbolKeyboard() {
		// This compares instances, so it only works if getSymbolsShiftedKeyboard returns the same
		// object on every call.
		if (mInputView.getKeyboard() == getSymbolsShiftedKeyboard()) {
			KeyboardFramwork symbols = getSymbolsKeyboard();
			mInputView.setSymbolsKeyboard(symbols);
			setKeyboard(symbols, KEYBOARD_SYMBOLS);
		} else {
			KeyboardFramwork symbolsShifted = getSymbolsShiftedKeyboard();
			mInputView.setSymbolsShiftedKeyboard(symbolsShifted);
			setKeyboard(symbolsShifted, KEYBOARD_SYMBOLS);
		}
	}

	public void toggle12KeySymbolsKBD() {
		if (isAlphabetMode()) {
			// The type is recorded as symbols, so the next toggleSymbols or toggle12KeySymbolsKBD
			// call returns to the alphabet keyboard.
			setKeyboard(get12KeySymbolsKeyboard(), KEYBOARD_SYMBOLS);
		} else {
			toggleIME();
		}
	}

	public void toggleTextToolbox() {
		// From the toolbox it goes back to the alphabet keyboard; from the alphabet or symbols
		// keyboard it goes straight to the toolbox.
		if (isTextToolBox()) {
			toggleIME();
		} else {
			setKeyboard(getTextToolboxKeyboard(), KEYBOARD_TEXT_TOOLBOX);
		}
	}

	/** Called as the multi-symbol panel opens or closes over this IME's keyboard. */
	public void toggleMultiSymbols() {
		// Only flips the flag and shows nothing; toggleIME sets it back to false.
		mMultiSymbols = !mMultiSymbols;
	}

	public boolean isMultiSymbols() {
		return mMultiSymbols;
	}
}
