/*
 * A ListPreference that compares the skin value before and after its dialog closes. When the value
 * changed, it records the change in a process-wide flag and tells SettingActivity whether the new
 * skin's style type is SPECIAL_BACKGROUND.
 */
package preference.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.dalviria.iqqijni.hindi.preference.SettingActivity;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

/**
 * The skin choice of the settings screen. It remembers that the user picked another skin, so the
 * candidate bar takes the new skin's background (SkinController), and tells SettingActivity when
 * the new skin is a special (image) skin, whose pictures must be cut again.
 */
public class SkinDialog extends ListPreference {

	/**
	 * Static and never cleared here, so once set it stays true for the rest of the process.
	 */
	private static boolean mSkinChange = false;

	public SkinDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// The value is read before super persists the choice; a cancelled dialog leaves it equal
		// to after, so nothing is flagged.
		String before = getValue();
		super.onDialogClosed(positiveResult);
		String after = getValue();
		if (after != null && !after.equals(before)) {
			mSkinChange = true;
			// Entry values must be integer strings, or parseInt throws; for example, "3" is looked
			// up as SkinStyle.valueOf(3).
			CommonConfig.SkinStyle style = CommonConfig.SkinStyle.valueOf(Integer.parseInt(after));
			SettingActivity.setSpecialSkinChange(CommonConfig.SkinStyle.valueType(style) == CommonConfig.SkinStyle.SPECIAL_BACKGROUND);
		}
	}

	/** True once the user has picked another skin in this process. */
	public static boolean isSkinChange() {
		return mSkinChange;
	}
}
