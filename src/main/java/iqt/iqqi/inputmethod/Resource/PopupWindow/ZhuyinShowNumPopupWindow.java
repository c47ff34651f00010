/*
 * Collects typed digits in a static buffer and shows them in a small semi-transparent popup near
 * the top of the parent view. Tapping the popup replaces the digits already in the text field with
 * the buffered string. pushAndShow appends a character, removes one for "DEL" or closes on empty
 * input, then calls show, which sizes the popup to the text (capped at 35% of the screen width)
 * and places it 15% in from the chosen edge. close dismisses the popup, optionally clears the
 * buffer, and notifies the close listener each time. The context must be an InputMethodService,
 * because show and setWindowOffset cast it.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Show the number input
 *
 */
public class ZhuyinShowNumPopupWindow {
	private static final String TAG         = ZhuyinShowNumPopupWindow.class.getSimpleName();
	/**
	 * Scale applied to the candidate text size for the popup text, so 20 dip becomes 12 dip.
	 */
	private static final float  TEXT_SIZE_PARA = 0.6f;
	
	/** Text view **/
	private TextView mTextView = null;
	/** Popup window **/
	private PopupWindow mPopupwindow = null;
	/** Parent view**/
	private View        mParentView = null;
	/** The context **/
	private Context     mContext    = null;
	/** Text font **/
	private float       mSize       = 0;
	/** Support Right Window  **/
	private boolean     mIsRight    = false;
	/** The output string **/
	private static String mWordStore = "";
	/** The displayed string **/
	private String mContent = "";
	/** The Y offset **/
	private int mOffsetY = 0;
	/** The event processing */
	private OnCloseListener mCloseListener;
	
	/** 
	 * Interface for event handling 
	 */
	public interface OnCloseListener{
		public void onClick();
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param parent
	 */
	public ZhuyinShowNumPopupWindow(Context context, View parent){
		mContext    = context;
		mParentView = parent;
		init();
	}
	
	/**
	 * Initialize the component
	 */
	private void init(){
		iqlog.i(TAG, "init()");
		mTextView = new TextView(mContext);
		mTextView.setSingleLine (true);
		mTextView.setEms (10);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTextView.setLayoutParams (lparams);
		//the transparent color
		mTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.xml.iqqi_zhuyin_show_num_bakcground));
		// An alpha of 150 out of 255 lets the content behind the popup show through.
		mTextView.getBackground().setAlpha (150);
		mTextView.setTextColor(Color.WHITE);
		// With a single line and start ellipsizing, a long buffer loses its oldest characters
		// first and keeps the newest digits visible.
		mTextView.setEllipsize (TextUtils.TruncateAt.START);
		mTextView.setGravity (Gravity.CENTER);
		
		mPopupwindow =new PopupWindow (mContext);
		mPopupwindow.setWidth (ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindow.setHeight (ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindow.setBackgroundDrawable (new BitmapDrawable());
		mPopupwindow.setContentView (mTextView);
	}
	
	public void pushAndShow(String text) {
		iqlog.i(TAG, "pushAndShow()");
		// Input is ignored entirely while composing text exists and the buffer is empty, so a
		// digit run cannot start during composition. Once the buffer holds anything, input is
		// accepted even while composing.
		if (!((IMECommonOperator.getComposing().length() > 0) && (ZhuyinShowNumPopupWindow.mWordStore.length() == 0))) {
			if(text.isEmpty()) {
				// Empty input hides the popup but keeps the buffer, so later pushes continue the
				// same string.
				close(false);
			}

			else if (text.equals("DEL")) {
				// "DEL" removes the last buffered character, so "347" becomes "34". Removing the
				// final character closes the popup and clears the buffer, and an empty buffer is
				// left untouched.
				if(!ZhuyinShowNumPopupWindow.mWordStore.isEmpty()) {
					ZhuyinShowNumPopupWindow.mWordStore = ZhuyinShowNumPopupWindow.mWordStore.substring(0, ZhuyinShowNumPopupWindow.mWordStore.length()-1);
					if(ZhuyinShowNumPopupWindow.mWordStore.isEmpty()) {
						close(true);
					}
					else {
						show(ZhuyinShowNumPopupWindow.mWordStore, true);
					}
				}
			}
			 
			else {
				// Any other text, of any length, is appended as is, and the whole buffer is
				// redisplayed with right alignment.
				ZhuyinShowNumPopupWindow.mWordStore = ZhuyinShowNumPopupWindow.mWordStore + text;
				show(ZhuyinShowNumPopupWindow.mWordStore, true);
			}
		}
	}
	
	/**
	 * Count the leading digits 3, 4, 6 and 7 to delete before committing
	 * @param wordStore
	 */
	private int countWillDelWords(final String wordStore) {
		// Counts only the leading run of 3, 4, 6 and 7: "3472" gives 3 and "2347" gives 0.
		int count = 0;
		char temp;
		for(int i = 0; i < wordStore.length(); i++) {
			temp = wordStore.charAt(i);
			if((temp == '3') || (temp == '4') || (temp == '6') || (temp == '7')) {
				count++;
			}
			else {
				break;
			}
		}
		return count;
	}
	
	/**
	 * Display the text
	 * @param text
	 * @param isRight
	 */
	public void show(String text, boolean isRight){
		iqlog.i(TAG, "show()");
		mIsRight = isRight;
		//the text size
		mSize = CustomCandidateTextSize.getDipTextSize () * TEXT_SIZE_PARA; 
		mTextView.setTextSize (TypedValue.COMPLEX_UNIT_DIP,mSize);
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		
		//the width depends on the text content, up to 0.35 of the screen width
		mContent =text+"  ";
		int width = 0;
		// The paint already carries the new text size, so this measures what will be drawn. On a
		// 1080 px screen the width is capped at 378 px, and longer text is ellipsized.
		if(((int)mTextView.getPaint().measureText (mContent)) <(int)(dm.widthPixels * 0.35f)){
			width = (int)mTextView.getPaint().measureText (mContent); 
		}else{
			width =(int)(dm.widthPixels * 0.35f);
		}
		// The two trailing spaces used for measuring become one space on each side. trim also
		// strips any whitespace at the ends of the text itself.
		mContent = " " + mContent.trim() + " ";
		mTextView.setText (mContent);
		
		mTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height=mTextView.getMeasuredHeight ();
		iqlog.i(TAG, "show() height= " + height);
		// Each show replaces the previous listener. The listener reads mWordStore at tap time, not
		// the text shown now.
		mTextView.setOnClickListener (new View.OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				IMECommonOperator.clearComposing();
				IMECommonOperator.getCandidateView().clearCandidateView();
				// Removes as many characters before the cursor as countWillDelWords finds, then
				// commits the whole buffer: for "3472", three characters are removed and "3472" is
				// inserted.
				IMEServiceInfo.getService().getCurrentInputConnection().deleteSurroundingText(countWillDelWords(mWordStore), 0);
				IMEServiceInfo.getService().getCurrentInputConnection().commitText(mWordStore, 1);
				
				mWordStore="";
				close (true); 
			} 
		}); 
	   /**
	    * With the initial final size 
	    */
		mPopupwindow.setWidth (width);
		mPopupwindow.setHeight (height);

		//position
		int x = (int)(dm.widthPixels * 0.15f);
		// x is 15% of the screen width, 162 px on a 1080 px screen, measured from the right edge
		// with RIGHT gravity and from the left edge with LEFT. A negative y of the measured height
		// lifts the popup by its own height.
		int y = -height;
		
		// When the extract view is shown, the popup moves down by the height of its edit field.
		if(((InputMethodService)mContext).isExtractViewShown()) {
			ExtractEditText extractEditTextView = (ExtractEditText)((InputMethodService)mContext).getWindow().getWindow().getDecorView()
        			.findViewById(android.R.id.inputExtractEditText);
			y += extractEditTextView.getHeight();
		}
				
		// A popup that is already shown only changes size here; its position, including any offset
		// from setWindowOffset, is kept.
		if(mPopupwindow.isShowing ()){
			mPopupwindow.update (width,height);
		}else
		{
			if(mParentView.isShown()) {
				if(isRight) 
					mPopupwindow.showAtLocation (mParentView, Gravity.TOP|Gravity.RIGHT,x,y);
				else 
					mPopupwindow.showAtLocation (mParentView, Gravity.TOP|Gravity.LEFT,x,y);
				mOffsetY = 0;
			}
			else {
				// If the parent is not on screen, nothing is shown and the buffer is discarded.
				mWordStore = "";
			}
		}
	}

	/**
	 * Whether the window is shown on the right
	 * @return
	 */
	public boolean isRight(){
		return mIsRight;
	}
	
	/**
	 * Close the window
	 */
	public void close(boolean clearBuffer) {
		// Passing false keeps the buffer and the shown text. Either way the listener is notified,
		// even if the popup was not showing.
		if(clearBuffer) {
			mWordStore = "";
			mContent = "";
		}
		mIsRight = false;
		mPopupwindow.dismiss ();
		if(mCloseListener!=null) mCloseListener.onClick ();
	}
	
	/**
	 * Set the event handling of closed popupwindow
	 * @param listener
	 */
	public void setCloseListener(OnCloseListener listener){
		mCloseListener = listener;
	}
	
	/**
	 * Whether the window is shown
	 * @return
	 */
	public boolean isShow() {
		return mPopupwindow.isShowing();
	}
	
	/**
	 * Move the window by the given offset
	 * @param xx
	 * @param yy
	 */
	public void setWindowOffset(int xx, int yy) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		// Repeats the base position from show, using the last measured height, then adds the
		// offsets. Width and height of -1 leave the size unchanged.
		int x = (int)(dm.widthPixels * 0.15f);
		int y = -mTextView.getMeasuredHeight() ;
		if(((InputMethodService)mContext).isExtractViewShown()) {
			ExtractEditText extractEditTextView = (ExtractEditText)((InputMethodService)mContext).getWindow().getWindow().getDecorView()
        			.findViewById(android.R.id.inputExtractEditText);
			y += extractEditTextView.getHeight();
		}
		if(mPopupwindow != null) mPopupwindow.update(x+xx, y+yy, -1, -1);
		// Read by getWindowOffsetY. show resets it to 0 each time it newly opens the popup.
		mOffsetY = yy;
	}
	
	/**
	 * Get the Y offset
	 */
	public int getWindowOffsetY() {
		return mOffsetY;
	}
	
	/**
	 * Get the window height
	 * @return
	 */
	public int getWindowHeight() {
		// Returns the height set by the last show. Before any show it is WRAP_CONTENT (-2), as set
		// in init.
		return (mPopupwindow == null) ? 0 : mPopupwindow.getHeight();
	}
}
