/*
 * Shows a short-lived preview bubble above a pressed keyboard key. The constructor captures the
 * key, the anchor view and the coordinates, and showPreviewHard inflates the bubble layout, fills
 * it through showKey and schedules a close after a fixed delay. showKey picks what to display (the
 * last composing character, the key icon or the key label) and sizes the popup from the measured
 * text and the key width. The bubble view is held in a static field, so every instance shares the
 * most recently inflated one. close dismisses the popup and drops it, so each instance serves a
 * single preview.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class PreviewPopupWindow {
	private static final String TAG = OneWordPopupWindow.class.getSimpleName();
	
	/**
	 * Milliseconds the bubble stays up before mClosePreviewTask dismisses it.
	 */
	private static final int PREVIEW_STAY_TIME = 500;
	/** the context */
	private Context mContext = null;
    /** the parent view */
	private View mParentView = null;
    /** The resource id */
	private int mResourceId = 0;
    /** Preview x,y */
	private int mPreviewX = 0, mPreviewY = 0;     
	/** the draw key */
	private Keyboard.Key mPreviewKey = null; 
    /** the window show key font */
	private int mKeyTextSize = 0;
	/** The preview text */
	private static TextView mPreviewText = null;
	/** PopupWindow */
	private PopupWindow mPreviewPopup = null;
    
	/**
     * The constructor
     * @param ctx
     * @param parent
     * @param preview
     * @param previewX
     * @param previewY
     * @param previewKey
     * @param keyTextSize
     */
	public PreviewPopupWindow(Context ctx, View parent, int preview, int previewX, int previewY, Keyboard.Key previewKey, int keyTextSize) {
    	// Only stores the arguments and creates an empty PopupWindow; nothing is inflated or shown
    	// until showPreviewHard runs.
    	mContext     = ctx;
		mParentView  = parent;
		mResourceId  = preview;
		mPreviewX    = previewX;
		mPreviewY    = previewY;
		mPreviewKey  = previewKey;
		mKeyTextSize = keyTextSize;
		mPreviewPopup = new PopupWindow(mContext);
    }

    /**
     * Do not display key codes 7~16, negative codes, 10->enter and 32->space
     */
    public void showPreviewHard() {
    	// Codes 7 through 16 are only logged, so no bubble is inflated or shown for them.
    	if(mPreviewKey != null && (mPreviewKey.codes[0] > 6) && (mPreviewKey.codes[0] < 17)) {
    		iqlog.i(TAG, "mPreviewKey.codes[0]:" + mPreviewKey.codes[0]);
    	}
    	else {
			// With a resource id of 0 nothing is inflated, and showKey works on the view already
			// held in the shared static field.
			if (mResourceId != 0) {
				mPreviewText = (TextView) View.inflate(mContext, mResourceId, null);
	            mPreviewPopup.setContentView(mPreviewText);
	            mPreviewPopup.setBackgroundDrawable(null);    
			} 
	        mPreviewPopup.setTouchable(false);
			// Negative codes, 10 and 32 get no bubble. For the other codes, the close task is
			// posted to a Handler on the calling thread's looper, so the bubble disappears after
			// PREVIEW_STAY_TIME without another call.
			if (mPreviewKey != null && mPreviewKey.codes[0] >= 0 && mPreviewKey.codes[0] != 10 && mPreviewKey.codes[0] != 32) {
	    		showKey();
		        new Handler().postDelayed(mClosePreviewTask, PREVIEW_STAY_TIME);
			}
    	}
	}
    
    /**
     * Show the key
     */
    private void showKey() {
    	iqlog.i(TAG, "showKey()");
    	final PopupWindow previewPopup = mPreviewPopup;
			
    	if(mPreviewKey != null) {
			// In layout style 1 the bubble shows the last character of the composing text instead
			// of the key: composing "abc" shows "c". With empty composing text the view keeps
			// whatever it already held.
			if (KeyboardFramwork.BaseKbdLayoutStyle.KbdLayout == 1) {
	            if(IMECommonOperator.getComposing().length() > 0) {
				mPreviewText.setCompoundDrawables(null, null, null, null);
				mPreviewText.setText(IMECommonOperator.getComposing().substring(IMECommonOperator.getComposing().length()-1));
				mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyTextSize);
				mPreviewText.setTypeface(Typeface.DEFAULT);
	            }
			} else if (mPreviewKey.icon != null) { 
	            // iconPreview takes priority over icon when both exist. It is drawn as the bottom
	            // compound drawable and the text is cleared.
	            Drawable icon = mPreviewKey.iconPreview != null ? mPreviewKey.iconPreview : mPreviewKey.icon;
	            mPreviewText.setCompoundDrawables(null, null, null, icon);
	            mPreviewText.setText(null);
	        } else if (mPreviewKey.label != null && !mPreviewKey.label.equals("")) {
				mPreviewText.setCompoundDrawables(null, null, null, null);
				String labelStr = mPreviewKey.label.toString();
				// Labels are upper-cased while the keyboard view is shifted, so a label "a"
				// previews as "A".
				if(IMEServiceInfo.getKeyboardView().isShifted()) labelStr = labelStr.toUpperCase();
				mPreviewText.setText(labelStr);
				mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyTextSize);
				mPreviewText.setTypeface(Typeface.DEFAULT);
	        } else {
				mPreviewText.setText("Label && Icon NULL");
				mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyTextSize);
				mPreviewText.setTypeface(Typeface.DEFAULT);
	        }
			// Measuring with UNSPECIFIED specs gives the natural size of the content just set,
			// which the width calculation below needs.
			mPreviewText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),                       
	        		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
	        // The bubble is at least as wide as the key plus the view's horizontal padding: 60 px
	        // of measured text on an 80 px key with 10 px padding on each side gives max(60, 100)
	        // = 100 px. The height is fixed at 80 dp, which is 160 px at density 2.
	        int inflatePopupBackgroundWidth = Math.max(mPreviewText.getMeasuredWidth(), mPreviewKey.width + mPreviewText.getPaddingLeft() + mPreviewText.getPaddingRight());
	        int inflatePopupBackgroundHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources().getDisplayMetrics()));
			ViewGroup.LayoutParams lp = mPreviewText.getLayoutParams();                  
	        // When the view has no layout params yet, the popup's own width and height set below
	        // still size it.
	        if (lp != null) { 
	        	lp.width  = inflatePopupBackgroundWidth;
	        	lp.height = inflatePopupBackgroundHeight;
	        }        
			int popupPreviewX = mPreviewX;
			// Subtracting the height puts the bubble's bottom edge at mPreviewY, directly above
			// the given point.
			int popupPreviewY = mPreviewY - inflatePopupBackgroundHeight;       
	 	 		                
	        // A bubble already on screen is moved and resized in place instead of being shown a
	        // second time.
	        if (previewPopup.isShowing()) { 
	            previewPopup.update(popupPreviewX, popupPreviewY, inflatePopupBackgroundWidth, inflatePopupBackgroundHeight);
	        } 
			else 
			{
	            previewPopup.setWidth(inflatePopupBackgroundWidth);
	            previewPopup.setHeight(inflatePopupBackgroundHeight);
				// Nothing is shown when there is no parent view.
				if(mParentView != null)	previewPopup.showAtLocation(mParentView, Gravity.NO_GRAVITY, popupPreviewX, popupPreviewY);
	        }
	        mPreviewText.setVisibility(View.VISIBLE);
    	}
    }
    
    
   
    /**
     * Whether to show
     */
    public boolean isShow() {
    	iqlog.i(TAG, "isShow()");
		boolean bRet = false;
		final PopupWindow previewPopup = mPreviewPopup;
		if (previewPopup != null) bRet = previewPopup.isShowing();
    	return bRet;
    }
    
    /**
     * Do not display
     */
    public void close() {
    	iqlog.i(TAG, "close()");
		final PopupWindow previewPopup = mPreviewPopup;
		if (previewPopup != null) previewPopup.dismiss();
		// With the popup nulled, isShow returns false from now on, and this instance cannot show
		// another preview.
		mPreviewPopup = null;
    }

    /**
     * Do not display key
     */
    private Runnable mClosePreviewTask = new Runnable() {
        // Posted by showPreviewHard. Because it runs close, the popup reference is dropped once
        // the delay ends.
        @Override 
        public void run() {
            close();
        }
    };
}
