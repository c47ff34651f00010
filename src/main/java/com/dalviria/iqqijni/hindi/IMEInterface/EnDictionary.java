/*
 * Fills a suggestion callback with the English words the engine returns for the current typed
 * word.
 */
package com.dalviria.iqqijni.hindi.IMEInterface;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Dictionary;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqqijni;

/**
 * English words from the engine, in the engine's order (learned words first), for the typed
 * beginning of a word.
 */
public class EnDictionary extends Dictionary {

	/**
	 * Read once when the dictionary is built; it sizes the array the engine fills.
	 */
	private final int mMaxWords = CandidateViewFramework.getMaxSuggest();

	@Override
	public void getWords(WordComposer codes, WordCallback callback) {
		String typed = codes.getTypedWord().toString();
		String[] candidates = new String[mMaxWords];
		int count = iqqijni.IQ_GetCandidates_SC(EnIME.IME_NUMBER, typed, true, 0, 0, mMaxWords, candidates);
		for (int i = 0; i < count; i++) {
			char[] word = candidates[i].toCharArray();
			// Each word is added whole with the same frequency, 10, whatever its place in the
			// engine's list.
			callback.addWord(word, 0, word.length, 10);
		}
	}

	// The engine gives no word check, so no typed word counts as valid (as for Hindi).
	@Override
	public boolean isValidWord(CharSequence word) {
		return false;
	}
}
