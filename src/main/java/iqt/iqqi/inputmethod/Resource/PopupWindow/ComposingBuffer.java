/*
 * Shows the composing text on one line in a PopupWindow. The window sits directly above the
 * candidate bar, or above the keyboard view when the bar is missing or hidden, and is anchored to
 * the left or right edge. show() sets the text size, measures the text and works out the top
 * offset through getTopInWindow. It then either moves the open window in place or dismisses and
 * reopens it at the requested side. close() dismisses the window, resets the side to left and
 * notifies the listener. SituationCandidate also uses getTopInWindow to stack its own column above
 * this window.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Shows the composing text in a small window just above the candidate bar (or above the keyboard
 * when the bar is hidden), at the left or right edge, instead of inside the editor.
 */
public class ComposingBuffer {
	private static final String TAG = ComposingBuffer.class.getSimpleName();
	/**
	 * The buffer text is 0.8 times the candidate text size, so a 20 dip candidate size gives 16
	 * dip here.
	 */
	private static final float TEXT_SIZE_PARA = 0.8f;

	private InputMethodService mService;
	private View mParentView;
	private PopupWindow mPopupwindow;
	private TextView mTextView;
	/**
	 * The side of the last show() call. show() compares it with the new side to choose between
	 * update() and reopening, and close() resets it to left.
	 */
	private boolean mIsRight = false;
	private OnCloseListener mCloseListener;

	public interface OnCloseListener {
		void onClick();
	}

	public ComposingBuffer(InputMethodService service, KeyboardView parent) {
		mService = service;
		mParentView = parent;
		init();
	}

	private void init() {
		mTextView = new TextView(mService);
		mTextView.setSingleLine(true);
		// Ellipsizing at the start keeps the most recently typed end visible once the width is
		// capped at the screen width.
		mTextView.setEllipsize(TextUtils.TruncateAt.START);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setTextColor(Color.WHITE);
		// A dark grey background at alpha 220 of 255; the window itself stays transparent, so this
		// is all that is painted.
		mTextView.setBackgroundColor(Color.argb(220, 48, 48, 48));

		mPopupwindow = new PopupWindow(mService);
		mPopupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupwindow.setContentView(mTextView);
	}

	public void show(String text, boolean isRight) {
		iqlog.i(TAG, "show()");
		// This is computed before mIsRight is overwritten. The edge gravity is fixed only by
		// showAtLocation, so a change of side cannot be handled by update() and takes the reopen
		// branch below.
		boolean sideChanged = (isRight != mIsRight);
		mIsRight = isRight;
		// The size is read again on every call, so a changed candidate text size applies at the
		// next show.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				CustomCandidateTextSize.getDipTextSize() * TEXT_SIZE_PARA);
		mTextView.setText(" " + text + " ");
		// An UNSPECIFIED measure yields the text's natural size; for example, a 1500 px wide text
		// on a 1080 px screen is capped to 1080 below.
		mTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int screenWidth = mService.getResources().getDisplayMetrics().widthPixels;
		int width = Math.min(mTextView.getMeasuredWidth(), screenWidth);
		int height = mTextView.getMeasuredHeight();
		// The window's bottom meets the top of the bar: a bar top at 1200 and a height of 60 give
		// y = 1140.
		int y = getTopInWindow(mParentView) - height;

		// A window already open on the same side is only moved and resized, without being rebuilt.
		if (mPopupwindow.isShowing() && !sideChanged) {
			mPopupwindow.update(0, y, width, height);
		} else if (mParentView.isShown()) {
			// showAtLocation does nothing while the window is still showing, so it must be
			// dismissed first when the side changes.
			mPopupwindow.dismiss();
			mPopupwindow.setWidth(width);
			mPopupwindow.setHeight(height);
			mPopupwindow.showAtLocation(mParentView,
					Gravity.TOP | (isRight ? Gravity.RIGHT : Gravity.LEFT), 0, y);
		}
	}

	/** Top of the candidate bar if it is shown, else of the given view, in window coordinates. */
	static int getTopInWindow(View fallback) {
		// The candidate container may not exist yet (null) or may be hidden, and in either case
		// the fallback view is measured instead.
		View top = IMEServiceInfo.getCandidateViewContainer();
		if (top == null || !top.isShown()) {
			top = fallback;
		}
		int[] location = new int[2];
		top.getLocationInWindow(location);
		// Index 1 is the vertical coordinate of the view's top edge within its window.
		return location[1];
	}

	/** Dismisses the window and tells the close listener. */
	public void close() {
		// Resetting to left means a later show(…, true) counts as a side change and reopens the
		// window.
		mIsRight = false;
		mPopupwindow.dismiss();
		if (mCloseListener != null) {
			mCloseListener.onClick();
		}
	}

	public void setCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	/** Height in pixels while showing, 0 otherwise. */
	public int getHeight() {
		// Callers that stack windows above this one get 0 while it is closed, so they sit directly
		// on the bar.
		return mPopupwindow.isShowing() ? mPopupwindow.getHeight() : 0;
	}

	/** Whether the window is (or was last) shown at the right edge. */
	public boolean isRight() {
		return mIsRight;
	}
}
