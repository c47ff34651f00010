/*
 * Builds the phrase picker panel the input method shows: a row of up to three tabs (custom,
 * Hackathon and default lists) above a ListView, where tapping a row commits its text to the
 * current input connection. The caller sets the setting map, show count, default-tab support,
 * keyboard view, edit activity and finish listener, then calls setEssayDataToListItem, which
 * builds the adapter and listeners through initLayout and picks the starting tab. Each show*Phrase
 * method restyles the tab buttons, swaps the adapter's list, resizes the list and saves the tab
 * name in shared preferences. mFocusTab is shared by tab clicks and hardware-key navigation, while
 * mItemIndex and mPhraseItemView track a highlighted row when the hardware-keyboard highlight is
 * configured.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseEditEssayListView {

    private static String TAG = BaseEditEssayListView.class.getSimpleName();
    
    private Context mContext;
    private View mView;
    private Class<?> mEditEssayActivity;
    private LinearLayout mTabTitle;
    private ListView mListView;
    private EssayListAdapter mEssayListAdapter;
    /**
     * Pixel sizes for the selected and unselected tab labels, fixed in the constructor from the
     * candidate text size.
     */
    private int mFocusTextSize;
    private int mUnFocusTextSize;
    private int mFocusTextColor;
    private int mUnFocusTextColor;
    private Button mCustomizePhrase;
    private Button mDefaultPhrase;
    private Button mHackathonPhrase;
    private ArrayList<HashMap<String, Object>> mUserPhraseItems;
    private ArrayList<HashMap<String, Object>> mDefaultPhraseItems;
    private ArrayList<HashMap<String, Object>> mHackathonPhraseItems;
    private HashMap<String, String> mSetting;
    /**
     * Minimum number of rows the list height is sized for when the custom tab is shown.
     */
    private int mSHOW_COUNT;
    private boolean mSupportDefaultPhrase;
    /**
     * Current tab in key-navigation order: 1 custom, 2 Hackathon, 3 default; the bounds checks
     * below clamp or wrap it to this range.
     */
    private int mFocusTab;
    /**
     * Row used by the edit and game-pad commit paths; it is updated by the selection listener and,
     * under the highlight config, copied from mItemIndex.
     */
    private int mPosition = 0;
    /**
     * Scale of 0.8 applied to the candidate text size for row text and focused tabs, and to the
     * configured image-button height.
     */
    private final double PRAP_DOWNSCALING_TEXT = 0.8;
    private View mKeyboardView;
    private AlertDialog mPreviewEditEssayDialog;
    /**
     * Row currently drawn as selected under the hardware-keyboard highlight; resetTextList sets it
     * back to 0.
     */
    private int mItemIndex = 0;
    /**
     * Row position to its bound row view. It is created only when both SUPPORT_HARD_KEYBOARD and
     * FIRST_ITEM_HIGHLIGHT hold; while it is null, setSelected and the highlight code in getView
     * do nothing.
     */
    private HashMap<Integer, View> mPhraseItemView;
    /**
     * The tab row and each tab button are this many times the focused text size tall.
     */
    private final float TAB_HEIGHT_SCALE = 1.8F;
    private OnFinishListener mFinishListener;
    /**
     * Set by a long press under the highlight config and cleared when the preview is dismissed;
     * while true, committing a row leaves the panel open.
     */
    private boolean mIsPreviewShow = false;
    private boolean mEditPhraseBtnEnabled;
    private int mItemViewVisibleMode;

    public static final int ITEM_VIEW_VISIBLE_MODE_FULL = 0;
    public static final int ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN = 1;

    /**
     * Called to close the panel after a commit, a back key, the game-pad close button or the start
     * of editing; it must be set before any of these happen.
     */
    public interface OnFinishListener {
        public void onClick();
    }

    public void setSHOW_COUNT(int Number) {
        mSHOW_COUNT = Number;
    }

    public void setSetting(HashMap<String, String> setting) {
        mSetting = setting;
    }

    public void setSupportDefaultPhrase(boolean value) {
        mSupportDefaultPhrase = value;
    }

    /**
     * The edit-button flag is derived from the mode: NO_EDIT_BTN gives false and any other value
     * gives true. A later setEditPhraseBtnEnabled call overrides it.
     */
    public void setItemViewVisibleMode(int itemViewVisibleMode) {
        mItemViewVisibleMode = itemViewVisibleMode;
        mEditPhraseBtnEnabled = mItemViewVisibleMode == ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN ? false
                : true;
    }

    public void setEditPhraseBtnEnabled(boolean value) {
        mEditPhraseBtnEnabled = value;
    }

    public void setKeyBoardView(View V) {
        mKeyboardView = V;
    }

    public void setEditEssayActivity(Class<?> cls) {
        mEditEssayActivity = cls;
    }

    /**
     * The focused tab size is 0.8 and the unfocused size 0.5 of the candidate pixel size; for
     * example, 40 px gives 32 and 20. No list is built until setEssayDataToListItem runs.
     */
    public BaseEditEssayListView(Context context, int itemViewVisibleMode) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.iqqi_edit_essay_list_view, null);

        mFocusTextSize = (int)(CustomCandidateTextSize.getPixelTextSize()*PRAP_DOWNSCALING_TEXT);
        mUnFocusTextSize = (int)(CustomCandidateTextSize.getPixelTextSize()*0.5);
        mFocusTextColor = Color.parseColor("#ffffff");
        mUnFocusTextColor = Color.parseColor("#999999");

        setItemViewVisibleMode(itemViewVisibleMode);
    }

    public View getEditEssayListView() {
        return mView;
    }

    /**
     * Wraps each string in a map under "ItemName", the key the adapter reads, and builds the
     * layout around that list. The three per-tab list fields are not assigned here.
     */
    public void setEssayDataToListItem(ArrayList<String> TextList) {
        
        ArrayList<HashMap<String, Object>> Item = new ArrayList<HashMap<String, Object>>();
        HashMap<Integer, String> TmpText = new HashMap<Integer, String>();

        for (int i = 0; i < TextList.size(); i++) {
            TmpText.put(i, TextList.get(i));
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemName", TmpText.get(i));    
            Item.add(map);
        }
        initLayout(Item);
    }

    /**
     * setSetting must have been called first, because the adapter built in initLayout parses the
     * image-button height from the setting map.
     */
    public void setEssayDataToListItem(ArrayList<HashMap<String, Object>> DefaultPhraseItems,
            ArrayList<HashMap<String, Object>> UserPhraseItems,
            ArrayList<HashMap<String, Object>> HackathonPhraseItems) {
        mDefaultPhraseItems = DefaultPhraseItems;
        mUserPhraseItems = UserPhraseItems;
        mHackathonPhraseItems = HackathonPhraseItems;
        // With Hackathon support, the tab saved last time is restored; checkPrevious falls back to
        // "Hackathon" when nothing is saved. The show call then restyles the tabs over
        // initLayout's defaults and saves the same name again.
        if(CommonConfig.SUPPORT_HACKATHON_ESSAY){ 
            if (checkPrevious().equals("Hackathon")) {
                mFocusTab = 2;
                initLayout(mHackathonPhraseItems);
                showHackathonPhrase();
            } else if (checkPrevious().equals("Custom")) {
                mFocusTab = 1;
                initLayout(mUserPhraseItems);
                showCustomizePhrase();
            } else if (checkPrevious().equals("Default")) {
                mFocusTab = 3;
                initLayout(mDefaultPhraseItems);
                showDefaultPhrase();
            }
        }else {
            mFocusTab = 1;
            initLayout(mUserPhraseItems);
        }
    }

    /**
     * Each call creates a new adapter and rebinds every listener on the views found in mView. The
     * adapter reads only the first key of the from array, and all three view ids by index, for
     * number, name and edit button.
     */
    private void initLayout(ArrayList<HashMap<String, Object>> Item) {
        mTabTitle = (LinearLayout) mView.findViewById(R.id.iqqi_edit_essay_tab);
        RelativeLayout root = (RelativeLayout) mView.findViewById(R.id.iqqi_edit_essay_root);
        mEssayListAdapter = new EssayListAdapter(
                mContext,
                Item,
                R.layout.iqqi_edit_essay_list_item, 
                new String[] {"ItemName", "ItemButton"},
                new int[] {R.id.iqqi_edit_essay_number, R.id.iqqi_edit_essay_name, R.id.iqqi_edit_essay_edit}
                );

        mListView = (ListView) mView.findViewById(R.id.iqqi_edit_essay_list);
        // For example, a focused size of 32 px gives a tab row of (int)57.6 = 57 px.
        mTabTitle.getLayoutParams().height = (int) (mFocusTextSize*TAB_HEIGHT_SCALE);

        mListView.setAdapter(mEssayListAdapter);
        mListView.setBackgroundColor(Color.TRANSPARENT);
        mListView.setOnItemClickListener(mTextClickListener);
        mListView.setOnItemLongClickListener(mTextLongClickListener);
        mListView.setOnTouchListener(mTouchListener);
        // With hardware-keyboard support the key listener sits on both the list and the root
        // layout, so arrow keys reach it whichever one has focus.
        if(CommonConfig.SUPPORT_HARD_KEYBOARD) {
            mListView.setOnItemSelectedListener(mSelectedListener);
            mListView.setOnKeyListener(mKeyListener);
            root.setOnKeyListener(mKeyListener);
        }

        mCustomizePhrase = (Button) mView.findViewById(R.id.iqqi_edit_essay_customize);
        mCustomizePhrase.setOnClickListener(mCustomizePhraseListener);
        // Focus moving onto or off this button, in either direction, switches the list to this
        // tab.
        mCustomizePhrase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showCustomizePhrase(); 
            }
        });
        mDefaultPhrase = (Button) mView.findViewById(R.id.iqqi_edit_essay_default);
        mDefaultPhrase.setOnClickListener(mDefaultPhraseListener);
        mDefaultPhrase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showDefaultPhrase(); 
            }
        });
        mHackathonPhrase = (Button) mView.findViewById(R.id.iqqi_edit_essay_hackathon);
        mHackathonPhrase.setOnClickListener(mHackathonPhraseListener);
        mHackathonPhrase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showHackathonPhrase(); 
            }
        });

        // This style replaces the text appearance; focusButton and cancelFocusButton set color and
        // size again afterwards.
        if(CommonConfig.SUPPORT_TEXT_SHADOW) { 
            mCustomizePhrase.setTextAppearance(mContext, R.style.KeyboardViewStyle);
            mDefaultPhrase.setTextAppearance(mContext, R.style.KeyboardViewStyle);
            mHackathonPhrase.setTextAppearance(mContext, R.style.KeyboardViewStyle);
        }
        
        // The tab bar is hidden when there is neither a default nor a Hackathon tab, or in
        // NO_EDIT_BTN mode. Otherwise the unavailable tab is removed and the initial selected
        // styling is applied.
        if ((mSupportDefaultPhrase == false && CommonConfig.SUPPORT_HACKATHON_ESSAY == false)
                || mItemViewVisibleMode == ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN) {
            mTabTitle.setVisibility(View.GONE);
        } else if (mSupportDefaultPhrase == false && CommonConfig.SUPPORT_HACKATHON_ESSAY == true) {
            mDefaultPhrase.setVisibility(View.GONE);
            cancelFocusButton(mCustomizePhrase);
            focusButton(mHackathonPhrase);
        } else if (mSupportDefaultPhrase == true && CommonConfig.SUPPORT_HACKATHON_ESSAY == false) {
            mHackathonPhrase.setVisibility(View.GONE);
            cancelFocusButton(mDefaultPhrase);
            focusButton(mCustomizePhrase);
        } else if (mSupportDefaultPhrase == true && CommonConfig.SUPPORT_HACKATHON_ESSAY == true) {
            cancelFocusButton(mCustomizePhrase);
            cancelFocusButton(mDefaultPhrase);
            focusButton(mHackathonPhrase);
        }
        // A new, empty highlight map replaces any earlier one each time the layout is built.
        if(CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.FIRST_ITEM_HIGHLIGHT) {
            mPhraseItemView = new HashMap<Integer, View>();
        }
        // The first height covers mSHOW_COUNT rows whatever the list length; the show methods
        // resize it for their own list.
        setListMaxHeight(mSHOW_COUNT);
    }

    /**
     * Only runs once a keyboard view is set. Each call builds a new dialog and replaces the stored
     * reference. The keyboard view's window token and the attached-dialog type place the dialog on
     * the keyboard's window, and FLAG_ALT_FOCUSABLE_IM changes how it interacts with the input
     * method.
     */
    public void showPreview(String str) {
        if (mKeyboardView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.iqqi_edit_essay_list_preview, null);
            TextView textView = (TextView) layout.findViewById(R.id.iqqi_pupup_window_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, CustomCandidateTextSize.getDipTextSize());
            textView.setText(str);

            mPreviewEditEssayDialog = builder.create();
            mPreviewEditEssayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mPreviewEditEssayDialog.setView(layout, 0, 0, 0, 0);
            mPreviewEditEssayDialog.setOnDismissListener(mPreviewDismissListener);
            Window window = mPreviewEditEssayDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.token = mKeyboardView.getWindowToken();
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mPreviewEditEssayDialog.show();
        }
    }
    
    /**
     * Dismissing fires mPreviewDismissListener, which clears mIsPreviewShow. Nulling the field
     * makes repeated calls do nothing.
     */
    public void closePreview() {
        if (mPreviewEditEssayDialog != null) {
            mPreviewEditEssayDialog.dismiss();
            mPreviewEditEssayDialog = null;
        }
    }

    /**
     * Toggles the selected state of the recorded row view at mItemIndex; it has no effect while
     * the highlight map is null.
     */
    public void setSelected(boolean state) {
        if (mPhraseItemView != null) {
            mPhraseItemView.get(mItemIndex).setSelected(state);
        }
    }

    private AdapterView.OnItemClickListener mTextClickListener = new AdapterView.OnItemClickListener() {

        // The text is read from the row's name view rather than the data list, so an empty row
        // commits an empty string. A cursor position of 1 places the cursor after the committed
        // text.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
            String listItemText = ((TextView) view.findViewById(R.id.iqqi_edit_essay_name)).getText().toString();
            ic.commitText(listItemText, 1);
            if (mIsPreviewShow == false) {
                mFinishListener.onClick();
            }
        }
    };

    private AdapterView.OnItemLongClickListener mTextLongClickListener = 
            new AdapterView.OnItemLongClickListener() {

        // Only non-empty text opens a preview. Under the highlight config the highlight moves to
        // the pressed row and the preview flag is set. Returning false leaves the event
        // unconsumed.
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            String listItemText = ((TextView) view.findViewById(R.id.iqqi_edit_essay_name)).getText().toString();
            if (listItemText != null && listItemText.length() != 0) {
                showPreview(listItemText);
            }
            if(CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.FIRST_ITEM_HIGHLIGHT) { 
                setSelected(false);
                mItemIndex = position;
                setSelected(true);
                mIsPreviewShow = true;
            }
            return false;
        }
    };

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        
        // Lifting the finger anywhere on the list closes the preview. Returning false lets the
        // list still handle scrolling and clicks.
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                closePreview();
            }
            return false;
        }
    };
    
    private DialogInterface.OnDismissListener mPreviewDismissListener = new DialogInterface.OnDismissListener() {

        public void onDismiss(DialogInterface dialog) {
            mIsPreviewShow = false;
            dialog.dismiss();
        }
    };
    
    /**
     * Records the row focused by hardware keys so the edit and commit paths use it.
     */
    private AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mPosition = position;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private View.OnKeyListener mKeyListener = new View.OnKeyListener() {

        // On key up, only BACK is handled, and only under the highlight config, where it closes
        // the panel. On key down, the tab-switching branches return true at once. The right-arrow
        // edit branch falls through to the highlight or game-pad handling below.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.FIRST_ITEM_HIGHLIGHT) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mFinishListener.onClick();
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Right arrow opens the editor only on the custom tab, with edit buttons enabled
                // and a row selected; on any other tab it moves to the next tab.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && mFocusTab == 1
                        && mEditPhraseBtnEnabled == true
                        && mListView.getSelectedItemPosition() >= 0
                        ) {
                    toEditEssayActivity(mPosition);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mFocusTab++;
                    checkEditEssayVisible(mFocusTab, 1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mFocusTab--;                    
                    checkEditEssayVisible(mFocusTab, -1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_TAB) {
                    mFocusTab++;
                    checkEditEssayVisibleByTab(mFocusTab);
                    return true;
                }

                // Up and down move the highlight within the rows recorded so far. For example,
                // with three recorded rows and mItemIndex at 2, down checks 3 < 3 and stays put.
                if (CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.FIRST_ITEM_HIGHLIGHT) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mItemIndex + 1 < mPhraseItemView.size()) {
                            setSelected(false);
                            mItemIndex++;
                            setSelected(true);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (mItemIndex - 1 >= 0) {
                            setSelected(false);
                            mItemIndex--;
                            setSelected(true);
                        }
                    }

                    mPosition = mItemIndex;
                    
                } else  if(CommonConfig.SUPPORT_PANASONIC_AIR) {
                    if(keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_BUTTON_B
                            || keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
                        InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
                        ic.commitText(getItemNameStr(mPosition), 1);
                        if (mIsPreviewShow == false) {
                            mFinishListener.onClick();
                        }
                    } else if(keyCode == KeyEvent.KEYCODE_BUTTON_X)  {
                        mFinishListener.onClick();
                        result = true;                    
                    }
                }
            }
            return result;
        }
    };

    /**
     * Looks up the row's map in whichever list the adapter currently holds and returns its
     * "ItemName" value as a string.
     */
    private String getItemNameStr(int position) {
        ListAdapter list = mListView.getAdapter();
        return ((HashMap<String, Object>) list.getItem(position)).get("ItemName").toString();
    }

    /**
     * First clamps the index to 1–3 and syncs mFocusTab, then skips removed tabs in the given
     * direction by recursion. For example, with the Hackathon tab removed and custom shown, right
     * goes 2 → hidden → 3 and shows default, and left from 3 goes back to custom. A removed tab at
     * the far end leaves the screen unchanged.
     */
    private void checkEditEssayVisible(int index, int direction) {
        if (index > 3) {
            index = 3;
            mFocusTab = 3;
        } else if (index < 1) {
            index = 1;
            mFocusTab = 1;
        }

        if (direction > 0) {
            switch (index) {
            case 1:
                if (mCustomizePhrase.getVisibility() == View.GONE) {
                    mFocusTab++;
                    checkEditEssayVisible(mFocusTab, 1);
                } else {
                    showCustomizePhrase();
                }
                break;
            case 2:
                if (mHackathonPhrase.getVisibility() == View.GONE) {
                    mFocusTab++;
                    checkEditEssayVisible(mFocusTab, 1);
                } else {
                    showHackathonPhrase();
                }
                break;
            case 3:
                if (mDefaultPhrase.getVisibility() == View.GONE) {
                } else {
                    showDefaultPhrase();
                }
                break;
            }
        } else if (direction < 0) {
            switch (index) {
            case 1:
                if (mCustomizePhrase.getVisibility() == View.GONE) {
                } else {
                    showCustomizePhrase();
                }
                break;
            case 2:
                if (mHackathonPhrase.getVisibility() == View.GONE) {
                    mFocusTab--;
                    checkEditEssayVisible(mFocusTab, -1);
                } else {
                    showHackathonPhrase();
                }
                break;
            case 3:
                if (mDefaultPhrase.getVisibility() == View.GONE) {
                    mFocusTab--;
                    checkEditEssayVisible(mFocusTab, -1);
                } else {
                    showDefaultPhrase();
                }
                break;
            }
        }
    }

    /**
     * TAB moves forward and wraps: 4 becomes 1, and a removed default tab at 3 restarts at 1. For
     * example, with default removed and Hackathon shown, TAB goes 3 → hidden → 1 and shows custom.
     */
    private void checkEditEssayVisibleByTab(int index) {
        if (index > 3) {
            index = 1;
            mFocusTab = 1;
        }

        switch (index) {
        case 1:
            if (mCustomizePhrase.getVisibility() == View.GONE) {
                mFocusTab++;
                checkEditEssayVisibleByTab(mFocusTab);
            } else {
                showCustomizePhrase();
            }
            break;
        case 2:
            if (mHackathonPhrase.getVisibility() == View.GONE) {
                mFocusTab++;
                checkEditEssayVisibleByTab(mFocusTab);
            } else {
                showHackathonPhrase();
            }
            break;
        case 3:
            if (mDefaultPhrase.getVisibility() == View.GONE) {
                mFocusTab = 1;
                checkEditEssayVisibleByTab(mFocusTab);
            } else {
                showDefaultPhrase();
            }
            break;
        }
    }

    private View.OnClickListener mCustomizePhraseListener = new View.OnClickListener() {

        // Setting mFocusTab after the click lets arrow-key navigation continue from the clicked
        // tab.
        public void onClick(View v) {
            showCustomizePhrase();
            mFocusTab = 1;
        }
    };
    
    /**
     * Callable only after initLayout, since it needs the adapter and buttons. The mode is set
     * before notifyDataSetChanged so the rebound rows show edit buttons. The height covers at
     * least mSHOW_COUNT rows: 2 items with a count of 5 size for 5, and 8 items size for 8.
     */
    public void showCustomizePhrase() {
        if(mHackathonPhrase != null) {
            cancelFocusButton(mHackathonPhrase);
        }
        focusButton(mCustomizePhrase);
        cancelFocusButton(mDefaultPhrase);
        setItemViewVisibleMode(ITEM_VIEW_VISIBLE_MODE_FULL);
        setEditPhraseBtnEnabled(true);
        mEssayListAdapter.resetTextList(mUserPhraseItems);
        mEssayListAdapter.notifyDataSetChanged();
        if (mUserPhraseItems.size() < mSHOW_COUNT) {
            setListMaxHeight(mSHOW_COUNT);
        }else {
            setListMaxHeight(mUserPhraseItems.size());
        }           
        commitPreviousEssay("Custom");
    }

    private View.OnClickListener mDefaultPhraseListener = new View.OnClickListener() {

        public void onClick(View v) {
            showDefaultPhrase();
            mFocusTab = 3;
        }
    };

    /**
     * The default list hides the edit buttons and is sized to its exact item count, so an empty
     * list gets height 0. The tab name is then saved.
     */
    protected void showDefaultPhrase() {
        if(mHackathonPhrase != null) {
            cancelFocusButton(mHackathonPhrase);
        }
        cancelFocusButton(mCustomizePhrase);
        focusButton(mDefaultPhrase);
        setItemViewVisibleMode(ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN);
        setEditPhraseBtnEnabled(false);
        mEssayListAdapter.resetTextList(mDefaultPhraseItems);
        mEssayListAdapter.notifyDataSetChanged();
        setListMaxHeight(mDefaultPhraseItems.size());
        commitPreviousEssay("Default");
    }

    private View.OnClickListener mHackathonPhraseListener = new View.OnClickListener() {

        public void onClick(View v) {
            showHackathonPhrase();
            mFocusTab = 2;
        }
    };

    /**
     * Same as the default tab, but for the Hackathon list and name. mHackathonPhrase is used
     * without a null check, so this must run after initLayout.
     */
    protected void showHackathonPhrase() {
        cancelFocusButton(mCustomizePhrase);
        cancelFocusButton(mDefaultPhrase);
        focusButton(mHackathonPhrase);
        setItemViewVisibleMode(ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN);
        setEditPhraseBtnEnabled(false);
        mEssayListAdapter.resetTextList(mHackathonPhraseItems);
        mEssayListAdapter.notifyDataSetChanged();
        setListMaxHeight(mHackathonPhraseItems.size());
        commitPreviousEssay("Hackathon");
    }

    /**
     * Reads "<package>_preferences", the file name Android uses for the default shared
     * preferences, and falls back to "Hackathon" when the key is unset.
     */
    private String checkPrevious() {
        SharedPreferences pref = mContext.getSharedPreferences(
                new StringBuilder(IMEServiceInfo.getService().getPackageName()).append("_preferences").toString(), 
                Context.MODE_PRIVATE);
        return pref.getString(mContext.getResources().getString(R.string.iqqi_essay_previous), "Hackathon");
    }
    
    /**
     * commit() writes synchronously, and every tab switch goes through here.
     */
    private void commitPreviousEssay(String key) {
        SharedPreferences pref = mContext.getSharedPreferences(
                new StringBuilder(IMEServiceInfo.getService().getPackageName()).append("_preferences").toString(), 
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor =  pref.edit();
        prefEditor.putString(mContext.getResources().getString(R.string.iqqi_essay_previous), key);
        prefEditor.commit();
    }

    /**
     * This is an inner class, so getView reads the outer view mode, edit flag, mItemIndex and
     * highlight map directly; its own mContext shadows the outer one.
     */
    class EssayListAdapter extends BaseAdapter {

        private ArrayList<HashMap<String, Object>> mTextList;
        private Context mContext;
        private LayoutInflater mInflater;
        private String[] mKeyString;
        private int[] mValueViewID;
        private RelativeLayout.LayoutParams mRelativeLayoutParams;
        /**
         * Edit-button width remembered from the first inflated row that has a non-zero width. It
         * restores the button after NO_EDIT_BTN mode has set the width to 0.
         */
        private int mImageButtonWidth = 1;
        /**
         * Computed once when the adapter is built, from the setting map.
         */
        private int mHeight;
        private ItemView itemView;

        public EssayListAdapter(Context context, ArrayList<HashMap<String, Object>> textList, 
                int resource, String[] from, int[] to) {
            mTextList = textList;
            mContext = context;
            mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mKeyString = from;
            mValueViewID = to;
            mHeight = getImageButtonHeight();
        }

        /**
         * The list reference is stored as given, so the adapter shows the caller's list itself.
         */
        public void resetTextList(ArrayList<HashMap<String, Object>> textList) {
            mTextList = textList;
            // The highlight starts again on the first row of the new list, with no rows recorded.
            mItemIndex = 0;
            if (mPhraseItemView != null) {
                mPhraseItemView.clear();
            }
        }

        public int getCount() {
            return mTextList.size();
        }

        public Object getItem(int position) {
            return mTextList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse the holder stored in their tag. Only newly inflated rows get the
         * 0.8-scaled text size, the shadow style and the edit-button height.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView != null) {
                itemView = (ItemView) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.iqqi_edit_essay_list_item, null);
                itemView = new ItemView();

                itemView.ItemNumber = (TextView) convertView.findViewById(mValueViewID[0]);
                itemView.ItemName = (TextView) convertView.findViewById(mValueViewID[1]);
                itemView.ItemButton = (ImageButton) convertView.findViewById(mValueViewID[2]);

                itemView.ItemNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                        (int) (CustomCandidateTextSize.getPixelTextSize() * PRAP_DOWNSCALING_TEXT));
                itemView.ItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                        (int) (CustomCandidateTextSize.getPixelTextSize() * PRAP_DOWNSCALING_TEXT));

                if (CommonConfig.SUPPORT_TEXT_SHADOW) {
                    itemView.ItemNumber.setTextAppearance(mContext, R.style.KeyboardViewStyle);
                    itemView.ItemName.setTextAppearance(mContext, R.style.KeyboardViewStyle);
                }
                mRelativeLayoutParams = (RelativeLayout.LayoutParams) itemView.ItemButton.getLayoutParams();

                mRelativeLayoutParams.height = mHeight;
                itemView.ItemButton.setLayoutParams(mRelativeLayoutParams);
                convertView.setTag(itemView);

                if (mRelativeLayoutParams.width != 0) {
                    mImageButtonWidth = mRelativeLayoutParams.width;
                }
            }

            HashMap<String, Object> appInfo = mTextList.get(position);
            if(appInfo != null) {
                // The hints show on empty rows: position 0 gets "1. " and the fixed tip text.
                // Names are cast to String and must not be null, because length() is called on
                // them.
                itemView.ItemNumber.setHint(new StringBuilder(String.valueOf(position + 1)).append(". ").toString());
                itemView.ItemName.setHint(setHintWord(position));

                String name = (String) appInfo.get(mKeyString[0]);

                if (name.length() > 0) {
                    itemView.ItemName.setText(name);
                    itemView.ItemNumber.setText(
                            new StringBuilder(String.valueOf(position + 1)).append(". ").toString());
                } else {
                    itemView.ItemNumber.setText(null);
                    itemView.ItemName.setText(null);
                }

                // A new listener is set on each bind so a recycled row edits its current position.
                itemView.ItemButton.setOnClickListener(new ItemButton_Click(position));

                // NO_EDIT_BTN hides the button and sets its width to 0; full mode restores the
                // remembered width. The enabled state follows the outer edit flag.
                if (mItemViewVisibleMode == ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN) {
                    itemView.ItemButton.setVisibility(View.INVISIBLE);
                    mRelativeLayoutParams.width = 0;
                } else {
                    itemView.ItemButton.setVisibility(View.VISIBLE);
                    mRelativeLayoutParams.width = mImageButtonWidth;
                }
                itemView.ItemButton.setEnabled(mEditPhraseBtnEnabled);
                itemView.ItemButton.setLayoutParams(mRelativeLayoutParams);

                // Under the highlight config only the row at mItemIndex is drawn selected, and
                // each bound view is recorded by position for the up/down keys.
                if (mPhraseItemView != null) {
                    convertView.setSelected(false);
                    if (position == mItemIndex) {
                        convertView.setSelected(true);
                    }
                    mPhraseItemView.put(position, convertView);
                }
            }
            return convertView;
        }

        class ItemButton_Click implements View.OnClickListener {
            private int position;

            ItemButton_Click(int pos) {
                position = pos;
            }

            public void onClick(View v) {
                toEditEssayActivity(position);
            }
        }
    }

    /**
     * Row holder kept in each row view's tag so getView skips repeated findViewById calls.
     */
    private class ItemView {
        TextView ItemNumber;
        TextView ItemName;
        ImageButton ItemButton;
    }

    /**
     * Ignores the index; every row gets the same tip string.
     */
    private String setHintWord(int i) {
        return mContext.getString(R.string.iqqi_edit_essay_tips_addword);
    }

    /**
     * Height is button height × rows × 1.12, capped at key height minus 50. For example, a 48 px
     * button and 5 rows give (int)268.8 = 268; with a key height of 250 the cap makes it 200.
     * Nothing changes while the setting map is null.
     */
    private void setListMaxHeight(int ListCount) {
        if (mSetting != null) {
            int ListMaxHeight = (int) (getImageButtonHeight() * ListCount * 1.12);
            CustomKeyboardHeight keyboardHeight = new CustomKeyboardHeight(mContext, mSetting, false);
            RelativeLayout.LayoutParams RelativeLayoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();

            if (keyboardHeight.getKeyHeight() - 50 < ListMaxHeight) {
                RelativeLayoutParams.height = keyboardHeight.getKeyHeight() - 50;
            } else {
                RelativeLayoutParams.height = ListMaxHeight;
            }
            mListView.setLayoutParams(RelativeLayoutParams);
        }
    }
    
    public void setFinishListener(OnFinishListener listener) {
        mFinishListener = listener;
    }
    
    /**
     * Parses the configured height and scales it by 0.8, so "60" gives 48. A missing key or
     * non-integer value makes Integer.parseInt throw NumberFormatException.
     */
    private int getImageButtonHeight() {
        int Height = Integer.parseInt(mSetting.get(mContext.getResources().getString(R.string.iqqi_preference_dialog_imagebutton_height)));
        return (int) (Height * PRAP_DOWNSCALING_TEXT);
    }

    /**
     * Does nothing unless an edit activity class is set. NEW_TASK is needed to start an activity
     * from a non-activity context. The row text is read before the panel closes, and then the
     * input is finished and the keyboard window hidden.
     */
    private void toEditEssayActivity(int position) {
        if (mEditEssayActivity != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, mEditEssayActivity);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("text", getItemNameStr(position));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            mFinishListener.onClick();
            IMEServiceInfo.getService().onFinishInput();
            IMEServiceInfo.getService().hideWindow();
        }
    }
    
    /**
     * The selected tab is disabled so clicking it again does nothing, and it gets the skin's
     * selected background and the focused color and size.
     */
    private void focusButton(Button btn) {
        btn.setFocusable(true);
        btn.setEnabled(false);
        btn.setBackgroundResource(IMECommonOperator.getSkinButtonSelectedResource());
        btn.setTextColor(mFocusTextColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFocusTextSize);
        btn.setHeight((int)(mFocusTextSize*TAB_HEIGHT_SCALE));
    }
    
    /**
     * Unselected tabs are re-enabled with the smaller size, but they keep the height taken from
     * the focused size so the tab row does not change height when tabs switch.
     */
    private void cancelFocusButton(Button btn) {
        btn.setEnabled(true);
        btn.setBackgroundResource(IMECommonOperator.getSkinButtonNomalResource());
        btn.setTextColor(mUnFocusTextColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnFocusTextSize);
        btn.setHeight((int)(mFocusTextSize*TAB_HEIGHT_SCALE));
    }
}
