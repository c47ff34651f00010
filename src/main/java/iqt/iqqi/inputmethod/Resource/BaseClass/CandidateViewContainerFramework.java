/*
 * Base layout for each IME's candidates area. Subclasses supply initViews, which connects the
 * children after the layout is inflated.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the candidates view; it holds the candidate strip and the function buttons.
 */
public abstract class CandidateViewContainerFramework extends LinearLayout {

	public CandidateViewContainerFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Wires the child views and function buttons and applies the skin. */
	public abstract void initViews();
}
