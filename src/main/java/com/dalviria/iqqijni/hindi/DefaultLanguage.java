/*
 * Maps a locale's language code to an index into GlobalConfig.imeList, and returns 0 when the code
 * is neither hi nor en or its IME is missing: for "fr", index stays -1 and 0 comes back.
 */
package com.dalviria.iqqijni.hindi;

/**
 * Picks the IME that fits the system locale: Hindi for a Hindi locale, En for an English one.
 * Any other language keeps the first IME of GlobalConfig.imeList.
 */
public class DefaultLanguage {

	/** Index into GlobalConfig.imeList for this language and country (the country is not needed). */
	public int getDefauleLanguageIndex(String language, String country) {
		int index = -1;
		if ("hi".equals(language)) {
			index = IMEController.getImeIndexFromImeID("Hindi");
		} else if ("en".equals(language)) {
			index = IMEController.getImeIndexFromImeID("En");
		}
		return index == -1 ? 0 : index;
	}
}
