/*
 * Shows a horizontal strip of input-method candidate words, pages through it, and turns touches,
 * D-pad moves and numbered picks into a chosen candidate that is handed to IMEController on
 * touch-up. onDraw does both layout and painting: with a null canvas it only measures each word
 * into the 500-slot width and position arrays and hit-tests mTouchX into mSelectedIndex and
 * mSelectedString. Paging keeps the first index of the current page plus a stack of earlier page
 * starts. A page change only sets mTargetScrollX, and later draws move mScrollX toward it one view
 * width at a time. SearchTyping candidates also carry highlight positions and type flags, read by
 * reflection and kept index-aligned with the suggestion list.
 */
package com.dalviria.iqqijni.hindi.IMEView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.dalviria.iqqijni.hindi.DialogController;
import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.hindi.globalconfig.RegisterItems;
import com.dalviria.iqqijni.hindi.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * A view that displays candidate words and let user to choose what he wants to input. When the
 * candidate words are not sufficient to one line, this view has the ability to scroll to the
 * left or to the right.
 */
public class BaseCandidateView extends CandidateViewFramework {
    private static final String TAG = BaseCandidateView.class.getSimpleName();
    
    /**
     * Marks "no touch"; onDraw's hit test skips highlighting and selection while mTouchX holds it.
     */
    private static final int OUT_OF_BOUNDS = -1;
    /**
     * Current horizontal offset in pixels, subtracted from each word's unscrolled x when drawing;
     * scrollToTarget moves it toward mTargetScrollX.
     */
    private int mScrollX;
    /**
     * Set by updateScrollPosition and cleared on ACTION_DOWN; while it is true, onDraw neither
     * highlights nor selects the touched word.
     */
    private boolean mScrolled;
    /**
     * Touch x in layout coordinates; when candidates are reversed it is stored mirrored as
     * getWidth() minus the screen x.
     */
    private int mTouchX = OUT_OF_BOUNDS;
    /**
     * Sum of all measured word widths from the last onDraw, reported as the horizontal scroll
     * range.
     */
    private int mTotalWidth;
    
    /**
     * Per-candidate width cache where 0 means "not measured yet"; onDraw fills it and reuses
     * cached entries. clear and appendSuggestions reset it. Candidates past slot 500 are never
     * laid out because the draw loop also stops at the array length.
     */
    private int[] mWordWidth = new int[500];
    /**
     * Left edge of each word in unscrolled content coordinates, written by onDraw.
     */
    private int[] mWordX = new int[500];

    private List<CharSequence> mSuggestions = EMPTY_LIST;
    /**
     * For SearchTyping, the ascending highlighted character indices of each candidate, at the same
     * index as in mSuggestions.
     */
    private ArrayList<int[]> mHightLightList = new ArrayList<int[]>();
    /**
     * For SearchTyping, each candidate's type bit flags, tested against
     * GOINGDICT_TYPE_SPACECANDIDATE and GOINGDICT_TYPE_USERDIC.
     */
    private ArrayList<Integer> mType = new ArrayList<Integer>();
    
    // paging over the suggestions
    private int mCurrentPageFirstCandidateIndex = 0;
    /**
     * toNextPage and keyDpadMotion push the first index of the page being left; toPrePage pops it
     * to return.
     */
    private Stack<Integer> mPageStack = new Stack<Integer>();

    /**
     * Word and index found by onDraw's hit test; the index is -1 when nothing is selected.
     */
    private CharSequence mSelectedString;
    private int mSelectedIndex;
    private boolean mShowingCompletions;
    /**
     * Background padding, read once on the first draw and reused for the divider's top offset.
     */
    private Rect mBgPadding;
    private int mColorNormal;
    /**
     * Scroll offset the view is heading to; getmScrollX reports this rather than the current
     * offset.
     */
    private int mTargetScrollX;
    
    /**
     * Defaults only; initialCandidateContentColor replaces all six colors with skin colors in the
     * constructor and again on every draw.
     */
    private int mTouchColor = Color.argb(0xff, 0xff, 0x80, 0x40);
    private int mUsedMarkColor = Color.argb(0xff, 0x99, 0x99, 0x99);
    private int mCandidateNumColor = Color.argb(0xff, 0xff, 0x00, 0x00);
    private int mFirstCandidateColor = Color.argb(0xff, 0x00, 0x00, 0x9b);
    private int mCandidateWordColor = Color.argb(0xff, 0x00, 0x00, 0x00);
    private int mSearchTypingColor = Color.argb(0xff, 0xff, 0xff, 0);
    
    private Drawable mDivider;
    
    private static final List<CharSequence> EMPTY_LIST = new ArrayList<CharSequence>();
    
    /**
     * Candidate word text size in pixels, recomputed from settings on every onDraw.
     */
    private int TextSize;
    
    /**
     * Padding on each side of a word, recomputed during each draw as a quarter (portrait) or half
     * (landscape) of the width of "一" at the current text size.
     */
    public static int X_GAP;

    /* Long Press */
    private boolean mIsLongPressed;
    /**
     * True when the current touch event was synthesized by keyDpadMotion, matched by down time;
     * the long-press menu is then suppressed.
     */
    private boolean mIsKeyDpadMotionDown;
    private long mKeyDpadMotion_downTime;

    /* DbExtendService */
    private Context mContext;
    /**
     * Right edge, in view coordinates, of the last word drawn; touches to its right are ignored on
     * ACTION_UP and for long press unless candidates are reversed.
     */
    private int mEndCandidateX;
    /**
     * Long-press handler: it vibrates if enabled, and for a real touch over a drawn word with
     * candidates present it sets mIsLongPressed so the following ACTION_UP commits nothing. The
     * menu opens only for a selected candidate that is user data. mSelectedIndex comes from the
     * hit test made when ACTION_DOWN invalidated the view.
     */
    private View.OnLongClickListener mDBExtendService = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            iqlog.i(TAG, "OnLongClickListener()");

            if (CommonConfig.KEYBOARD_VIBRATE) {
                Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(100);
            }
            
            if (mTouchX <= mEndCandidateX || IMEController.needReverseCandidateOnThisIME()) {
                if(mIsKeyDpadMotionDown == false && (mSuggestions != null && mSuggestions.size() > 0)) {
                    mIsLongPressed = true;
                    if (mSelectedIndex >= 0 && isUserData(mSelectedIndex)) {
                        DialogController.showDBExtendServiceMenu(mSelectedString, mSelectedIndex);
                    }
                }
            }
            return false;
        }
    };
    
    // for highlight painting
    private Rect mRect;
    private Paint mHighlightPaint, mPaint;

    /**
     * Caches the normal color and divider, creates the paints reused on every draw, registers the
     * long-press handler and loads the skin colors.
     */
    public BaseCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        Resources r = context.getResources();	
        mColorNormal = r.getColor(R.color.iqqi_candidate_normal);
        mDivider = r.getDrawable(R.drawable.iqqi_candidate_bar_divider);

        mContext = context;

        mRect = new Rect();
        mHighlightPaint = new Paint();
        mPaint = new Paint();
        mPaint.setColor(mColorNormal);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(0);
        
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        mScrollX = 0;
        
        // Long Press
        this.setLongClickable(false);
        // Registering a long-click listener makes an Android view long-clickable again, undoing
        // the setLongClickable(false) just before it.
        this.setOnLongClickListener(mDBExtendService);
        mIsLongPressed = false;
        mIsKeyDpadMotionDown = false;
        
        CustomCandidateTextSize.setContext(context);
        initialCandidateContentColor();
    }

    @Override
	public void initial() {
	}

    @Override
    public String getFirstCandidate() {
        // Returns an empty string when there are no candidates.
        return (mSuggestions != null && mSuggestions.size() > 0) ? mSuggestions.get(0).toString() : "";
    }

    @Override
    public void clearCandidateView() {
        List<CharSequence> stringList = new ArrayList<CharSequence>();
        // Clears through setSuggestions with an empty list, so scroll offsets are reset and the
        // view is re-measured as well.
        setSuggestions(stringList, true, true, false);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mTotalWidth;
    }

    /**
     * Reads the word-size fraction from settings as a float string and turns it into a pixel size
     * via computeSpecifyCandidateTextSize. A missing or non-numeric setting makes parseFloat
     * throw.
     */
    private int computeCandidateTextSize() {
        HashMap<String, String> setting = SettingProvider.getInstance(mContext).getHashMap();
        float candidateWordSize = Float.parseFloat(setting.get(mContext
                .getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size)));
        int textSize = computeSpecifyCandidateTextSize(candidateWordSize);
        CustomCandidateTextSize.setTextSize(textSize);
        return textSize;
    }

    /**
     * Baselines from the most recent computeSpecifyCandidateTextSize call: the normal one centres
     * the text line, and the low one leaves less space below it.
     */
    private float mCandidateBaseLine;
    private float mCandidateBaseLine_low;
    /**
     * Targets a line height of height*scale and raises the font size one pixel at a time until
     * bottom minus top reaches it. For height 100 and scale 0.5 the target is 50; since the line
     * box is usually taller than the text size, 50 is normally returned at once. With line height
     * 58 and bottom 13, the baseline is 100-21-13=66 and the low baseline 100-10.5-13=76.5. Each
     * call overwrites both baselines.
     */
    private int computeSpecifyCandidateTextSize(float scale) {
        Paint paint = new Paint();
        int height = getCandidateViewHeight();
        int wordHeight = (int) (height * scale);
        int i = 0;
        while (true) {
            paint.setTextSize(wordHeight + i);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            if (fontMetrics.bottom - fontMetrics.top >= wordHeight) {
                mCandidateBaseLine = height - (height - (fontMetrics.bottom - fontMetrics.top)) / 2 - (int) fontMetrics.bottom;
                mCandidateBaseLine_low = height - (height - (fontMetrics.bottom - fontMetrics.top)) / 4 - (int) fontMetrics.bottom;
                return wordHeight + i;
            }
            i++;
        }
    }

    /**
     * Candidate bar height in pixels, parsed as an int from settings; it can differ from
     * getHeight().
     */
    private int getCandidateViewHeight() {
        HashMap<String, String> setting = SettingProvider.getInstance(mContext).getHashMap();
        return Integer.parseInt(setting.get(mContext.getResources()
                .getString(R.string.com_dalviria_iqqijni_para_candidateview_height)));
    }

    /**** Adapt to Skin ****/
    private void initialCandidateContentColor() {
        int[] color = CommonConfig.getSkinWordColor();
        mTouchColor = color[0];
        mUsedMarkColor = color[1];
        mCandidateNumColor = color[2];
        mFirstCandidateColor = color[3];
        mCandidateWordColor = color[4];
        mSearchTypingColor = color[5];
    }

    /**
     * With a real canvas this paints the strip; with null it runs only the measuring, positioning
     * and hit-test steps, because every drawing step is guarded by canvas != null. Page tracking
     * and mEndCandidateX update only during real draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	iqlog.i(TAG, "onDraw()");
        initialCandidateContentColor();
        
        boolean isOneWordShow = false;
        
        // 1.adapt to Skin
        if (canvas != null)
            super.onDraw(canvas);
        
        mTotalWidth = 0;
        
        if (mSuggestions == null) return;
        
        final int height = getHeight();
        
        // The chosen size goes last, so the baselines it leaves are the ones the words use.
        CustomCandidateTextSize.setSpecifyTextSize(computeSpecifyCandidateTextSize(0.5f));
        // Runs after the 0.5 call above, so it sets TextSize and leaves the baselines used for the
        // words.
        TextSize = computeCandidateTextSize() ;
        
        // 2.candidate divider bar
        if (mBgPadding == null) {
            mBgPadding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(mBgPadding);
            }
        }
        // 3.divider bounds
        int h = getCandidateViewHeight() ;
    	if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI){
            // 4.for Xiaomi Style
    		mDivider = mContext.getResources().getDrawable(R.drawable.iqqi_candidate_bar_divider_xiaomi);
    		mDivider.setBounds(0, mBgPadding.top, mDivider.getIntrinsicWidth(), h);
    	}else{
    		if(isOneWordShow){
    			mDivider.setBounds(0, mBgPadding.top + (int)(h/1.5), mDivider.getIntrinsicWidth(), (int)(h*.85));
    		}else{
    			mDivider.setBounds(0, mBgPadding.top + h/3, mDivider.getIntrinsicWidth(), (int)(h*.68));
    		}
    	}

        int x = 0;
        // Words are drawn only when draw_x + X_GAP is positive, so a word hanging off the left
        // edge by more than its gap is skipped.
        int start_of_suggestion = 0;
        final int count = mSuggestions.size();
        final Paint paint = mPaint;
        final int touchX = mTouchX;
        
        final int scrollX = mScrollX ;
        
        final boolean scrolled = mScrolled;
        boolean start_to_draw = false;
        
        int margin = 0;
        int candidateNum = 0;
        
        // candidate background color for some skins
        if(canvas != null){
            int skinType = CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE));
            if(skinType == 1 || 
                CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.USER_COLOR){
                canvas.drawColor(Color.argb(0x77,0x2a,0x2a,0x2a));
            }
        }
        
        // 5.draw Candidate Word
        for (int i = 0; i < count && i < mWordWidth.length; i++) {
            CharSequence suggestion = mSuggestions.get(i);
            // A null entry keeps its width and x slots untouched and adds nothing to x.
            if (suggestion == null) continue;
            
            paint.setARGB(255, 0, 0, 0);

        	paint.setTextSize(TextSize);
        	Configuration config = mContext.getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {                
                X_GAP = (int)(paint.measureText("一", 0, "一".length())/2f);
            } else {
                X_GAP = (int)(paint.measureText("一", 0, "一".length())/4f);
            }
        	
            int wordWidth = 0;
        	// Cached widths were measured at the text size in use then and stay in use until the
        	// cache is reset.
        	if(mWordWidth[i] != 0){
        		wordWidth = mWordWidth[i];
        	}else{
	            float textWidth = paint.measureText(suggestion, 0, suggestion.length());
	            // For example, text 60 px wide with X_GAP 10 gives a 80 px cell.
	            wordWidth = (int) textWidth + X_GAP * 2;
	            mWordWidth[i] = wordWidth;
        	}
            
            mWordX[i] = x;
            
            // highlight the selection choice edge by edge.
            if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth && !scrolled && touchX != OUT_OF_BOUNDS) {
                if (canvas != null) {
                	// Reversed strips mirror the highlight from the right edge; normal strips
                	// shift it right by the divider width less 2 to sit between dividers.
                	if(IMEController.needReverseCandidateOnThisIME())
                        mRect.set(getWidth() - (x - mScrollX) - wordWidth, 1, getWidth() - (x - mScrollX), height - 2);
                	else{
		                if(isOneWordShow){
		            		mRect.set(x - mScrollX + mDivider.getIntrinsicWidth() - 2,(int)(CommonConfig.CANDIDATE_HEIGHT*.45), 
			            		    x - mScrollX + wordWidth + mDivider.getIntrinsicWidth() - 2, height - 2);
		                }else
		                	mRect.set(x - mScrollX + mDivider.getIntrinsicWidth() - 2, 1, 
		                	        x - mScrollX + wordWidth + mDivider.getIntrinsicWidth() - 2, height - 2);
                	}
                    mHighlightPaint.setColor(mTouchColor);
                    mHighlightPaint.setAntiAlias(true);
                    mHighlightPaint.setStyle(Paint.Style.FILL);
                    mHighlightPaint.setStrokeWidth(0);
                    canvas.drawRect(mRect, mHighlightPaint);
                }
                // Selection happens even with a null canvas, which is how takeSuggestionAt picks a
                // word without painting.
                mSelectedString = suggestion;
                mSelectedIndex = i;
            }
            if (canvas != null) {
                int draw_x = x - scrollX - margin;
                
                // The first word at or right of the scroll offset is pinned to x 0, and later
                // words shift by the same margin. With scrollX 130 and a word at x 150, margin
                // becomes 20 and that word draws at 0.
                if (draw_x >= 0 && !start_to_draw) {
                    start_to_draw = true;
                    margin += draw_x;
                    draw_x = 0;
                }
                
                if (draw_x + X_GAP > start_of_suggestion) {
                
                // While a scroll is still moving, numbering restarts for each word. Once it has
                // settled, the word whose x equals the target becomes the page's first candidate,
                // and returning to index 0 empties the page stack.
                if (mScrollX!=mTargetScrollX) {
                    candidateNum=0;
                } else if (x==mTargetScrollX) {
                    mCurrentPageFirstCandidateIndex=i;
                    if (mCurrentPageFirstCandidateIndex==0 && !mPageStack.empty()) mPageStack.clear();
                }
                
                int real_draw_x;
                if (IMEController.needReverseCandidateOnThisIME()) {
                    // Reversed strips mirror the position; normal strips centre the text in its
                    // cell, e.g. cell 80 and text 60 gives draw_x+10.
                    real_draw_x = getWidth() - draw_x - wordWidth + X_GAP;
                } else {
                	float textWidth = paint.measureText(suggestion, 0, suggestion.length());
                    real_draw_x = (int)(draw_x + (wordWidth - textWidth)/2);
                }
                
                String IME = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
                // Numbers are written in base 35, so 1 to 9 read "1." to "9." and 10 reads "a.".
                String num = Integer.toString(++candidateNum, 35) + ".";

                // 6.candidate: Draw the number
                paint.setColor(mCandidateNumColor);
                paint.setTextSize(height/5);
                int yPosNum = (height/4);
                // Numbers are drawn only with a hardware keyboard; for the "En" IME only the first
                // nine get one.
                if(RegisterItems.ENABLE_HARDKEYBOARD && !isOneWordShow){
                	if(IMEController.needReverseCandidateOnThisIME()){
                    	if(real_draw_x > -getWidth())
                        	canvas.drawText(num, (float) real_draw_x + (wordWidth/3), yPosNum, paint);
                	}else if (!IME.equals("En")) {
                    	if(real_draw_x < (getWidth()*2))
                        	canvas.drawText(num, (float) real_draw_x + (wordWidth/3), yPosNum, paint);
                    }else{
                    	if(candidateNum < 10){
	                    	if(real_draw_x < (getWidth()*2) )
	                        	canvas.drawText(num, (float) real_draw_x + (wordWidth/3), yPosNum, paint);
                    	}
                    }
                }

                // 7.candidate: Draw the Word
                paint.setTextSize(TextSize);
                if (i == 0 && IMEController.FirstCandidateIsUserTyping()) {
                    paint.setColor(mFirstCandidateColor);
                } else {
                    paint.setColor(mCandidateWordColor);
                }

                // Shadow
                if (CommonConfig.SUPPORT_TEXT_SHADOW) {
                    paint.setShadowLayer(2, 2, 1, Color.GRAY);
                } else {
                    paint.setShadowLayer(0, 0, 0, Color.GRAY);
                }

                float yPosWord = 0;
                if(isOneWordShow){
                	yPosWord = (int)(mCandidateBaseLine_low * 1.25);
                }else if (RegisterItems.ENABLE_HARDKEYBOARD) {
                	yPosWord = mCandidateBaseLine_low;
                } else {
                	yPosWord = mCandidateBaseLine;
                }
                
                // 7-2.candidate word -- for SearchTyping
                if(IMEController.needReverseCandidateOnThisIME()){
                	if(real_draw_x > -getWidth()){
                    	canvas.drawText(suggestion.toString(), real_draw_x, yPosWord, paint);
                	}
                }else{
                	if(real_draw_x < (getWidth()*2)){
                    	if(IME.equals("SearchTyping")){
                    		drawSearchTypingStyle(canvas, suggestion.toString(), real_draw_x, yPosWord, paint, i);
                    	}else{
                    		canvas.drawText(suggestion.toString(), real_draw_x, yPosWord, paint);
                    	}        		
                	}
                }
                // 8.candidate: Draw user data symbol
                String UserDataSymbol = String.valueOf((char)0x2297);
                paint.setColor(mUsedMarkColor);
                paint.setTextSize(height/6);
                int yPosSymbol = 0;
                if(isOneWordShow){
                	yPosSymbol = (int)(height * .95);
                }else{
                	yPosSymbol = (int)(height * .87);
                }
                // Marks user-dictionary candidates with a small symbol near the bottom right of
                // the cell, or left of the text when reversed.
                if (isUserData(i)) {
                	if(IMEController.needReverseCandidateOnThisIME()){
                    	if(real_draw_x > -getWidth())
                        	canvas.drawText(UserDataSymbol, real_draw_x - X_GAP, yPosSymbol, paint);
                	}else{
                    	if(real_draw_x < (getWidth()*2))
                        	canvas.drawText(UserDataSymbol, (float) (real_draw_x + wordWidth - X_GAP*2.3), yPosSymbol, paint);
                	}
                }

                // 9.draw Divider (Split Line)
                if (draw_x + wordWidth > start_of_suggestion && !IMEController.needReverseCandidateOnThisIME()) {                   
                    canvas.translate(draw_x + wordWidth, 0);
                    mDivider.draw(canvas);
                    canvas.translate(-draw_x-wordWidth, 0);
                }
                // for Long Press
                mEndCandidateX = draw_x + wordWidth;
                }
            }
            
            paint.setTypeface(Typeface.DEFAULT);
            x += wordWidth;
        }
        
        mTotalWidth = x;
        // Each draw moves one step and scrollToTarget invalidates, so draws repeat until the
        // target is reached.
        if (mTargetScrollX!=mScrollX) {
            scrollToTarget();
        }
    }

    /**
     * Needs entries at index i in both mHightLightList and mType. A space-candidate flag first
     * paints a translucent box behind the word; then the text is drawn segment by segment, each
     * segment placed after the measured width of those before it.
     */
    private void drawSearchTypingStyle(Canvas canvas, String Suggestion, float x, float y, Paint paint, int i) {
        int OrigColor = paint.getColor();
        int[] HightLightLoc = mHightLightList.get(i);
        int type = mType.get(i);
        
        if ((GOINGDICT_TYPE_SPACECANDIDATE & type) != 0) {
            paint.setColor(0x6EBFBFBF);
            float xx = x - (X_GAP / 2);
            canvas.drawRect(xx, 0, mWordWidth[i] + xx - X_GAP, getHeight() - 2, paint); 
            paint.setColor(OrigColor);
        }
        
        if (HightLightLoc.length == 0) {
            canvas.drawText(Suggestion, x, y, paint);
            return;
        }
        
        // Starting at 0 makes the first segment a highlighted one; starting at -1 makes the first
        // plain segment end at HightLightLoc[0].
        int Index = (HightLightLoc[0] == 0) ? 0 : -1;
        String subStr;
        int Start = 0;
        int End;
        float Offset = 0;
        boolean ColorChange = (Index == 0);
        // HightLightLoc holds ascending character indices. Each highlighted segment covers one
        // stretch of consecutive indices and each plain segment runs up to the next stretch. With
        // [0,1,3] on "abcde": "ab" highlighted, "c" plain, "d" highlighted, "e" plain. With [2]:
        // "ab" plain, "c" highlighted, "de" plain.
        do {
            if (ColorChange) {
                for (; Index < HightLightLoc.length - 1 && HightLightLoc[Index+1] - HightLightLoc[Index] == 1; ++Index) {}
                End = HightLightLoc[Index] + 1;
                paint.setColor(mSearchTypingColor);
                ColorChange = false;
            } else {
                ++Index;
                End = (Index >= HightLightLoc.length) ? Suggestion.length() : HightLightLoc[Index];
                paint.setColor(OrigColor);
                ColorChange = true;
            }
            
            subStr = Suggestion.substring(Start, End);
            canvas.drawText(subStr, x + Offset, y, paint);
            Offset += paint.measureText(subStr);
            
            Start = End;
            // After the last segment Start equals the length, so End becomes length+1 and the loop
            // stops.
            End++;
        } while (End <= Suggestion.length());
    }

    /**
     * SearchTyping reads the user-dictionary bit from mType; other IMEs ask the native layer by
     * index.
     */
    private boolean isUserData(int index) {
        boolean value = false;
        if (GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID().equals("SearchTyping")) {
            int type = mType.get(index);
            if ((GOINGDICT_TYPE_USERDIC & type) != 0) 
                return true;
        }
        else {
            value = iqqijni.getWordData_isUserData(index);
        }
        return value; 
    }
    
    /**
     * Moves one view width per call and clamps at the target. With width 400, going from 0 to 1000
     * takes the steps 400, 800 and 1000; layout is requested on arrival.
     */
    private void scrollToTarget() {
        iqlog.i(TAG, "scrollToTarget()");
        if (mTargetScrollX > mScrollX) {
            mScrollX+=getWidth();
            if (mScrollX>=mTargetScrollX) {
                mScrollX=mTargetScrollX;
                requestLayout();
            }
        } else {
            mScrollX-=getWidth();
            if (mScrollX<=mTargetScrollX) {
                mScrollX=mTargetScrollX;
                requestLayout();
            }
        }
        invalidate();
    }
    
    @Override
    public int getmScrollX() {
    	// Returns the target offset, which may be ahead of the offset currently drawn.
    	return mTargetScrollX;
    }

    /**
     * Sets the list of suggestions to be displayed in the candidate view.
     * @param typedWordValid whether the first suggestion should be treated as the user typed
     * string.
     * @param haveMinimalSuggestion
     */
    @Override
    @SuppressLint("WrongCall")
	public void setSuggestions(List<CharSequence> suggestions,
            boolean completions, boolean typedWordValid,
            boolean haveMinimalSuggestion) {
    	// A null list keeps the empty list from clear. Scroll resets to 0, and the measuring pass
    	// fills the widths so paging works before the first real draw; that draw then sees the
    	// word at x 0 and resets the page index and stack.
    	iqlog.i(TAG, "setSuggestions()");
        clear();

        if (suggestions != null) {
            mSuggestions = new ArrayList<CharSequence>(suggestions);
        }
        mShowingCompletions = completions;
        mScrollX = 0;
        mTargetScrollX = 0;
        onDraw(null) ;		// 準備 CandidateView 上得字
        IMEController.getCandidateViewContainer().requestLayout() ;
        
    }

    @Override
    public void scrollPrev() {
    	iqlog.i(TAG, "scrollPrev()");
        toPrePage();
    }

    @Override
    public void scrollNext() {
    	iqlog.i(TAG, "scrollNext()");
        toNextPage();
    }
    
    public List<CharSequence> getSuggestions() {
        // Returns the live list, which appendSuggestions keeps growing.
        return mSuggestions;
    }
    
	@SuppressLint("WrongCall")
	private void appendSuggestions() {
    	iqlog.i(TAG, "appendSuggestions()");
        if(IMECommonOperator.getComposing().length() > 0  && mSuggestions.size() < 500){
        	String[] candidates = new String[50];
        	int count = iqqijni.IQ_GetCandidatesInBatches_SC(candidates);
            if (count > 0) {
                for (String s : candidates) {
                    if (count-- > 0)
                        mSuggestions.add(s);
                }
                // Reset mWordWidth
                Arrays.fill(mWordWidth, 0);
                onDraw(null);
            }
        }
    }
    
    /**
     * Called after a scroll-triggered append has grown the candidate list.
     */
    public interface OnAppendFinishListener {
        void refresh();
    }
    
    private OnAppendFinishListener mAppendFinishListener;
    
    public void setOnAppendFinishListener(OnAppendFinishListener listener) {
        mAppendFinishListener = listener;
    }
    
    /**
     * When the last grid item becomes visible and appending is enabled, it fetches more candidates
     * and calls refresh only if the list grew. setOnAppendFinishListener must have been called
     * before that happens.
     */
    public AbsListView.OnScrollListener mGridCandadateTextOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                if (IMEController.isExeAppendSuggestions()) {
                    int sizeBefore = getContentSize();
                    appendSuggestions();
                    if (sizeBefore != getContentSize()) mAppendFinishListener.refresh();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view,int scrollState) {
        }
    };

    /**
     * Only sets the target; scrollToTarget does the moving during draws, and mScrolled stops
     * onDraw from selecting until the next ACTION_DOWN.
     */
    private void updateScrollPosition(int targetX) {
    	iqlog.i(TAG, "updateScrollPosition()");
        if (targetX != mScrollX) {
        	mTargetScrollX = targetX ;
        	requestLayout();
        	invalidate();
            mScrolled = true;
        }
    }
    
    @Override
    public void clear() {
    	iqlog.i(TAG, "clear()");
        // A list of its own, so candidates appended to it stay out of the shared empty list.
        mSuggestions = new ArrayList<CharSequence>();
        // Dropping the touch and the selection means the next draw highlights nothing.
        mTouchX = OUT_OF_BOUNDS;
        mSelectedString = null;
        mSelectedIndex = -1;
        invalidate();
        Arrays.fill(mWordWidth, 0);
        Arrays.fill(mWordX, 0);
    }

    @Override
    public int getContentSize() {
    	iqlog.i(TAG, "getContentSize()");
        return (mSuggestions == null) ? 0 : mSuggestions.size();
    }

    /**
     * Touches from keyDpadMotion are recognized by their down time. ACTION_DOWN invalidates so the
     * next draw selects the touched word. ACTION_UP hands that selection to IMEController unless a
     * long press already happened.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
		iqlog.i(TAG, "onTouchEvent()");
        int action = me.getAction();
        int x = (int)me.getX();
        int y = (int)me.getY();
        
        // Long Press
        if (mKeyDpadMotion_downTime == me.getDownTime()) {
            mIsKeyDpadMotionDown = true;
        } else {
            mIsKeyDpadMotionDown = false;
        }
        
        if (IMEController.needReverseCandidateOnThisIME()) {
            mTouchX = getWidth() - x;
        } else {
            mTouchX = x;
        }
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	iqlog.i(TAG, "onTouchEvent():MotionEvent.ACTION_DOWN");
                if(CommonConfig.KEYBOARD_VIBRATE){
                    Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(25);
                }
            	if(CommonConfig.KEYBOARD_SOUND_VALUE == 1) 
            		IMECommonOperator.playSound(-555);
                mScrolled = false;
                
                mIsLongPressed = false;
                
                invalidate();
                break;
                
            case MotionEvent.ACTION_MOVE:
                // Dragging to or above the top edge records the selected word as an accepted
                // suggestion, except while showing application completions.
                if (y <= 0) {
                    // Fling up!?
                    if (mSelectedString != null) {
                        // If there are completions from the application, we don't change the state
                        // of the input method. The behavior should be the same as onLongPress.
                        if (!mShowingCompletions) {
                            TextEntryState.acceptedSuggestion(mSuggestions.get(0), mSelectedString);
                        }
                    }
                }
                invalidate();
                break;
                
            case MotionEvent.ACTION_UP:
                
                // DBExtendService(點過右邊button,則中斷不執行)
                if (mTouchX > mEndCandidateX && !IMEController.needReverseCandidateOnThisIME()) 
                    return false;
                
                // Long Press
                if (!mIsLongPressed) {
                    IMEController.MotionEvent_ACTION_UP(mSelectedString, mSelectedIndex, 
                            mScrolled, mShowingCompletions, mSuggestions);                
                    removeHighlight();
                }
                mSelectedString = null;
                mSelectedIndex = -1;
                
                requestLayout();
                break;
            default:
                break;
        }

        // The base View handling also times the long press that triggers mDBExtendService.
        return super.onTouchEvent(me);
    }

    @SuppressLint("WrongCall")
	public void takeSuggestionAt(float x) {
    	iqlog.i(TAG, "takeSuggestionAt()");
        
        if (IMEController.needReverseCandidateOnThisIME()) {
            mTouchX = getWidth() - (int)x;
        } else {
            mTouchX = (int)x;
        }
        iqlog.i(TAG, "takeSuggestionAt mTouchX= " + mTouchX);
        onDraw(null);
        
        MotionEvent me = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, mTouchX, 0F, 0);
        
        onTouchEvent(me);
        
        invalidate();
    }
    
    public void removeHighlight() {
    	iqlog.i(TAG, "removeHighlight()");
        mTouchX = OUT_OF_BOUNDS;
        invalidate();
    }
    
    @Override
    public void onDetachedFromWindow() {
    	iqlog.i(TAG, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }
    
    /**
     * Moves D-pad focus to the first candidate of the current page.
     */
    public void setFocusOnFirstCandidateCurrentPage(){
        keyDpadMotion(KeyEvent.ACTION_DOWN, mCurrentPageFirstCandidateIndex);
    }

    @Override
    public void toPrePage(){
        if (mCurrentPageFirstCandidateIndex != 0) {
            float w=0;
            int prePage = mPageStack.pop();
            iqlog.i(TAG, "prePage= " + prePage);
            for (int i=0;i<prePage;i++) {
                w+=mWordWidth[i];
            }
            updateScrollPosition((int)w);
            mCurrentPageFirstCandidateIndex=prePage;
        } else {
            mPageStack.clear();
        }
    }
    
    @Override
    public void toNextPage() {
        if (IMEController.isExeAppendSuggestions()) appendSuggestions();
        float w = 0;
        for (int i=0;i<mCurrentPageFirstCandidateIndex;i++) {
            w+=mWordWidth[i];            
        }
        for (int i=mCurrentPageFirstCandidateIndex,m=0;i<mSuggestions.size() && i+1<mWordWidth.length;i++) {
            w+=mWordWidth[i];
            m+=mWordWidth[i];
            if (mWordWidth[i+1]+m>getWidth()) {
                updateScrollPosition((int) w);
                mPageStack.push(mCurrentPageFirstCandidateIndex);
                mCurrentPageFirstCandidateIndex = i+1;
                iqlog.i(TAG, "mCurrentPageFirstCandidateIndex= " + mCurrentPageFirstCandidateIndex);
                break;
            }
        }
    }
    
    @Override
    public void keyDpadMotion(int action, int index) {
    	iqlog.i(TAG, "keyDpadMotion()");
        float w = 0, wNext = 0;
        for (int i=0;i<index;i++) {
            w+=mWordWidth[i];
            wNext = w + mWordWidth[i+1];
        }
        MotionEvent me = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0F, 0F, 0);
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                
                // Long Press
                mKeyDpadMotion_downTime = downTime;
                
                // Equal old and new indices fall to the break below, so no touch event is sent.
                if (wNext > getWidth()) {
                    if (mSelectedIndex > index) {
                        mTouchX -= mWordWidth[index];
                        if (mTouchX < 0) {
                            toPrePage();
                            float cw = 0;
                            for (int i=mCurrentPageFirstCandidateIndex;i<index;i++) {
                                cw+=mWordWidth[i];
                            }
                            if (IMEController.needReverseCandidateOnThisIME()) {
                                mTouchX = getWidth() - (int)cw;
                            } else {
                                mTouchX = (int)cw;
                            }
                            me = MotionEvent.obtain(
                                    downTime,
                                    eventTime,
                                    MotionEvent.ACTION_DOWN, mTouchX, 0F, 0);
                        } else {
                            // onTouchEvent mirrors the event x again, so for reversed strips the
                            // layout position is turned back into a screen x here.
                            if (IMEController.needReverseCandidateOnThisIME()) {
                                mTouchX = getWidth() - mTouchX;
                            }
                            me = MotionEvent.obtain(
                                    downTime,
                                    eventTime,
                                    MotionEvent.ACTION_DOWN, mTouchX, 0F, 0);
                        }
        			} else if (mSelectedIndex < index) {
                		mTouchX += mWordWidth[index-1];
            			if(mTouchX + mWordWidth[index] > getWidth()) {
            				// The word would cross the right edge, so it becomes the first word of
            				// a new page and the touch lands at the page start.
            				updateScrollPosition((int)(w));
                            if (IMEController.needReverseCandidateOnThisIME()) {
                                me = MotionEvent.obtain(
                                        downTime,
                                        eventTime,
                                        MotionEvent.ACTION_DOWN, getWidth()-1, 0F, 0);
                            } else {
                            	me = MotionEvent.obtain(
                            			downTime,
                            			eventTime,
                            			MotionEvent.ACTION_DOWN, 0F, 0F, 0);
                            }
            				mPageStack.push(mCurrentPageFirstCandidateIndex);
            				if (IMEController.isExeAppendSuggestions()) appendSuggestions();
            			} else {
                            if (IMEController.needReverseCandidateOnThisIME()) {
                                mTouchX = getWidth() - mTouchX;
                            }
                            me = MotionEvent.obtain(
                            		downTime,
                            		eventTime,
                                    MotionEvent.ACTION_DOWN, mTouchX, 0F, 0);
            			}
                	} else {
                	    break;
                	}
                } else {
                    if (IMEController.needReverseCandidateOnThisIME()) {
                        w = getWidth() - (int)w;
                    }
                    updateScrollPosition(0);
                    me = MotionEvent.obtain(
                    		downTime,
                    		eventTime,
                            MotionEvent.ACTION_DOWN, w, 0F, 0);
                }
                onTouchEvent(me);
                break;
                
            case KeyEvent.ACTION_UP:
                // On key release the touch-up lands at the word's offset within the current page,
                // or at 0 when it is the page's first word.
                if (wNext > getWidth()) {
	                if (mCurrentPageFirstCandidateIndex != index) {
	                    float cw = 0;
	                    for (int i=mCurrentPageFirstCandidateIndex;i<index;i++) {
	                        cw+=mWordWidth[i];
	                    }
	                    w = cw;
	                } else {
	                	w = 0;
	                }
                } else {
                    if (IMEController.needReverseCandidateOnThisIME())
                        w = getWidth() - (int)w;
                }
                me = MotionEvent.obtain(
                		SystemClock.uptimeMillis(),
                		SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, w, 0F, 0);
                onTouchEvent(me);
                break;
                
            default:
                break;
        }
        me.recycle();
    }

    @Override
    public boolean takeCandiFromIndex(int _num) {
    	iqlog.i(TAG, "takeCandiFromIndex()");
        float w = 0;
        int index = _num + mCurrentPageFirstCandidateIndex;
        for (int i=mCurrentPageFirstCandidateIndex;i<index;i++) {
            if (mWordWidth[i]==0)
                return false;
            w+=mWordWidth[i];
        }
        // Runs first because the ACTION_DOWN it usually sends clears mScrolled, without which the
        // hit test in takeSuggestionAt would not select.
        keyDpadMotion(KeyEvent.ACTION_DOWN, index);
        if (w>0)
            takeSuggestionAt(w-1);
        return true;
    }
    
    /**
     * True when there are no candidates or when the current page starts at the last candidate.
     */
    public boolean FirstCandidateIsLastSegguest(){
        boolean result = false;
    	int t = getContentSize();
        if( t == 0){
            result = true;
        }else if(t == mCurrentPageFirstCandidateIndex + 1){
            result = true;
        }
        return result;
    } 
    
	/**
	 * Static, so the D-pad enable flag and index are shared by every instance.
	 */
	private static boolean mKeyDpadMotionEnable = false;
    private static int mKeyDpadIndex = 0;
    
	@Override
	public boolean isDpadMotionEnable() {
		return mKeyDpadMotionEnable;
	}

	@Override
	public void setDpadMotionEnable(boolean enable) {
		mKeyDpadMotionEnable = enable;
	}

	@Override
	public int getDpadMotionIndex() {
		return mKeyDpadIndex;
	}

	@Override
	public void setDpadMotionIndex(int value) {
		mKeyDpadIndex = value;
	}
	
	public int getTextSize() {
	    return TextSize;
	}

    // Multiple IME
    private int mCurrentImeNumber;
    
    public void setCurrentImeNumber(int imeNum) {
        mCurrentImeNumber = imeNum;
    }
    
    public int getCurrentImeNumber() {
        return mCurrentImeNumber;
    }


    /* SearchTyping candidate info, read by reflection */
    @Override
    public void setGoingCandidateInfo(Object[] Info) {
        if (Info == null) return;
        
        mHightLightList.clear();
        mType.clear();
        
        try {
            Class<?> cGoingCandidate = Class.forName("edu.sinica.iis.iasl.goingsearchtyping.GoingCandidate");
            GOINGDICT_TYPE_SPACECANDIDATE = (Integer) (cGoingCandidate.getDeclaredField("GOINGDICT_TYPE_SPACECANDIDATE").get(null));
            GOINGDICT_TYPE_USERDIC = (Integer) (cGoingCandidate.getDeclaredField("GOINGDICT_TYPE_USERDIC").get(null));
            Field highLightArray_Field = cGoingCandidate.getDeclaredField("highlightArray");
            Field type_Field = cGoingCandidate.getDeclaredField("type");
            int i;
            int[] HightLightArray;
            for (i = 0; i < Info.length; ++i) {
                HightLightArray = (int[])highLightArray_Field.get(Info[i]);
                mHightLightList.add(HightLightArray);
                mType.add(type_Field.getInt(Info[i]));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * These stay 0 until setGoingCandidateInfo succeeds, so the bit tests match nothing before
     * then.
     */
    private int GOINGDICT_TYPE_SPACECANDIDATE;
    private int GOINGDICT_TYPE_USERDIC;
    
    @Override
    public ArrayList<int[]> getSearchTypingHightLightList() {
        // Returns the live list that setGoingCandidateInfo clears and refills.
        return mHightLightList;
    }
    
}
