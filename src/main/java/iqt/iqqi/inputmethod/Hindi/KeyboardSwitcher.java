/*
 * Supplies the keyboards that BaseKeyboardSwitcher asks for, building each HindiKeyboard from its
 * XML on first request and caching it. The alphabet pages are also tied to a keyboard mode: a
 * request in another mode drops all three cached pages, so only one mode's pages are held at a
 * time. clearKeyboards empties every cache before toggleIME runs.
 */
package iqt.iqqi.inputmethod.Hindi;

import android.content.Context;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;

/**
 * The Hindi keyboards: alphabet pages 0 (plain), 1 (shifted once) and 2 (shift locked, same keys
 * as page 1), two symbols keyboards and the text toolbox. They are built on first use and kept
 * until clearKeyboards.
 */
public class KeyboardSwitcher extends BaseKeyboardSwitcher {

	/**
	 * Indexed by page, 0 to 2. Pages 1 and 2 come from the same XML but are separate instances.
	 */
	private final HindiKeyboard[] mAlphabetKeyboards = new HindiKeyboard[3];
	// The keyboard mode the alphabet keyboards were built for.
	private int mAlphabetMode;
	private HindiKeyboard mSymbolsKeyboard;
	private HindiKeyboard mSymbolsShiftedKeyboard;
	private HindiKeyboard mTextToolboxKeyboard;
	private HindiKeyboard m12KeySymbolsKeyboard;

	public KeyboardSwitcher(Context context) {
		super(context);
	}

	@Override
	protected KeyboardFramwork getAlphabetKeyboard(int keyboardMode, int page) {
		if (keyboardMode != mAlphabetMode) {
			for (int i = 0; i < mAlphabetKeyboards.length; i++) {
				mAlphabetKeyboards[i] = null;
			}
			mAlphabetMode = keyboardMode;
		}
		if (mAlphabetKeyboards[page] == null) {
			// Page 0 uses the plain XML; pages 1 and 2 both use the page1 XML. The mode id picks
			// which rows apply.
			mAlphabetKeyboards[page] = new HindiKeyboard(mContext,
					page == 0 ? R.xml.kbd_hindi_page0 : R.xml.kbd_hindi_page1, getModeId(keyboardMode));
		}
		return mAlphabetKeyboards[page];
	}

	// Rows of the alphabet XML are chosen by these ids: mode 4 URL, 6 IM, any other mode text.
	private static int getModeId(int keyboardMode) {
		switch (keyboardMode) {
		case 4:
			return R.id.kbd_hindi_mode_url;
		case 6:
			return R.id.kbd_hindi_mode_im;
		default:
			return R.id.kbd_hindi_mode_normal;
		}
	}

	@Override
	protected KeyboardFramwork getSymbolsKeyboard() {
		if (mSymbolsKeyboard == null) {
			mSymbolsKeyboard = new HindiKeyboard(mContext, R.xml.kbd_hindi_symbols);
		}
		return mSymbolsKeyboard;
	}

	@Override
	protected KeyboardFramwork getSymbolsShiftedKeyboard() {
		if (mSymbolsShiftedKeyboard == null) {
			mSymbolsShiftedKeyboard = new HindiKeyboard(mContext, R.xml.kbd_hindi_symbols_shift);
		}
		return mSymbolsShiftedKeyboard;
	}

	@Override
	protected KeyboardFramwork getTextToolboxKeyboard() {
		if (mTextToolboxKeyboard == null) {
			mTextToolboxKeyboard = new HindiKeyboard(mContext, R.xml.kbd_hindi_text_toolbox);
		}
		return mTextToolboxKeyboard;
	}

	// The 12-key symbols keyboard is its own instance of the symbols layout, whose digits and '&'
	// then cycle through symbols (HindiKeyboardActionListener.refreshSymbol_12KEY).
	@Override
	protected KeyboardFramwork get12KeySymbolsKeyboard() {
		if (m12KeySymbolsKeyboard == null) {
			m12KeySymbolsKeyboard = new HindiKeyboard(mContext, R.xml.kbd_hindi_symbols);
		}
		return m12KeySymbolsKeyboard;
	}

	/** Drops the keyboards and puts a newly built alphabet keyboard on the view. */
	@Override
	public void clearKeyboards() {
		for (int i = 0; i < mAlphabetKeyboards.length; i++) {
			mAlphabetKeyboards[i] = null;
		}
		mSymbolsKeyboard = null;
		mSymbolsShiftedKeyboard = null;
		mTextToolboxKeyboard = null;
		m12KeySymbolsKeyboard = null;
		// Runs after every field is nulled, so the keyboard it shows is built anew.
		toggleIME();
	}

	public void toggleHindiSymbols() {
		// Only forwards to the base class's toggleSymbols, giving callers outside the class a
		// public entry point.
		toggleSymbols();
	}

	public boolean is12KeySymbolsKBD() {
		// The null check comes first: before the keyboard is built the field is null, and an input
		// view with no keyboard would otherwise compare equal.
		return m12KeySymbolsKeyboard != null && getInputView().getKeyboard() == m12KeySymbolsKeyboard;
	}
}
