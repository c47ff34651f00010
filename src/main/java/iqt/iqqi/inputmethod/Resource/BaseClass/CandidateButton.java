/*
 * A candidate-bar button: setText(int, String) sets both its view id and its word in one call.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.widget.Button;

/**
 * A word on the candidate bar. Its id is the word's index in the bar's list.
 */
public class CandidateButton extends Button {

	public CandidateButton(Context context) {
		super(context);
	}

	/**
	 * Sets the id before the text, so the button carries its list index whenever its word is
	 * shown.
	 */
	public void setText(int id, String word) {
		setId(id);
		setText(word);
	}
}
