/*
 * Holds process-wide input-method settings as public static fields that other code reads and
 * writes directly, plus the skin state behind small setters and getters. Fields without an
 * initializer start as 0, false or null. SkinStyle turns a stored int code into a skin constant,
 * and valueType sorts that constant into one of three background categories. Skin colours and the
 * preview width are also kept here as static state, so every caller shares one copy.
 */
package iqt.iqqi.inputmethod.Resource.Config;

import android.content.res.Resources;

import java.util.HashMap;

public class CommonConfig
{
	/**
	 * The width is stored unscaled and turned into pixels only when getSkinPreivewWidth reads it.
	 * It starts at 0, so the getter returns 0 until setSkinPreviewWidth is called.
	 */
	private static int mSkinPreivewWidth = 0;
	private static int mSkinNomalBackaground;
	private static int mSkinKeyBackaground;
	/**
	 * Holds six colour slots. Their index order is fixed by the parameter order of
	 * setSkinWordColor.
	 */
	private static int[] mSkinWordColor = new int[6];

	public static int KEYBOARD_HEIGHT;
	public static int CANDIDATE_HEIGHT;
	public static int CANDIDATE_SHOWING_SELECT;
	public static int COMPOSING_BUFFER_MODE;
	public static int KEYBOARD_SOUND_VALUE;
	public static int KEYBOARD_SKIN_VALUE;

	public static boolean KEYBOARD_SLID;
	public static boolean KEYBOARD_VIBRATE;
	public static boolean KEYBOARD_PREVIEW;
	public static boolean KEYBOARD_SEPARATED;
	public static boolean AUTO_SPACE;
	public static boolean CANDIDATE_TC_TO_SC_OUTPUT;
	public static boolean SUPPORT_TEXT_SHADOW;

	public static boolean SUPPORT_HARD_KEYBOARD;
	public static boolean IS_IQT_TESTING_ACCOUNT;
	public static boolean AUTO_CAPS_ON_FIRST_LETTER;
	public static boolean FOR_SMART_TV_KEYBOARD_LAYOUT;

	public static boolean SUPPORT_GEMTEKS_HARDKEYBOARD;
	public static boolean SUPPORT_QUANTA_HANDWRITE;
	public static boolean SUPPORT_QUANTA_REQUIREMENT;
	public static boolean SUPPORT_PANASONIC_AIR;
	public static boolean SUPPORT_ZHUYIN_KEYBOARD_WITH_NUM;
	public static boolean SUPPORT_HISENSE;
	public static boolean SUPPORT_HACKATHON;
	public static boolean SUPPORT_HACKATHON_ESSAY;
	public static boolean SUPPORT_LENOVO;
	public static boolean FIRST_ITEM_HIGHLIGHT					= false;
	public static boolean SUPPORT_KEYBOARD_CUSTOME_ONLY			= false;
	public static boolean SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER = false;
	public static boolean SUPPORT_FIRST_CANDIDATE_IS_TYPING		= true;
	public static boolean SUPPORT_LOG_RECORD					= false;
	public static boolean SUPPORT_2D_CANDIDATE_TEXT 			= true;
	public static boolean SUPPORT_SITUATION_INPUT 				= false;
	public static boolean SUPPORT_SWITCH_DICTIONARY 			= false;
	public static boolean SUPPORT_GOOGLE_ANALYTICS 				= true;
	public static boolean KEYBOARD_LISTENER_ENABLE 				= true;
	public static boolean TOOL_TEXT_BOX_SELECTED				= false;
	public static boolean SUPPORT_CHANGE_IQQI_INPUTMETHOD		= true;
	public static boolean SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION	= true;
	public static boolean SUPPORT_KEYBOARD_TEXT_TOOLBOX			= true;
	public static boolean SUPPORT_KEYBOARD_EDIT_ESSAY			= true;
	public static boolean SUPPORT_IME_SETTINGS_SHORTCUT			= true;
	public static boolean SUPPORT_SYMBOL_TAB_SHORTCUT 			= true;
	public static boolean SUPPORT_GOOGLE_VOICE_RECOGNITION 		= true;
	public static boolean SUPPORT_SWITCH_TO_HANDWRITING 		= false;
	public static boolean SUPPORT_DIRECTION_KEY 				= false;
	public static boolean SUPPORT_KEYBOARD_ZOOM 				= false;
	public static boolean SUPPORT_KEYBOARD_SIMPLE_ZOOM			= false;
	public static boolean SUPPORT_CHANGE_KEYBOARD_MODEL			= false;
	public static boolean SUPPORT_CH_TRAD_SIMP_TOGGLE 			= true;
	public static boolean DOMAIN_NAME;

	public static boolean SUPPORT_ALL_POPUPWINDOW;
	/**
	 * Stays null until some caller assigns a map, so readers must allow for null.
	 */
	public static HashMap<String, String> USER_SETTINGS;

	/**
	 * Each constant carries an int code, and the codes run without gaps from 0x00 to 0x18, 25 in
	 * all. valueOf(int) maps a code back to its constant.
	 */
	public enum SkinStyle
	{
		/**
		 * 鍵盤外觀
		 */

		// 黑色
		BLACK(0x00),
		// 灰色
		GRAY(0x01),
		// 粉紅色
		PINK(0x02),
		// 天空藍
		BLUE(0x03),
		// 使用者圖片
		USER_IMAGE(0x04),

		// 使用者自訂顏色
		USER_COLOR(0x05),
		// 專題皮膚
		SPCEIAL_TOPIC(0x06),
		YELLOW(0x07),
		AWFUL(0x08),
		HALLOWEEN(0x09),
		TAIPEI_101(0x0a),
		PURPLE(0x0b),
		XIAOMI(0x0c),
		ROYAL_BLUE(0x0d),
		COWBOY(0x0e),
		MIDDLE_EASTERN(0x0f),
		ANDROID_L(0x10),
		XMAS(0x11),
		LENOVO(0x12),
		HACKATHON(0x13),
		DEJAVU(0x14),
		DREAMPINK(0x15),
		LIGHTNINGPURPLE(0x16),
		SEABLUE(0x17),
		FESTIVITYRED(0x18);

		private int value = 0x00;

		private SkinStyle(int value)
		{
			this.value = value;
		}

		// find a const matched the value
		public static SkinStyle valueOf(int value)
		{
			switch (value)
			{
			case 0x00:
			default:
				return CommonConfig.SkinStyle.BLACK;
			case 0x01:
				return CommonConfig.SkinStyle.GRAY;
			case 0x02:
				return CommonConfig.SkinStyle.PINK;
			case 0x03:
				return CommonConfig.SkinStyle.BLUE;
			case 0x04:
				return CommonConfig.SkinStyle.USER_IMAGE;
			case 0x05:
				return CommonConfig.SkinStyle.USER_COLOR;
			case 0x06:
				return CommonConfig.SkinStyle.SPCEIAL_TOPIC;
			case 0x07:
				return CommonConfig.SkinStyle.YELLOW;
			case 0x08:
				return CommonConfig.SkinStyle.AWFUL;
			case 0x09:
				return CommonConfig.SkinStyle.HALLOWEEN;
			case 0x0a:
				return CommonConfig.SkinStyle.TAIPEI_101;
			case 0x0b:
				return CommonConfig.SkinStyle.PURPLE;
			case 0x0c:
				return CommonConfig.SkinStyle.XIAOMI;
			case 0x0d:
				return CommonConfig.SkinStyle.ROYAL_BLUE;
			case 0x0e:
				return CommonConfig.SkinStyle.COWBOY;
			case 0x0f:
				return CommonConfig.SkinStyle.MIDDLE_EASTERN;
			case 0x10:
				return CommonConfig.SkinStyle.ANDROID_L;
			case 0x11:
				return CommonConfig.SkinStyle.XMAS;
			case 0x12:
				return CommonConfig.SkinStyle.LENOVO;
			case 0x13:
				return CommonConfig.SkinStyle.HACKATHON;
			case 0x14:
				return CommonConfig.SkinStyle.DEJAVU;
			case 0x15:
				return CommonConfig.SkinStyle.DREAMPINK;
			case 0x16:
				return CommonConfig.SkinStyle.LIGHTNINGPURPLE;
			case 0x17:
				return CommonConfig.SkinStyle.SEABLUE;
			case 0x18:
				return CommonConfig.SkinStyle.FESTIVITYRED;
			}
		}

		public int value()
		{
			return this.value;
		}

		/**
		 * These are the category codes that valueType returns.
		 */
		public static final int NORMAL_BACKGROUND = 0;
		public static final int SPECIAL_BACKGROUND = 1;
		public static final int SHAPE_BACKGROUND = 2;

		/**
		 * Groups six image-based skins as SPECIAL_BACKGROUND and eleven colour skins as
		 * SHAPE_BACKGROUND. The remaining eight, such as BLACK and GRAY, are NORMAL_BACKGROUND.
		 * The argument must not be null, because a switch on a null enum throws
		 * NullPointerException.
		 */
		public static int valueType(SkinStyle backgroundValue)
		{
			int valueType;
			// Example: valueType(valueOf(0x09)) gives HALLOWEEN, which returns SPECIAL_BACKGROUND,
			// 1. valueType(valueOf(0x02)) gives PINK, which returns SHAPE_BACKGROUND, 2.
			switch (backgroundValue)
			{
			case USER_IMAGE:
			case SPCEIAL_TOPIC:
			case HALLOWEEN:
			case TAIPEI_101:
			case MIDDLE_EASTERN:
			case XMAS:
				valueType = SPECIAL_BACKGROUND;
				break;
			case PINK:
			case BLUE:
			case USER_COLOR:
			case YELLOW:
			case AWFUL:
			case PURPLE:
			case COWBOY:
			case DREAMPINK:
			case LIGHTNINGPURPLE:
			case SEABLUE:
			case FESTIVITYRED:
				valueType = SHAPE_BACKGROUND;
				break;
			default:
				valueType = NORMAL_BACKGROUND;
				break;
			}
			return valueType;
		}
	}

	/**
	 * The resource id is stored as given, with no check.
	 */
	public static void setSkinNomalBackaground(int resource)
	{
		mSkinNomalBackaground = resource;
	}

	public static int getSkinNomalBackaground()
	{
		return mSkinNomalBackaground;
	}

	public static void setSkinKeyBackaground(int resource)
	{
		mSkinKeyBackaground = resource;
	}

	public static int getSkinKeyBackaground()
	{
		return mSkinKeyBackaground;
	}

	/**
	 * Every call overwrites all six slots. touchColor goes to index 0 and searchTypingColor to
	 * index 5, in parameter order.
	 */
	public static void setSkinWordColor(int touchColor, int usedMarkColor, int candidateNumColor, int firstCandiColor, int candidateWordColor, int searchTypingColor)
	{
		mSkinWordColor[0] = touchColor;
		mSkinWordColor[1] = usedMarkColor;
		mSkinWordColor[2] = candidateNumColor;
		mSkinWordColor[3] = firstCandiColor;
		mSkinWordColor[4] = candidateWordColor;
		mSkinWordColor[5] = searchTypingColor;
	}

	/**
	 * Returns the stored array itself, not a copy. A caller that writes into it changes the shared
	 * skin colours, and later setSkinWordColor calls show through any reference already handed
	 * out.
	 */
	public static int[] getSkinWordColor()
	{
		return mSkinWordColor;
	}

	public static void setSkinPreviewWidth(int width)
	{
		mSkinPreivewWidth = width;
	}

	/**
	 * Multiplies the stored width by the system display density and truncates toward zero. For
	 * example, 101 at density 1.5 gives 151.5, which becomes 151. The density comes from the
	 * system Resources, not from an application context.
	 */
	public static int getSkinPreivewWidth()
	{
		return (int)(mSkinPreivewWidth * Resources.getSystem().getDisplayMetrics().density);
	}
}
