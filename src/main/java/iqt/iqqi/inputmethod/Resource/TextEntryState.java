/*
 * Keeps one process-wide state as a static int that records the kind of the last entry event. The
 * accepted… calls set the state directly, typedCharacter moves it according to whether the
 * character is a space, another separator or a letter, and backspace switches between an automatic
 * commit and its undo. Only the kind of each event affects the state; the word arguments do not.
 * Example trace: acceptedDefault, then backspace gives UNDO_COMMIT, and a following space gives
 * ACCEPTED_DEFAULT again.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * Tracks what the user just did (typing a word, accepting a suggestion, punctuation, backspace) so
 * that the listeners can tell, e.g., whether a backspace should undo an automatic commit.
 */
public class TextEntryState {

	public static final int STATE_UNKNOWN = 0;
	public static final int STATE_START = 1;
	public static final int STATE_IN_WORD = 2;
	public static final int STATE_ACCEPTED_DEFAULT = 3;
	public static final int STATE_PICKED_SUGGESTION = 4;
	public static final int STATE_PUNCTUATION_AFTER_WORD = 5;
	public static final int STATE_PUNCTUATION_AFTER_ACCEPTED = 6;
	public static final int STATE_SPACE_AFTER_ACCEPTED = 7;
	public static final int STATE_SPACE_AFTER_PICKED = 8;
	public static final int STATE_UNDO_COMMIT = 9;

	/**
	 * Static, so the state is shared by every IME and every input session until newSession or
	 * reset is called.
	 */
	private static int sState = STATE_UNKNOWN;

	public static void newSession(Context context) {
		sState = STATE_START;
	}

	/** The best suggestion was committed automatically (on a separator). */
	public static void acceptedDefault(CharSequence typedWord, CharSequence actualWord) {
		sState = STATE_ACCEPTED_DEFAULT;
	}

	/** The typed text itself was committed. */
	public static void acceptedTyped(CharSequence typedWord) {
		// Committing the typed text leads to the same state as picking a candidate.
		sState = STATE_PICKED_SUGGESTION;
	}

	/** The user picked a candidate from the candidate bar. */
	public static void acceptedSuggestion(CharSequence typedWord, CharSequence actualWord) {
		sState = STATE_PICKED_SUGGESTION;
	}

	public static void typedCharacter(char c, boolean isSeparator) {
		final boolean isSpace = c == ' ';
		// Trace: after acceptedDefault, a space gives SPACE_AFTER_ACCEPTED, and a following letter
		// falls to the default branch and gives IN_WORD.
		switch (sState) {
		case STATE_IN_WORD:
			// A letter typed inside a word leaves the state at IN_WORD.
			if (isSpace || isSeparator) {
				sState = STATE_START;
			}
			break;
		case STATE_ACCEPTED_DEFAULT:
		// A space after a picked suggestion is treated like an automatic commit, so a second space
		// gives SPACE_AFTER_ACCEPTED.
		case STATE_SPACE_AFTER_PICKED:
			if (isSpace) {
				sState = STATE_SPACE_AFTER_ACCEPTED;
			} else if (isSeparator) {
				sState = STATE_PUNCTUATION_AFTER_ACCEPTED;
			} else {
				sState = STATE_IN_WORD;
			}
			break;
		case STATE_PICKED_SUGGESTION:
			if (isSpace) {
				sState = STATE_SPACE_AFTER_PICKED;
			} else if (isSeparator) {
				sState = STATE_PUNCTUATION_AFTER_WORD;
			} else {
				sState = STATE_IN_WORD;
			}
			break;
		case STATE_UNDO_COMMIT:
			// After an undone commit a separator accepts the word again.
			sState = (isSpace || isSeparator) ? STATE_ACCEPTED_DEFAULT : STATE_IN_WORD;
			break;
		default:
			// UNKNOWN, START, SPACE_AFTER_ACCEPTED and both PUNCTUATION states
			sState = (isSpace || isSeparator) ? STATE_START : STATE_IN_WORD;
			break;
		}
	}

	/**
	 * Any state other than these two is left unchanged by a backspace; a second backspace after an
	 * undo gives IN_WORD.
	 */
	public static void backspace() {
		if (sState == STATE_ACCEPTED_DEFAULT) {
			// A backspace right after an automatic commit undoes it.
			sState = STATE_UNDO_COMMIT;
		} else if (sState == STATE_UNDO_COMMIT) {
			sState = STATE_IN_WORD;
		}
	}

	public static void reset() {
		sState = STATE_START;
	}

	public static int getState() {
		return sState;
	}
}
