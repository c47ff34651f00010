/*
 * Runs as a JUnit test so it can be used as a command. It reads key labels from the keys system
 * property and presses each through ImeHarness.type. It then prints the editor text, the composing
 * span, the candidates and the keyboard labels. An unknown label makes type throw, which ends the
 * run.
 */
package com.dalviria.iqqijni.hindi;

import android.text.Spannable;
import android.view.inputmethod.BaseInputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the input method on a plain text field, types the keys
 * given by their labels in -Dkeys (separated by spaces) and prints what the user would see.
 */
@RunWith(RobolectricTestRunner.class)
public class StartIME {

	@Test
	public void start() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		// A missing property becomes ""; runs of whitespace separate labels, so "क  ख" presses क
		// then ख.
		String keys = System.getProperty("keys", "").trim();
		if (!keys.isEmpty()) {
			for (String label : keys.split("\\s+")) {
				ime.type(label);
			}
		}
		Spannable text = ime.editText.getText();
		int start = BaseInputConnection.getComposingSpanStart(text);
		int end = BaseInputConnection.getComposingSpanEnd(text);
		System.out.println("editor text:    " + text);
		// getComposingSpanStart is -1 when nothing is composing, and an empty string is printed
		// then.
		System.out.println("composing text: " + (start >= 0 ? text.subSequence(start, end) : ""));
		System.out.println("candidates:     " + ime.candidates());
		System.out.println("keyboard:       " + ime.keyLabels());
	}
}
