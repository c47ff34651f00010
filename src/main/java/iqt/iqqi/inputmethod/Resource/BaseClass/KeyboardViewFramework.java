/*
 * Base view for each IME's keyboard. setOnKeyboardActionListener wraps the given listener: every
 * callback is passed on unchanged, and onRelease also calls KeyboardFramwork.notifyKeyRelease. The
 * abstract methods cover hard-key and D-pad use. A focused key can be moved, queried, previewed,
 * long-pressed and cleared without touching the screen, and the view is told which keyboards are
 * the symbols and phone keyboards.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * Soft keyboard view of every IME. Besides KeyboardView's touch keys it keeps a focused key for
 * D-pad and remote-control use, and it tells KeyboardFramwork's release listener about each key
 * once the key's action has been delivered.
 */
public abstract class KeyboardViewFramework extends KeyboardView {

	public KeyboardViewFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardViewFramework(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * KeyboardView calls the listener's onRelease right after onKey (or onText) for each key, so
	 * the release listener runs there, once the key's action is done.
	 */
	@Override
	public void setOnKeyboardActionListener(final OnKeyboardActionListener listener) {
		// The wrapper passes every call on to listener, so listener must not be null.
		super.setOnKeyboardActionListener(new OnKeyboardActionListener() {
			@Override
			public void onPress(int primaryCode) {
				listener.onPress(primaryCode);
			}

			@Override
			public void onRelease(int primaryCode) {
				// The IME's own onRelease runs first, and the release listener runs after it, so
				// the listener sees the state after both.
				listener.onRelease(primaryCode);
				KeyboardFramwork.notifyKeyRelease(primaryCode);
			}

			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				listener.onKey(primaryCode, keyCodes);
			}

			@Override
			public void onText(CharSequence text) {
				listener.onText(text);
			}

			@Override
			public void swipeLeft() {
				listener.swipeLeft();
			}

			@Override
			public void swipeRight() {
				listener.swipeRight();
			}

			@Override
			public void swipeDown() {
				listener.swipeDown();
			}

			@Override
			public void swipeUp() {
				listener.swipeUp();
			}
		});
	}

	/** Shows the hard-key preview of the key with this code. */
	public abstract void showPreview(int keyCode);

	/** Drops the pressed look of the focused key. */
	public abstract void closePreview();

	/**
	 * These tell the view which keyboard objects are the phone and symbols keyboards;
	 * BaseKeyboardSwitcher calls the symbols setters just before showing those keyboards.
	 */
	public abstract void setPhoneKeyboard(Keyboard phoneKeyboard);

	public abstract void setSymbolsKeyboard(Keyboard symbolsKeyboard);

	public abstract void setSymbolsShiftedKeyboard(Keyboard symbolsShiftedKeyboard);

	/** Whether the focused key is on the top row. */
	public abstract boolean isOnFirstRowCurrentKeyIndex();

	/** Code of the focused key, 0 when none. */
	public abstract int getPressedCode();

	/** Label of the focused key, "" when none. */
	public abstract String getPressedKeyLabel();

	/** Moves the focus in the D-pad direction; returns the new key's code, 0 if it did not move. */
	public abstract int setPressedCode(int keyCode);

	/** Puts the focus on the key with this code. */
	public abstract void setPressedKey(int code);

	/** Clears the focus and redraws. */
	public abstract void cleanPressedKeyState();

	/** Runs the long press of the key with this code. */
	public abstract void triggerLongPress(int keyCode);
}
