/*
 * Swaps the keyboard view for an inflated grid of symbol pages and back again, and commits a
 * tapped or selected symbol through the current input connection. showSymbols builds the panel and
 * calls showPage, which lays the current page out in rows of eight. The page index is static, so a
 * new controller reopens on the last page. Hardware keys come in through changeFocus, which takes
 * the selection over from a highlighted candidate-bar button, and through onKey, which moves it
 * inside the grid. mFocus indexes the current page's symbols and returns to -1 whenever a page is
 * redrawn or the panel closes.
 */
package com.dalviria.iqqijni.hindi.feature.symbols;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalviria.iqqijni.hindi.IMEView.BaseCandidateViewContainer;
import com.dalviria.iqqijni.hindi.IMEView.BaseKeyboardView;
import com.dalviria.iqqijni.hindi.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/**
 * The symbol panel: pages of symbols (R.array.com_dalviria_iqqijni_multi_symbol_pages) in place of
 * the keyboard. A tapped symbol is committed into the field. Its page buttons post the handler
 * messages -995 (up) and -996 (down), which come back as doSymbolsUp/doSymbolsDown; its back button
 * posts -999, the symbol toggle, which closes the panel and restores the keyboard.
 */
public class MultiSymbolController {

	/**
	 * Symbols per grid row. The focus moves and getKey split an index into row index/8 and column
	 * index%8.
	 */
	private static final int COLUMNS = 8;
	private static final int MSG_SYMBOL_TABLE = -999;
	private static final int MSG_SYMBOLS_DOWN = -996;
	private static final int MSG_SYMBOLS_UP = -995;

	/** The page shown last, so the panel reopens on it. */
	private static int mPage = 0;

	private InputMethodService mService;
	private KeyboardViewContainerFramework mKeyboardViewContainer;
	private String[][] mPages;
	private View mPanel;
	private LinearLayout mGrid;
	private TextView mPageNumber;
	private boolean mShow = false;
	/** The symbol the direction keys have selected, or -1. */
	private int mFocus = -1;

	public MultiSymbolController(InputMethodService service, KeyboardViewContainerFramework keyboardViewContainer,
			CandidateViewContainerFramework candidateViewContainer) {
		mService = service;
		mKeyboardViewContainer = keyboardViewContainer;
		// Each page is one resource string of symbols separated by whitespace. Trimming first
		// keeps leading whitespace from producing an empty first symbol after the split.
		String[] pages = service.getResources().getStringArray(R.array.com_dalviria_iqqijni_multi_symbol_pages);
		mPages = new String[pages.length][];
		for (int i = 0; i < pages.length; i++) {
			mPages[i] = pages[i].trim().split("\\s+");
		}
		// mPage is static and outlives controllers, so it is brought back into range in case the
		// array now has fewer pages.
		if (mPage >= mPages.length) {
			mPage = 0;
		}
	}

	public boolean isShow() {
		return mShow;
	}

	/** Puts the panel where the keyboard is, at the keyboard's height. */
	public void showSymbols() {
		// A second call while shown would add a second panel, so it returns early.
		if (mShow) {
			return;
		}
		View keyboard = mKeyboardViewContainer.getKeyboardView();
		// The panel is inflated without a parent; its layout params are given when it is added
		// beside the keyboard.
		mPanel = LayoutInflater.from(mService).inflate(R.layout.com_dalviria_iqqijni_multi_symbol, null);
		mGrid = (LinearLayout) mPanel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_grid);
		mPageNumber = (TextView) mPanel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_page);
		mPanel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_back).setOnClickListener(
				new MessageClick(MSG_SYMBOL_TABLE));
		mPanel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_up).setOnClickListener(
				new MessageClick(MSG_SYMBOLS_UP));
		mPanel.findViewById(R.id.com_dalviria_iqqijni_multi_symbol_down).setOnClickListener(
				new MessageClick(MSG_SYMBOLS_DOWN));
		// This needs mGrid and mPageNumber to be found first. It also clears any selection.
		showPage();

		// A keyboard that has not been laid out yet reports height 0, so the configured keyboard
		// height is used instead.
		int height = keyboard.getHeight() > 0 ? keyboard.getHeight() : CommonConfig.KEYBOARD_HEIGHT;
		ViewGroup parent = (ViewGroup) keyboard.getParent();
		// The keyboard is hidden, not removed, and the panel goes right after it in the same
		// parent. closeSymbols therefore only has to remove the panel and show the keyboard again.
		keyboard.setVisibility(View.GONE);
		parent.addView(mPanel, parent.indexOfChild(keyboard) + 1,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		mShow = true;
	}

	public void closeSymbols() {
		if (!mShow) {
			return;
		}
		// The panel may already be detached; then only the keyboard is shown again.
		ViewGroup parent = (ViewGroup) mPanel.getParent();
		if (parent != null) {
			parent.removeView(mPanel);
		}
		mKeyboardViewContainer.getKeyboardView().setVisibility(View.VISIBLE);
		// The view and the selection are dropped, so the next showSymbols inflates afresh with
		// nothing selected.
		mPanel = null;
		mFocus = -1;
		mShow = false;
	}

	/** Next page, from the last back to the first. */
	public void doSymbolsDown() {
		// Adding one and taking the remainder wraps: with 3 pages, page 2 goes to 0.
		mPage = (mPage + 1) % mPages.length;
		showPage();
	}

	/** Previous page, from the first round to the last. */
	public void doSymbolsUp() {
		// Length is added before subtracting because Java's % keeps the sign. With 3 pages, page 0
		// gives (0+3-1)%3 = 2.
		mPage = (mPage + mPages.length - 1) % mPages.length;
		showPage();
	}

	/**
	 * A hardware key while the panel is shown: direction keys move the selected symbol, enter or
	 * the centre key commits it (on key up), page keys turn the page. The panel only acts while it
	 * holds the selection, not while a candidate-bar button or a keyboard key does. True when used.
	 */
	public boolean onKey(int keyCode, KeyEvent event, boolean functionButtonHighlighted, boolean keyPressed) {
		// Without a selection the panel leaves every key to the caller, so direction keys must
		// first pass through changeFocus to bring the focus here.
		if (!mShow || mFocus == -1 || functionButtonHighlighted || keyPressed) {
			return false;
		}
		// The last row may be short, so the right and down moves are checked against this count.
		int count = mPages[mPage].length;
		// Enter and centre commit only on release, and their presses are swallowed below. Any
		// release seen here is reported as used, whatever the key.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				commitSymbol(mPages[mPage][mFocus]);
			}
			return true;
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left stops at the first column: from focus 8 (row 1, column 0) nothing moves,
				// but the key still counts as used.
				if (mFocus % COLUMNS > 0) {
					setFocus(mFocus - 1);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right stops at column 7 and at the last symbol: with 20 symbols, focus 19 stays
				// where it is.
				if (mFocus % COLUMNS < COLUMNS - 1 && mFocus + 1 < count) {
					setFocus(mFocus + 1);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (mFocus < COLUMNS) {
					// Up from the top row leaves the panel; changeFocus hands the key on.
					return false;
				}
				setFocus(mFocus - COLUMNS);
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down moves only if the same column exists in the next row. With 20 symbols,
				// focus 10 goes to 18, but focus 13 stays because 21 is past the end.
				if (mFocus + COLUMNS < count) {
					setFocus(mFocus + COLUMNS);
				}
				return true;
			case KeyEvent.KEYCODE_PAGE_UP:
				// Turning the page redraws the grid and clears the selection, so later direction
				// keys go through changeFocus again.
				doSymbolsUp();
				return true;
			case KeyEvent.KEYCODE_PAGE_DOWN:
				doSymbolsDown();
				return true;
			// These presses are taken here so that only the release commits.
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Moves the selection between the candidate bar's buttons and the panel: down from a
	 * highlighted button selects the first symbol, up from the top row gives the selection back.
	 * True when the key was used here.
	 */
	public boolean changeFocus(int keyCode, BaseKeyboardView keyboardView, BaseCandidateViewContainer candidateViewContainer) {
		if (!mShow) {
			return false;
		}
		// The panel is entered only on a down key from a highlighted candidate-bar button. The
		// button highlight and any pressed keyboard key are cleared first, so just one thing is
		// selected.
		if (mFocus == -1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& candidateViewContainer.isFunctionButtonHighlighted()) {
			candidateViewContainer.clearFunctionButtonArrayState();
			keyboardView.cleanPressedKeyState();
			setFocus(0);
			return true;
		}
		// Leaving from the top row clears the selection but still returns false, so the caller
		// goes on to handle the up key itself.
		if (mFocus != -1 && keyCode == KeyEvent.KEYCODE_DPAD_UP && mFocus < COLUMNS) {
			setFocus(-1);
		}
		return false;
	}

	/** True while a symbol of the panel is selected by the direction keys. */
	public boolean isPressed() {
		return mFocus != -1;
	}

	private void showPage() {
		// A selection points at the old page's views, so it is dropped before the grid is rebuilt.
		mFocus = -1;
		// Before showSymbols has inflated the panel there is no grid. The page index still
		// changes, so the next show opens on that page.
		if (mGrid == null) {
			return;
		}
		mGrid.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(mService);
		String[] symbols = mPages[mPage];
		LinearLayout row = null;
		for (int i = 0; i < symbols.length; i++) {
			// Every eighth symbol starts a new row. Height 0 with weight 1 shares the grid's
			// height equally between rows.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(mService);
				mGrid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			}
			// The key is inflated against the row for its layout attributes, then attached with
			// the explicit weight-1 params below.
			TextView key = (TextView) inflater.inflate(R.layout.com_dalviria_iqqijni_multi_symbol_key, row, false);
			final String symbol = symbols[i];
			key.setText(symbol);
			key.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commitSymbol(symbol);
				}
			});
			row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// A short last row keeps the key width of the full rows.
		if (row != null && symbols.length % COLUMNS != 0) {
			// With a weight sum of 8, a row of three weight-1 keys fills three eighths of the
			// width and leaves the rest empty.
			row.setWeightSum(COLUMNS);
		}
		// The page number is shown 1-based: the first of 4 pages reads 1/4.
		mPageNumber.setText((mPage + 1) + "/" + mPages.length);
	}

	/**
	 * Clears the highlight on the old symbol before marking the new one; an index of -1 only
	 * clears.
	 */
	private void setFocus(int index) {
		if (mFocus != -1) {
			getKey(mFocus).setSelected(false);
		}
		mFocus = index;
		if (mFocus != -1) {
			getKey(mFocus).setSelected(true);
		}
	}

	private View getKey(int index) {
		// Index 10 maps to row 10/8 = 1, child 10%8 = 2. Callers keep the index within the current
		// page.
		return ((ViewGroup) mGrid.getChildAt(index / COLUMNS)).getChildAt(index % COLUMNS);
	}

	private void commitSymbol(String symbol) {
		InputConnection ic = mService.getCurrentInputConnection();
		// With no field bound there is no connection, and the symbol is dropped.
		if (ic != null) {
			ic.commitText(symbol, 1);
		}
	}

	/** Posts a message to the service's handler, as the keyboard's own function keys do. */
	private static class MessageClick implements View.OnClickListener {
		private final int mWhat;

		MessageClick(int what) {
			mWhat = what;
		}

		@Override
		public void onClick(View v) {
			// The handler is looked up on each click, so the button uses whatever handler
			// IMEServiceInfo holds at that moment.
			Handler handler = IMEServiceInfo.getHandler();
			// Message.obtain takes a pooled message and targets it at that handler.
			handler.sendMessage(Message.obtain(handler, mWhat));
		}
	}
}
