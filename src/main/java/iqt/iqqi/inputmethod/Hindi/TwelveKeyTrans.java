/*
 * Turns 12-key taps into text with multi-tap cycling. get0To9 maps a digit, group letter or
 * Devanagari letter to its key number, and getCompoTextFrom12KEY steps through that key's letters.
 * getNextSymbol steps through a symbol key's cycle. The caller decides whether a tap is a repeat:
 * it passes the result of isReactionTime as inTime, measured from the time last given to
 * setStartTime. mTapIndex is the only state carried between letter taps.
 */
package iqt.iqqi.inputmethod.Hindi;

/**
 * Multi-tap helper of the 12-key layout. Keys 2 to 9 arrive as the first Latin letter of their
 * phone-pad group ('a','d','g','j','m','p','t','w') and cycle through Devanagari letters; the
 * 12-key symbols keyboard cycles its digit keys through symbols.
 */
public class TwelveKeyTrans {

	// Same as the listener's multi-tap window (1.1 s).
	private static final long REACTION_TIME = 1100;

	/**
	 * Indexed by key number; keys 0 and 1 have no letters, so getCompoTextFrom12KEY returns "" for
	 * them.
	 */
	private static final String[] LETTERS = {
			"", "",
			"अआइईउऊऋएऐओऔ",
			"कखगघङ",
			"चछजझञ",
			"टठडढण",
			"तथदधन",
			"पफबभम",
			"यरलवशषसह",
			"ािीुूृेैोौंःँ्" };

	/**
	 * The phone-pad letters of each key, indexed like LETTERS; get0To9 checks them lower-cased.
	 */
	private static final String[] LATIN = { "", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };

	// Each cycle starts with the key's own character, which is what the first tap enters.
	private static final String[] SYMBOLS = {
			"0+=", "1.,?!", "2@#$", "3%&*", "4()-", "5/\\|",
			"6:;_", "7'\"`", "8<>^", "9।॥₹", "&~", ",.?!।" };

	/**
	 * 0 means no tap timed yet, so isReactionTime stays false until setStartTime gets a positive
	 * value.
	 */
	private long mStartTime = 0;
	/**
	 * Position in the current key's letter cycle; only getCompoTextFrom12KEY changes it.
	 */
	private int mTapIndex = 0;

	public boolean isReactionTime() {
		return mStartTime > 0 && System.currentTimeMillis() - mStartTime < REACTION_TIME;
	}

	public void setStartTime(long millis) {
		mStartTime = millis;
	}

	/**
	 * The symbol after lastSymbol in the cycle of keyCode, or -1 when lastSymbol is not in that
	 * cycle or the tap came too late.
	 */
	public int getNextSymbol(int keyCode, int lastSymbol, boolean inTime) {
		if (!inTime) {
			return -1;
		}
		String cycle = null;
		for (String s : SYMBOLS) {
			// A cycle is found by its first character, so keyCode is that character, not a key
			// number.
			if (s.charAt(0) == keyCode) {
				cycle = s;
				break;
			}
		}
		if (cycle == null) {
			return -1;
		}
		// If lastSymbol is not in the cycle, the tap counts as the first of a new cycle.
		int i = cycle.indexOf(lastSymbol);
		if (i < 0) {
			return -1;
		}
		// Example: keyCode '1' after '?' finds index 3 and returns '!'; after '!' index (4 + 1) %
		// 5 = 0 wraps back to '1'.
		return cycle.charAt((i + 1) % cycle.length());
	}

	/**
	 * The key number 0-9 of a digit, of a group letter or of a trigger letter; -1 for any other
	 * code.
	 */
	public int get0To9(int code) {
		if (code >= '0' && code <= '9') {
			return code - '0';
		}
		// Lower-casing lets 'Q' match "pqrs" and return 7; Devanagari letters are matched
		// unchanged against LETTERS.
		int lower = Character.toLowerCase(code);
		for (int key = 2; key <= 9; key++) {
			if (LATIN[key].indexOf(lower) >= 0 || LETTERS[key].indexOf(code) >= 0) {
				return key;
			}
		}
		return -1;
	}

	/**
	 * The letter to enter for key: the first of its group on a new key or after the window, the
	 * next one on a repeat tap inside the window. "" when the key has no letters.
	 */
	public String getCompoTextFrom12KEY(int key, int lastKey, boolean inTime) {
		if (key < 0 || key > 9 || LETTERS[key].length() == 0) {
			return "";
		}
		// A different key or a late tap restarts the cycle at the group's first letter.
		if (key != lastKey || !inTime) {
			mTapIndex = 0;
		} else {
			// Example: key 3 tapped six times in time gives क, ख, ग, घ, ङ, then (4 + 1) % 5 = 0
			// gives क again.
			mTapIndex = (mTapIndex + 1) % LETTERS[key].length();
		}
		return String.valueOf(LETTERS[key].charAt(mTapIndex));
	}
}
