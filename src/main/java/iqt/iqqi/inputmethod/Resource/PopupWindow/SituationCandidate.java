/*
 * Shows a vertical column of up to seven suggested texts in a PopupWindow anchored at the left or
 * right edge. The column is stacked above the candidate bar and the composing buffer. Each
 * showSituationInfo call builds a new column, measures it and places its bottom at the bar top
 * minus the composing buffer's height. Tapping an item commits that text, clears the composing
 * text and the candidate view, and closes the window. close() notifies the listener, whether it
 * was reached through a tap or called directly.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Situation input: a column of up to seven suggested texts above the candidate bar (and above the
 * composing buffer). A tap replaces the composing text with the chosen text and closes the window.
 */
public class SituationCandidate {
	private static final String TAG = SituationCandidate.class.getSimpleName();
	private static final float TEXT_SIZE_PARA = 0.8f;
	/**
	 * Entries after the seventh are ignored.
	 */
	private static final int MAX_ITEMS = 7;

	private Context mContext;
	private View mParentView;
	private PopupWindow mPopupwindow;
	private OnCloseListener mCloseListener;

	public interface OnCloseListener {
		void onClick();
	}

	public SituationCandidate(Context context, View parentView) {
		mContext = context;
		mParentView = parentView;
		// No content view is set here; each showSituationInfo call supplies a new one.
		mPopupwindow = new PopupWindow(mContext);
		mPopupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showSituationInfo(String[] list, boolean isRight) {
		iqlog.i(TAG, "showSituationInfo()");
		// A new column on every call, so the items of the previous list are discarded along with
		// their listeners.
		LinearLayout column = new LinearLayout(mContext);
		column.setOrientation(LinearLayout.VERTICAL);
		float textSize = CustomCandidateTextSize.getDipTextSize() * TEXT_SIZE_PARA;
		// An empty list gives an empty column.
		for (int i = 0; i < list.length && i < MAX_ITEMS; i++) {
			final String text = list[i];
			TextView item = new TextView(mContext);
			item.setSingleLine(true);
			// Two spaces on each side pad the text inside the row.
			item.setText("  " + text + "  ");
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			item.setTextColor(Color.WHITE);
			item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			item.setBackgroundResource(R.xml.iqqi_textview_item);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					pick(text);
				}
			});
			// MATCH_PARENT width makes every row as wide as the widest one, so the tap area and
			// background span the whole column.
			column.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		column.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = column.getMeasuredWidth();
		int height = column.getMeasuredHeight();
		// For example, a bar top at 1200, a buffer height of 60 and a column height of 420 give y
		// = 720, directly above the buffer.
		int y = ComposingBuffer.getTopInWindow(mParentView) - PopupWindowController.getComposingBufferHeight() - height;

		// The window is dismissed before its content and size are replaced, because showAtLocation
		// does nothing while it is showing.
		mPopupwindow.dismiss();
		mPopupwindow.setContentView(column);
		mPopupwindow.setWidth(width);
		mPopupwindow.setHeight(height);
		// When the parent view is not shown, the window stays dismissed with its new content set.
		if (mParentView.isShown()) {
			mPopupwindow.showAtLocation(mParentView,
					Gravity.TOP | (isRight ? Gravity.RIGHT : Gravity.LEFT), 0, y);
		}
	}

	private void pick(String text) {
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		if (ic != null) {
			// commitText replaces the composing region, so the composing text gives way to the choice
			ic.commitText(text, 1);
		}
		// The composing text and the candidate view are cleared even when there is no input
		// connection.
		IMECommonOperator.clearComposing();
		IMECommonOperator.getCandidateView().clearCandidateView();
		// Closing here also fires the close listener.
		close();
	}

	/** Dismisses the window and tells the close listener. */
	public void close() {
		mPopupwindow.dismiss();
		if (mCloseListener != null) {
			mCloseListener.onClick();
		}
	}

	public void setCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}
}
