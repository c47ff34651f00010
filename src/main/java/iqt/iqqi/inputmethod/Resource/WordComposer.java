/*
 * Holds the word being composed as a StringBuilder, appending one char per add() call and removing
 * one per deleteLast(). A deleteLast() on an empty word does nothing. reset() clears both the text
 * and the capitalization flag, so the caller must set capitalization again after a reset.
 */
package iqt.iqqi.inputmethod.Resource;

/**
 * The word being composed, kept in step with the composing text, one character per added code.
 */
public class WordComposer {

	private final StringBuilder mTypedWord = new StringBuilder();
	private boolean mIsCapitalized;

	/**
	 * @param primaryCode the character typed
	 * @param codes the nearby key codes; may be null, and are not needed here
	 */
	public void add(int primaryCode, int[] codes) {
		// The code is narrowed to a single char, and the nearby codes are ignored.
		mTypedWord.append((char) primaryCode);
	}

	public void deleteLast() {
		if (mTypedWord.length() > 0) {
			mTypedWord.deleteCharAt(mTypedWord.length() - 1);
		}
	}

	public int size() {
		return mTypedWord.length();
	}

	public void reset() {
		mTypedWord.setLength(0);
		mIsCapitalized = false;
	}

	/** Never null: "" while nothing is composed. */
	public CharSequence getTypedWord() {
		return mTypedWord.toString();
	}

	public boolean isCapitalized() {
		return mIsCapitalized;
	}

	public void setCapitalized(boolean capitalized) {
		mIsCapitalized = capitalized;
	}
}
