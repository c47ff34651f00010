/*
 * Builds the list shown in the candidate bar for the current word. getSuggestions puts the typed
 * word first, then has the dictionary call back addWord once for each word it offers. addWord
 * appends to the shared mSuggestions list and reads mTypedWord, so it is meaningful only during a
 * getSuggestions call. Callers receive a copy of the list, so it is not altered by the next call.
 * hasMinimalCorrection reports whether the last call got anything from the dictionary.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the candidate list shown in the candidate bar: the typed word first, then the words of
 * the current IME's dictionary in the order the dictionary gives them. One instance is shared by
 * all IMEs; each sets its dictionary when it starts.
 */
public class Suggest implements Dictionary.WordCallback {

	/** Correction modes: 0 none (typed word only), 1 basic, 2 full. */
	private static final int CORRECTION_NONE = 0;

	private Dictionary mUserDictionary;
	/**
	 * Any mode other than 0 consults the dictionary; this class does not distinguish 1 from 2.
	 */
	private int mCorrectionMode = 2;
	private boolean mHaveCorrection;
	private final List<CharSequence> mSuggestions = new ArrayList<CharSequence>();
	/**
	 * Set at the start of each getSuggestions call so that addWord can drop a repeat of the typed
	 * word.
	 */
	private String mTypedWord = "";

	public Suggest(Context context) {
	}

	public void setCorrectionMode(int mode) {
		mCorrectionMode = mode;
	}

	public void setUserDictionary(Dictionary userDictionary) {
		mUserDictionary = userDictionary;
	}

	/**
	 * @param view the keyboard view
	 * @param wordComposer the word typed so far
	 * @param includeTypedWordIfValid not used: the typed word always comes first
	 * @return never null; empty for an empty word
	 */
	public List<CharSequence> getSuggestions(View view, WordComposer wordComposer,
			boolean includeTypedWordIfValid) {
		// Both the list and the flag are reset on every call, so nothing carries over from the
		// previous word.
		mSuggestions.clear();
		mHaveCorrection = false;
		mTypedWord = wordComposer.getTypedWord().toString();
		if (mTypedWord.length() == 0) {
			// For an empty word, the dictionary is not consulted and mHaveCorrection stays false.
			return new ArrayList<CharSequence>();
		}
		mSuggestions.add(mTypedWord);
		if (mUserDictionary != null && mCorrectionMode != CORRECTION_NONE) {
			mUserDictionary.getWords(wordComposer, this);
			// a correction exists when the dictionary offered something besides the typed word
			mHaveCorrection = mSuggestions.size() > 1;
		}
		// A copy is returned, so lists held by callers survive the clear at the start of the next
		// call.
		return new ArrayList<CharSequence>(mSuggestions);
	}

	@Override
	public boolean addWord(char[] word, int wordOffset, int wordLength, int frequency) {
		// The word is the slice of the buffer from wordOffset with wordLength characters; for
		// example, offset 2 and length 3 of "xxhello" give "hel".
		String candidate = new String(word, wordOffset, wordLength);
		// The dictionary's order is kept; only a repeat of the typed word is dropped.
		if (!candidate.equals(mTypedWord)) {
			mSuggestions.add(candidate);
		}
		// Returns true for every word, including a dropped repeat.
		return true;
	}

	public boolean hasMinimalCorrection() {
		return mHaveCorrection;
	}

	public boolean isValidWord(CharSequence word) {
		// Null, empty or dictionary-less input answers false without asking the dictionary.
		if (word == null || word.length() == 0 || mUserDictionary == null) {
			return false;
		}
		return mUserDictionary.isValidWord(word);
	}
}
