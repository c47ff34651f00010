/*
 * Shows a vertical list of up to seven note strings in a popup over a parent view, and reports the
 * tapped note to the service handler. showNotePopupWindow trims the list and measures the longest
 * string to get the width. It builds the rows through initListView, then places the window above
 * the parent, raised by the composing buffer height that PopupWindowController reports. Each row's
 * view id is its index. The shared click listener sends that id on, clears the composing text and
 * calls close, which then runs the optional close listener.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class NotePopupWindow {
	private String TAG = NotePopupWindow.class.getSimpleName();
    /**
     * Note rows use 80 percent of the candidate text size, so a 20 dip candidate size gives 16 dip
     * here.
     */
    private final float TEXT_SIZE_PARA = 0.8f;
    private PopupWindow mPopupwindow;
    private Context mContext;
    private float mSize;
    private boolean mIsRight;
    private OnCloseListener mCloseListener;
    private View mParentView;  


    public NotePopupWindow(Context context, View parentView) {
        mContext = context;                 
        mParentView = parentView;
        init();	
    }

    private void init() {
    	iqlog.i(TAG,"init()");
    	// The size is computed once per instance, so the window keeps the text size it was built
    	// with.
    	mSize = CustomCandidateTextSize.getDipTextSize()*TEXT_SIZE_PARA;  
    	
        mPopupwindow = new PopupWindow(mContext);
        mPopupwindow.setWidth(LayoutParams.WRAP_CONTENT); 
        mPopupwindow.setHeight(LayoutParams.WRAP_CONTENT);        
        mPopupwindow.setOutsideTouchable(true);
        // The window gets a background drawable so that outside touches can dismiss it; the empty
        // bitmap draws nothing.
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable());        
    }
    
    private View initListView( String[] info, int height){    	 
	    LinearLayout contentLayout=new LinearLayout(mContext);			
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		
		// One dip converted to pixels, used as the divider height; at density 2.0 this is 2 px.
		int v_hight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());	

		int textViewheight=0;
		int index=0; 
		
	    for(String str:info){		    	
	    	TextView t=new TextView(mContext); 
	    	t.setSingleLine(true);
	    	t.setEms(10);
	        t.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);  	                
	        t.setText("  " + str);  
	        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSize);
	        t.setHeight(height);  
	        t.setWidth(30);
	        t.setBackgroundResource(R.xml.iqqi_textview_item);
	        t.setOnClickListener(mOnClickListener);	
	        t.setTextColor(Color.WHITE);
	        t.getBackground().setAlpha(150);
	        // The id is the row index, which the click listener sends as the chosen note.
	        t.setId(index);
        	// Only the first row is measured, because every row shares the same text size and
        	// height, so its measured height stands for all rows.
        	if (textViewheight == 0) {	
	    		t.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	    		textViewheight = t.getMeasuredHeight();
        	}

	        View v = new View(mContext);  	        
	        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, v_hight);  	     
	        v.setLayoutParams(layoutParams);
	        v.setBackgroundColor(Color.LTGRAY); 
	        
	        contentLayout.addView(t);
	        contentLayout.addView(v);
	        
			index++;
	    }
	    
		// The loop adds a divider after every row, so the last one is removed to leave dividers
		// only between rows.
		contentLayout.removeViewAt(contentLayout.getChildCount()-1); 	
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		int rowHeight = (textViewheight == 0 ? height : textViewheight); 
		// Three rows of 40 px with 2 px dividers give 3*40 + 2*2 = 124 px; if measuring returned
		// 0, the passed row height is used instead.
		lp.height = rowHeight*info.length + (info.length-1)*v_hight;
		contentLayout.setLayoutParams(lp);

	    return contentLayout;    	
    	
    }
        
    public void showNotePopupWindow(String[] info, boolean isRight) {  
	    mIsRight=isRight;  
	    //設定顯示的note數目上限
	    int limitInfoNum = info.length > 7 ? 7 : info.length;
	    //實際顯示的note
	    String[] limitInfo = new String[limitInfoNum];
	    // Only the first seven entries are copied; entries past the seventh are dropped.
	    for (int i=0;i<limitInfoNum;i++) {
	    	limitInfo[i] = info[i];
	    }
	    //從note找出最長字串，再用它來計算Popup視窗的寬度
	    TextView t = new TextView(mContext);
	    t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mSize);
	    String maxLongString ="";
	    for(String str:limitInfo){
	    	// Strings are compared by character count, not drawn width, and the strict comparison
	    	// keeps the first of several equally long strings.
	    	if(str.length() > maxLongString.length()){
	    		maxLongString = str;
	    	}
	    }
	    // Each row is 18 percent taller than one text line, so a 50 px line height gives 59 px.
	    int height = (int) (t.getLineHeight()* 1.18);
	    // Two spaces are padded on each side, matching the two-space prefix that each row's text
	    // carries.
	    int width =  (int) (t.getPaint().measureText("  " + maxLongString + "  "));
	  	     
	    View contentView = initListView(limitInfo, height); 
	    mPopupwindow.setContentView(contentView);
	    mPopupwindow.setWidth(width);		
	    mPopupwindow.setHeight(contentView.getLayoutParams().height);
	    int x = 0;
	    // The negative y moves the window up by its own height plus the composing buffer height,
	    // so it sits above that buffer; the term is 0 when no buffer exists.
	    int y = -(contentView.getLayoutParams().height+ PopupWindowController.getComposingBufferHeight());
	    // A call made while the window is showing only dismisses it, so calling twice toggles it.
	    // This dismiss does not run the close listener.
	    if(mPopupwindow.isShowing()){
	    	mPopupwindow.dismiss();
	    } else { 

			if (mIsRight){       
				mPopupwindow.showAtLocation(mParentView, Gravity.RIGHT | Gravity.TOP, x,y);//以xy為原點			
			} else {
				mPopupwindow.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, x, y);
			}
	    }
    }


    public boolean isShow(){
		return mPopupwindow.isShowing();
	}


    /**
     * The close listener registered by PopupWindowController clears its cached instance, so the
     * next request builds a new window.
     */
    public void close() {
    	mIsRight=false;  
		mPopupwindow.dismiss();
		if(mCloseListener != null) {
			mCloseListener.onClick();
		}
	}    
    
    private OnClickListener mOnClickListener = new OnClickListener() {
        public void onClick(View view) {
        	if (view instanceof TextView) {
	            // -10: message code for the chosen note; the view id is the note index
	            IMEServiceInfo.getHandler().sendMessage(Message.obtain(IMEServiceInfo.getHandler(), -10, view.getId()));
	            IMECommonOperator.clearComposing();
	            close();   
        	}
        }
    };    
    
	public void setCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}
    
	/**
	 * Callback run at the end of close().
	 */
	public interface OnCloseListener{
		void onClick();
	}



}
