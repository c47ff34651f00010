/*
 * Collects default values for user-facing input settings and a long list of boolean switches, and
 * inherits every DevelopConfig field through extends, so callers can read both sets via this name.
 * Apart from PRODUCT_TYPE_NAME, every field is a boolean, int or String literal, and so a
 * compile-time constant that javac inlines into its readers. Reading PRODUCT_TYPE_NAME initializes
 * this interface but, under Java's rules for interfaces, not DevelopConfig, so it does not build
 * the IME or AdMob objects held there.
 */
package com.dalviria.iqqijni.hindi.globalconfig;

import com.dalviria.iqqijni.hindi.IQCloud.BaseIQCloud;

/**
 * A field declared here with a DevelopConfig name would hide the inherited one for readers going
 * through GlobalConfig. No name here repeats one there.
 */
public interface GlobalConfig extends DevelopConfig
{
		/**
		 * Every field in this block except SKIN_DEFAULT shares its name with a SUPPORT_ flag
		 * below, for example AUTO_SPACE_DEFAULT with SUPPORT_AUTO_SPACE. The two values can
		 * differ: here that default is false and the support flag is true.
		 */
		final public static boolean SHOW_TEXT_SHADOW_DEFAULT        	 = false;	
		final public static boolean SHOW_2D_CANDIDATE_TEXT_DEFAULT  	 = true;
		
		/**
		 * COMPOSING_BUFFER_MODE_DEFAULT, KEYSOUND_DEFAULT and SKIN_DEFAULT hold the text "0", not
		 * the int 0, so comparing them with a number needs a parse first.
		 */
		final public static String  COMPOSING_BUFFER_MODE_DEFAULT  		 = "0";
		final public static boolean AUTOCAPS_ON_FIRST_LETTER_DEFAULT     = false;
		final public static boolean AUTO_SPACE_DEFAULT                   = false;	
		/**
		 * This is a decimal in text form. Double.parseDouble turns "0.55" into 0.55, and an edit
		 * that is not a valid decimal would make that parse throw NumberFormatException.
		 */
		final public static String  CANDIDATAVIEW_WORD_SIZE_DEFAULT      = "0.55";	
		final public static boolean KEYPREVIEW_DEFAULT                   = true;	
		final public static String  KEYSOUND_DEFAULT                     = "0";
		final public static boolean KEYVIBRATE_DEFAULT                   = false;	
		final public static String  SKIN_DEFAULT    	                 = "0";		

		final public static boolean SUPPORT_COMPOSING_BUFFER_MODE        = true;
		

		final public static boolean SUPPORT_AUTO_SPACE                  = true;
		final public static boolean SUPPORT_DIRECTION_KEY               = false;
		final public static boolean SUPPORT_TEXT_SHADOW                 = true;
		final public static boolean SUPPORT_2D_CANDIDATE_TEXT           = true;
		final public static boolean SUPPORT_CANDIDATE_SHOWING_SELECT    = false;
		final public static boolean SUPPORT_KEYBOARD_HEIGHT             = true;
		/**
		 * Of the three keyboard size switches, only SUPPORT_KEYBOARD_HEIGHT is true. The
		 * KEYBOARD_HEIGHT_ and KEYBOARD_ZOOM_ tables in DevelopConfig stay defined either way.
		 */
		final public static boolean SUPPORT_KEYBOARD_SIZE_ZOOM          = false;
		final public static boolean SUPPORT_KEYBOARD_SIMPLE_ZOOM        = false;		
		final public static boolean SUPPORT_KEYBOARD_EDIT_ESSAY         = true;
		final public static boolean SUPPORT_KEYBOARD_TEXT_TOOLBOX       = true;
		final public static boolean SUPPORT_WEBVIEW                     = false;
		
		final public static boolean SUPPORT_SYMBOL_TAB_SHORTCUT         = true; 
		
		final public static boolean SUPPORT_CH_TRAD_SIMP_TOGGLE         = false;
		
		final public static boolean SUPPORT_AUTOCAPS_ON_FIRST_LETTER    = true;	
		final public static boolean SUPPORT_ONEWORD_POPUPWINDOW         = false;	
		
		final public static boolean SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION   = true;
		final public static boolean SUPPORT_CANDIDATAVIEW_HEIGHT_BY_KEYBOARD = true;
		final public static boolean SUPPORT_CANDIDATAVIEW_WORD_SIZE         = true;	
		final public static boolean SUPPORT_FIRST_CANDIDATE_IS_TYPING       = true;	
		final public static boolean SUPPORT_KEYPREVIEW                      = true;		
		final public static boolean SUPPORT_KEYSOUND                        = true;		
		final public static boolean SUPPORT_KEYVIBRATE                      = true;		
		final public static boolean SUPPORT_KEYSKIN                         = true;	
		final public static boolean SUPPORT_SPECIAL_TOPIC_KEYBACKGROUND     = true;
		
		
		public static final boolean SUPPORT_IMEENABLE_BY_DICTIONARY         = false;

		/**
		 * Both database switches are on: extended service and local backup and restore.
		 */
		public static final boolean SUPPORT_DB_EXTNED_SERVICE               = true;
		public static final boolean SUPPORT_DB_BACKUP_RESTORE_LOCAL         = true;
		
		public static final boolean SUPPORT_INITAIL_USER_DB                 = false; //預設是否加進自建片語
		
		public static final boolean SUPPORT_IN_APP                          = false; // In App Purchase	
		public static final boolean SUPPORT_PURCHASE_TRIAL                  = false;
		public static final boolean SUPPORT_SITUATION_INPUT                 = false; // 情境輸入
		
		final public static boolean SUPPORT_ZHUYIN_KEYBOARD_WITH_NUM        = false;

		/**
		 * Domain names, extra skins and custom gestures are all off.
		 */
		final public static boolean SUPPORT_DOMAIN_NAME                     = false;	
		final public static boolean SUPPORT_EXTRA_SKIN                      = false;
		final public static boolean SUPPORT_CUSTOM_GESTURE                  = false;
		
		/**
		 * This is an int, not a flag. It sits among the trial switches, and SUPPORT_PURCHASE_TRIAL
		 * above is false.
		 */
		final public static int     RANDOM_TRIAL_PROPORTION		        = 10;
		
		final public static boolean SUPPORT_AUTO_IMPORT_CONTACT_NAME        = false;
			
		final public static boolean SUPPORT_CONTACT_NAME_IMPORT             = false;		
		
		final public static boolean SUPPORT_SEARCHTYPING_IMPORT_FILE        = false;		
		
		final public static boolean SUPPORT_CHANGE_IQQI_INPUTMETHOD         = true;		
		
		/**
		 * SUPPORT_IMEENABLE is on, while SUPPORT_TOGGLE_IMEENABLE and every flag after it in this
		 * group are off.
		 */
		final public static boolean SUPPORT_IMEENABLE                       = true;
		final public static boolean SUPPORT_TOGGLE_IMEENABLE                = false;
		final public static boolean TOAST_KEYBOARD_LANGUAGE_WHEN_IME_SWITCH = false;
		final public static boolean SUPPORT_SWITCH_DICTIONARY               = false;
		final public static boolean SUPPORT_SWITCH_TARGET_IME               = false;
		final public static boolean SUPPORT_SWITCH_TO_HANDWRITING           = false;
		final public static boolean SUPPORT_DEFAULT_SYSTEM_LANGUGAE         = false;
		
		final public static boolean SUPPORT_KEYBOARD_SLID                   = false;
		final public static boolean SUPPORT_FUNCTION_BUTTON_HOUSING         = false;
		/**
		 * This int mode sits next to SUPPORT_FUNCTION_BUTTON_HOUSING, which is false.
		 */
		final public static int     SUPPORT_FUNCTION_BUTTON_HOUSING_MODE    = 0;
		final public static boolean SUPPORT_KEYBACKGROUND                   = false;
		public static final boolean SUPPORT_DEFAULT_PHRASE                  = false;
		/**
		 * This is an int total, not a flag, kept beside SUPPORT_DEFAULT_PHRASE.
		 */
		public static final int     PHRASE_USER_TOTAL                       = 5;
		public static final boolean SUPPORT_HWSETTING                       = false;
		
		public static final boolean FOR_PANASONIC_AIR                       = false;
		
		public static final boolean SUPPORT_HARD_KEYBOARD                   = false;
		public static final boolean SUPPORT_FABULAZ                         = false;
		public static final boolean SUPPORT_HELP                            = false;
		
		public static final boolean SUPPORT_IME_SETTINGS_SHORTCUT           = true;
		public static final boolean SUPPORT_RELEASE_NOTE                    = false;
		public static final boolean SUPPORT_COPYRIGHT                       = true;
		
		public static final boolean SUPPORT_SKIN_CHANGE                     = false;
		
		public static final boolean SUPPORT_CLOUDSERVICE                    = false;
		
		public static final boolean ENABLE_AUTO_CLOUD_BACKUP                = false;
		
		/**
		 * All three QUANTA switches are false.
		 */
		public static final boolean SUPPORT_QUANTA_REQUIREMENT              = false;
		public static final boolean SUPPORT_QUANTA_BROADCAST_RECEIVER_REQUIREMENT = false;
		public static final boolean SUPPORT_QUANTA_HANDWRITE                = false;
		
		/**
		 * Voice recognition is on, while SUPPORT_PREDICTION and the three flags after it are off.
		 */
		public static final boolean SUPPORT_GOOGLE_VOICE_RECOGNITION        = true;
		
		public static final boolean SUPPORT_PREDICTION                      = false;
		public static final boolean SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER = false;
		public static final boolean SUPPORT_ADVANCED_ACTIVATION             = false;
		public static final boolean SUPPORT_LOG_RECORD                      = false;
		
		/**判斷是否顯示候選字下方的Divider**/
		final public static boolean SHOW_CANDIDATE_DIVIDER  = true;
		/**判斷是否顯示候選字上方的數字**/
		final public static boolean SHOW_CANDIDATE_NUM  = false;
		
		/**
		 * Like SHOW_CANDIDATE_DIVIDER and unlike SHOW_CANDIDATE_NUM above, this flag is true.
		 */
		final public static boolean SHOW_CANDIDATE_USER_SYMBOL  = true;
		
		/**
		 * This is the only field here that is not a compile-time constant. Reading it initializes
		 * GlobalConfig and BaseIQCloud.ProductName at run time, while javac copies the literals
		 * around it straight into readers.
		 */
		final public static BaseIQCloud.ProductName PRODUCT_TYPE_NAME = BaseIQCloud.ProductName.ZHUYIN;
		
		/**
		 * ShowLog is true while SUPPORT_LOG_RECORD above is false, and the two are separate
		 * switches.
		 */
		public static final boolean ShowLog = true;
		
		public static final boolean USE_DEJAVU_NOTE = false;
		
		public static final boolean EVALUATE_FULLSCREEN_MODE = false;
		
		/**
		 * Every FOR_ flag in this block is false, as is ENABLE_STARTUP_RECORD.
		 */
		public static final boolean FOR_HANSON_TECH = false;
		public static final boolean FOR_HISENSE = false;
		public static final boolean FOR_TPV_HARDKEY_BEHAVIOR = false;
		public static final boolean FOR_LENOVO = false;
		public static final boolean FOR_SMART_TV_KEYBOARD_LAYOUT = false;
		public static final boolean FOR_EZLINK_SERVICE = false;
		public static final boolean ENABLE_STARTUP_RECORD = false;
		public static final boolean FOR_GEMTEKS_HARDKEYBOARD = false;
		
		public static final boolean HIDE_CANDIDATE_VIEW = false;
		public static final boolean HIDE_INPUT_KEYBOARD_VIEW = false;
		
		//是否支持自动根据输入框的类别进行输入法选择
    	public static final boolean AUTO_SWITCH_IME_BY_INPUT_FIELD = true;
    	
    	/**
    	 * This flag, SUPPORT_CT2CS and SUPPORT_CHANGE_KEYBOARD_MODEL are all false. That leaves
    	 * AUTO_SWITCH_IME_BY_INPUT_FIELD as the only true flag from HIDE_CANDIDATE_VIEW to the
    	 * end.
    	 */
    	public static final boolean SUPPORT_REGISTRYSERVICE = false;
    	
    	public static final boolean SUPPORT_CT2CS = false;
    	
    	public static final boolean SUPPORT_CHANGE_KEYBOARD_MODEL = false;
    	
    	//是否打開CloudIME本身的Remote控制功能
    	public static final boolean SUPPORT_REMOTE_SETTING = false;
    	
    	/**
    	 * SUPPORT_HACKATHON_ESSAY shares this prefix but is its own constant. Both are false, so
    	 * turning one on leaves the other as it is.
    	 */
    	public static final boolean SUPPORT_HACKATHON = false;
    	public static final boolean SUPPORT_HACKATHON_ESSAY = false;
    	    	

}
