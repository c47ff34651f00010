/*
 * Builds a one-row candidate bar for the input method: a strip of function buttons that shows
 * while there is nothing to suggest, and a row of word buttons that replaces it once suggestions
 * arrive. The constructor inflates the container layout, then init() creates the buttons and wires
 * their listeners, then resetCandidateViewHeight() sizes them and setCandidateBackground() applies
 * the skin; that order matters because each later step reads buttons and the mFunctionButton list
 * built by init(). updateSuggests() fills the row through createWords(), and a tapped word is
 * committed to the current InputConnection. When the idiom setting is on, the tap then refills the
 * row with follow-up idioms from the registered IdiomInputListener. Function buttons post integer
 * codes to the shared service Handler rather than acting themselves.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

public class CandidateViewHorizontal extends LinearLayout {
    private String TAG = CandidateViewHorizontal.class.getSimpleName();

    private Context mContext = null;
    //Function Button
    private ArrayList<ImageButton> mFunctionButton = new ArrayList<ImageButton>();
    private LinearLayout mCandidateFunctionLinearLayoutParent;
    private ViewGroup mCandidateViewFunctionParent;
    private ViewGroup mCandidateViewFunctionGroup;
    private ImageButton mButtonTip;
    private ImageButton mButtonClipboard;
    private ImageButton mButtonPhrase;
    private ImageButton mButtonSymbolTab;
    private ImageButton mButtonImeSettings;
    private ImageButton mButtonVoiceRecognition;
    private ImageButton mButtonHandwriting;
    private ImageButton mButtonZoom;
    private ImageButton mButtonSimpleZoom;
    private ImageButton mButtonSparate;
    private ImageButton mButtonCHTradSimpToggle;
    private ImageButton mButton2DB ;
    private ImageButton mButtomHandWritingBack;
    //Paging Button
    private ImageButton mButtonPageLift;
    private ImageButton mButtonPageRight;
    //Words
    private int mTextSize;

    //成语相关
    private View mButtonCloseIdiom;
    private IdiomInputListener mIdiomInputListener;
    private WordsOnClick mWordsOnClick;
    private ArrayList<CharSequence> mWords;
    /**
     * Sets the length of mCandidates, so that array holds 50 entries.
     */
    private final int NUMBER_IDIOM = 50;
    String[] mCandidates = new String[NUMBER_IDIOM];
    /**
     * Default true; when false, a word tap commits the word and clears the row without asking for
     * idioms.
     */
    private boolean mUpdateCandidate = true;

    //横向候选栏容器ViewGroup
    private ViewGroup mCandidateViewParent;
    //单排候选栏
    private ViewGroup mCandidateViewHorizontal;
    /**
     * Horizontal row that receives the word buttons and dividers built by createWords(); it is
     * emptied before each refill.
     */
    private ViewGroup mCandidateView;
    //2D候选栏
    private ViewGroup m2DCandidateView;
    private GridView m2DCandidateViewGridview;
    private HorizontalScrollView mPhraseScrollView;
    private int mFirstWordsColor = Color.BLACK;
    //接收事件
    private FuncImeSwitchListener mFuncImeSwitchListener;
    /**
     * Shared service handler taken from IMEServiceInfo; function-button clicks post their codes
     * here.
     */
    private Handler mHandler;

    /**
     * Returns the inflated container, not this LinearLayout, so a caller can attach the inner view
     * directly.
     */
    public View getView() {
        return mCandidateViewHorizontal;
    }

    /**
     * Layout-inflation constructor: it only calls the superclass, so init() never runs on this
     * path and none of the child-view fields are set.
     */
    public CandidateViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CandidateViewHorizontal(Context context) {
        super(context);
        mContext = context;
        mHandler = IMEServiceInfo.getHandler();
        LinearLayout.LayoutParams lp;
        // The same LayoutParams object is applied to this view and to the inflated container, so
        // both take the full width and CANDIDATE_HEIGHT.
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonConfig.CANDIDATE_HEIGHT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        setLayoutParams(lp);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCandidateViewHorizontal = (ViewGroup) inflater.inflate(R.layout.iqqi_candidiateview_container, null);
        mCandidateViewHorizontal.setLayoutParams(lp);

        // Clears the container's own background so the skin background set on this outer view by
        // setCandidateBackground() shows through.
        mCandidateViewHorizontal.setBackgroundDrawable(null);
        addView(mCandidateViewHorizontal);

        // init() has to run before the two calls below, because they dereference the buttons and
        // mFunctionButton that it creates.
        init();
        resetCandidateViewHeight();
        setCandidateBackground();

        //隐藏提示按钮
        if(CommonConfig.SUPPORT_PANASONIC_AIR){
            mButtonTip.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the inflated child views, creates every function button, and decides from the
     * CommonConfig flags which of them join mFunctionButton. Only listed buttons get a click
     * listener and become visible, and only when the attach-function flag is on. The rest stay
     * GONE from creatFunctionButton() but remain in the layout.
     */
    private void init() {
        iqlog.i(TAG, "init()");

        mCandidateViewFunctionParent = (ViewGroup) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_funciton_parent);
        mCandidateViewFunctionGroup = (ViewGroup) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_extra_function_parent);

        mButtonTip = (ImageButton) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_tip);
        mCandidateFunctionLinearLayoutParent = (LinearLayout) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_extra_function_linearlayout_parent);
        // Empties the parent so that initOder() is the only thing that decides which buttons it
        // holds and in what order.
        mCandidateFunctionLinearLayoutParent.removeAllViews();
        mButtonClipboard = creatFunctionButton(R.drawable.iqqi_btn_candidateview_clipboard);
        mButtonPhrase = creatFunctionButton(R.drawable.iqqi_btn_candidateview_phrase);
        mButtonImeSettings = creatFunctionButton(R.drawable.iqqi_btn_candidateview_setting);
        mButtonSymbolTab = creatFunctionButton(R.drawable.iqqi_btn_candidateview_symbol);
        mButtonVoiceRecognition = creatFunctionButton(R.drawable.iqqi_btn_candidateview_mic);
        mButtonHandwriting = creatFunctionButton(R.drawable.iqqi_btn_candidateview_handwriting_black);
        mButtonZoom = creatFunctionButton(R.drawable.iqqi_btn_candidateview_keyboard_zoom);
        mButtonSimpleZoom = creatFunctionButton(R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom);
        mButtonSparate = creatFunctionButton(R.drawable.iqqi_btn_lenovo_separate);
        mButtonCHTradSimpToggle = creatFunctionButton(R.drawable.iqqi_btn_candidateview_trad);
        mButtomHandWritingBack = creatFunctionButton(R.drawable.iqqi_btn_candidateview_kbdlayout_qwerty);
        initOder();

        mButtonCloseIdiom = mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_idiom_close_button);
        // The idiom close button shares the function-button listener, which resets the row to the
        // function strip when it is tapped.
        mButtonCloseIdiom.setOnClickListener(mCandidateFunctionButton);

        mCandidateViewParent = (ViewGroup) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_view_parent);
        mButtonPageLift = (ImageButton) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_view_left_btn);
        mButtonPageRight = (ImageButton) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_view_right_btn);
        mButton2DB = (ImageButton) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_view_2d_right_btn);
        m2DCandidateView = (ViewGroup) mCandidateViewHorizontal.findViewById(R.id.iqqi_2d_candidate_view);
        m2DCandidateViewGridview = (GridView) mCandidateViewHorizontal.findViewById(R.id.iqqi_2d_candidate_view_gridview);
        mPhraseScrollView = (HorizontalScrollView) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_view_scroll_view);

        mCandidateView = (ViewGroup) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_view);
        mCandidateViewFunctionParent.setVisibility(View.VISIBLE);

        //掌输支持
        if (CommonConfig.SUPPORT_CHANGE_IQQI_INPUTMETHOD) {
            // The tip button only gets a listener under this flag; otherwise tapping it does
            // nothing here.
            mButtonTip.setOnClickListener(mCandidateFunctionButton);
        }
        //候选栏功能封装
        if (CommonConfig.SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION) {
            //候选栏右侧按钮初始化
            mCandidateViewFunctionGroup.setVisibility(View.VISIBLE);
        }
        //显示键盘工具箱
        if (CommonConfig.SUPPORT_KEYBOARD_TEXT_TOOLBOX) {
            mFunctionButton.add(mButtonClipboard);
        }
        //显示键盘输入箱
        if (CommonConfig.SUPPORT_KEYBOARD_EDIT_ESSAY) {
            mFunctionButton.add(mButtonPhrase);
        }
        //显示输入法设置
        if (CommonConfig.SUPPORT_IME_SETTINGS_SHORTCUT) {
            mFunctionButton.add(mButtonImeSettings);
        }
        //显示符号页
        if (CommonConfig.SUPPORT_SYMBOL_TAB_SHORTCUT) {
            mFunctionButton.add(mButtonSymbolTab);
        }
        //显示语音输入
        if (CommonConfig.SUPPORT_GOOGLE_VOICE_RECOGNITION) {
            mFunctionButton.add(mButtonVoiceRecognition);
        }
        //显示手绘输入
        if (CommonConfig.SUPPORT_SWITCH_TO_HANDWRITING) {
            mFunctionButton.add(mButtonHandwriting);
        }
        //显示键盘缩放
        if (CommonConfig.SUPPORT_KEYBOARD_ZOOM) {
            mFunctionButton.add(mButtonZoom);
        }
        //显示等比缩放
        if (CommonConfig.SUPPORT_KEYBOARD_SIMPLE_ZOOM) {
            mFunctionButton.add(mButtonSimpleZoom);
        }
        //显示拆分键盘
        if (CommonConfig.SUPPORT_CHANGE_KEYBOARD_MODEL) {
            mFunctionButton.add(mButtonSparate);
        }
        //显示简繁切换
        if (CommonConfig.SUPPORT_CH_TRAD_SIMP_TOGGLE) {
            mFunctionButton.add(mButtonCHTradSimpToggle);
        }
        //手写键盘返回
        if(CommonConfig.SUPPORT_PANASONIC_AIR){
            // The handwriting-back button is listed only for the Panasonic Air build, and its
            // click goes to mFuncImeSwitchListener, so that listener must be set before the button
            // can be tapped.
            mFunctionButton.add(mButtomHandWritingBack);
        }
        //设置监听器
        if (CommonConfig.SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION) {
            for(ImageButton ibtn: mFunctionButton){
                ibtn.setOnClickListener(mCandidateFunctionButton);
                ibtn.setVisibility(View.VISIBLE);
            }
        }

        mButtonPageLift.setOnClickListener(mCandidatePageButtoon);
        mButtonPageRight.setOnClickListener(mCandidatePageButtoon);

        // The 2D candidate button, panel and grid all start hidden; nothing in this view makes
        // them visible again.
        mButton2DB.setVisibility(View.GONE);
        m2DCandidateView.setVisibility(View.GONE);
        m2DCandidateViewGridview.setVisibility(View.GONE);
    }

    /**
     * Adds all eleven function buttons to the layout parent, whether or not their flag is enabled,
     * so visibility alone decides what shows. The Panasonic Air order puts settings first and
     * voice second to last, while the default order puts voice first and settings second to last.
     * The handwriting-back button is last in both.
     */
    private void initOder() {
        //更换功能按钮顺序
        if(CommonConfig.SUPPORT_PANASONIC_AIR){
            mCandidateFunctionLinearLayoutParent.addView(mButtonImeSettings);
            mCandidateFunctionLinearLayoutParent.addView(mButtonClipboard);
            mCandidateFunctionLinearLayoutParent.addView(mButtonPhrase);
            mCandidateFunctionLinearLayoutParent.addView(mButtonSymbolTab);
            mCandidateFunctionLinearLayoutParent.addView(mButtonCHTradSimpToggle);
            mCandidateFunctionLinearLayoutParent.addView(mButtonHandwriting);
            mCandidateFunctionLinearLayoutParent.addView(mButtonZoom);
            mCandidateFunctionLinearLayoutParent.addView(mButtonSimpleZoom);
            mCandidateFunctionLinearLayoutParent.addView(mButtonSparate);
            mCandidateFunctionLinearLayoutParent.addView(mButtonVoiceRecognition);
            mCandidateFunctionLinearLayoutParent.addView(mButtomHandWritingBack);
        }
        else{
            mCandidateFunctionLinearLayoutParent.addView(mButtonVoiceRecognition);
            mCandidateFunctionLinearLayoutParent.addView(mButtonClipboard);//工具箱
            mCandidateFunctionLinearLayoutParent.addView(mButtonPhrase);//快捷输入
            mCandidateFunctionLinearLayoutParent.addView(mButtonSymbolTab);//符号键盘
            mCandidateFunctionLinearLayoutParent.addView(mButtonCHTradSimpToggle);//简繁切换
            mCandidateFunctionLinearLayoutParent.addView(mButtonHandwriting);//掌写
            mCandidateFunctionLinearLayoutParent.addView(mButtonZoom);//缩放
            mCandidateFunctionLinearLayoutParent.addView(mButtonSimpleZoom);//等比缩放
            mCandidateFunctionLinearLayoutParent.addView(mButtonSparate);//拆分等比
            mCandidateFunctionLinearLayoutParent.addView(mButtonImeSettings);//IME
            mCandidateFunctionLinearLayoutParent.addView(mButtomHandWritingBack);//IME
        }
    }

    /**
     * Picks the bar background from the current skin value: the Xiaomi skin gets its own drawable
     * and also hides the tip button, skins whose valueType is 1 get the black keyboard background,
     * USER_COLOR uses the skin colour as a plain colour, and any other skin uses it as a resource
     * id. Every branch switches to white icons. Afterwards the tip and listed function backgrounds
     * are set to full opacity (alpha 255).
     */
    private void setCandidateBackground() {
        if(CommonConfig.SkinStyle.XIAOMI ==  CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)){
            this.setBackgroundResource(R.drawable.iqqi_candidate_bar_background_xiaomi);
            mButtonImeSettings.setImageResource(R.drawable.iqqi_icon_setting_white);
            mButtonTip.setVisibility(View.GONE);
            changeToWhiteIcon();
        }
        else if (CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE))  == 1) {
            //Black
            this.setBackgroundResource(R.xml.iqqi_btn_keyboardbackground_black);
            changeToWhiteIcon();
        }
        else if (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.USER_COLOR) {
            //User
            this.setBackgroundColor(CommonConfig.getSkinNomalBackaground());
            changeToWhiteIcon();
        }else{
            //Normal
            this.setBackgroundResource(CommonConfig.getSkinNomalBackaground());
            changeToWhiteIcon();
        }
        mButtonTip.getBackground().setAlpha(255);
        for(ImageButton ib:mFunctionButton){
            ib.getBackground().setAlpha(255);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Changes the images of seven buttons; the handwriting, split, traditional/simplified and
     * handwriting-back buttons keep the icon they were given at creation.
     */
    private void changeToWhiteIcon(){
        mButtonVoiceRecognition.setImageResource(R.drawable.iqqi_btn_candidateview_mic_white);
        mButtonClipboard.setImageResource(R.drawable.iqqi_btn_candidateview_clipboard_white);
        mButtonPhrase.setImageResource(R.drawable.iqqi_btn_candidateview_phrase_white);
        mButtonSymbolTab.setImageResource(R.drawable.iqqi_btn_candidateview_symbol_white);
        mButtonZoom.setImageResource(R.drawable.iqqi_btn_candidateview_keyboard_zoom_white);
        mButtonSimpleZoom.setImageResource(R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom_white);
        mButtonImeSettings.setImageResource(R.drawable.iqqi_btn_candidateview_setting_white);
    }

    /**
     * Inverse of changeToWhiteIcon() for the same seven buttons, restoring the images that
     * creatFunctionButton() gave them.
     */
    private void changeToBlackIcon(){
        mButtonVoiceRecognition.setImageResource(R.drawable.iqqi_btn_candidateview_mic);
        mButtonClipboard.setImageResource(R.drawable.iqqi_btn_candidateview_clipboard);
        mButtonPhrase.setImageResource(R.drawable.iqqi_btn_candidateview_phrase);
        mButtonSymbolTab.setImageResource(R.drawable.iqqi_btn_candidateview_symbol);
        mButtonZoom.setImageResource(R.drawable.iqqi_btn_candidateview_keyboard_zoom);
        mButtonSimpleZoom.setImageResource(R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom);
        mButtonImeSettings.setImageResource(R.drawable.iqqi_btn_candidateview_setting);
    }

    /**
     * Removes the word buttons and swaps the function strip back into view; mWords itself is left
     * as it was.
     */
    private void initCandidateView(){
        mCandidateView.removeAllViews();
        mCandidateViewParent.setVisibility(View.GONE);
        mCandidateViewFunctionParent.setVisibility(View.VISIBLE);
        requestLayout();
        invalidate();
    }

    private View.OnClickListener mCandidateFunctionButton = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Separate if statements compare by identity, so each click matches at most one button
            // and posts the fixed message code for it; the handler decides what each code does.
            if (v == mButtonTip) {
                mHandler.sendMessage(Message.obtain(mHandler, 8));
            }
            if (v == mButtonPhrase) {
                mHandler.sendMessage(Message.obtain(mHandler, 4));
            }
            if (v == mButtonSymbolTab) {
                mHandler.sendMessage(Message.obtain(mHandler, -999));
            }
            if (v == mButtonImeSettings) {
                mHandler.sendMessage(Message.obtain(mHandler, 5));
            }
            if (v == mButtonClipboard) {
                mHandler.sendMessage(Message.obtain(mHandler, 3));
            }
            if(v == mButtomHandWritingBack){
                mFuncImeSwitchListener.switchIME();
            }

            // Closing the idiom row brings the function strip back and hides the close button
            // until the next idiom lookup shows it again.
            if(v == mButtonCloseIdiom){
                initCandidateView();
                mButtonCloseIdiom.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener mCandidatePageButtoon = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Hides the current 2D button, points mButton2DB at the right or left variant, and hides that
     * one too, so the button is GONE in both cases. The layout params applied in
     * resetCandidateViewHeight() went only to the right-hand button found in init().
     */
    public void set2DRightOrLeft(Boolean state) {
        mButton2DB.setVisibility(View.GONE);
        if (state)
            mButton2DB = (ImageButton) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_view_2d_right_btn);
        else
            mButton2DB = (ImageButton) mCandidateViewHorizontal.findViewById(R.id.iqqi_candidate_view_2d_left_btn);
        mButton2DB.setVisibility(View.GONE);
    }

    /**
     * Reports 0 before the first updateSuggests() call, while mWords is still null.
     */
    public int getCandidateSize() {
        return mWords != null ? mWords.size() : 0;
    }

    /**
     * Sizes the tip, paging and 2D buttons and every listed function button from CANDIDATE_HEIGHT.
     * With a height of 100: candidateHeight = 90, the small buttons get width 81 (90 × 0.9) and
     * height 100, and function buttons get width 90 and height 100.
     */
    public void resetCandidateViewHeight() {
        final double imageSizePara = 0.90;
        //功能按钮
        int candidateHeight = (int) (CommonConfig.CANDIDATE_HEIGHT * imageSizePara);
        // This one params object is shared by the tip, both paging buttons and the 2D button, so
        // they all end up with the same size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, candidateHeight);
        lp.width = (int) (candidateHeight * imageSizePara);
        lp.height = CommonConfig.CANDIDATE_HEIGHT;
        lp.gravity = Gravity.CENTER;

        mButtonTip.setLayoutParams(lp);
        if (CommonConfig.SUPPORT_HACKATHON) {
            mButtonTip.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background_hackathon);
            mButtonPageLift.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background_hackathon);
            mButtonPageRight.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background_hackathon);
        } else {
            mButtonTip.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background);
            mButtonPageLift.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background);
            mButtonPageRight.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background);
        }
        lp.width = (int) (candidateHeight * imageSizePara);
        mButtonPageLift.setLayoutParams(lp);
        mButtonPageRight.setLayoutParams(lp);
        mButton2DB.setLayoutParams(lp);

        if (CommonConfig.SUPPORT_LENOVO) {
        }
        // Reads the params of the first listed button and reuses that object for all of them. It
        // needs at least one enabled function button; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        LinearLayout.LayoutParams fbtnLp = (LinearLayout.LayoutParams) mFunctionButton.get(0).getLayoutParams();
        if (CommonConfig.SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION) {
            for(ImageButton ibtn:mFunctionButton){
                fbtnLp.width = candidateHeight;
                fbtnLp.height = CommonConfig.CANDIDATE_HEIGHT;
                ibtn.setLayoutParams(fbtnLp);
            }
        }
    }

    /**
     * createWords() measures the first word it builds at this size, then resets mTextSize to 60%
     * of the bar height. A value set here therefore affects only the next word built.
     */
    public void setTextSize(int pixel) {
        this.mTextSize = pixel;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so a later word tap clears that
     * same list. A non-empty list swaps the function strip for the word row; an empty list does
     * the reverse.
     */
    public void updateSuggests(ArrayList<CharSequence> suggests) {
        iqlog.i(TAG, "updateSuggests");
        mWords = suggests;
        mCandidateView.removeAllViews();

        //候选字词赋值
        if (mWords.size() > 0) {
            mCandidateViewFunctionParent.setVisibility(View.GONE);
            mCandidateViewParent.setVisibility(View.VISIBLE);

            for (CharSequence word : mWords) {
                // indexOf returns the first match, so a repeated word gets the position of its
                // earlier copy. With ["a","b","a"], the last "a" gets id 0 and, because 0 is not
                // 2, it also gets a divider.
                if (mWords.indexOf(word) != mWords.size() - 1) {
                    createWords(mWords.indexOf(word), String.valueOf(word), true);
                } else {
                    createWords(mWords.indexOf(word), String.valueOf(word), false);
                }
            }
        } else {
            mCandidateViewParent.setVisibility(View.GONE);
            mCandidateViewFunctionParent.setVisibility(View.VISIBLE);
        }
        requestLayout();
        invalidate();
    }
    //字词样式
    private void createWords(int id, String word, boolean divider) {
        CandidateButton buttonWord = new CandidateButton(mContext);
        if (id == 0) {
            //字词颜色
            buttonWord.setTextColor(CommonConfig.getSkinWordColor()[3]);
        } else {
            buttonWord.setTextColor(CommonConfig.getSkinWordColor()[4]);
        }
        if(CommonConfig.SkinStyle.XIAOMI == CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
            buttonWord.setTextColor(0xffffffff);
        }
        buttonWord.setText(id, word);
        buttonWord.setOnClickListener(mCandidateButtonOnClickListener);
        if (mTextSize == 0) {
            mTextSize = (int) (CommonConfig.CANDIDATE_HEIGHT * 0.8);
        }
        iqlog.i(TAG, "createWords CommonConfig.CANDIDATE_HEIGHT:" + CommonConfig.CANDIDATE_HEIGHT);
        iqlog.i(TAG, "createWords candidateViewContainer:" + IMEServiceInfo.getCandidateViewContainer().getHeight());
        buttonWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        int padding;
        // X_GAP comes from the width of a reference glyph: half of it in landscape and a quarter
        // in portrait. If the glyph measures 80 px, portrait gives X_GAP 20 and bottom padding 10,
        // and landscape gives X_GAP 40 and padding 14.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            X_GAP = (int) (buttonWord.getPaint().measureText("一", 0, 1) / 2);
            padding = (int) (X_GAP * 0.35);
        } else {
            X_GAP = (int) (buttonWord.getPaint().measureText("一", 0, 1) / 4);
            padding = (int) (X_GAP * 0.5);
        }
        float textWidth = buttonWord.getPaint().measureText(word);
        // The button is as wide as the word plus 2.5 gaps: a 160 px word with X_GAP 20 gets a 210
        // px button.
        LayoutParams btnlp = new LayoutParams((int) (textWidth + X_GAP * 2.5), CommonConfig.CANDIDATE_HEIGHT);
        btnlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        buttonWord.setLayoutParams(btnlp);
        mTextSize = (int) (CommonConfig.CANDIDATE_HEIGHT * 0.6);
        buttonWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        buttonWord.setPadding(0, 0, 0, padding);
        mCandidateView.addView(buttonWord);
        if (divider) {
            View v = new View(mContext);
            LayoutParams lp;
            // The Xiaomi divider is 2 px wide, 90% of the bar height, pinned to the top and drawn
            // from a drawable; otherwise it is a 1 px grey line, 34% of the height, centred.
            if(CommonConfig.SkinStyle.XIAOMI ==  CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
                lp = new LayoutParams(2, (int)(CommonConfig.CANDIDATE_HEIGHT*0.9));
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                v.setBackgroundResource(R.drawable.iqqi_candidate_bar_divider_xiaomi);
            }
            else {
                lp = new LayoutParams(1, (int) (CommonConfig.CANDIDATE_HEIGHT * 0.34));
                lp.gravity = Gravity.CENTER;
                v.setBackgroundColor(Color.GRAY);
            }
            v.setLayoutParams(lp);
            mCandidateView.addView(v);
        }
    }

    public void setFirstWordColor(int color){
        this.mFirstWordsColor = color;
    }

    /**
     * Passes the mode on to removeButton(); only "FineArtHW" changes anything.
     */
    public void setIMEname(String ime) {
        removeButton(ime);
    }

    /**
     * Static, so every instance shares it; each createWords() call overwrites it for the current
     * orientation.
     */
    public static int X_GAP;

    /**
     * 功能按钮创建
     */
    private ImageButton creatFunctionButton(int imageResource) {
        // Each button starts GONE and fills the bar height; init() makes only the buttons in
        // mFunctionButton visible.
        ImageButton imageButton;
        imageButton = new ImageButton(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        imageButton.setLayoutParams(lp);
        // The hackathon flag selects the pressed-state background, the same choice
        // resetCandidateViewHeight() makes for the tip and paging buttons.
        if (CommonConfig.SUPPORT_HACKATHON) {
            imageButton.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background_hackathon);
        } else {
            imageButton.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background);
        }
        imageButton.setClickable(true);
        imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageButton.setImageResource(imageResource);
        imageButton.setVisibility(View.GONE);
        return imageButton;
    }

    /**
     * 功能按钮显示状态控制
     */
    private void removeButton(String mode) {
        // For the handwriting mode, eight buttons are hidden and dropped from mFunctionButton,
        // leaving the phrase, settings and handwriting-back buttons in the list. Later resize and
        // skin passes then skip the dropped ones.
        if (mode.equals("FineArtHW")) {
            mButtonClipboard.setVisibility(View.GONE);
            mButtonVoiceRecognition.setVisibility(View.GONE);
            mButtonHandwriting.setVisibility(View.GONE);
            mButtonZoom.setVisibility(View.GONE);
            mButtonSimpleZoom.setVisibility(View.GONE);
            mButtonSparate.setVisibility(View.GONE);
            mButtonCHTradSimpToggle.setVisibility(View.GONE);
            mButtonSymbolTab.setVisibility(View.GONE);
            mFunctionButton.remove(mButtonClipboard);
            mFunctionButton.remove(mButtonVoiceRecognition);
            mFunctionButton.remove(mButtonHandwriting);
            mFunctionButton.remove(mButtonZoom);
            mFunctionButton.remove(mButtonSimpleZoom);
            mFunctionButton.remove(mButtonSparate);
            mFunctionButton.remove(mButtonCHTradSimpToggle);
            mFunctionButton.remove(mButtonSymbolTab);
        }
    }

    public void setUpdateCandidate(boolean updateCandidate) {
        this.mUpdateCandidate = updateCandidate;
    }

    /**
     * 候选字词按钮单击事件
     */
    private View.OnClickListener mCandidateButtonOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped button's id indexes mWords, which is the same list passed to
            // updateSuggests().
            String word = mWords.get(v.getId()).toString();
            InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
            if (ic != null) {
                // A newCursorPosition of 1 puts the cursor just after the committed word. With no
                // InputConnection the word is dropped, but the row is still cleared.
                ic.commitText(word, 1);
            }
            // Clearing here also empties the caller's list, because mWords is the caller's own
            // reference.
            mWords.clear();
            // Boolean.parseBoolean gives false for a missing or non-"true" preference, which keeps
            // the idiom lookup off. When the lookup is on, mIdiomInputListener and mWordsOnClick
            // must both be set.
            if(mUpdateCandidate && Boolean.parseBoolean(CommonConfig.USER_SETTINGS.get(mContext.getString(R.string.iqqi_preference_key_idiom_input)))){
                for(String words:mIdiomInputListener.idiom(word)){
                    mWords.add(words);
                }
                mButtonCloseIdiom.setVisibility(VISIBLE);
                mWordsOnClick.onClick();
            }
            // An empty result brings the function strip back; idioms fill the row again, with the
            // close button showing.
            updateSuggests(mWords);
        }
    };

    /**
     * 候选字词按钮长按事件处理
     */
    private View.OnLongClickListener mCandidateButtonOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves a long press unconsumed.
            return false;
        }
    };

    private View.OnKeyListener mCandidateButtonOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning false lets key events pass on to the default handling.
            return false;
        }
    };

    /**
     * Called after a word tap has loaded idiom candidates.
     */
    public interface WordsOnClick{
        void onClick();
    }

    public interface IdiomInputListener{
        /**
         * Returns follow-up idioms for a committed word; a tap iterates the result, so it should
         * not be null.
         */
        ArrayList<String> idiom(String word);
    }

    /**
     * Used by the handwriting-back function button to ask for a switch of input method.
     */
    public interface FuncImeSwitchListener{
        void switchIME();
    }

    public void setFuncImeSwitchListener(FuncImeSwitchListener listener){
        this.mFuncImeSwitchListener = listener;
    }

    public void setWordsOnClick(WordsOnClick wordsOnClick){
        this.mWordsOnClick = wordsOnClick;
    }

    public void setidiomInputListener(IdiomInputListener idiomInputListener){
        this.mIdiomInputListener = idiomInputListener;
    }

    /**
     * Other views that reuse this listener need ids that match positions in the current mWords
     * list.
     */
    public View.OnClickListener getCandidateButtonClickListener(){
        return mCandidateButtonOnClickListener;
    }

}
