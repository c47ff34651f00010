/*
 * Shows a horizontally scrolling strip of candidates from the native engine over the candidate
 * view container. One instance is kept in a static field; close dismisses the window and clears
 * that field, so the next getOneWordPopupWindow call builds a new one. show() asks iqqijni for up
 * to 50 candidates, remembers the first, and hands the list to the private show. That method fills
 * mRoot through setDataToListView, sizes the window from the container width, and then either
 * updates the window or opens it. A tap goes to the static click listener, and show() then runs
 * again to refresh the strip.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.InputMethodService;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.ArrayList;
import java.util.List;

public class OneWordPopupWindow {
	private static final String TAG = OneWordPopupWindow.class.getSimpleName();
	private final float TEXT_SIZE_PARA = 0.825f;
	private final float POPUPWINDOW_HEIGHT_PARA = 1.2f;
	/**
	 * Popup and item height is 47 percent of the candidate bar height; a 100 px bar gives 47 px.
	 */
	private final float CANDIDATE_SCALE = 0.47f;
	/**
	 * Static, so it outlives closed instances; it must be set before any item is tapped, because
	 * the tap handler calls it directly.
	 */
	private static onOneWordClickListener mOnOneWordClickListener;
	private LinearLayout mRoot;
	private HorizontalScrollView mHorizontalScrollView;
	private Context mContext;  
	private PopupWindow mPopupwindow;
	private View mParentView;
	private View mView;
	/**
	 * Percentage of the computed container width given to the popup; 100 uses the full width.
	 */
	private int mWidthPercentage = 100;
	private String mFirstCandidate = "";
	private float mGap;
	
    
    private static OneWordPopupWindow mInstance;

    /**
     * The context is used only when no instance exists yet; later calls return the cached one.
     */
    public static OneWordPopupWindow getOneWordPopupWindow(Context context) {
    	if(mInstance == null) {
    		mInstance = new OneWordPopupWindow(context);
    	}
    	
    	return mInstance;
    }


    private OneWordPopupWindow(Context context) {
    	
		mContext = context;
		// The anchor view is read once, at construction.
		mParentView = IMEServiceInfo.getCandidateViewContainer();
		init();

	}


	private void init() {
		// 15 dip of padding added to each item's measured text width.
		mGap = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources()
						.getDisplayMetrics());

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		mView = layoutInflater.inflate(R.layout.iqqi_oneword_popupwindow, null);
		mRoot = (LinearLayout) mView.findViewById(R.id.iqqi_oneword_popupwindow_root);
		mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.iqqi_oneword_popupwindow_scrollview);
		mPopupwindow = new PopupWindow(mContext);
		mPopupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupwindow.setHeight((int) (CommonConfig.CANDIDATE_HEIGHT * CANDIDATE_SCALE)); 
		Drawable drawable = mContext.getResources().getDrawable(IMECommonOperator.getSkinButtonNomalResource());
		mPopupwindow.setBackgroundDrawable(drawable);
		mPopupwindow.setContentView(mView);

	}

	
	private void setDataToListView(List<String> Candidates) {
		// 清除舊資料
		mRoot.removeAllViews();

		// The int cast truncates, so 18 * 0.825 = 14.85 gives 14 dip.
		int TextSize = (int) (CustomCandidateTextSize.getSpecifyDipTextSize() * TEXT_SIZE_PARA);
		int length = Candidates.size();
		for (int i = 0; i < length; i++) {
			TextView text = new TextView(mContext);
			text.setText(Candidates.get(i).toString());
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSize);
			text.setWidth((int) (text.getPaint().measureText(
					Candidates.get(i).toString())
					+ mGap));
			text.setHeight((int) (CommonConfig.CANDIDATE_HEIGHT * CANDIDATE_SCALE));
			text.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			
			text.setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain);
			text.setTextColor(Color.rgb(240,240,240));
			
			text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// After the listener runs, show() fetches candidates again; if the engine
					// returns none, the popup closes.
					mOnOneWordClickListener.onClick(view);
					
					show(); //更新candidate
				}
			});


			mRoot.addView(text);

			// A 1 px divider, 80 percent of the text size tall, goes only between items, never
			// after the last one.
			if (i < length-1) {
				View view = new View(mContext);
				view.setLayoutParams(new ViewGroup.LayoutParams(1, (int)(TextSize*0.8)));
				view.setBackgroundColor(Color.rgb(240,240,240));
				mRoot.addView(view);
			}

		}
		mRoot.setGravity(Gravity.CENTER);
	}

	private void show(List<String> Candidates){
		setDataToListView(Candidates);
		
		//填好資料後，一定要有下面兩行，這個view實際上才產生，getWidth()等才有東西
		mRoot.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// In 2D candidate mode the width loses 0.8 of the candidate height; with a 1080 px
		// container and 100 px height this gives 1000 px, and a 50 percent setting then gives 500
		// px.
		int width;
		if(CommonConfig.SUPPORT_2D_CANDIDATE_TEXT){
			width = IMEServiceInfo.getCandidateViewContainer().getWidth()- (int)(CommonConfig.CANDIDATE_HEIGHT * 0.8);
		} else {
			width = IMEServiceInfo.getCandidateViewContainer().getWidth();
		}
        int height = (int)(CommonConfig.CANDIDATE_HEIGHT * CANDIDATE_SCALE);
		mPopupwindow.setWidth(width*mWidthPercentage/100); 
		mPopupwindow.setHeight(height);
	       		
		// 計算SHOW的偏移(offset)
		int x = 0;
		int y = 0;
		// The context must be the InputMethodService. While the extract view is shown, the popup
		// is moved down by the height of the extract edit field.
		if(((InputMethodService) mContext).isExtractViewShown()){
			  ExtractEditText extractEditTextView = (ExtractEditText) ((InputMethodService) mContext)
					  .getWindow().getWindow().getDecorView()
					  .findViewById(android.R.id.inputExtractEditText);	  			  
			  y += extractEditTextView.getHeight();
		} 
		// When the window is already showing, the new items are already in mRoot, so it only
		// scrolls back to the start and resizes.
		if (mPopupwindow.isShowing()) {
			mHorizontalScrollView.scrollTo(0, 0);
			mPopupwindow.update(width*mWidthPercentage/100, height);
		} else {
			mPopupwindow.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, x,y);
		}
		
		
	}
	
	public void show(){
		iqlog.i(TAG, "show()");
		// Filled by the native call, which returns how many entries it wrote, up to 50.
		String[] candidateFit1Word = new String[50];
		int candidateAmount = iqqijni.IQ_GetCandidatesFitOneWord_SC(50, candidateFit1Word);
		if(candidateAmount > 0) {
			List<String> candidList = new ArrayList<String>();
			for(int i=0;i<candidateAmount;i++) {
				candidList.add(candidateFit1Word[i]);
			}
			if(candidList!=null &&candidList.size()> 0 ){
				mFirstCandidate = candidList.get(0);
			}
			show(candidList);
		} else {
			// An empty result hides a visible strip instead of showing an empty one.
			if(isShow()) {
				close();
			}
		}
	}
	
	public boolean isShow(){
		iqlog.i(TAG, "isShow()");
		boolean value = false;
		if(mPopupwindow != null){
			value = mPopupwindow.isShowing();
		}
		
		return value;
	}
	
	
	public void close(){
		iqlog.i(TAG, "close()"); 
		if(mPopupwindow != null){
			mPopupwindow.dismiss();
		}
		// After this, isShow on this object returns false, and the controller must get a new
		// instance through getOneWordPopupWindow.
		mPopupwindow = null;
		mInstance = null;
	}    
	

	public void setWidth(int percentage){
		mWidthPercentage = percentage;
	}
	
	public static void setOneWordClickListener(onOneWordClickListener l) {
		mOnOneWordClickListener = l;
	}
	
	public int getWindowHeight(){
		// The measured height is 0 until show has measured mRoot; a 40 px root gives 48.
		return (int) (mRoot != null ? mRoot.getMeasuredHeight()*POPUPWINDOW_HEIGHT_PARA :0);
	}
	
	/**
	 * Holds the first candidate of the last non-empty fetch; an empty fetch leaves the old value.
	 */
	public String getFirstCandidate() {
		return mFirstCandidate;
	}


	public interface onOneWordClickListener{
		void onClick(View view);
	}

	
}
