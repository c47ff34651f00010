/*
 * Contract every IME's candidate strip implements. The controller fills the strip with
 * setSuggestions, scrolls it, moves through it by page or by D-pad focus, and commits from it by
 * index. getMaxSuggest gives the shared batch size for engine queries.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Candidate strip of every IME.
 */
public abstract class CandidateViewFramework extends View {

	/** Candidates asked from the engine per query, the same batch size the view appends. */
	private static final int MAX_SUGGEST = 50;

	public CandidateViewFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Static, so callers can get the batch size before any strip exists.
	 */
	public static int getMaxSuggest() {
		return MAX_SUGGEST;
	}

	public abstract void initial();

	/** The first candidate, "" when there is none. */
	public abstract String getFirstCandidate();

	/** Empties the strip and scrolls home. */
	public abstract void clearCandidateView();

	public abstract int getmScrollX();

	public abstract void setSuggestions(List<CharSequence> suggestions, boolean completions,
			boolean typedWordValid, boolean haveMinimalSuggestion);

	public abstract void scrollPrev();

	public abstract void scrollNext();

	/** Drops the candidates, touch and selection. */
	public abstract void clear();

	/** Number of candidates. */
	public abstract int getContentSize();

	public abstract void toPrePage();

	public abstract void toNextPage();

	/** KeyEvent.ACTION_DOWN focuses the candidate at index, ACTION_UP commits it. */
	public abstract void keyDpadMotion(int action, int index);

	/** Commits the n-th (from 1) candidate of the current page; false if it cannot yet. */
	public abstract boolean takeCandiFromIndex(int num);

	/**
	 * This flag, with the index from getDpadMotionIndex and setDpadMotionIndex, says whether D-pad
	 * focus is on the strip and which candidate keyDpadMotion acts on.
	 */
	public abstract boolean isDpadMotionEnable();

	public abstract void setDpadMotionEnable(boolean enable);

	public abstract int getDpadMotionIndex();

	public abstract void setDpadMotionIndex(int value);

	/** SearchTyping highlight and type of each candidate. */
	public abstract void setGoingCandidateInfo(Object[] info);

	/**
	 * Each int[] describes the highlight of one candidate, as given through setGoingCandidateInfo.
	 */
	public abstract ArrayList<int[]> getSearchTypingHightLightList();
}
