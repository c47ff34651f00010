/*
 * Base layout around the keyboard view. The IME controller calls initalView once the layout is
 * inflated, then uses getKeyboardView to reach the keyboard.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the input view; it holds the keyboard view.
 */
public abstract class KeyboardViewContainerFramework extends LinearLayout {

	public KeyboardViewContainerFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Finds the keyboard view among the children and applies the skin. */
	public abstract void initalView();

	public abstract KeyboardViewFramework getKeyboardView();
}
