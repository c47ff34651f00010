/*
 * Wraps the keyboard view. initalView finds the BaseKeyboardView in the inflated layout and
 * applies the current skin, and getKeyboardView hands that view to the IMEs. The container also
 * loads one background drawable per orientation for remote mode and keeps it in a static field.
 * Each drawable is read from a skin folder on external storage, or taken from a built-in image
 * when no file is there.
 */
package com.dalviria.iqqijni.hindi.IMEView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;

import com.dalviria.iqqijni.hindi.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Root of the keyboard layout: holds the BaseKeyboardView and applies the current skin to it.
 */
public class BaseKeyboardViewContainer extends KeyboardViewContainerFramework {

	private static final String TAG = BaseKeyboardViewContainer.class.getSimpleName();

	private BaseKeyboardView mKeyboardView;

	// Remote-mode (skin 9999) backgrounds; static so a newly inflated container keeps them.
	private static Drawable mRemoteModePortrait;
	private static Drawable mRemoteModeLandscape;

	public BaseKeyboardViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initalView() {
		iqlog.i(TAG, "initalView()");
		// Runs after inflation; until then getKeyboardView returns null.
		mKeyboardView = (BaseKeyboardView) findViewById(R.id.service_keyboard_view);
		new SkinController(getContext()).setCurrentSkinOnKeyboardView(mKeyboardView);
	}

	@Override
	public BaseKeyboardView getKeyboardView() {
		return mKeyboardView;
	}

	public Drawable getRemoteModePortrait() {
		return mRemoteModePortrait;
	}

	public Drawable getRemoteModeLandscape() {
		return mRemoteModeLandscape;
	}

	/**
	 * Loads the remote-mode background for "Portrait" or "Landscape" from the skin folder
	 * (…/&lt;package&gt;/Remote/&lt;orientation&gt;), falling back to the built-in topic image.
	 */
	public void readRemoteDrawable(Context context, String orientation) {
		// The path joins the external storage root, two configured folder names, the package name,
		// "Remote" and the orientation.
		String path = new IQQIPathOperator().getFilePath(Environment.getExternalStorageDirectory().toString(),
				context.getString(R.string.com_dalviria_iqqijni_para_background_pathImage),
				context.getString(R.string.com_dalviria_iqqijni_title_key_skin_effect),
				context.getPackageName(), "Remote", orientation);
		Drawable drawable;
		// A file in the skin folder is used in place of the built-in image for either orientation.
		if (FileHelper.isFileExist(path)) {
			drawable = Drawable.createFromPath(path);
		} else {
			drawable = context.getResources().getDrawable(R.drawable.iqqi_special_topic_going_landscape);
		}
		// Any orientation other than exactly "Landscape" fills the portrait slot.
		if (orientation.equals("Landscape")) {
			mRemoteModeLandscape = drawable;
		} else {
			mRemoteModePortrait = drawable;
		}
	}
}
