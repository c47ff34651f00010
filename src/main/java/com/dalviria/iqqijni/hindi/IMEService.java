package com.dalviria.iqqijni.hindi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.dalviria.iqqijni.hindi.EZLink.EZLinkService;
import com.dalviria.iqqijni.hindi.InApp.InappResult;
import com.dalviria.iqqijni.hindi.InApp.InappService;
import com.dalviria.iqqijni.hindi.InApp.Inventory;
import com.dalviria.iqqijni.hindi.feature.PopupWindowInitial;
import com.dalviria.iqqijni.hindi.feature.PurchaseTrial;
import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.hindi.globalconfig.IMEServiceCommonConfig;
import com.dalviria.iqqijni.hindi.globalconfig.RegisterItems;
import com.dalviria.iqqijni.hindi.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.KeySound;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IMEService extends InputMethodService {
	
    /**
     * Broadcast actions registered in onCreate. Receiving the first switches to the "En" entry and
     * receiving the second switches to the "Arabic" entry.
     */
    public static final String IQQI_SET_KEYBOARD_TBL_ENGLISH = "iqqi.keyboard.tbl.english";
    public static final String IQQI_SET_KEYBOARD_TBL_ARABIC = "iqqi.keyboard.tbl.arabic";

    private static final String TAG = IMEService.class.getSimpleName();
    /**
     * Replaced on every onCreate and published through IMEServiceInfo.setHandler, so code that
     * posts events reaches the most recently created service.
     */
    private static Handler mHandler;

    private InappService mInappService;
    private EZLinkService mEZLinkService;
    private static boolean mIsShowInputView = false;
    /**
     * An empty string means the version code has not been read yet. getCurrentVersionCode fills it
     * after the first successful lookup. A failed lookup leaves it empty, so the next call tries
     * again.
     */
    private static String VERSION_CODE = "";

    /**
     * Static receiver registered in onCreate and unregistered in onDestroy. A locale change
     * selects the default entry for the new language and country, then applies that locale's
     * custom settings. The two keyboard-table actions switch the active entry directly.
     */
    private static BroadcastReceiver mLanguageChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                Locale locale = context.getResources().getConfiguration().locale;
                DefaultLanguage lang = new DefaultLanguage();
                int currentIMEIndex = lang.getDefauleLanguageIndex(locale.getLanguage(), locale.getCountry());
                IMEController.setCurrentIMEIndex(currentIMEIndex);
                IMEController.initLocaleCustomSetting(locale);
            } else if (intent.getAction().equals(IQQI_SET_KEYBOARD_TBL_ENGLISH)) {
                IMEController.switchTargetIme("En");
            } else if (intent.getAction().equals(IQQI_SET_KEYBOARD_TBL_ARABIC)) {
                IMEController.switchTargetIme("Arabic");
            }
        }
    };

    private AlarmReceiver mAlarmReceiver;

    /**
     * Called when an inventory query completes. On success each owned SKU is opened, then
     * closeItems receives the owned list, or the no-argument form is used when nothing is owned.
     * dispose runs whether or not the query failed, so the in-app service is released after each
     * query.
     */
    private InappService.QueryInventoryFinishedListener onInventoryListener = new InappService.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(InappResult result, Inventory inventory) {
            if(!result.isFailure()) {
                List<String> items = inventory.getAllOwnedSkus();
                for(String item: items) {
                    iqlog.i(TAG, "onInventoryListener openItem :" + item);
                    mInappService.openItem(item);
                }
                if(items.size() > 0)
                    mInappService.closeItems(items);
                else
                    mInappService.closeItems();
            }

            mInappService.dispose();
        }
    };

    @Override
    public void onBindInput() {
        iqlog.i("[S]" + TAG, "onBindInput()");
        super.onBindInput();
    }

    @Override
    public void onCreate() {
        iqlog.i("[S]" + TAG, "onCreate()");
        super.onCreate();
		// Dialog and popup helpers and the service reference are set up before the handler exists,
		// so none of them may post to the handler while they initialise.
		DialogController.Initial(this);
		PopupWindowInitial.initial(this);
		IMEServiceInfo.setIMEService(this);

		// Handles the event codes posted to the service handler
		mHandler = new IQQIHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Unknown codes are ignored. -999 goes through the same symbols command that
                // switchInputMethod parses. -996 and -995 are passed unchanged to eventSymbols. -1
                // and 7 differ only in the value given to setSeparate before the keyboard is
                // rebuilt. 0 and 5 both open the settings screen.
                switch(msg.what) {
                case -999:
                    switchInputMethod("IQ://switchtosymbols/");
                    break;
                case -996:
                case -995:
                    IMEController.eventSymbols(msg.what);
                    break;
                case -10:
                    // msg.obj must be a non-null Integer. Any other object throws
                    // ClassCastException, and null fails when it is unboxed to int.
                    sendDejavuNoteContent((Integer)msg.obj);
                    break;
                case -1:
                    IMEController.setSeparate(false);
                    IMEController.resetKeyboard();
                    break;
                case 0:
                    DialogController.showSettingsActivity();
                    break;
                case 1:
                    DialogController.OpenInputMethodService();
                    break;
                case 2:
                    DialogController.ShowInstructionOfICM();
                    break;
                case 3:
                    IMEController.toggleTextToolbox();
                    break;
                case 4:
                    // Pending composing text is committed and cleared first, so it is not left in
                    // the editor while the essay view is open.
                    IMECommonOperator.sendCompoTextAndClearAll();
                    DialogController.showEditEssayView();
                    break;
                case 5:
                    DialogController.showSettingsActivity();
                    break;
                case 6:
                    IMEController.startVoiceRecognizer();
                    break;
                case 7:
					IMEController.setSeparate(true);
					IMEController.resetKeyboard();
                    break;
                case 8:
                    DialogController.OpenIQQIInputMethodService();
                    break;
                default:
                    break;
    			}
            }
        };
        // Published only after the handler is fully built, so anything posting through
        // IMEServiceInfo gets a handler that already has its switch.
        IMEServiceInfo.setHandler(mHandler);

        IMEServiceCommonConfig.shareConfig();

        KeySound.initSound(this);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        CircularSwitch.Initial(SettingProvider.getInstance(getApplicationContext()));
        // init runs before updateSettings and onCreate, so the stored settings map is applied to
        // an initialised controller before it receives the handler.
        IMEController.init(this);
        IMEController.updateSettings(SettingProvider.getInstance(getApplicationContext()).getHashMap());
        IMEController.onCreate(mHandler);

        // Locale changes and the keyboard-table broadcasts of other apps reach mLanguageChange.
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(IQQI_SET_KEYBOARD_TBL_ENGLISH);
        filter.addAction(IQQI_SET_KEYBOARD_TBL_ARABIC);
        // From API 26 the flag overload is used, and RECEIVER_EXPORTED lets broadcasts sent by
        // other apps reach the receiver. Earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mLanguageChange, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mLanguageChange, filter);
        }
    }

    @Override
    public View onCreateInputView() {
        iqlog.i("[S]" + TAG, "onCreateInputView()");
        return IMEController.onCreateInputView();
    }

    @Override
    public View onCreateCandidatesView() {
        iqlog.i("[S]" + TAG, "onCreateCandidatesView()");
        return IMEController.onCreateCandidatesView();
    }
     	
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        iqlog.i("[S]" + TAG, "onStartInputView()");
        super.onStartInputView(info, restarting);
        IMECommonOperator.checkHideWindowTimerCount();
        // The password flag is reset on every start, so a previous password field does not carry
        // over. For example, inputType 0x81 (text class with password variation) masked with
        // TYPE_MASK_VARIATION gives 0x80, which sets the flag.
        IMECommonOperator.setPasswordField(false);
        switch (info.inputType & InputType.TYPE_MASK_VARIATION) {
            case InputType.TYPE_TEXT_VARIATION_PASSWORD:
            case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
            case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                IMECommonOperator.setPasswordField(true);
                break;
        }

        IMEController.onStartInputView(info, restarting);
		// Both checks run for their side effects and their results are ignored. checkDeviceModel
		// may show dialogs and enable or disable the key listener.
		checkExpire();
		checkDeviceModel();

        // An editor reporting inputType 0 takes no text input, so once an input view exists the
        // keyboard hides itself again.
        EditorInfo ed = getCurrentInputEditorInfo();
        if( ed != null
            && ed.inputType == 0
            && IMEController.getInputViewContainer() != null) {
            this.requestHideSelf(0);
        }
    }

    @Override
    public boolean onEvaluateInputViewShown() {
    	iqlog.i("[S]" + TAG, "onEvaluateInputViewShown()");   	
        // Returning true makes the platform show the soft input view even when a hardware keyboard
        // is attached.
        return true;
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        iqlog.i("[S]" + TAG, "onEvaluateFullscreenMode()");
        if (getCurrentInputEditorInfo() != null) {
            String packageName = getCurrentInputEditorInfo().packageName;
            if (packageName.equals("com.google.android.googlequicksearchbox")) {
            }
        }

        // Fullscreen mode is never used
        return false;
    }

    @Override
    public boolean onShowInputRequested(int flags, boolean configChange) {
        iqlog.i("[S]" + TAG, "onShowInputRequested() flags= "+flags + " configChange= " + configChange);
        int index = IMEController.getCurrentIMEIndex();
        // The current entry is told about the request before the platform decides. The index from
        // IMEController must be valid for imeList.
        GlobalConfig.imeList[index].onShowInputRequested(flags, configChange);
        return super.onShowInputRequested(flags, configChange);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        iqlog.i("[S]" + TAG, "onConfigurationChanged()");
    	
        // The controller adapts to the new configuration first, then every open dialog is closed
        // before the platform handles the change.
        IMEController.onConfigurationChanged(newConfig);
        DialogController.closeAllDialog();
    	
        super.onConfigurationChanged(newConfig);    	
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
    	iqlog.i("[S]" + TAG, "onDisplayCompletions()");
        IMEController.onDisplayCompletions(completions);
    }

    @Override
    public void setCandidatesViewShown(boolean shown) {
    	iqlog.i("[S]" + TAG, "setCandidatesViewShown() shown= "+shown);

        // checkExpire returns true, so the platform receives the requested visibility unchanged.
        // IMEController is told the requested value afterwards regardless of which branch ran.
        if( checkExpire() ){
            super.setCandidatesViewShown(shown);
        }
        else if( checkDeviceModel() )
        {
            super.setCandidatesViewShown(shown);
        }
        else if(onEvaluateInputViewShown())
        {
            super.setCandidatesViewShown(shown);
        }
        else
        {
             super.setCandidatesViewShown(false);
        }
        IMEController.setCandidatesViewShown(shown);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int candidatesStart,
                                  int candidatesEnd) {
        iqlog.i("[S]" + TAG, "onUpdateSelection()");

        super.onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd, candidatesStart, candidatesEnd);

        // The new cursor position and composing range are recorded before the controller sees the
        // selection change, so it works with current values.
        IMECommonOperator.updateComposingCursor(newSelStart, candidatesStart, candidatesEnd);
        IMEController.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // The domain-name popup is shown only when the multi-symbol view is closed, both popup
        // flags are on, the candidate container is visible and a candidate view exists.
        if (!IMEController.isMultiSymbolShow()) {
            if (CommonConfig.SUPPORT_ALL_POPUPWINDOW) {
                if (CommonConfig.DOMAIN_NAME) {
                    if (IMEController.getCandidateViewContainer() != null && IMEController.getCandidateViewContainer().isShown() && IMEController.getCandidateView() != null) {
                        PopupWindowController.showDomainNamePopupWindow();
                    }
                }
            }
        }
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
    	iqlog.i("[S]" + TAG, "onComputeInsets() "+toString());
        super.onComputeInsets(outInsets);
        IMEController.onComputeInsets(outInsets);
    }
   
    //-------------------------------------------------------------------
    private boolean isCenterOrDirectionKey(int keyCode){
        // Returns true for Back, the four directional pad keys, the directional pad centre key and
        // Enter, and false for every other key code.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
    	case KeyEvent.KEYCODE_DPAD_CENTER:
    	case KeyEvent.KEYCODE_ENTER:
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Starts as true, so a key the controller consumes without a later call to super is
    	// reported as handled.
    	boolean result = true;
        iqlog.i("[S]" + TAG, getCurrentVersionCode() + " onKeyDown() keyCode= "+keyCode);

        // Only the local key code is remapped. The KeyEvent passed on still carries the numpad
        // code.
        if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            iqlog.i(TAG, "KEYCODE_NUMPAD_ENTER trans to KEYCODE_ENTER");
            keyCode = KeyEvent.KEYCODE_ENTER;
        }

    	// With hardware keyboard support off, every key goes straight to the platform.
    	if(!RegisterItems.ENABLE_HARDKEYBOARD){
    		result = super.onKeyDown(keyCode, event);
    	}else{
    		// checkDeviceModel returns false only after it has shown the expired message and
    		// disabled the key listener, in which case the platform handles the key.
    		if( checkDeviceModel() ){
                EditorInfo ed = getCurrentInputEditorInfo();
                if(ed != null) {
                    iqlog.i(TAG, "EditorInfo inputType:" + ed.inputType);
                    // A non-text editor with a hidden input view is left to the platform, and the
                    // candidate bar is hidden. For example, a number field has class 2, which
                    // masked with TYPE_MASK_CLASS does not equal TYPE_CLASS_TEXT (1).
                    if ((ed.inputType & EditorInfo.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT
                         && IMEController.getInputViewContainer() != null
                         && !IMEController.getInputViewContainer().isShown()) {
                        super.setCandidatesViewShown(false);
                        return super.onKeyDown(keyCode, event);
                    }
                }else {
                    iqlog.i(TAG, "EditorInfo : null");
                }
		        // Ctrl chords go to the platform, except Ctrl+Space and the Ctrl keys themselves.
		        // So Ctrl+C reaches super, while Ctrl+Space reaches IMEController.
		        if (keyCode != KeyEvent.KEYCODE_CTRL_LEFT
		            && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT
		            && ((event.getMetaState() & KeyEvent.META_CTRL_ON) > 0)
		            && ((keyCode != KeyEvent.KEYCODE_SPACE))) {
		            result = super.onKeyDown(keyCode, event);
		        } else {
		            if( IMEController.onKeyDown(keyCode, event) ){
						// When the controller consumes a Ctrl key it is still forwarded to super,
						// so the platform also tracks the key.
						if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT
								|| keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
		                    result = super.onKeyDown(keyCode, event);
		                }
		            }
		            else{
		                result = super.onKeyDown(keyCode, event);
		            	}
		            }
				}
			else {
				result = super.onKeyDown(keyCode, event);
			}
			}

        return result;
    }  

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
        iqlog.i("[S]" + TAG, getCurrentVersionCode() + " onKeyUp() keyCode= "+keyCode);

        if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            iqlog.i(TAG, "KEYCODE_NUMPAD_ENTER trans to KEYCODE_ENTER");
            keyCode = KeyEvent.KEYCODE_ENTER;
        }

    	if(!RegisterItems.ENABLE_HARDKEYBOARD){
    		result = super.onKeyUp(keyCode, event);
    	}else{
    		if( checkDeviceModel() ){
                EditorInfo ed = getCurrentInputEditorInfo();
                // Same routing as onKeyDown, except that a null EditorInfo falls straight through
                // to the Ctrl check and the non-text case leaves the candidate bar unchanged.
                if(ed != null
                        && (ed.inputType & EditorInfo.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT
                        && IMEController.getInputViewContainer() != null
                        && !IMEController.getInputViewContainer().isShown()) {
                    result = super.onKeyUp(keyCode, event);
                }else {
			    // The Ctrl chord rule matches onKeyDown, so the down and up events of one key
			    // reach the same handler.
			    if (keyCode != KeyEvent.KEYCODE_CTRL_LEFT
							       && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT
			            && ((event.getMetaState() & KeyEvent.META_CTRL_ON) > 0)
					            && ((keyCode != KeyEvent.KEYCODE_SPACE))) {
			        result = super.onKeyUp(keyCode, event);
			    } else {
		            if( IMEController.onKeyUp(keyCode, event) ){
		                if( keyCode == KeyEvent.KEYCODE_CTRL_LEFT
						|| keyCode == KeyEvent.KEYCODE_CTRL_RIGHT ){
		                    result = super.onKeyUp(keyCode, event);
		                }
		            }
		            else{
		                result = super.onKeyUp(keyCode, event);
		            	}
					}
				}
            }
			else {
				result = super.onKeyUp(keyCode, event);
			}
            }

        return result;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        iqlog.i("[S]" + TAG, "onFinishInputView() finishingInput= "+finishingInput);
        // The controller finishes first and popups are cleared before the platform tears down the
        // view.
        IMEController.onFinishInputView(finishingInput);

        PopupWindowController.clearPopupWindow();

        super.onFinishInputView(finishingInput);
    }
    
    @Override
    public void onFinishInput() {
        iqlog.i("[S]" + TAG, "onFinishInput()");
        super.onFinishInput();
        // Unlike onFinishInputView, the platform runs first here and the controller afterwards.
        IMEController.onFinishInput();
    }
    
	@Override
	public void hideWindow() {
    	iqlog.i("[S]" + TAG, "hideWindow()");
    	DialogController.closeAllDialog();
		PopupWindowController.clearPopupWindow();
    	IMEController.hideWindow();
    	// Schedules the hide-window task for 180000 ms, which is three minutes, after hiding.
    	// onStartInputView calls checkHideWindowTimerCount when input starts again.
    	IMECommonOperator.mHideWindowhandler.postDelayed(IMECommonOperator.mHideWindowTask, 180000);
        super.hideWindow();
	}
	
	@Override
	public void onDestroy() {
		iqlog.i("[S]" + TAG, "onDestroy()");
        // Balances the registration made in onCreate.
        unregisterReceiver(mLanguageChange);
        PopupWindowController.clearPopupWindow();
		super.onDestroy();
	}

	@Override
    public void switchInputMethod(String id) {
        iqlog.i("[S]" + TAG, "switchInputMethod() id= "+id);
		IMEController.closeSWPreview();

        if(id.startsWith("IQ://")) {
            String command = id.substring("IQ://".length());
            if(command.substring(0, command.indexOf("/")).equals("circularswitch")) {
                IMEController.setUserSwitchIME(true);
                CircularSwitch.next(command.substring(command.indexOf("/") + 1));
            }
            else if(command.substring(0, command.indexOf("/")).equals("switchtophone")){
            	IMEController.togglePhone(getCurrentInputEditorInfo(), true);
            }
            else if(command.substring(0, command.indexOf("/")).equals("switchtoen")) {
            	IMEController.toggleEn(getCurrentInputEditorInfo(), true);
            }
            else if(command.substring(0, command.indexOf("/")).equals("switchtoEXT_MIC")) {
                // Voice input needs at least one activity that resolves ACTION_RECOGNIZE_SPEECH;
                // without one an error dialog is shown.
                if (checkVoiceRecognize() == false) {
                    DialogController.showErrorVoiceSearchDialog();
                } else {
                    // The first entry with id EXT_MIC is used. If no entry matches, nothing
                    // changes.
                    for (int i = 0; i < GlobalConfig.imeList.length; i++) {
                        if (GlobalConfig.imeList[i].getIMEID().equals("EXT_MIC")) {
                            IMEController.setEXT_MICIndex(i);
                            IMEController.onStartMicView(getCurrentInputEditorInfo(), false);

                            return;
                        }
                    }
                }
            }
            else if(command.substring(0, command.indexOf("/")).equals("switchtoHackathon")){
                for(int i=0; i<GlobalConfig.imeList.length; i++){
                    if(GlobalConfig.imeList[i].getIMEID().equals("Hackathon")){
                        // The current index is saved before switching, so the previous entry can
                        // be restored after the Hackathon view.
                        IMEController.setHackathonPrevious(IMEController.getCurrentIMEIndex());
                        IMEController.setHackathonIndex(i);
                        IMEController.onStartHackathonView(getCurrentInputEditorInfo(), false);

                        return;
                    }
                }
            }
            else if(command.substring(0, command.indexOf("/")).equals("switchtoHandwriting")) {
				// The first "FineArtHW" entry becomes the handwriting index and its view starts.
				// If none exists, the call does nothing.
				for(int i=0; i<GlobalConfig.imeList.length; i++) {
					if (GlobalConfig.imeList[i].getIMEID().equals("FineArtHW")) {
                        IMEController.setHandwritingIndex(i);
                        IMEController.onStartHandwritingView(getCurrentInputEditorInfo(), false);

                        		return;
                    		}
                		}
            	}

            else if(command.substring(0, command.indexOf("/")).equals("switchtosymbols")) {
                // Chooses which entry hosts the symbols. The microphone entry is used while speech
                // is enabled, the Hackathon entry while it is enabled, and otherwise the current
                // entry. From handwriting, input first switches to English and its entry is
                // restarted, falling back to "SearchTyping" when there is no "En" entry.
                int index = IMEController.getCurrentIMEIndex();

                if (IMEController.isSpeakEnable()) {
                    index = IMEController.getEXT_MICIndex();
                }
                else if(IMEController.isHackathonEnable()){
                    index = IMEController.getHackathonIndex();
                }
                else if (GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID().equals("FineArtHW")) {
                    GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].hideWindow();
                    // The recursive call runs the "switchtoen" branch before the English index is
                    // looked up.
                    switchInputMethod("IQ://switchtoen/");
                    index = IMEController.getImeIndexFromImeID("En");
                    if(index == -1) {
                        index = IMEController.getImeIndexFromImeID("SearchTyping");
                    }
                    if(index != -1) {
                        GlobalConfig.imeList[index].onStartInput(getCurrentInputEditorInfo(), true);
                        GlobalConfig.imeList[index].onStartInputView(getCurrentInputEditorInfo(), true);
                    }
                }

                // Neither English nor search typing exists to carry the symbols: nothing is shown.
                if(index != -1) {
                    iqlog.i(TAG, "index:" + GlobalConfig.imeList[index].getIMEID());
                    IMEController.toggleMultiSymbols(index);
                }
            }
        } else {
            super.switchInputMethod(id);
        }
    }

	@Override
	public void onInitializeInterface() {
    	iqlog.i("[S]" + TAG, "onInitializeInterface()");
            // The controller is initialised before the input view is built. The view returned here
            // is discarded; the platform obtains its view through its own call to
            // onCreateInputView.
            IMEController.onInitializeInterface();
			onCreateInputView();
	}
    
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        iqlog.i("[S]" + TAG, "onStartInput()");
        super.onStartInput(attribute, restarting);
    	// These values are read before updateSettings replaces them, so the comparison detects a
    	// change. For example, a skin value going from 1 to 2 rebuilds both views.
    	int skin = CommonConfig.KEYBOARD_SKIN_VALUE;
    	boolean textShadow = CommonConfig.SUPPORT_TEXT_SHADOW;
    	int candidateHeight = CommonConfig.CANDIDATE_HEIGHT;
    	IMEController.updateSettings(SettingProvider.getInstance(getApplicationContext()).getHashMap());
    	// Skin, key text shadow and bar height are applied as the views are built, so the views are
    	// built again; onStartInputView puts them up.
    	if (skin != CommonConfig.KEYBOARD_SKIN_VALUE || textShadow != CommonConfig.SUPPORT_TEXT_SHADOW
    			|| candidateHeight != CommonConfig.CANDIDATE_HEIGHT) {
    		onCreateInputView();
    		onCreateCandidatesView();
    	}
        // The controller starts input only after any rebuild, so it works with the current views.
        IMEController.onStartInput(attribute, restarting);
    }

	@Override
	public void onWindowShown() {
    	iqlog.i("[S]" + TAG, "onWindowShown()");
            IMEController.onWindowShown();
		super.onWindowShown();
	}
    
    /**
     * Constructed without a Looper, so it is bound to the Looper of the thread running onCreate.
     */
    static class IQQIHandler extends Handler{
    	
    }
   
    
    /**
     * Returns the service itself, for callers that need it as a Context.
     */
    public Context getServiceContext() {
        iqlog.i("[S]" + TAG, "getServiceContext()");
        return this;
    }

    private void onRefreshInappItemsState(Context context) {
        iqlog.i("[S]" + TAG, "onRefreshInappItemsState()");
    }

    /**
     * True when at least one activity resolves the speech recognition intent, false otherwise.
     */
    private boolean checkVoiceRecognize() {
        boolean result = false;

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if(activities.size() != 0)
            result = true;

        return result;
    }

    /**
     * Returns the cached value once one has been read. A missing package returns "-1" without
     * caching it.
     */
    private String getCurrentVersionCode() {
        String result = "";

        if(VERSION_CODE.equals("")) {
            PackageManager packageManager = this.getPackageManager();
            String packageName = this.getPackageName();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                result = String.valueOf(packageInfo.versionCode);
                VERSION_CODE = result;
            } catch(PackageManager.NameNotFoundException e) {
                result = String.valueOf(-1);
            }
        } else
            result = VERSION_CODE;

        return result;
    }

    /**
     * A stored, unexpired trial opens the purchase features. With no stored record, the features
     * open only on a matching device or testing account and only while today's date is not past a
     * fixed cutoff. yyyyMMdd strings of equal length compare lexically in date order, so compareTo
     * orders the dates correctly.
     */
    private boolean checkPurchaseTrial() {
    	boolean result = false;
    	PurchaseTrial pt = new PurchaseTrial(getApplicationContext());
    	if(pt.hasRegistryRecord()) {
            if(!pt.isExpired()){
            	pt.openPurchaseFunction();
                result = true;
            }
        } else {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    		String currentDate = sdf.format(new Date());
            if( isSamsungS5() ){
            	if ((currentDate.compareTo("20140930") <= 0)) {
            		pt.setFreeTrialDate("30001231");
					pt.openPurchaseFunction();
					result = true;
            	}
            }
    	}
    	return result;
    }
    /**
     * Calls isRomVersion for its effect only and always returns true.
     */
    private boolean checkExpire(){
  		IMEController.isRomVersion();
		return true;
    }

    private boolean checkDeviceModel(){
  		// Applies only when the ROM check holds and the device-model check fails. The model error
  		// dialog appears, and a CheckDate result of 0 also shows the expired message, disables the
  		// key listener and returns false. Otherwise the key listener is enabled, and every
  		// remaining case returns true.
  		if(IMEController.isRomVersion() && !IMEController.isDeviceModel( "MODEL", "iqqitest" )){ 
			DialogController.ShowDeviceModelErrorMessage();
			if(IMEController.CheckDate() == 0){
			   	DialogController.ShowEXPIREDMessage();
			   	IMEController.setKeyListenerEnable(false);
			   	return false;
			}
			IMEController.setKeyListenerEnable(true);
		}
		return true;
    }

	/**
	 * True when Build.MODEL starts with the given prefix or when the testing account flag is set.
	 */
	public boolean isSamsungS5(){
	        if( (Build.MODEL.startsWith("SM-G900")) || (CommonConfig.IS_IQT_TESTING_ACCOUNT) ) {
	            return true;
	        }
		return false;
	}

    /**
     * Calls pickSuggestionManually(int, CharSequence) by reflection with a null receiver, so the
     * method has to be static. The note id and an empty string are passed. Each failure, including
     * a missing class, is only logged, so a missing target leaves input unchanged.
     */
    private void sendDejavuNoteContent (int note_id) {
        Class<?> searchTyping;
        try {
            searchTyping = Class.forName("iqt.iqqi.inputmethod.SearchTyping.SearchTyping");

            try {
                Method method = searchTyping.getMethod("pickSuggestionManually", int.class, CharSequence.class);
                method.invoke (null, note_id, "");
            } catch (NoSuchMethodException e) {
                iqlog.i(TAG,"sendDejavuNoteContent() NoSuchMethodException");
            } catch (IllegalArgumentException e) {
                iqlog.i(TAG,"sendDejavuNoteContent() IllegalArgumentException");
            } catch (IllegalAccessException e) {
                iqlog.i(TAG,"sendDejavuNoteContent() IllegalAccessException");
            } catch (InvocationTargetException e) {
                iqlog.i(TAG,"sendDejavuNoteContent() InvocationTargetException");
            } catch (Exception e) {
                iqlog.i(TAG,"sendDejavuNoteContent() Exception");
            }
        } catch (ClassNotFoundException e) {
            iqlog.i(TAG,"sendDejavuNoteContent() ClassNotFoundException");
        }
    }
}
