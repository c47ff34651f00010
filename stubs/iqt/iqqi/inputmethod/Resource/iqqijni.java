// Stands in for the native library libIQQI-jni-Resource.so (the IQQI input engine), which cannot be had.
// It does the engine's work on the small word lists shipped beside it (words_hindi.txt, words_english.txt),
// and keeps each IME's learned words in the user dictionary: userPath/UserDB/<IME name>, one word a line.
package iqt.iqqi.inputmethod.Resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class iqqijni {

	/** IME numbers: Hindi.getIMENumber(), and the one chosen here for English. */
	private static final int IME_HINDI = 23;
	private static final int IME_ENGLISH = 1;

	private static final String ERROR_KEYCODE = "_ERROR_KEYCODE";
	private static final String ERROR_INITIAL = "_ERROR_INITIAL";

	/** Each loaded IME's words, highest frequency first. */
	private static final Map<Integer, List<String>> sWords = new HashMap<Integer, List<String>>();
	/** Each loaded IME's name, that of its file in the user dictionary. */
	private static final Map<Integer, String> sNames = new HashMap<Integer, String>();
	/** The user dictionary's folder, userPath/UserDB. */
	private static File sUserDB;

	/** The last candidate query: its text, its whole ranked answer, and where each word came from. */
	private static String sQuery = "";
	private static final List<String> sCandidates = new ArrayList<String>();
	private static final List<Boolean> sFromLearned = new ArrayList<Boolean>();
	/** How many IQ_GetCandidates_SC gave, and the next one IQ_GetCandidatesInBatches_SC gives. */
	private static int sFirstCount;
	private static int sNext;

	/**
	 * Loads the word lists. Returns how many IMEs were loaded; the names of those that failed are
	 * appended to errorList. The resource path is that of the native engine's files and is not used.
	 */
	public static int IQ_Initial_SC(String resourcePath, String userPath, StringBuffer errorList) {
		sUserDB = new File(userPath, "UserDB");
		int loaded = 0;
		loaded += load(IME_HINDI, "words_hindi.txt", "Hindi", errorList);
		loaded += load(IME_ENGLISH, "words_english.txt", "En", errorList);
		return loaded;
	}

	private static int load(int ime, String fileName, String imeName, StringBuffer errorList) {
		final Map<String, Integer> frequency = new LinkedHashMap<String, Integer>();
		InputStream in = iqqijni.class.getResourceAsStream(fileName);
		try {
			if (in == null) {
				throw new IOException(fileName + " not found");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				int tab = line.indexOf('\t');
				if (tab <= 0) {
					continue;
				}
				String word = normalize(line.substring(0, tab).trim());
				int count = Integer.parseInt(line.substring(tab + 1).trim());
				Integer known = frequency.get(word);
				frequency.put(word, (known == null) ? count : Math.max(known, count));
			}
			reader.close();
		} catch (IOException | NumberFormatException e) {
			iqlog.i("iqqijni", "load " + fileName + ": " + e);
			errorList.append(imeName).append(' ');
			return 0;
		}
		List<String> words = new ArrayList<String>(frequency.keySet());
		// stable: words of equal frequency keep the file's order
		Collections.sort(words, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return frequency.get(b) - frequency.get(a);
			}
		});
		sWords.put(ime, words);
		sNames.put(ime, imeName);
		return 1;
	}

	/** Nukta letters and the like in one form, so typed text and list words compare. */
	private static String normalize(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFC);
	}

	/**
	 * Checks the composing text: returns it unchanged while every character can stand inside a
	 * word of that IME, "_ERROR_KEYCODE" when one cannot, "_ERROR_INITIAL" when the IME is not
	 * loaded.
	 */
	public static String IQ_GetComposingText_SC(int ime, String keys, int mode) {
		if (!sWords.containsKey(ime)) {
			return ERROR_INITIAL;
		}
		for (int i = 0; i < keys.length(); i++) {
			if (!isWordChar(ime, keys.charAt(i))) {
				return ERROR_KEYCODE;
			}
		}
		return keys;
	}

	private static boolean isWordChar(int ime, char c) {
		if (ime == IME_HINDI) {
			return (c >= 0x0900 && c <= 0x0963) || (c >= 0x0971 && c <= 0x097F)
					|| c == 0x200C || c == 0x200D;
		}
		return Character.isLetter(c) || c == '\'';
	}

	/**
	 * Starts a query: the words that begin with keys, learned words first (most recent first), then
	 * the word list by frequency. Fills out with the first ones (at most max) and returns how many.
	 * For English the match ignores case and each word keeps the case typed for its beginning.
	 */
	public static int IQ_GetCandidates_SC(int ime, String keys, boolean newQuery, int start,
			int option, int max, String[] out) {
		sQuery = keys;
		sCandidates.clear();
		sFromLearned.clear();
		String prefix = normalize(keys);
		for (String word : learned(ime)) {
			addCandidate(ime, word, prefix, true);
		}
		List<String> words = sWords.get(ime);
		if (words != null) {
			for (String word : words) {
				addCandidate(ime, word, prefix, false);
			}
		}
		int count = Math.min(Math.min(max, out.length), sCandidates.size());
		for (int i = 0; i < count; i++) {
			out[i] = sCandidates.get(i);
		}
		sFirstCount = count;
		sNext = count;
		return count;
	}

	private static void addCandidate(int ime, String word, String prefix, boolean fromLearned) {
		String candidate;
		if (ime == IME_HINDI) {
			if (!word.startsWith(prefix)) {
				return;
			}
			candidate = word;
		} else {
			if (!word.regionMatches(true, 0, prefix, 0, prefix.length())) {
				return;
			}
			candidate = prefix + word.substring(prefix.length());
		}
		if (!sCandidates.contains(candidate)) {
			sCandidates.add(candidate);
			sFromLearned.add(fromLearned);
		}
	}

	/** The next words of the last query (up to out.length); 0 when none remain. */
	public static int IQ_GetCandidatesInBatches_SC(String[] out) {
		int count = Math.min(out.length, sCandidates.size() - sNext);
		for (int i = 0; i < count; i++) {
			out[i] = sCandidates.get(sNext + i);
		}
		sNext += count;
		return Math.max(count, 0);
	}

	/**
	 * Whether candidate index of the candidate bar came from the learned words. The bar shows the
	 * typed text first, then this query's first answer without the typed text (Suggest drops the
	 * repeat), then the batches as they came (BaseCandidateView.appendSuggestions).
	 */
	public static boolean getWordData_isUserData(int index) {
		int typedAt = sCandidates.indexOf(sQuery);
		if (index == 0) {
			return typedAt >= 0 && sFromLearned.get(typedAt);
		}
		int i = index - 1;
		if (typedAt >= 0 && typedAt < sFirstCount && i >= typedAt) {
			i++;
		}
		return i >= 0 && i < sCandidates.size() && sFromLearned.get(i);
	}

	/** Adds the word to the IME's learned words (again: to the front). Returns 0. */
	public static int IQ_LearnWord_SC(int ime, String word, String keys) {
		if (word.length() == 0) {
			return -1;
		}
		LinkedList<String> learned = learned(ime);
		String entry = normalize(word);
		learned.remove(entry);
		learned.addFirst(entry);
		return saveLearned(ime, learned);
	}

	/** Removes a learned word: 0 when done, 1 when it was not a learned word. */
	public static int IQ_DeleLearnedWord_SC(int ime, String word, String keys) {
		LinkedList<String> learned = learned(ime);
		return learned.remove(normalize(word)) ? saveLearned(ime, learned) : 1;
	}

	/** The IME's file in the user dictionary; null before IQ_Initial_SC or for an IME not loaded. */
	private static File userFile(int ime) {
		String name = sNames.get(ime);
		return (sUserDB == null || name == null) ? null : new File(sUserDB, name);
	}

	/** The IME's learned words as its file holds them now: none when there is no file. */
	private static LinkedList<String> learned(int ime) {
		File file = userFile(ime);
		LinkedList<String> learned = new LinkedList<String>();
		if (file != null && file.isFile()) {
			try {
				learned.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				iqlog.i("iqqijni", "read " + file + ": " + e);
			}
		}
		return learned;
	}

	/** Writes the IME's learned words to its file, creating the folders: 0 when done, -1 when not. */
	private static int saveLearned(int ime, List<String> learned) {
		File file = userFile(ime);
		if (file == null) {
			return -1;
		}
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), learned, StandardCharsets.UTF_8);
			return 0;
		} catch (IOException e) {
			iqlog.i("iqqijni", "write " + file + ": " + e);
			return -1;
		}
	}

	/** The candidates of the last query that are one word (no space), at most max. */
	public static int IQ_GetCandidatesFitOneWord_SC(int max, String[] out) {
		int count = 0;
		for (int i = 0; i < sCandidates.size() && count < max && count < out.length; i++) {
			if (sCandidates.get(i).indexOf(' ') < 0) {
				out[count++] = sCandidates.get(i);
			}
		}
		return count;
	}

	/** Editing inside the composing text (insert-code mode) is not part of this engine: never on. */
	public static boolean IQ_IsInsertCodeMode_SC() {
		return false;
	}

	/** Ends insert-code mode; there is none to end here. */
	public static void IQ_DoneInsertCodeMode_SC() {
	}

	/** The engine's expiry check, 0 meaning expired. It stays in force: the answer is always 0. */
	public static int IQ_CheckDate_SC() {
		return 0;
	}
}
