package com.dalviria.iqqijni.hindi.feature;

/**
 * The drag list that reorders the candidate bar's function buttons (the button "housing").
 * GlobalConfig.SUPPORT_FUNCTION_BUTTON_HOUSING is off in this build, so the list is never opened.
 */
public class DragListViewController {

	/** Closes the drag list; with the list never opened there is nothing to close. */
	public static void close() {
	}
}
