/*
 * Extends the framework keyboard view with four things: directional-key highlighting of one key at
 * a time, slide gestures that turn horizontal drags into left and right cursor key events, extra
 * long-press mappings, and numeric overlays drawn on keys. The highlight code works on the static
 * mAllKeys, mKeyCount and mKeyTargetIndex, which every instance shares. Most entry points call
 * getKeyboardKeys first so the array matches the current keyboard. Slide state is set on the first
 * qualifying ACTION_MOVE, widened step by step during the drag, and reset by ACTION_UP. onDraw
 * paints its overlays after the superclass has drawn the keys.
 */
package com.dalviria.iqqijni.hindi.IMEView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.feature.CustomGesture;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

/**
 * Highlight state lives in static fields, so every instance shares one highlighted key.
 */
public class BaseKeyboardView extends KeyboardViewFramework {

	private static final String TAG = "===" +BaseKeyboardView.class.getSimpleName();
    /**
     * The three keyboards below are compared by reference in onLongPress; when one of them is
     * showing, the digit-to-punctuation long-press mapping is skipped.
     */
    private Keyboard mPhoneKeyboard;
    private Keyboard mSymbolsKeyboard;
    private Keyboard mSymbolsShiftedKeyboard;
    
    /**
     * The attribute constructor turns this off when no popupLayout attribute is given.
     */
    private boolean mShowPreview = true ;
	private int mPreviewLayout = 0;
    /**
     * Extra vertical pixels added to the preview's y position in initialKey.
     */
    private int mPreviewOffset;

    private View mPopupParent;
	/**
	 * Reused buffer for getLocationInWindow, allocated on first use.
	 */
	private int[] mOffsetInWindow;
	
	private int mKeyTextSize;
	private static Handler mHandler;
	private static CustomGesture mCustomGesture;
	
	/**
	 * A value of -1 in the start fields means no slide gesture is in progress; ACTION_UP restores
	 * it.
	 */
	private float mSlidStartX = -1;
	private float mSlidStartY = -1;
	private float mSlidLastX = -1;
	private float mSlidLastY = -1;
	/**
	 * Horizontal travel from mSlidStartX needed for the next cursor step in each direction; each
	 * step grows it by one tenth of mSlidWidth.
	 */
	private float mSlidRangeLeft;
	private float mSlidRangeRight;
	/**
	 * Either "LEFT" or "RIGHT" after a step, or empty before any step; getSlidDirection reads it
	 * to spot a reversal.
	 */
	private String mDirectionLR = "";
	/**
	 * Filled by getKeyboardKeys from index 0; entries past mKeyCount keep keys from an earlier
	 * keyboard or stay null.
	 */
	private static Key[] mAllKeys = new Key[256];
	private static int mKeyCount;
	/**
	 * Index into mAllKeys of the key that directional navigation and previews act on.
	 */
	private static int mKeyTargetIndex  = 0;
	private static boolean mMutiPointer = false;
    private Paint mPaint = new Paint();
    /**
     * Default display width in pixels; the slide thresholds are fractions of it.
     */
    private float mSlidWidth;

	/**
	 * Reads the preview layout, preview offset and key text size from the IQQIKeyboardView
	 * attributes.
	 */
	public BaseKeyboardView(Context context, AttributeSet attrs ) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.IQQIKeyboardView);
		
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);

            switch (attr) {
            case R.styleable.IQQIKeyboardView_keyTextSize:
            	mKeyTextSize = a.getDimensionPixelSize(attr, 18);
            	// Floor for the text size. With a scaled density of 2, normalSize is 80 px, so a
            	// configured size under 40 px is replaced by 80 px.
            	int normalSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,context.getResources().getDisplayMetrics());
            	if(mKeyTextSize < (normalSize/2)){
            		mKeyTextSize = normalSize;
            	}
                break;
            case R.styleable.IQQIKeyboardView_popupLayout:
                mPreviewLayout = a.getResourceId(attr, 0);
                break;
            case R.styleable.IQQIKeyboardView_popupOffsetY:
                mPreviewOffset = a.getDimensionPixelOffset(attr, 0);
                break;
            }
        }
        a.recycle();
        
        if(mPreviewLayout == 0){
        	mShowPreview = false ;
        }
        
		mPopupParent = this;
		initialSlidRange();
	}

	/**
	 * This constructor skips attribute parsing. mPreviewLayout, mPreviewOffset and mKeyTextSize
	 * stay 0, and mPopupParent stays null.
	 */
	public BaseKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialSlidRange();
	}

	/**
	 * Shows the preview for the currently targeted key, but only when both the view flag and the
	 * global preview setting are on.
	 */
	public void showPreview() {
	    iqlog.i(TAG, "showPreview()");
		if(mShowPreview && CommonConfig.KEYBOARD_PREVIEW){
			// When speech is enabled, any open hard-keyboard preview is closed before a new one
			// may open.
			if(IMEController.isSpeakEnable()){
				PopupWindowController.closePreviewHardKeyboard();
			}
			
            Key key = mAllKeys[mKeyTargetIndex];

            // Negative codes and the codes 10 and 32 get no preview.
            if (key != null && key.codes[0] >= 0 && key.codes[0] != 10 && key.codes[0] != 32) {
                initialKey(key);
            }
		}
	}
	
	/**
	 * Does nothing unless the target key is flagged pressed. The preview y combines the key's y,
	 * this view's y in the window and the configured offset; x is the key's x alone.
	 */
	private void initialKey(Key key){
        if (getPressedCode() != 0) {
            if (mOffsetInWindow == null) {
                mOffsetInWindow = new int[2];
            }
            getLocationInWindow(mOffsetInWindow);
            int popupPreviewX = key.x;
            int popupPreviewY = key.y + mOffsetInWindow[1];
            popupPreviewY += mPreviewOffset;
           
            PopupWindowController.initialPreviewHardKeyBoard(mPopupParent,mPreviewLayout,popupPreviewX,popupPreviewY,key,mKeyTextSize);
        }
	}
	
	@Override
	public void showPreview(int keyCode){
	    getKeyboardKeys();
	    for(int index =0;index<mKeyCount;index++){
			if ( mAllKeys[index].codes[0] != keyCode ) 
				continue;
			
			mKeyTargetIndex = index ;
			Key key = mAllKeys[mKeyTargetIndex];
			key.pressed = true;
			if(mShowPreview){
				initialKey(key);
			}
				
			key.pressed = false;
			break ;
		}
	}
	
	@Override
	public void closePreview(){
	    if(mAllKeys[mKeyTargetIndex] != null){
	        mAllKeys[mKeyTargetIndex].pressed = false ;
        }
	}

	@Override
	public void setPhoneKeyboard(Keyboard phoneKeyboard) {
		mPhoneKeyboard = phoneKeyboard;
	}

	@Override
	public void setSymbolsKeyboard(Keyboard symbolsKeyboard){
		mSymbolsKeyboard = symbolsKeyboard;
	}
	
	@Override
	public void setSymbolsShiftedKeyboard(Keyboard symbolsShiftedKeyboard){
		mSymbolsShiftedKeyboard = symbolsShiftedKeyboard;
	}
	
	/**
	 * Example: on a display 1080 px wide, the slide dead zone is 54 px and each cursor step needs
	 * 108 px.
	 */
	private void initialSlidRange(){
		
		WindowManager mWM = (WindowManager)IMEServiceInfo.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWM.getDefaultDisplay(); 
		mSlidWidth = mDisplay.getWidth();
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent me){

	    iqlog.i(TAG, "onTouchEvent");
	    
		boolean result = true ;
		// Can be null; the NullPointerException handlers below catch the resulting failures.
		InputConnection mIC = IMEServiceInfo.getCurrentInputConnection();
		// Touches inside the space area are moved onto the space key's center
		if(KeyboardFramwork.isSpaceKeyInside(me.getX(), me.getY())){
			Key spaceKey = KeyboardFramwork.getSpaceKey();
			me.setLocation(spaceKey.x + (spaceKey.width/2),spaceKey.y + (spaceKey.height/2));
		}
		
		int action = me.getAction();

		// Any touch clears the directional highlight, so touch input and the highlight never
		// coexist.
		cleanPressedKeyState();

		switch (action) {
		// Resetting the start to -1 makes the next move begin a new gesture. The event is then
		// forwarded so the superclass can complete the key press.
		case MotionEvent.ACTION_UP:
			if(CommonConfig.KEYBOARD_SLID){
				mSlidStartX = -1;
				mSlidStartY = -1;
				mSlidRangeRight = -1;
				mSlidRangeLeft = -1;
				mSlidLastX = -1;
				mDirectionLR = "";
			}
			result = super.onTouchEvent(me);
			break;

		// Move events are handled here and never forwarded to the superclass.
		case MotionEvent.ACTION_MOVE:
			if(!CommonConfig.KEYBOARD_SLID)
				break;
			// Sliding is considered only when the press gap exceeds 90 and composing insert mode
			// is off.
			if(IMECommonOperator.getCurrentOnPressGAP() > 90 && !IMECommonOperator.isComposingInsertMode()){
				// The first qualifying move fixes the gesture origin and sets both step thresholds
				// to one tenth of the width.
				if((mSlidStartX == -1) && (mSlidStartY == -1)){
					mSlidStartX = me.getX();
					mSlidStartY = me.getY();
					mSlidLastX = me.getX();
					mSlidRangeLeft = mSlidWidth/10;
					mSlidRangeRight = mSlidWidth/10;
				}
				
				if(IMECommonOperator.isOnShowInputOccur()){
					IMECommonOperator.setComposingCursorPosition(IMECommonOperator.getComposingCursor());
					IMECommonOperator.setOnShowInputOccur(false);
				}
					
				// Dead zone of one twentieth of the width on either axis. Once it is exceeded, the
				// slide flag is set, which also makes onLongPress return false.
				if((Math.abs(mSlidStartX - me.getX()) > mSlidWidth/20) || (Math.abs(mSlidStartY - me.getY()) > mSlidWidth/20)){
					IMECommonOperator.setKeyBoardSlid(true);
				}else {
					break;
				}

				// With composing text and composing slide enabled, each step moves the composing
				// cursor index together with the editor cursor. The index is kept between 0 and
				// the composing length.
				if(IMECommonOperator.getComposing().length() > 0 && IMECommonOperator.isComposingSlid()){
					// Only horizontally dominant moves step the cursor; vertical-dominant moves
					// past the dead zone only set the slide flag.
					if(Math.abs(mSlidStartX - me.getX()) > Math.abs(mSlidStartY - me.getY())){
						getSlidDirection(me,mSlidWidth);
						iqlog.i(TAG,"IMECommonOperator.getComposingCursorPosition:" + IMECommonOperator.getComposingCursorPosition());
						try{
							if((IMECommonOperator.getComposingCursorPosition()-1 >= 0) && (mSlidStartX - me.getX() > mSlidRangeLeft) && 
									(mIC.getTextBeforeCursor(1, 1) != null) && !(mIC.getTextBeforeCursor(1, 1).equals(""))){
								// The break leaves the whole switch, so no left step is taken past
								// the characters isZhuYinSymbol accepts.
								if(isZhuYinSymbol(IMECommonOperator.getComposingCursorPosition()))
									break;
								// With a 1080 px width, the first left step fires 108 px left of
								// the origin, and the raised threshold puts the second at 216 px.
								setSlidLeft(me,mSlidWidth);
								IMECommonOperator.setComposingCursorPosition(IMECommonOperator.getComposingCursorPosition()-1);
							}else if((IMECommonOperator.getComposingCursorPosition()+1 <= IMECommonOperator.getComposing().length()) && (me.getX() - mSlidStartX > mSlidRangeRight) && (mIC.getTextAfterCursor(1, 1).length() > 0)){
								setSlidRight(me,mSlidWidth);
								IMECommonOperator.setComposingCursorPosition(IMECommonOperator.getComposingCursorPosition()+1);
							}
						}catch(NullPointerException e){
							iqlog.i(TAG,e.toString());
						}	
					}
				}else{
					// Without composing text, the composing index is reset to 0 and only key
					// events move the editor cursor.
					if(Math.abs(mSlidStartX - me.getX()) > Math.abs(mSlidStartY - me.getY())){
						
						IMECommonOperator.setComposingCursorPosition(0);
						getSlidDirection(me,mSlidWidth);
						
						try{
							// Stepping left requires non-empty text before the cursor, and
							// stepping right requires text after it.
							if((mSlidStartX - me.getX() > mSlidRangeLeft) && (mIC.getTextBeforeCursor(1, 1) != null) && !(mIC.getTextBeforeCursor(1, 1).equals(""))){
								setSlidLeft(me,mSlidWidth);
							}
							else if((me.getX() - mSlidStartX > mSlidRangeRight) && (mIC.getTextAfterCursor(1, 1).length() > 0)){
								setSlidRight(me,mSlidWidth);
							}
						}catch(NullPointerException e){
							iqlog.i(TAG,e.toString());
						}
					}
				}
			}
			break;
		// Cancel neither resets the slide state nor reaches the superclass.
		case MotionEvent.ACTION_CANCEL:
			break;
		// ACTION_DOWN and other actions clear the slide flag before the superclass handles them.
		default:
			if(CommonConfig.KEYBOARD_SLID)
				IMECommonOperator.setKeyBoardSlid(false);
			
			result = super.onTouchEvent(me);
			break;
		}
		
		return result ;
	}
	
	/**
	 * Returns true when the character before textIndex is one of the five listed strings. It also
	 * returns true when textIndex is 0 or beyond the composing length, so out-of-range positions
	 * block a left step.
	 */
	private boolean isZhuYinSymbol(int textIndex){
		boolean result = true;
		if((textIndex-1 >= 0) && (textIndex <= IMECommonOperator.getComposing().length())){
			String textBefore = IMECommonOperator.getComposing().substring(textIndex-1,textIndex );
			if(!textBefore.equals("_") && !textBefore.equals("\u02D9") && !textBefore.equals("\u02CA") && !textBefore.equals("\u02C7") && !textBefore.equals("\u02CB"))
				result = false;
		}
		return result;
	}
	
	/**
	 * On a reversal against the last step, the origin moves to the last step's x and both
	 * thresholds drop back to one tenth. For example, after stepping left at x=500, moving right
	 * needs 108 px past 500 rather than past the original start.
	 */
	private void getSlidDirection(MotionEvent me,float mWidth){
		if((mDirectionLR.equals("LEFT") && (mSlidLastX < me.getX())) || (mDirectionLR.equals("RIGHT") && (mSlidLastX > me.getX()))){
			mSlidStartX = mSlidLastX;
			mSlidRangeLeft = mWidth/10;
			mSlidRangeRight = mWidth/10;
		}
	}
	
	/**
	 * Sends a left key event, then raises the left threshold by one tenth of the width so the next
	 * step needs more travel.
	 */
	private void setSlidLeft(MotionEvent me,float mWidth){
		IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
		mSlidRangeLeft += mWidth/10;
		mDirectionLR = "LEFT";
		mSlidLastX = me.getX();
	}
	
	private void setSlidRight(MotionEvent me,float mWidth){
		IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
		mSlidRangeRight += mWidth/10;
		mDirectionLR = "RIGHT";
		mSlidLastX = me.getX();
	}
	
	@Override
    protected boolean onLongPress(Key popupKey) {
		boolean result = false ;
		iqlog.i(TAG , "onLongPress keycode="  + popupKey.codes[0]);
		
		if(IMECommonOperator.isKeyBoardSlid())
	      	return false;

		// On keyboards other than the phone and symbol ones, digits map to fixed punctuation.
		// IMEController.onLongPress then gets a chance to handle the key.
		if(getKeyboard()!=mPhoneKeyboard && getKeyboard()!=mSymbolsKeyboard && getKeyboard()!=mSymbolsShiftedKeyboard){
			
			switch(popupKey.codes[0]){
				case '1':
					getOnKeyboardActionListener().onKey('!',null);
					return true;
				case '2':
					getOnKeyboardActionListener().onKey('?',null);
					return true;
				case '3':
					getOnKeyboardActionListener().onKey('/',null);
					return true;
				case '4':
					getOnKeyboardActionListener().onKey('#',null);
					return true;
				case '5':
					getOnKeyboardActionListener().onKey('(',null);
					return true;
				case '6':
					getOnKeyboardActionListener().onKey(')',null);
					return true;
				case '7':
					// With DOMAIN_NAME on and the composing text not yet sent, the hyphen goes
					// into the composing text instead of through the listener.
					if(CommonConfig.DOMAIN_NAME && !IMECommonOperator.isComposingTextSend()) {
						IMECommonOperator.sendIntoComposing('-');
					}else {
						getOnKeyboardActionListener().onKey('-',null);
					}
					return true;
				case '8':
					getOnKeyboardActionListener().onKey('@',null);
					return true;
				case '9':
					getOnKeyboardActionListener().onKey('%',null);
					return true;
				case '0':
					getOnKeyboardActionListener().onKey('=',null);
					return true;
				default:
					break ;
			}
				
			if(IMEController.onLongPress(popupKey) ){
				return true ;
			}
		}

		// Fixed code-to-code remaps are sent through the action listener; '0' maps to '+' only on
		// the phone keyboard.
		if (popupKey.codes[0] == -1003) {
			getOnKeyboardActionListener().onKey(-100,null);
			result = true ;
		} else if (popupKey.codes[0] == -555) {
			getOnKeyboardActionListener().onKey(-1112, null);
			result = true ;
		} else if (popupKey.codes[0] == '0' && getKeyboard()==mPhoneKeyboard) {
			getOnKeyboardActionListener().onKey('+', null);
			result = true ;
		} else if (popupKey.codes[0] == -111) {
			getOnKeyboardActionListener().onKey(-102, null);
			result = true ;
		} else if (popupKey.codes[0] == Keyboard.KEYCODE_SHIFT && popupKey.label == null){
			getOnKeyboardActionListener().onKey(-101, null);
			invalidate();
			result =  true ;
		}else {	
			result = super.onLongPress(popupKey);
		}
		
		return result ;
		
	}
	
	/**
	 * The current keyboard must have at most 256 keys, or the copy throws
	 * ArrayIndexOutOfBoundsException. Entries are overwritten, not cleared.
	 */
	private void getKeyboardKeys(){
	    iqlog.i(TAG, "getKeyboardKeys()");
		List<Key> keys = getKeyboard().getKeys();
		mKeyCount = keys.size();
		for(int index=0;index<mKeyCount;index++){
			mAllKeys[index] = keys.get(index);
		}
	}
	
	@Override
	public boolean isOnFirstRowCurrentKeyIndex(){
		
		boolean result = true ;
		
		if(mKeyTargetIndex != 0){
			for(int index=mKeyTargetIndex;index>=0;index--){
				if(mAllKeys[index].y < mAllKeys[mKeyTargetIndex].y){
					result = false ;
					break ;
				}
			}
		}else{
			result = true ;
		}
		
		return result;
	}
	
	/**
	 * Moves the highlight and returns the new key's primary code, or 0 if no key qualifies. The
	 * new key is flagged pressed and targeted, and the caller unflags the old one.
	 */
	private int processDirectionKey(int index,int key){
	    iqlog.i(TAG, "processDirectionKey()");
		
		int keyCode = 0;
		int mNewKeyIndex; 
		
		switch(key){
			case KeyEvent.KEYCODE_DPAD_UP:
				
				// Takes the nearest earlier key that is in a higher row and starts at or left of
				// the current key's x.
				for(int i=index;i>=0;i--){
					if(((mAllKeys[i].y < mAllKeys[index].y) && (mAllKeys[i].x <= mAllKeys[index].x))){
						keyCode = mAllKeys[i].codes[0];
						mAllKeys[i].pressed = true;
						mKeyTargetIndex = i;
						break;
					}	
				}	
				
			break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			
				boolean findNext = false ;
				// Takes the first later key in a lower row whose right edge passes the current x.
				for(int i=index;i<mKeyCount;i++){
					if(mAllKeys[i].y > mAllKeys[index].y){
						findNext = true ;
						if(mAllKeys[i].x + mAllKeys[i].width > mAllKeys[index].x){
			
							keyCode = mAllKeys[i].codes[0];
							mAllKeys[i].pressed = true;
							mKeyTargetIndex = i;
							break;
						}
					}
				}
				
				// Only when no lower row exists does it wrap to the first key from index 0 with x
				// at or right of the current x. A lower row with no qualifying key returns 0.
				if(!findNext){
					for(int i=0;i<index;i++){
						if((mAllKeys[i].x >= mAllKeys[index].x)){
			
							keyCode = mAllKeys[i].codes[0];
							mAllKeys[i].pressed = true;
							mKeyTargetIndex = i;
							break;
						}
					}
				}
				
			break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			
				// Left and right wrap around the ends. With 10 keys, left from index 0 targets
				// index 9, and right from index 9 targets index 0.
				mNewKeyIndex = index - 1;
				if(mNewKeyIndex < 0){
					keyCode = mAllKeys[mKeyCount-1].codes[0];
					mAllKeys[mKeyCount-1].pressed = true;
					mKeyTargetIndex = mKeyCount-1;
				} else {
					keyCode = mAllKeys[mNewKeyIndex].codes[0];
					mAllKeys[mNewKeyIndex].pressed = true;
					mKeyTargetIndex = mNewKeyIndex ;
				}
				
			break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			
				mNewKeyIndex = index + 1;
				if(mNewKeyIndex >= mKeyCount){
					keyCode = mAllKeys[0].codes[0];
					mAllKeys[0].pressed = true;
					mKeyTargetIndex = 0;
				} else { 
					keyCode = mAllKeys[mNewKeyIndex].codes[0];
					mAllKeys[mNewKeyIndex].pressed = true;
					mKeyTargetIndex = mNewKeyIndex ;
				}
				
			break;
		}
		
		return keyCode;
	}
	
	@Override
	public int getPressedCode(){
	    iqlog.i(TAG, "getPressedCode()");
		return (mAllKeys[mKeyTargetIndex] != null && mAllKeys[mKeyTargetIndex].pressed) ? mAllKeys[mKeyTargetIndex].codes[0] : 0 ;
	}
	
	@Override
	public String getPressedKeyLabel(){
	    iqlog.i(TAG, "getPressedKeyLabel()");
        String label = "";
        if(mAllKeys[mKeyTargetIndex].pressed && mAllKeys[mKeyTargetIndex].label != null)
            label = mAllKeys[mKeyTargetIndex].label.toString();
		return label;
	}
	
	@Override
	public int setPressedCode(int keyCode){
	    iqlog.i(TAG, "setPressedCode()");
		int code 			 = 0 ;
		int mHighLightIndex = 0;
		int nowIndex = 0;
		
		getKeyboardKeys();
		if(!mAllKeys[mKeyTargetIndex].pressed){
		    iqlog.i(TAG,"setPressedCode:mKeyTargetIndex = "+mKeyTargetIndex);
			cleanPressedKeyState();
			if(IMECommonOperator.getIsHighLightFromCandidate()  && keyCode != KeyEvent.KEYCODE_DPAD_UP){
				mHighLightIndex = 0;
			}else{
				mHighLightIndex  = mKeyCount - 1 ;
			}
			mKeyTargetIndex = mHighLightIndex;
			mAllKeys[mHighLightIndex].pressed = true;
			invalidateAllKeys();
			((BaseCandidateView) IMEServiceInfo.getCandidateView()).removeHighlight();
			IMECommonOperator.setIsHighLightFromCandidate(false);
			code = mAllKeys[mHighLightIndex].codes[0];
		}else{
		     nowIndex = mKeyTargetIndex ;
		     code = processDirectionKey(mKeyTargetIndex,keyCode);
			
			// The old key keeps its flag when no move was found, so the highlight stays where it
			// was.
			if(code !=0 ){
				mAllKeys[nowIndex].pressed = false;
			}
			invalidateAllKeys();
		}
		
		return code ;
	}
	
	/**
	 * The bound is the array length, so an index must also be below mKeyCount to refer to a key of
	 * the current keyboard.
	 */
	public void setPressedKeyIndex(int index){
	    getKeyboardKeys();
	    if(index >= 0 && index < mAllKeys.length){
	        mAllKeys[mKeyTargetIndex].pressed = false;
	        invalidateKey(mKeyTargetIndex);
	        mKeyTargetIndex = index;
	        mAllKeys[mKeyTargetIndex].pressed = true;
	        invalidateKey(mKeyTargetIndex);
	    }
	}
	
	public int getPressKeyIndex(){
	    return mKeyTargetIndex;
	}
	
	@Override
	public void setPressedKey(int code){
		getKeyboardKeys();
		cleanPressedKeyState();
		for(int index=0;index<mKeyCount;index++){
			if(mAllKeys[index].codes[0] == code){
				mAllKeys[index].pressed = true;
				mKeyTargetIndex = index;
				break;
			}
		}
	}
	
	@Override
	public void cleanPressedKeyState(){
		if(mAllKeys[mKeyTargetIndex] != null){
			mAllKeys[mKeyTargetIndex].pressed = false;
			invalidateAllKeys();
		}
	}
	
	@Override
	public void triggerLongPress(int keyCode){
		getKeyboardKeys();
		
		for(int index=0;index<mKeyCount;index++){
			if(mAllKeys[index].codes[0] == keyCode){
				onLongPress(mAllKeys[index]);
				break;
			}
		}
	}
	
	/**
	 * Both fields are static, so each call replaces the handler and gesture object for every
	 * instance.
	 */
	public void setHandler(Handler h ){
	    iqlog.i(TAG, "setHandler()");
		mHandler = h ;
		mCustomGesture = new CustomGesture(getContext());
	}
	
	/**
	 * Does nothing until setHandler has created the gesture object.
	 */
	public void initGesture()
	{
		if(mCustomGesture != null)
			mCustomGesture.initLimitDISTANCE(getContext());
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAntiAlias(true);	
		mPaint.setTextAlign(Paint.Align.CENTER); 
		if (CommonConfig.SUPPORT_ALL_POPUPWINDOW&&CommonConfig.SUPPORT_ZHUYIN_KEYBOARD_WITH_NUM) {
			mPaint.setColor(Color.GRAY);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD); //粗體
			List<Key> keys = getKeyboard().getKeys();
			for(Key key : keys) {			
				// Small gray digits are drawn centered at 75 percent of the key width and 25
				// percent of its height, in text 20 percent of the key height.
				mPaint.setTextSize((int) (key.height*0.20));  // 文字大小
				String drawWord = getZhuyinMultiCharOnOneKey(key.codes[0]);
				if (!drawWord.equals("")) {					
					canvas.drawText(drawWord, key.x + (int) (key.width*0.75) , key.y + (int)(key.height*0.25) , mPaint);
				}
			}			
		}
		// drawKeyLabel positions text from its left edge, so alignment is reset here.
		mPaint.setTextAlign(Paint.Align.LEFT); 
		if (KeyboardFramwork.BaseKbdLayoutStyle.KbdLayout == 1) { //12按鍵		
    		mPaint.setTypeface(Typeface.DEFAULT_BOLD); //粗體
    		if(CommonConfig.SUPPORT_TEXT_SHADOW) {
    	        	mPaint.setShadowLayer(2, 2, 1, Color.GRAY);
    		} else {
    	        mPaint.setShadowLayer(0, 0, 0, Color.GRAY);
    		}
    		
    		List<Key> keys = getKeyboard().getKeys();
    		for(Key key : keys) {   
    			mPaint.setColor(Color.WHITE);               
			mPaint.setTextSize((float) (getResources().getDimension(R.dimen.iqqi_input_view_label_text_size)*0.8));  // 文字大小

			// Forced English input takes precedence over the current input method ID.
			if (IMEController.isEnforceTransEn()) {
			    String drawWord = get12KeyEnNumber(key.codes[0]);
		            if (!drawWord.equals("")) {
		                drawKeyLabel(key,"1 ABC",drawWord,canvas);
		            }
			} else if (IMEController.getCurrentIMEID().equals("En")|| IMEController.getCurrentIMEID().equals("PinYin")) {
			    	String drawWord = get12KeyEnNumber(key.codes[0]);
			        if (!drawWord.equals("")) {
			            drawKeyLabel(key,"1 ABC",drawWord,canvas);
			        }
			} else if(IMEController.getCurrentIMEID().equals("ZhuYin")){    			
				    String drawWord = get12KeyZhuYinNumber(key.codes[0]);
		            if (!drawWord.equals("")) {
		                drawKeyLabel(key,"1 ㄅㄆㄇㄈ",drawWord,canvas);
		            }
		    }else{
				    String drawWord = get12KeyNumber(key.codes[0]);
				    if (!drawWord.equals("")) {
			                drawKeyLabel(key,"1 あ",drawWord,canvas);
				    }
		    }
    	}					
		}		
	}
	
	/**
	 * The circle is centered at the key center, shifted left by half the width of measureLabel, so
	 * it sits where that label's first digit would start. Its radius is half the text size. For a
	 * key at x=0 that is 200 px wide, with measureWidth 80, the circle center x is 60. The label
	 * starts half a digit's width left of that point, so its first digit sits inside the circle;
	 * its baseline is 37.5 percent of the text size below the key center.
	 */
	private void drawKeyLabel(Key key,String measureLabel, String label, Canvas canvas) {
		float numberWidth = mPaint.measureText("8");
		float measureWidth = mPaint.measureText(measureLabel);
		mPaint.setStyle(Paint.Style.STROKE);  	
		mPaint.setStrokeWidth((int) (mPaint.getTextSize()*0.1)); 
		
		canvas.drawCircle(key.x + (int)(key.width*0.5) - measureWidth/2, key.y + (int)(key.height*0.5), mPaint.getTextSize()/2, mPaint);  
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawText(label, key.x + (int)(key.width*0.5) - measureWidth/2 - numberWidth/2, key.y + (int)(key.height*0.5 +  mPaint.getTextSize()*0.75/2) , mPaint);               
	}
	
	/**
	 * Maps the listed key codes to overlay strings; any other code gives an empty string, which
	 * makes onDraw skip the key.
	 */
	private String get12KeyZhuYinNumber(int code) {
		String value ="";
		switch(code) {
		case 12549:
			value = "1 ㄅㄆㄇㄈ";
			break;
		case 12553:
			value = "2 ㄉㄊㄋㄌ";
			break;
		case 12557:
			value = "3 ㄍㄎㄏ";
			break;
		case 12560:
			value = "4 ㄐㄑㄒ";
			break;
		case 12563:
			 value= "5 ㄓㄔㄕㄖ";
			break;
		case 12567:
			value = "6 ㄗㄘㄙ";
			break;
		case 12570:
			value = "7 ㄚㄛㄜㄝ";
			break;
		case 12574:
			 value = "8 ㄞㄟㄠㄡ";
			break;
		case 12578:
			value= "9 ㄢㄣㄤㄥㄦ";
			break;
		case 12583:
			value = "0 ㄧㄨㄩ";
			break;
		}
		return value;
	}
	
	private String get12KeyNumber(int code) {
		String value ="";
		switch(code) {
		case 12354:
			value = "1";
			break;
		case 12363:
			value = "2";
			break;		
		case 12373:
            value = "3";
			break;
		case 12383:
			value = "4";
			break;		
		case 12394:
            value= "5";
			break;
		case 12399:
			value ="6";
			break;	
		case 12414:
			value = "7";
			break;
		case 12420:
			value  = "8";
			break;
		case 12425:
			value= "9";
			break;	
		case 12431:
			value = "0";
			break;	
		}
		return value;
	}
	
	/**
	 * The letter case follows the keyboard view's shift state. The -120 key shows different
	 * punctuation for "En" than for other input methods.
	 */
	private String get12KeyEnNumber(int code) {
		String value ="";
		switch(code) {
		case -120:
			if (IMEController.getCurrentIMEID().equals("En")) {
				value = "1  ,.?!";
			} else {
				value = "1  ，。";
			}
			
			break;
		case 97:
			if (IMEServiceInfo.getKeyboardView().isShifted()) {
				value = "2  ABC";
			} else {
				value = "2  abc";
			}
			break;
		case 100:
			if (IMEServiceInfo.getKeyboardView().isShifted()) {
				value = "3  DEF";
			} else {
				value = "3  def";
			}
			break;		
		case 103:
			if (IMEServiceInfo.getKeyboardView().isShifted()) {
				value = "4  GHI";
			} else {
				value = "4  ghi";
			}
			break;
		case 106:
			if (IMEServiceInfo.getKeyboardView().isShifted()) {
				value = "5  JKL";
			} else {
				value = "5  jkl";
			}
			break;
		case 109:
			if (IMEServiceInfo.getKeyboardView().isShifted()) {
				value = "6  MNO";
			} else {
				value = "6  mno";
			}
			break;
		case 112:
			if (IMEServiceInfo.getKeyboardView().isShifted()) {
				value = "7  PQRS";
			} else {
				value = "7  pqrs";
			}
			break;
		case 116:
			if (IMEServiceInfo.getKeyboardView().isShifted()) {
				value = "8  TUV";
			} else {
				value = "8  tuv";
			}
			break;
		case 119:
			if (IMEServiceInfo.getKeyboardView().isShifted()) {
				value = "9  WXYZ";
			} else {
				value = "9  wxyz";
			}
			break;
		}
		return value;
	}
	
	/**
	 * Supplies the single gray digits used by the first overlay in onDraw; unlisted codes return
	 * an empty string and are skipped.
	 */
	private String getZhuyinMultiCharOnOneKey(int code) {
		String value ="";
		switch(code) {
		case 12549:
			value = "1";
			break;
		case 12553:
			value = "2";
			break;
		case 12563:
			value = "5";
			break;
		case 12570:
			value = "8";
			break;
		case 12574:
			value= "9";
			break;
		case 12578:
			value = "0";
			break;
		case 711:
			value = "3";
			break;
		case 715:
			value = "4";
			break;
		case 714:
			value= "6";
			break;
		case 729:
			value = "7";
			break;
			
		}
		return value;
	}	
}
