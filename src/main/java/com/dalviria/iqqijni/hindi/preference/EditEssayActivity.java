/*
 * Builds its form in code: an edit box holding the passed phrase, plus Save and Delete buttons
 * that both end in savePhrase. savePhrase writes the trimmed text under phrase_ followed by the
 * slot number, then closes the activity. loadPhrases reads the same keys back, one per slot up to
 * GlobalConfig.PHRASE_USER_TOTAL, so both sides must use the same file name and key prefix.
 */
package com.dalviria.iqqijni.hindi.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;

import java.util.ArrayList;

/**
 * Edits one slot of the user's phrases, as opened from the phrase panel's edit button with the
 * extras "position" (0-based slot) and "text" (its phrase). Saving an empty text empties the slot.
 * The phrases are kept in the private preferences file "EditEssay", one key per slot.
 */
public class EditEssayActivity extends Activity {

	private static final String PREF_NAME = "EditEssay";
	private static final String KEY_PHRASE = "phrase_";

	private int mPosition;
	private EditText mEditText;

	/** The GlobalConfig.PHRASE_USER_TOTAL phrase slots in order; an empty slot is "". */
	public static ArrayList<String> loadPhrases(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		ArrayList<String> phrases = new ArrayList<String>();
		// Keys run phrase_0, phrase_1 and upward, matching the 0-based position that savePhrase
		// writes to.
		for (int i = 0; i < GlobalConfig.PHRASE_USER_TOTAL; i++) {
			phrases.add(pref.getString(KEY_PHRASE + i, ""));
		}
		return phrases;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing position extra falls back to slot 0. The title shows the slot 1-based, so slot
		// 0 is titled with 1.
		mPosition = getIntent().getIntExtra("position", 0);
		setTitle(getString(R.string.com_dalviria_iqqijni_title_edit_essay, mPosition + 1));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mEditText = new EditText(this);
		// With an id the typed text survives a rotation.
		mEditText.setId(android.R.id.edit);
		mEditText.setHint(R.string.com_dalviria_iqqijni_hint_edit_essay);
		// A missing text extra starts the box empty.
		String text = getIntent().getStringExtra("text");
		mEditText.setText(text == null ? "" : text);
		root.addView(mEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(this);
		Button save = new Button(this);
		save.setText(R.string.com_dalviria_iqqijni_button_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePhrase(mEditText.getText().toString());
			}
		});
		Button delete = new Button(this);
		delete.setText(R.string.com_dalviria_iqqijni_button_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePhrase("");
			}
		});
		// Zero width with weight 1 splits the row in half between the buttons. The delete button
		// gets a copy of the params, not the same object.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(save, half);
		buttons.addView(delete, new LinearLayout.LayoutParams(half));
		root.addView(buttons);
		setContentView(root);
	}

	private void savePhrase(String text) {
		// commit stores the value before finish is called. Trimming means a text of only spaces
		// empties the slot, the same as Delete.
		getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_PHRASE + mPosition, text.trim()).commit();
		finish();
	}
}
