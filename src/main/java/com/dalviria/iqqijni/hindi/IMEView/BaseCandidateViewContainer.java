/*
 * Builds and runs the candidate area. initViews finds the parent row, the candidate strip and the
 * logo, then adds a function bar and a 2-D grid toggle button to the row. Every requestLayout on
 * the container checks again whether the strip has candidates; it swaps the bar and the strip, and
 * it closes or refreshes the grid popup. The visible function buttons get ids and can be walked
 * with the D-pad through operatorExtraFunctionButton, which shares mHighlightIndex as the
 * highlight. The grid is a GridView in a PopupWindow that is placed and sized over the keyboard
 * container. Its adapter reads the strip's suggestions directly and keeps no copy of its own.
 */
package com.dalviria.iqqijni.hindi.IMEView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewHorizontal;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the candidate layout. The bar shows the function buttons of CandidateViewHorizontal
 * while nothing is typed and the BaseCandidateView strip (with the 2-D grid button) while there
 * are candidates. The 2-D grid opens in a popup over the keyboard.
 */
public class BaseCandidateViewContainer extends CandidateViewContainerFramework {

	private static final String TAG = BaseCandidateViewContainer.class.getSimpleName();

	/**
	 * Ids (SkinResource's icon keys) of the buttons in the order CandidateViewHorizontal.initOder()
	 * adds them; the last one, the handwriting-back button, has no icon entry.
	 */
	private static final int[] FUNCTION_BUTTON_IDS = { R.string.iqqi_btn_candidateview_mic,
			R.string.iqqi_btn_candidateview_clipboard, R.string.iqqi_btn_candidateview_phrase,
			R.string.iqqi_btn_candidateview_symbol, R.string.iqqi_btn_candidateview_trad,
			R.string.iqqi_btn_candidateview_handwriting, R.string.iqqi_btn_candidateview_zoom,
			R.string.iqqi_btn_candidateview_simple_zoom, R.string.iqqi_btn_candidateview_separate,
			R.string.iqqi_btn_candidateview_setting, View.NO_ID };
	/**
	 * The same ids with the mic and setting buttons swapped, chosen by the config flag. Each array
	 * needs at least as many entries as the bar has buttons, because initFunctionButtons indexes
	 * it by child position.
	 */
	private static final int[] FUNCTION_BUTTON_IDS_PANASONIC_AIR = { R.string.iqqi_btn_candidateview_setting,
			R.string.iqqi_btn_candidateview_clipboard, R.string.iqqi_btn_candidateview_phrase,
			R.string.iqqi_btn_candidateview_symbol, R.string.iqqi_btn_candidateview_trad,
			R.string.iqqi_btn_candidateview_handwriting, R.string.iqqi_btn_candidateview_zoom,
			R.string.iqqi_btn_candidateview_simple_zoom, R.string.iqqi_btn_candidateview_separate,
			R.string.iqqi_btn_candidateview_mic, View.NO_ID };

	private ViewGroup mCandidateParent;
	private ImageButton mLogo;
	private BaseCandidateView mCandidateView;
	private CandidateViewHorizontal mFunctionBar;
	/**
	 * Only the visible buttons, in layout order; D-pad indices count within this list, not among
	 * all children.
	 */
	private ArrayList<View> mFunctionButtons = new ArrayList<View>();
	// D-pad highlight among mFunctionButtons, -1 when none.
	private int mHighlightIndex = -1;

	/**
	 * The toggle button, grid, popup and adapter are all created in init2DCandidateView and are
	 * null before it runs.
	 */
	private ImageButton m2DButton;
	private GridView m2DGridView;
	private PopupWindow m2DPopupWindow;
	private BaseAdapter m2DAdapter;

	public BaseCandidateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
		iqlog.i(TAG, "initViews()");
		mCandidateParent = (ViewGroup) findViewById(R.id.service_candidate_parent);
		mLogo = (ImageButton) findViewById(R.id.service_candidate_logo);
		mCandidateView = (BaseCandidateView) findViewById(R.id.service_candidates_view);
		// The strip is as tall as the candidate-height setting.
		mCandidateView.getLayoutParams().height = CommonConfig.CANDIDATE_HEIGHT;

		// The skin background goes first: it also sets the normal background the function bar takes.
		SkinController skinController = new SkinController(getContext());
		SkinController.setSkinBackground(mCandidateParent, 1);

		// The bar's logo is the tip button, so the function bar's own tip is not shown twice.
		if (CommonConfig.SUPPORT_CHANGE_IQQI_INPUTMETHOD) {
			mLogo.setOnClickListener(mLogoOnClickListener);
		}
		mFunctionBar = new CandidateViewHorizontal(getContext());
		mFunctionBar.getView().findViewById(R.id.iqqi_candidate_tip).setVisibility(View.GONE);
		// An empty list puts the bar in its function-button state.
		mFunctionBar.updateSuggests(new ArrayList<CharSequence>());
		// A width of 0 with weight 1 lets the bar take all the width the other items in the row
		// leave.
		mCandidateParent.addView(mFunctionBar,
				new LinearLayout.LayoutParams(0, CommonConfig.CANDIDATE_HEIGHT, 1));
		// Runs after updateSuggests, so each button's visibility already reflects the
		// function-button state when the shown ones are kept.
		initFunctionButtons();

		// The 2-D button is added after the bar, so it sits at the right end of the row.
		init2DCandidateView();

		skinController.setCurrentCandidateViewContainerBackground(this);
		// This needs the strip, the bar and m2DButton, so it comes last.
		updateCandidateState();
	}

	private View.OnClickListener mLogoOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Handler handler = IMEServiceInfo.getHandler();
			// Posts message 8 to the service handler, which decides what it does.
			handler.sendMessage(Message.obtain(handler, 8));
		}
	};

	/** Gives the function bar's buttons their function ids and keeps the shown ones. */
	private void initFunctionButtons() {
		ViewGroup buttons = (ViewGroup) mFunctionBar.getView()
				.findViewById(R.id.iqqi_candidate_extra_function_linearlayout_parent);
		int[] ids = CommonConfig.SUPPORT_PANASONIC_AIR ? FUNCTION_BUTTON_IDS_PANASONIC_AIR : FUNCTION_BUTTON_IDS;
		mFunctionButtons.clear();
		// ids[i] belongs to child i; a hidden child still gets its id but is left out of
		// mFunctionButtons.
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View button = buttons.getChildAt(i);
			button.setId(ids[i]);
			if (button.getVisibility() == View.VISIBLE) {
				mFunctionButtons.add(button);
			}
		}
	}

	public ArrayList<View> getFunctionButtons() {
		return mFunctionButtons;
	}

	/** Candidate changes end in requestLayout on this container, so the bar follows them here. */
	@Override
	public void requestLayout() {
		super.requestLayout();
		// requestLayout can run before initViews; the null check skips the update until the bar
		// exists.
		if (mFunctionBar != null) {
			updateCandidateState();
		}
	}

	private void updateCandidateState() {
		// For example, with 5 words the strip shows, and so does the 2-D button when 2-D is
		// supported; with 0 words the function bar shows and the grid closes.
		boolean hasCandidates = mCandidateView.getContentSize() > 0;
		setVisible(mCandidateView, hasCandidates);
		setVisible(mFunctionBar, !hasCandidates);
		setVisible(m2DButton, hasCandidates && CommonConfig.SUPPORT_2D_CANDIDATE_TEXT);
		if (!hasCandidates || !CommonConfig.SUPPORT_2D_CANDIDATE_TEXT) {
			close2DCandidateView();
		} else if (is2DCandidateViewShown()) {
			// An open grid is refreshed so it shows the new candidates without reopening.
			m2DAdapter.notifyDataSetChanged();
		}
	}

	private static void setVisible(View view, boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		// A visibility change asks the parents for layout, which comes back to this container's
		// requestLayout; the check makes repeated calls change nothing.
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/***************************************************************
	 *
	 * Function buttons by direction keys
	 *
	 ***************************************************************/

	public boolean isFunctionButtonHighlighted() {
		return mHighlightIndex != -1;
	}

	public void clearFunctionButtonArrayState() {
		for (View button : mFunctionButtons) {
			button.setPressed(false);
		}
		// -1 marks that no button holds the highlight.
		mHighlightIndex = -1;
	}

	public void setExtraFunctionButtonPressed(int index) {
		clearFunctionButtonArrayState();
		// An index out of range leaves no highlight; for example, 5 with 3 buttons only clears
		// them all.
		if (index >= 0 && index < mFunctionButtons.size()) {
			mHighlightIndex = index;
			mFunctionButtons.get(index).setPressed(true);
		}
	}

	/**
	 * Up (from the keyboard's first row) highlights the button at highLightIndex, Left/Right move
	 * the highlight, Down gives the key back to the keyboard, and Enter/Center clicks the button on
	 * key up. Returns true when the key was used here.
	 */
	public boolean operatorExtraFunctionButton(int keyCode, Boolean onKeyUp, int highLightIndex) {
		// There is nothing to walk while the strip is shown instead of the bar, or while no button
		// is visible.
		if (mFunctionBar == null || !mFunctionBar.isShown() || mFunctionButtons.isEmpty()) {
			return false;
		}
		if (!isFunctionButtonHighlighted()) {
			// Only a key-down Up starts the highlight. Its key-up arrives after mHighlightIndex is
			// set and is swallowed by the Up case below.
			if (!onKeyUp && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				setExtraFunctionButtonPressed(highLightIndex);
				return true;
			}
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left at index 0 stays put but still uses the key, so the key is not handed to the
			// keyboard.
			if (!onKeyUp && mHighlightIndex > 0) {
				setExtraFunctionButtonPressed(mHighlightIndex - 1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!onKeyUp && mHighlightIndex < mFunctionButtons.size() - 1) {
				setExtraFunctionButtonPressed(mHighlightIndex + 1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up is used up while a button is highlighted, so the keyboard never sees it.
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down clears the highlight and returns false, so the keyboard takes the key back.
			clearFunctionButtonArrayState();
			return false;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// The click runs on key up, after the highlight is cleared, so the click handler runs
			// with no button shown as pressed.
			if (onKeyUp) {
				View button = mFunctionButtons.get(mHighlightIndex);
				clearFunctionButtonArrayState();
				button.performClick();
			}
			return true;
		default:
			return false;
		}
	}

	/** The function-button housing (drag list) is off in this build (SUPPORT_FUNCTION_BUTTON_HOUSING). */
	public void closeHousing() {
	}

	/***************************************************************
	 *
	 * 2-D candidate grid
	 *
	 ***************************************************************/

	private void init2DCandidateView() {
		m2DButton = new ImageButton(getContext());
		// The down arrow means the grid is closed; open2DCandidateView sets the up arrow and
		// close2DCandidateView sets it back.
		m2DButton.setImageResource(android.R.drawable.arrow_down_float);
		m2DButton.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background);
		m2DButton.setContentDescription(getContext().getString(R.string.iqqi_candidate_2d_button));
		m2DButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (is2DCandidateViewShown()) {
					close2DCandidateView();
				} else {
					open2DCandidateView();
				}
			}
		});
		// OneWordPopupWindow leaves 0.8 of the bar height free at the right for this button.
		mCandidateParent.addView(m2DButton, new LinearLayout.LayoutParams(
				(int) (CommonConfig.CANDIDATE_HEIGHT * 0.8), CommonConfig.CANDIDATE_HEIGHT));

		m2DAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// The count comes straight from the strip, so the grid always mirrors the strip's
				// current list.
				return mCandidateView.getContentSize();
			}

			@Override
			public Object getItem(int position) {
				return mCandidateView.getSuggestions().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell keeps its layout setup; only its size, colour and text are set
				// again for each position.
				TextView word = (TextView) convertView;
				if (word == null) {
					word = new TextView(getContext());
					word.setGravity(Gravity.CENTER);
					word.setSingleLine(true);
					word.setEllipsize(TextUtils.TruncateAt.END);
					word.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background);
					word.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, CommonConfig.CANDIDATE_HEIGHT));
				}
				// The text size follows the strip's size, in pixels, on every bind.
				word.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCandidateView.getTextSize());
				// Same colours as the strip: the first one marks the word as typed.
				if (position == 0 && IMEController.FirstCandidateIsUserTyping()) {
					word.setTextColor(CommonConfig.getSkinWordColor()[3]);
				} else {
					word.setTextColor(CommonConfig.getSkinWordColor()[4]);
				}
				word.setText((CharSequence) getItem(position));
				return word;
			}
		};

		m2DGridView = new GridView(getContext());
		// Columns follow the text size (the bar height), so long words keep room.
		m2DGridView.setNumColumns(GridView.AUTO_FIT);
		// Each column is at least three bar heights wide. AUTO_FIT fits as many as it can and the
		// stretch mode spreads the spare width; for example, a 1080 px keyboard with a 120 px bar
		// gives 3 columns of 360 px.
		m2DGridView.setColumnWidth(CommonConfig.CANDIDATE_HEIGHT * 3);
		m2DGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		m2DGridView.setAdapter(m2DAdapter);
		// More candidates are fetched in batches as the grid scrolls to its end.
		m2DGridView.setOnScrollListener(mCandidateView.mGridCandadateTextOnScrollListener);
		// When the scroll listener appends a batch, refresh is called so the new words show in the
		// open grid.
		mCandidateView.setOnAppendFinishListener(new BaseCandidateView.OnAppendFinishListener() {
			@Override
			public void refresh() {
				m2DAdapter.notifyDataSetChanged();
			}
		});
		m2DGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<CharSequence> suggestions = mCandidateView.getSuggestions();
				// The list is read before the grid closes. The pick goes through the controller
				// with Scrolled false, so the current IME handles it like a tap on the strip.
				close2DCandidateView();
				IMEController.MotionEvent_ACTION_UP(suggestions.get(position), position, false, false, suggestions);
			}
		});

		// The popup's size is left unset here; open2DCandidateView sizes it to the keyboard on
		// each open.
		m2DPopupWindow = new PopupWindow(m2DGridView);
	}

	private boolean is2DCandidateViewShown() {
		return m2DPopupWindow != null && m2DPopupWindow.isShowing();
	}

	/** Shows the grid over the keyboard, at the keyboard's place and size. */
	private void open2DCandidateView() {
		KeyboardViewContainerFramework keyboard = IMEServiceInfo.getKeyboardViewContainer();
		int[] location = new int[2];
		// The keyboard's window coordinates are used so the popup, shown at NO_GRAVITY, lands
		// exactly on the keyboard.
		keyboard.getLocationInWindow(location);
		SkinController.setSkinBackground(m2DGridView, 2);
		m2DAdapter.notifyDataSetChanged();
		// Each open starts at the top of the list.
		m2DGridView.setSelection(0);
		m2DPopupWindow.setWidth(keyboard.getWidth());
		m2DPopupWindow.setHeight(keyboard.getHeight());
		m2DPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1]);
		m2DButton.setImageResource(android.R.drawable.arrow_up_float);
	}

	public void close2DCandidateView() {
		// This also works before init2DCandidateView, because both checks skip null fields.
		if (is2DCandidateViewShown()) {
			m2DPopupWindow.dismiss();
		}
		if (m2DButton != null) {
			m2DButton.setImageResource(android.R.drawable.arrow_down_float);
		}
	}
}
