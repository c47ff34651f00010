/*
 * Applies the active keyboard skin to an input-method keyboard view and its candidate bar. The
 * constructor looks up private fields of the platform KeyboardView by reflection once.
 * setCurrentSkinOnKeyboardView then uses those handles to write text sizes, colours, key
 * background, popup layout, shadow radius and the key-preview view. It also chooses a keyboard
 * background from CommonConfig.KEYBOARD_SKIN_VALUE and registers the view with IMEServiceInfo.
 * Skin data comes from SkinResource's static getters, and part of it is recorded back into
 * CommonConfig. The static setSkinBackground maps the same skin value to a background for any
 * view, and the candidate-container method uses it together with icon swaps on the function
 * buttons.
 */
package com.dalviria.iqqijni.hindi.IMEView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.feature.ExternalSkinInfo;
import com.dalviria.iqqijni.hindi.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import preference.widget.SkinDialog;

/**
 * Each instance holds its own reflective handles, so the constructor must run before any styling
 * method uses them.
 */
public class SkinController {

	private static final String TAG = SkinController.class.getSimpleName();

	private Context mContext;

	/**
	 * Handles to private fields declared on the platform KeyboardView. They are written on a
	 * KeyboardViewFramework instance, which works because getDeclaredField on a superclass still
	 * applies to subclass instances.
	 */
	private Field mKeyTextSize, mLabelTextSize, mKeyTextColor,
			mKeyBackground, mKeyPreviewTextView,
			mKeyPreviewHeight, mKeyPreviewTextSizeLarge, mPreviewPopup,
			mPopupLayout, mShadowRadius;

	/**
	 * Set by setCurrentCandidateViewContainerBackground and only read there.
	 */
	private View mCandidateViewParent;

	public SkinController(Context c) {
		mContext = c;

		// The constructed object is discarded; everything later reads SkinResource through its
		// static getters.
		new SkinResource(mContext);
		Class<?> cls;
		try {
			// Fields are looked up in order inside one try, so a missing field stops the lookups
			// that follow it.
			cls = Class.forName("android.inputmethodservice.KeyboardView");
			try {
				mKeyTextSize = cls.getDeclaredField("mKeyTextSize");
				mKeyTextSize.setAccessible(true);

				mLabelTextSize = cls.getDeclaredField("mLabelTextSize");
				mLabelTextSize.setAccessible(true);

				mKeyTextColor = cls.getDeclaredField("mKeyTextColor");
				mKeyTextColor.setAccessible(true);

				mKeyBackground = cls.getDeclaredField("mKeyBackground");
				mKeyBackground.setAccessible(true);

				// The platform field names do not always match the handle names: mPreviewHeight is
				// stored in mKeyPreviewHeight and mPreviewText in mKeyPreviewTextView.
				mKeyPreviewHeight = cls.getDeclaredField("mPreviewHeight");
				mKeyPreviewHeight.setAccessible(true);

				mKeyPreviewTextView = cls.getDeclaredField("mPreviewText");
				mKeyPreviewTextView.setAccessible(true);

				mKeyPreviewTextSizeLarge = cls
						.getDeclaredField("mPreviewTextSizeLarge");
				mKeyPreviewTextSizeLarge.setAccessible(true);

				mPreviewPopup = cls.getDeclaredField("mPreviewPopup");
				mPreviewPopup.setAccessible(true);

				mPopupLayout = cls.getDeclaredField("mPopupLayout");
				mPopupLayout.setAccessible(true);

				mShadowRadius = cls.getDeclaredField("mShadowRadius");
				mShadowRadius.setAccessible(true);

			} catch (NoSuchFieldException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Installs the inflated preview TextView as the keyboard's key-preview view and sizes the
	 * preview popup.
	 */
	private void setKeyPreviewLayout(KeyboardViewFramework keyboardView,
			TextView keypreview, int pxHeight) {
		iqlog.i(TAG, "setKeyPreviewLayout()");
		// Scales the given height by the system display density. For example, 60 at density 2.0
		// gives 120 pixels, and 100 at density 1.5 gives 150.
		int height = (int) (pxHeight * Resources.getSystem().getDisplayMetrics().density);

		// WRAP_CONTENT lets the popup size itself to the preview text rather than to any layout
		// parent.
		keypreview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		try {
			// The large preview text size is copied from the same TextView, so any earlier
			// setTextSize call (such as the 0 used by some styles) carries over into the
			// keyboard's own preview sizing.
			mKeyPreviewTextView.set(keyboardView, keypreview);
			mKeyPreviewTextSizeLarge.set(keyboardView, (int) keypreview.getTextSize());
			mKeyPreviewHeight.set(keyboardView, height);

			// The popup's content is replaced with the same TextView assigned above, so the popup
			// and the keyboard's text field refer to one view.
			PopupWindow mPopUpWindow = (PopupWindow) mPreviewPopup
					.get(keyboardView);
			mPopUpWindow.setContentView(keypreview);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses one of three paths by skin value: a custom-only early return, the 9999 value or
	 * negative values, and the built-in SkinStyle values. Each path ends by handing the keyboard
	 * view to IMEServiceInfo.
	 */
	public void setCurrentSkinOnKeyboardView(
			KeyboardViewFramework keyboardView) {

		iqlog.i(TAG,
				"setCurrentSkinOnKeyboardView() keyboardView:" + keyboardView);

		SettingProvider settings = SettingProvider.getInstance(mContext);

		// The setting must hold a decimal integer string; it is parsed before the try, so a parse
		// failure is not caught below.
		int defaultHeight = Integer.parseInt(settings.getHashMap()
				.get("candidate_view_default_height"));

		try {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A fresh preview TextView is inflated on every call, so per-style changes to it never
			// leak into the next skin.
			TextView keypreview = (TextView) inflater.inflate(
					R.layout.iqqi_kbd_keypreview, null);

			// Key text sizes are derived from the candidate view height.
			mKeyTextSize.set(keyboardView, (int) (defaultHeight * 0.42));
			// The key size is 0.42 and the label size 0.36 of the default candidate height. For
			// example, a height of 100 gives 42 and 36, and 57 gives 23 and 20 after truncation.
			mLabelTextSize.set(keyboardView, (int) (defaultHeight * 0.36));
			IMECommonOperator.setKeyBoardTextSize((int) (defaultHeight * 0.42));

			// When this flag and either inner flag are set, the skin value is ignored entirely and
			// the method returns right after registering the view.
			if (CommonConfig.SUPPORT_KEYBOARD_CUSTOME_ONLY) {
				if (CommonConfig.SUPPORT_LENOVO) {
					mKeyBackground
							.set(keyboardView, mContext.getResources()
									.getDrawable(
											R.xml.iqqi_btn_keybackground_lenovo));
					mKeyTextColor.set(
							keyboardView,
							mContext.getResources().getColor(
									R.color.iqqi_keyboard_lenovo_key_text_color));
					mPopupLayout.set(keyboardView,
							R.layout.iqqi_kbd_lenovo_popup_keyboard);
					mShadowRadius.set(keyboardView, 0f);
					setKeyPreviewLayout(keyboardView, keypreview, 60);
					keyboardView
							.setBackgroundResource(R.color.iqqi_keyboard_background);

					IMEServiceInfo.setKeyboardView(keyboardView);
					return;
				}
				if (CommonConfig.SUPPORT_HISENSE) {
					mKeyBackground
							.set(keyboardView, mContext.getResources()
									.getDrawable(
											R.xml.iqqi_btn_keybackground_hisense));
					mKeyTextColor
							.set(keyboardView,
									mContext.getResources()
											.getColor(
													R.color.iqqi_keyboard_hisense_key_text_color));
					mPopupLayout.set(keyboardView,
							R.layout.iqqi_kbd_popup_keyboard);
					mShadowRadius.set(keyboardView, 0f);
					setKeyPreviewLayout(keyboardView, keypreview, 60);
					keyboardView
							.setBackgroundResource(R.color.iqqi_keyboard_background);

					IMEServiceInfo.setKeyboardView(keyboardView);
					return;
				}
			}

			// For the 9999 value, the background drawable comes from the keyboard view container
			// and is chosen by the current orientation. The container must already be a
			// BaseKeyboardViewContainer, or the cast fails.
			if (CommonConfig.KEYBOARD_SKIN_VALUE == 9999) {
				mKeyBackground.set(
						keyboardView,
						mContext.getResources().getDrawable(
								R.xml.iqqi_btn_keybackground_translucent));
				mKeyTextColor.set(keyboardView,
						mContext.getResources().getColor(
								R.color.iqqi_keyboard_key_text_color));
				mShadowRadius.set(keyboardView, 3f);
				setKeyPreviewLayout(keyboardView, keypreview, 60);
				Drawable drawable;
				if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					drawable = ((BaseKeyboardViewContainer) IMEServiceInfo
							.getKeyboardViewContainer())
							.getRemoteModeLandscape();
					keyboardView.setBackgroundDrawable(drawable);

				} else {
					drawable = ((BaseKeyboardViewContainer) IMEServiceInfo
							.getKeyboardViewContainer())
							.getRemoteModePortrait();
					keyboardView.setBackgroundDrawable(drawable);
				}

				IMEServiceInfo.setKeyboardView(keyboardView);

			} else if (CommonConfig.KEYBOARD_SKIN_VALUE < 0) {
				mKeyBackground.set(
						keyboardView,
						mContext.getResources().getDrawable(
								R.xml.iqqi_btn_keybackground_translucent));
				mKeyTextColor.set(keyboardView,
						mContext.getResources().getColor(
								R.color.iqqi_keyboard_key_text_color));

				mShadowRadius.set(keyboardView, 3f);
				setKeyPreviewLayout(keyboardView, keypreview, 60);

				String skinName = ExternalSkinInfo.getCurrentSkinName();
				if (skinName != null) {
					String source = mContext
							.getString(R.string.com_dalviria_iqqijni_para_background_pathImage);
					IQQIPathOperator path = new IQQIPathOperator();
					String imagePath = null;
					if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

						imagePath = path.getFilePath(Environment
								.getExternalStorageDirectory().toString(),
								source, mContext
										.getString(R.string.com_dalviria_iqqijni_title_key_skin_effect), mContext
										.getPackageName(),
								"External", skinName, "Landscape");

					} else {
						imagePath = path.getFilePath(Environment
								.getExternalStorageDirectory().toString(),
								source, mContext
										.getString(R.string.com_dalviria_iqqijni_title_key_skin_effect), mContext
										.getPackageName(),
								"External", skinName, "Portrait");
					}

					// The bundled drawable is the fallback both when the image file is absent and
					// when no skin name is set.
					if (FileHelper.isFileExist(imagePath)) {
						keyboardView.setBackgroundDrawable(Drawable
								.createFromPath(imagePath));
					} else {
						keyboardView
								.setBackgroundResource(R.drawable.iqqi_special_topic_going_landscape);
					}
				} else {
					keyboardView
							.setBackgroundResource(R.drawable.iqqi_special_topic_going_landscape);
				}

				IMEServiceInfo.setKeyboardView(keyboardView);
			} else {
				mPopupLayout.set(keyboardView,
						R.layout.iqqi_kbd_popup_keyboard);

				if (CommonConfig.SUPPORT_TEXT_SHADOW) {
					mShadowRadius.set(keyboardView, 3f);
				}

				// A black background is set first, so every case below must set its own background
				// if it wants something different.
				keyboardView.setBackgroundColor(Color.BLACK);

				// Default preview height, raised to 100 or 300 by some styles. Half of the final
				// value is stored as the preview width, so 100 gives 50.
				int previewHeight = 60;

				mKeyBackground.set(keyboardView, mContext.getResources()
						.getDrawable(SkinResource.getKeyBackgroundResource()));
				// Records the chosen key background in CommonConfig so other code can read the
				// active skin's key resource.
				CommonConfig.setSkinKeyBackaground(SkinResource.getKeyBackgroundResource());
				mKeyTextColor.set(keyboardView, SkinResource.getTextColor());

				switch (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {

				case PINK:
				case BLUE:
				case YELLOW:
				case GRAY:
				case BLACK:
				case DEJAVU:
				case DREAMPINK:
				case SEABLUE:
				case LIGHTNINGPURPLE:
				case LENOVO:
				case HACKATHON:
					keyboardView.setBackgroundResource(SkinResource
							.getNomalBackaground());
					break;
				case USER_COLOR:
					// USER_COLOR reads a stored colour preference and falls back to white when
					// none was saved.
					int iColor = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(
							mContext.getString(R.string.com_dalviria_iqqijni_key_background_color), Color.WHITE);
					keyboardView.setBackgroundColor(iColor);
					break;
				case USER_IMAGE:
				case TAIPEI_101:
				case XMAS:
				case MIDDLE_EASTERN:
					initialKeyboardBackground(keyboardView);
					break;
				case SPCEIAL_TOPIC:
					previewHeight = 100;
					initialKeyboardBackground(keyboardView);
					break;
				case HALLOWEEN:
					previewHeight = 100;
					// A text size of 0 leaves the preview's background image as the only visible
					// content of the preview.
					keypreview.setTextSize(0);
					keypreview.setTextColor(Color.parseColor("#F7EAD2"));
					keypreview
							.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_ghost);
					initialKeyboardBackground(keyboardView);
					break;
				case PURPLE:
					previewHeight = 100;
					keypreview.setTextSize(0);
					keypreview.setTextColor(Color.parseColor("#FF8C00"));
					keypreview
							.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_valentine);
					keyboardView
							.setBackgroundResource(R.xml.iqqi_btn_keyboardbackground_purple);
					break;
				case AWFUL:
					previewHeight = 300;
					keypreview.setTextSize(0);
					keypreview.setTextColor(Color.BLACK);
					keypreview
							.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_awful);
					keyboardView.setBackgroundResource(SkinResource
							.getNomalBackaground());
					break;
				case FESTIVITYRED:
					previewHeight = 100;
					keypreview.setTextColor(Color.argb(255, 240, 230, 10));
					keypreview.setShadowLayer(2, 2, 1, Color.GRAY);
					keypreview
							.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_festivity);
					keyboardView.setBackgroundResource(SkinResource
							.getNomalBackaground());
					break;
				case COWBOY:
					keypreview.setTextColor(Color.WHITE);
					keypreview
							.setBackgroundResource(R.drawable.iqqi_btn_cowboy_press);
					keyboardView.setBackgroundResource(SkinResource
							.getNomalBackaground());
					break;
				case XIAOMI:
					keyboardView
							.setBackgroundResource(R.drawable.iqqi_background_xiaomi);
					break;
				case ANDROID_L:
					keypreview
							.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_android_l);
					keyboardView.setBackgroundResource(SkinResource
							.getNomalBackaground());
					break;
				// Any skin value not matched above gets the gray keyboard background.
				default:
					keyboardView
							.setBackgroundResource(R.xml.iqqi_btn_keyboardbackground_gray);
					break;
				}
				CommonConfig.setSkinPreviewWidth(previewHeight/2);
				setKeyPreviewLayout(keyboardView, keypreview, previewHeight);
				
				// These checks run after the switch and replace its background with special
				// variant 3 for the image-based styles, or with the normal background otherwise.
				if ((IMECommonOperator.getHackathonOrNot() || IMECommonOperator.isVoiceRecognizer())) {
					setSkinBackground(keyboardView, 3);
				}
				if (IMEController.getCurrentIMEID().equals("FineArtHW")) {
					setSkinBackground(keyboardView, 3);
				}
				IMEServiceInfo.setKeyboardView(keyboardView);
			}
		} catch (IllegalArgumentException e) {
			// Reflection and resource failures are only printed, so the view keeps whatever was
			// applied before the failing step and may not be registered.
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses special background variant 4 while the multi-symbol panel is hidden and variant 3 while
	 * it is shown.
	 */
	private void initialKeyboardBackground(KeyboardViewFramework keyboardView) {
		if(!IMEController.isMultiSymbolShow()){
			keyboardView.setBackgroundDrawable(SkinResource.getSpecialBackaground(4));
		}else{
			keyboardView.setBackgroundDrawable(SkinResource.getSpecialBackaground(3));
		}
	}

	/**
	 * Looks up the candidate parent inside the container and swaps function-button icons every
	 * time. The parent's background is restyled only when SkinDialog reports a skin change.
	 */
	public void setCurrentCandidateViewContainerBackground(
			BaseCandidateViewContainer candidateviewContainer) {
		iqlog.i(TAG, "setCurrentCandidateViewContainerBackground");
		mCandidateViewParent = candidateviewContainer
				.findViewById(R.id.service_candidate_parent);

		takeOutButtons(candidateviewContainer.getFunctionButtons());

		if (SkinDialog.isSkinChange()) {
			setSkinBackground(mCandidateViewParent, 1);
		}

	}
	
	/**
	 * Asks SkinResource for a replacement icon keyed by each view's id. A result of 0 means the
	 * button keeps its current icon.
	 */
	public void takeOutButtons(ArrayList<View> list) {
		for (int i = 0; i < list.size(); ++i) {
			int id = SkinResource.getFunctionButtonIcon(list.get(i).getId());

			if (id == 0) {
				continue;
			} else {
				// Views that receive a non-zero icon are cast to ImageButton, so every such view
				// must be one.
				iqlog.i(TAG, mContext.getString(list.get(i).getId()));
				((ImageButton) list.get(i)).setImageResource(id);
			}
		}
	}

	/**
	 * part picks the special background variant and is used only by the image-based styles; those
	 * styles leave CommonConfig's normal background unchanged.
	 */
	public static void setSkinBackground(View view,int part) {

		// The same SkinStyle mapping used for the keyboard, applied to an arbitrary view.
		switch (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {

		case PINK:
		case BLUE:
		case YELLOW:
		case GRAY:
		case BLACK:
		case DEJAVU:
		case DREAMPINK:
		case SEABLUE:
		case LIGHTNINGPURPLE:
		case AWFUL:
		case LENOVO:
		case HACKATHON:
		case ANDROID_L:
		case PURPLE:
		case COWBOY:
		case XIAOMI:
		case FESTIVITYRED:
			// Resource-based styles both set the view and record the normal background resource in
			// CommonConfig.
			view.setBackgroundResource(SkinResource.getNomalBackaground());
			CommonConfig.setSkinNomalBackaground(SkinResource.getNomalBackaground());
			break;
		case USER_COLOR:
			// For USER_COLOR, the normal-background getter's value is applied as a colour, not as
			// a resource id.
			view.setBackgroundColor(SkinResource.getNomalBackaground());
			CommonConfig.setSkinNomalBackaground(SkinResource.getNomalBackaground());
			break;
		case USER_IMAGE:
		case SPCEIAL_TOPIC:
		case HALLOWEEN:
		case TAIPEI_101:
		case XMAS:
		case MIDDLE_EASTERN:
			view.setBackgroundDrawable(SkinResource.getSpecialBackaground(part));
			break;
		// Unmatched skin values fall back to the hackathon drawable, and that drawable is also
		// recorded as the normal background.
		default:
			view.setBackgroundResource(R.xml.iqqi_btn_keyboardbackground_hackathon);
			CommonConfig.setSkinNomalBackaground(R.xml.iqqi_btn_keyboardbackground_hackathon);
			break;
		}
	}
}
