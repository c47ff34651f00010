/*
 * Produces candidate words for the typed key sequence by asking the native engine. The number of
 * candidates is capped at the candidate bar's maximum suggestion count, and each one is handed to
 * the callback with a fixed frequency of 10. isValidWord reports no word as valid.
 */
package iqt.iqqi.inputmethod.Hindi;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Dictionary;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

public class HindiDictionary extends Dictionary {

	private String TAG = "===HindiDictionary";

	private Integer MaxWords;

	public HindiDictionary() {
		MaxWords = CandidateViewFramework.getMaxSuggest();
	}

	@Override
	public void getWords(WordComposer codes, WordCallback callback) {
		iqlog.i(TAG, "getWords()");
		String CodeKey = codes.getTypedWord().toString();
		int CandNum = MaxWords;
		
		if (CandNum > 0) {
			String[] Cand = new String[CandNum];
			// The native call fills Cand and returns how many entries it filled. CandNum is reused
			// as that count.
			CandNum = iqqijni.IQ_GetCandidates_SC(Hindi.getIMENumber(), CodeKey, true,
					0, 0, CandNum, Cand);
			
			if (CandNum > 0) {
				for (String cand : Cand) {
					// The countdown is checked before each entry is touched, so only filled slots
					// are read. For example, with MaxWords 5 and 2 returned, entries 0 and 1 are
					// added and the three unfilled slots are skipped.
					if (CandNum-- > 0) {
						char[] Word = cand.toCharArray();
						callback.addWord(Word, 0, Word.length, 10);
					}
				}
			}
		}
	}

	@Override
	public boolean isValidWord(CharSequence word) {
		iqlog.i(TAG, "isValidWord()");
		return false;
	}

}
