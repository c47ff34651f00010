/*
 * A Keyboard subclass used by every IME. While the platform parses the XML, createKeyFromXml
 * records the special keys by code. Each constructor then fits the rows to the height in the
 * settings, and getHeight reports that height. The shift state is kept in mShiftState and shown by
 * the shift key's icon and on flag; setShifted, setShiftLocked and setShiftIconState keep the two
 * in step. Static helpers work on whatever keyboard is on BaseKeyboardSwitcher's shared view. The
 * static release listener is called by KeyboardViewFramework after each key's action.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.R;

import java.util.List;
import java.util.Locale;

/**
 * Keyboard of every IME. It keeps the shift state (off, once, locked) with the shift key's icon,
 * and remembers the space, clear, select and symbols-lock keys.
 */
public class KeyboardFramwork extends Keyboard {

	/**
	 * Same numbers as BaseKeyboardSwitcher's page (0, 1, 2), so a page can be passed to
	 * setShiftIconState unchanged.
	 */
	private static final int SHIFT_OFF = 0;
	private static final int SHIFT_ON = 1;
	private static final int SHIFT_LOCKED = 2;

	/** The page key of the two-page keyboards; it plays the shift key there. */
	private static final int KEYCODE_KBD_PAGE = -111;
	/**
	 * Character code of the space key.
	 */
	private static final int KEYCODE_SPACE = 32;
	private static final int KEYCODE_TOOLBOX_SELECT = -201;
	private static final int KEYCODE_TOOLBOX_CLEAR = -208;
	private static final int KEYCODE_SYMBOLS_LOCK = -994;

	/**
	 * Vibration length in milliseconds.
	 */
	private static final int KEY_VIBRATE_MS = 25;

	/** The text toolbox's clear key, relabelled clear/revert by the key listener. */
	public static Keyboard.Key mClearKey;
	/**
	 * Shared by every keyboard the same way as mClearKey, and updated only by setSelectedKeyState.
	 */
	private static Keyboard.Key mSelectKey;

	/**
	 * One listener for all keyboards; null means releases are not reported.
	 */
	private static OnKeyReleaseLisenter mOnKeyReleaseLisenter;

	// These are set from createKeyFromXml while Keyboard's constructor runs, so they have no
	// initialisers (an initialiser would run afterwards and clear them).
	protected Context mContext;
	protected Keyboard.Key mSpaceKey;
	private Keyboard.Key mShiftKey;
	private Drawable mShiftOffIcon;
	private Keyboard.Key mSymbolsLockKey;
	private int mShiftState;
	/**
	 * The height after fitting; getHeight returns it instead of the XML height.
	 */
	private int mHeight;

	public KeyboardFramwork(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		mContext = context;
		// Runs after super, so getKeys already holds every parsed key.
		fitKeyboardHeight();
	}

	public KeyboardFramwork(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
		mContext = context;
		fitKeyboardHeight();
	}

	public KeyboardFramwork(Context context, int layoutTemplateResId, CharSequence characters,
			int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns, horizontalPadding);
		mContext = context;
		// A popup of characters keeps the height of its rows.
		mHeight = super.getHeight();
	}

	/**
	 * Stretches the rows so the keys fill the keyboard height of the settings
	 * (CommonConfig.KEYBOARD_HEIGHT, the key area without the candidate bar).
	 */
	private void fitKeyboardHeight() {
		// Example: XML height 200 and setting 300 turn a key at y 50 with height 50 into y 75 with
		// height 75. Integer division drops fractions, and x and width stay unchanged.
		int xmlHeight = super.getHeight();
		mHeight = CommonConfig.KEYBOARD_HEIGHT;
		for (Keyboard.Key key : getKeys()) {
			key.y = key.y * mHeight / xmlHeight;
			key.height = key.height * mHeight / xmlHeight;
		}
	}

	/** The height the keys were fitted to (Keyboard keeps its XML height to itself). */
	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	protected KeyboardFramwork.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
			XmlResourceParser parser) {
		// Each key is built as this class's Key type and sorted by its primary code.
		KeyboardFramwork.Key key = new KeyboardFramwork.Key(res, parent, x, y, parser);
		// If a layout has two keys with the same code, the later one replaces the earlier.
		switch (key.codes[0]) {
		case KEYCODE_SPACE:
			mSpaceKey = key;
			break;
		case Keyboard.KEYCODE_SHIFT:
		case KEYCODE_KBD_PAGE:
			mShiftKey = key;
			// The XML icon is kept so the off state can restore it.
			mShiftOffIcon = key.icon;
			break;
		case KEYCODE_SYMBOLS_LOCK:
			mSymbolsLockKey = key;
			break;
		case KEYCODE_TOOLBOX_CLEAR:
			mClearKey = key;
			break;
		case KEYCODE_TOOLBOX_SELECT:
			mSelectKey = key;
			break;
		}
		return key;
	}

	/** Hook for the IME's keyboards to put their icon on the space key; called as it is shown. */
	public void setDefaultIcononSpaceKey() {
	}

	/** Shifting keeps a lock; unshifting clears it. */
	@Override
	public boolean setShifted(boolean shiftState) {
		// Example: while locked, setShifted(true) stays locked; when off it becomes shifted once;
		// false always turns it off.
		if (!shiftState) {
			setShiftIconState(SHIFT_OFF);
		} else if (mShiftState == SHIFT_OFF) {
			setShiftIconState(SHIFT_ON);
		}
		// Keyboard's own shifted flag is still updated, and its result is returned.
		return super.setShifted(shiftState);
	}

	/**
	 * Sets the shift state and the shift key's look: 0 off (the keyboard's own icon), 1 shifted
	 * once, 2 locked.
	 */
	public void setShiftIconState(int state) {
		mShiftState = state;
		// A keyboard without a shift or page key still records the state.
		if (mShiftKey == null) {
			return;
		}
		switch (state) {
		case SHIFT_ON:
			// A new drawable is loaded from resources on each change.
			mShiftKey.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_shift_on);
			break;
		case SHIFT_LOCKED:
			mShiftKey.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_shift_lock);
			break;
		default:
			mShiftKey.icon = mShiftOffIcon;
			break;
		}
		// The on flag gives the key its checked look whenever shift is once or locked.
		mShiftKey.on = state != SHIFT_OFF;
	}

	public void setShiftLocked(boolean shiftLocked) {
		// setShifted(true) first sets the once state; the lock then replaces it, so the order
		// matters.
		setShifted(shiftLocked);
		if (shiftLocked) {
			setShiftIconState(SHIFT_LOCKED);
		}
	}

	public boolean isShiftLocked() {
		return mShiftState == SHIFT_LOCKED;
	}

	public boolean isShiftOn() {
		return mShiftState == SHIFT_ON;
	}

	public boolean isShiftOff() {
		return mShiftState == SHIFT_OFF;
	}

	/** Key press feedback, when vibration is on in the settings. */
	public void vibrate() {
		if (CommonConfig.KEYBOARD_VIBRATE) {
			// Only called when vibration is on, so no vibrator is looked up otherwise.
			Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(KEY_VIBRATE_MS);
		}
	}

	/** The symbols-lock key shows checked while the symbols are locked. */
	public void setSymbolLockState(boolean state) {
		if (mSymbolsLockKey != null) {
			mSymbolsLockKey.on = state;
		}
	}

	/** The text toolbox's select key shows checked while selection mode is on. */
	public static void setSelectedKeyState(boolean state) {
		if (mSelectKey != null) {
			mSelectKey.on = state;
		}
	}

	/**
	 * Null when no view is set or the view shows another kind of keyboard; the static helpers then
	 * do nothing.
	 */
	private static KeyboardFramwork getCurrentKeyboard() {
		KeyboardViewFramework view = BaseKeyboardSwitcher.getInputView();
		if (view == null || !(view.getKeyboard() instanceof KeyboardFramwork)) {
			return null;
		}
		return (KeyboardFramwork) view.getKeyboard();
	}

	/** The space key of the keyboard on the view, or null. */
	public static Keyboard.Key getSpaceKey() {
		KeyboardFramwork keyboard = getCurrentKeyboard();
		return keyboard != null ? keyboard.mSpaceKey : null;
	}

	/**
	 * Whether the point is in the space area of the keyboard on the view: the space key widened by
	 * its gap on both sides, and down to the bottom of the view when the key is on the bottom row.
	 */
	public static boolean isSpaceKeyInside(float x, float y) {
		KeyboardFramwork keyboard = getCurrentKeyboard();
		if (keyboard == null || keyboard.mSpaceKey == null) {
			return false;
		}
		Keyboard.Key key = keyboard.mSpaceKey;
		// Example: height 300 with space at y 240 and height 60 is the bottom row, so y 310 still
		// hits. With x 100, width 200 and gap 10, x runs from 90 up to 310.
		boolean bottomRow = key.y + key.height >= keyboard.getHeight();
		return x >= key.x - key.gap && x < key.x + key.width + key.gap
				&& y >= key.y && (bottomRow || y < key.y + key.height);
	}

	public static void setOnKeyReleaseLisenter(OnKeyReleaseLisenter listener) {
		mOnKeyReleaseLisenter = listener;
	}

	/**
	 * Called by KeyboardViewFramework after the key's action went to the listener. The shift and
	 * page keys are left out: their action is the shift state, which the listener would reset.
	 */
	static void notifyKeyRelease(int primaryCode) {
		if (mOnKeyReleaseLisenter != null && primaryCode != Keyboard.KEYCODE_SHIFT
				&& primaryCode != KEYCODE_KBD_PAGE) {
			mOnKeyReleaseLisenter.onRelease(primaryCode);
		}
	}

	public interface OnKeyReleaseLisenter {
		void onRelease(int primaryCode);
	}

	public static class Key extends Keyboard.Key {
		/**
		 * Lets createKeyFromXml return this class's key type.
		 */
		public Key(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}
	}

	/** Keyboard layout style: 0 standard, 1 twelve keys, 5 separated. */
	public static class BaseKbdLayoutStyle {
		public static int KbdLayout;
		/**
		 * Only stored and read by the callers.
		 */
		public static int TotalLayout;

		public static int getKbdLayout() {
			return KbdLayout;
		}

		public static void setKbdLayout(int kbdLayout) {
			KbdLayout = kbdLayout;
		}

		/** Upper-cases the letter keys' labels of the twelve-key keyboard on the view. */
		public static void _12KEY_ToUpperCase() {
			setLetterLabelCase(true);
		}

		public static void _12KEY_ToLowerCase() {
			setLetterLabelCase(false);
		}

		private static void setLetterLabelCase(boolean upper) {
			KeyboardFramwork keyboard = getCurrentKeyboard();
			if (keyboard == null) {
				return;
			}
			List<Keyboard.Key> keys = keyboard.getKeys();
			for (Keyboard.Key key : keys) {
				// Only keys whose primary code is a letter change. Locale.ROOT keeps the case
				// mapping the same whatever the device language.
				if (key.label != null && Character.isLetter(key.codes[0])) {
					String label = key.label.toString();
					key.label = upper ? label.toUpperCase(Locale.ROOT) : label.toLowerCase(Locale.ROOT);
				}
			}
		}
	}
}
