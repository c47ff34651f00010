/*
 * Keeps one shared horizontal strip of domain-name parts, built once from a string array resource
 * into a scrollable row of tappable TextViews. show() reapplies the text size, measures the row
 * and places the window at the left, with its bottom on the top of the candidate container. A tap
 * commits the current composing text with the part appended and then clears the composing text.
 * close() dismisses the window and drops the shared instance, so the next getter call builds it
 * again, with the context passed at that time.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Strip of domain-name parts (".com", "www." ...) just above the candidate bar, for domain-name
 * typing. A tap commits the composing text followed by that part.
 */
public class DomainNamePopupWindow {
	private static final String TAG = DomainNamePopupWindow.class.getSimpleName();
	/**
	 * Items use 0.7 times the candidate text size, for example 14 dip when the candidate size is
	 * 20.
	 */
	private static final float TEXT_SIZE_PARA = 0.7f;

	/** close() clears it, so the next getter call builds a fresh window. */
	private static DomainNamePopupWindow mInstance;

	private Context mContext;
	private PopupWindow mPopupwindow;
	private LinearLayout mRoot;

	/**
	 * When an instance already exists, the passed context is ignored; the context of the first
	 * call is kept until close().
	 */
	public static DomainNamePopupWindow getDomainNamePopupWindow(Context context) {
		if (mInstance == null) {
			mInstance = new DomainNamePopupWindow(context);
		}
		return mInstance;
	}

	private DomainNamePopupWindow(Context context) {
		mContext = context;
		mRoot = new LinearLayout(mContext);
		mRoot.setOrientation(LinearLayout.HORIZONTAL);
		// The scroll view lets a row wider than the candidate bar be scrolled, because show() caps
		// the window width at the bar width.
		HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
		scrollView.addView(mRoot);

		mPopupwindow = new PopupWindow(mContext);
		mPopupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupwindow.setContentView(scrollView);
		buildItems();
	}

	private void buildItems() {
		// Eight dip converted to pixels for each item's side padding: 16 px on a screen with
		// density 2.0.
		int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				mContext.getResources().getDisplayMetrics());
		// The loop variable is final so that each click listener captures its own part.
		for (final String part : mContext.getResources().getStringArray(R.array.iqqi_domain_name_list)) {
			TextView item = new TextView(mContext);
			item.setText(part);
			item.setTextColor(Color.WHITE);
			item.setGravity(Gravity.CENTER);
			item.setPadding(gap, 0, gap, 0);
			item.setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					commitWithPart(part);
				}
			});
			mRoot.addView(item);
		}
	}

	private void commitWithPart(String part) {
		// With no input connection, nothing is committed and the composing text is kept.
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		if (ic != null) {
			// For example, composing "google" and the part ".com" commit "google.com", and a
			// cursor position of 1 puts the cursor after it.
			ic.commitText(IMECommonOperator.getComposing().toString() + part, 1);
			IMECommonOperator.clearComposing();
		}
	}

	public void show() {
		iqlog.i(TAG, "show()");
		// The container is dereferenced below without a check, so show() must only be called while
		// the candidate container exists.
		View parent = IMEServiceInfo.getCandidateViewContainer();
		float textSize = CustomCandidateTextSize.getDipTextSize() * TEXT_SIZE_PARA;
		for (int i = 0; i < mRoot.getChildCount(); i++) {
			((TextView) mRoot.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
		mRoot.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The natural row width, capped at the bar width; the scroll view takes up any overflow.
		int width = Math.min(mRoot.getMeasuredWidth(), parent.getWidth());
		int height = mRoot.getMeasuredHeight();
		int[] location = new int[2];
		parent.getLocationInWindow(location);
		// The window's top is the bar's top minus the strip height, so the strip rests on the bar.
		int y = location[1] - height;

		// An open window is moved and resized in place; otherwise the new size is set before
		// showAtLocation.
		if (mPopupwindow.isShowing()) {
			mPopupwindow.update(0, y, width, height);
		} else {
			mPopupwindow.setWidth(width);
			mPopupwindow.setHeight(height);
			mPopupwindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, y);
		}
	}

	public void close() {
		iqlog.i(TAG, "close()");
		mPopupwindow.dismiss();
		// Dropping the instance makes the next getDomainNamePopupWindow call rebuild the items
		// from the resources.
		mInstance = null;
	}
}
