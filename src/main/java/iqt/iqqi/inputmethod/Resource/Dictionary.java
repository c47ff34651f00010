/*
 * Base type for word sources. Suggest passes the composed word to getWords, and the dictionary
 * reports each match to the callback. isValidWord checks a finished word.
 */
package iqt.iqqi.inputmethod.Resource;

/**
 * A source of words for Suggest.
 */
public abstract class Dictionary {

	/**
	 * Receives the words a dictionary finds, in the dictionary's own order.
	 */
	public interface WordCallback {
		/**
		 * The word is in word[wordOffset] through word[wordOffset + wordLength − 1], so one buffer
		 * can be reused for every word.
		 */
		boolean addWord(char[] word, int wordOffset, int wordLength, int frequency);
	}

	/** Reports the words that match the composed word to the callback. */
	public abstract void getWords(WordComposer composer, WordCallback callback);

	public abstract boolean isValidWord(CharSequence word);
}
