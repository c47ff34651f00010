/*
 * Handles a tap on a Hindi candidate and the deletion of a learned word. Both go through the
 * static Hindi state and the native iqqijni engine. A tap passes the choice to
 * Hindi.pickSuggestionManually, clears composing, closes the composing popup and teaches the word
 * to the engine. initial() must run first, because it fetches the candidate view that the tap
 * handler clears.
 */
package iqt.iqqi.inputmethod.Hindi;

import android.content.Context;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.List;

public class HindiCandidate {
	private static final String TAG = "===HindiCandidateView";
	private CandidateViewFramework mCandidateView;
	private int MAX_SUGGESTIONS = CandidateViewFramework.getMaxSuggest();

	public HindiCandidate(Context context) {
	}
	
	/**
	 * Until this runs mCandidateView is null, and MotionEvent_ACTION_UP dereferences it on every
	 * accepted tap.
	 */
	public void initial(){
		mCandidateView = Hindi.getmCandidateView();
	}

	// when user click a candidate
	public void MotionEvent_ACTION_UP(CharSequence SelectedString,
			int SelectedIndex, boolean Scrolled,
			boolean ShowingCompletions, List<CharSequence> Suggestions) {
		iqlog.i(TAG, "MotionEvent_ACTION_UP");
		// A tap that ended a scroll, or one with no selected text, is ignored entirely.
		if (!Scrolled && SelectedString != null) {
			if (!ShowingCompletions) {

				// When real suggestions are shown, Suggestions must be non-empty, since its first
				// entry is passed to TextEntryState along with the chosen text.
				TextEntryState.acceptedSuggestion(Suggestions.get(0),
						SelectedString);

			}
			Hindi.pickSuggestionManually(SelectedIndex, SelectedString);
			Hindi.getComposing().setLength(0);
			PopupWindowController.closeComposingPopupWindow();
			
			// The selected text is passed as both string arguments of the native learning call,
			// keyed by the current IME number.
			iqqijni.IQ_LearnWord_SC(Hindi.getIMENumber(), SelectedString
					.toString(), SelectedString.toString());
			
			Hindi.setSelectedHindiCandi(true);
			mCandidateView.clearCandidateView();
		}
	}

	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		int rDeleteValue;
		iqlog.i(TAG, "deleteLearnedWord()");	
		rDeleteValue = iqqijni.IQ_DeleLearnedWord_SC(Hindi.getIMENumber(), SelectedString
				.toString(), SelectedString.toString());
		 
		iqlog.i(TAG, "rDeleteValue:"+rDeleteValue);
		// Only a native result of 0 rebuilds the suggestions. Any other value is just returned to
		// the caller.
		if (rDeleteValue == 0) {
			Hindi.updateSuggestions();
		}
		return rDeleteValue;
	}
}
