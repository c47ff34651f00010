/*
 * Routes the input method service's lifecycle, key, touch and candidate callbacks to one entry of
 * GlobalConfig.imeList, keeping all shared state in static fields. Each dispatch checks, in this
 * order, the speak flag (mEXT_MICIndex), the Hackathon flag (mHackathonIndex), then, unless the
 * user switched manually, the editor attribute from getIQQIAttribute (0 goes to phoneIndex, 1 to 3
 * go to enIndex), and otherwise currentIMEIndex. init must run first because it sets mService and
 * the preferences every later call reads. onCreateInputView and onCreateCandidatesView must then
 * build the views before key and input callbacks, which dereference them. The class also starts
 * the native library, reads toggle and language lists, applies keyboard zoom and keeps
 * feature-trial flags on external storage.
 */
package com.dalviria.iqqijni.hindi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalviria.iqqijni.hindi.IMEView.BaseCandidateView;
import com.dalviria.iqqijni.hindi.IMEView.BaseCandidateViewContainer;
import com.dalviria.iqqijni.hindi.IMEView.BaseKeyboardView;
import com.dalviria.iqqijni.hindi.IMEView.BaseKeyboardViewContainer;
import com.dalviria.iqqijni.hindi.IMEView.SkinResource;
import com.dalviria.iqqijni.hindi.feature.DragListViewController;
import com.dalviria.iqqijni.hindi.feature.ExternalSkinInfo;
import com.dalviria.iqqijni.hindi.feature.symbols.MultiSymbolController;
import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.hindi.globalconfig.IMEServiceCommonConfig;
import com.dalviria.iqqijni.hindi.preference.IMEEnableActivity;
import com.dalviria.iqqijni.hindi.preference.LocalBackupRestoreDB;
import com.dalviria.iqqijni.hindi.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.Helper.Network;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class IMEController {

    /**
     * Serves both as the log tag and as the name of the private SharedPreferences file opened in
     * init.
     */
    private static final String TAG = IMEController.class.getSimpleName();
    /**
     * Holds only the current IME index under pref_currentIMEIndex, so the chosen IME survives a
     * restart of the service; setCurrentIMEIndex writes it on every change.
     */
    private static SharedPreferences pref_IMEController;
    private static final String pref_currentIMEIndex = "currentIMEIndex";
    /**
     * Index into GlobalConfig.imeList used by every fallback dispatch. -1 means nothing has been
     * loaded yet, and init turns a stored -1 into 0.
     */
    private static int currentIMEIndex = -1;
    /**
     * Set by init to the first "Phone" entry. It stays -1 when there is none, and getIQQIAttribute
     * then never yields attribute 0.
     */
    private static int phoneIndex = -1;
    private static int mEXT_MICIndex = -1;
    /**
     * Set from outside through setHackathonIndex. onStartHackathonView does nothing while it is
     * -1.
     */
    private static int mHackathonIndex = -1;
    private static int mHandwritingIndex = -1;
    /**
     * Set by init to "En", or "SearchTyping" when "En" is absent. getIQQIAttribute yields 2 or 3
     * only when this is not -1.
     */
    private static int enIndex = -1;
    /**
     * When true, every routed callback goes to the mEXT_MICIndex entry before any other rule is
     * checked. onStartInputView, onFinishInputView, hideWindow and closeAllEnable clear it.
     */
    private static boolean mSpeakEnable = false;
    /**
     * Same priority rule as mSpeakEnable for the mHackathonIndex entry. onStartMicView and
     * onStartHackathonView keep the two flags from being true together.
     */
    private static boolean mHackathonEnable = false;
    /**
     * One-shot flag: setDialogSwitch raises it and the next isDialogSwitch call reports it and
     * lowers it again.
     */
    private static boolean mIsDialogSwitch = false;
    /**
     * While true, onUpdateSelection ignores every selection change.
     */
    private static boolean mSelected = false;
    /**
     * Raised by a menu key down. While it is raised, onKeyDown returns false for every key, and
     * only a menu key up in onKeyUp lowers it.
     */
    private static boolean mMenuState = false;
    /**
     * Rows of the hard-keyboard language list. Only getImeLanguageName and getImeFullLanguageName
     * load it, so getImeToggleID and setCurrentImeWithToggleID find no match before one of them
     * has run.
     */
    private static ArrayList<IMEToggleItem> mImeToggleList = new ArrayList<IMEToggleItem>();
    /**
     * True after a manual IME switch. It makes every dispatch skip the attribute-based Phone/En
     * choice and use the current IME. onStartInput clears it on a fresh input or an attribute
     * change, and hideWindow also clears it.
     */
    private static boolean mUserSwitchIME = false;
    /**
     * Style variant of the current IME. Together with the IME ID it selects a row of the toggle
     * list in getImeToggleID.
     */
    private static int mExtraKeyboardStyle = 0;
    /**
     * Last settings map passed to updateSettings. Toggle and zoom readers parse values from it
     * directly, so it must be set before they run.
     */
    private static HashMap<String, String> mSettings;
    private static ExternalSkinInfo mExternalSkinInfo;
    private static int mHWPrevious = 0;
    private static InputMethodService mService;
    /**
     * Keyboard view taken from mInputViewContainer; onStartInputView refreshes it from the
     * container each time the view is rebuilt.
     */
    private static KeyboardViewFramework mInputView;
    private static KeyboardViewContainerFramework mInputViewContainer;
    private static CandidateViewContainerFramework mCandidateViewContainer;
    private static CandidateViewFramework mCandidateView;
    /**
     * One Toast reused by showToast so that repeated messages replace each other instead of
     * queueing.
     */
    private static Toast mToast;
    /**
     * Created by toggleMultiSymbols and set back to null whenever the symbols are closed, so the
     * next toggle always builds a new controller.
     */
    private static MultiSymbolController mMultiSymbolController;
    /**
     * Directory that initIQQILibAndCheckRom handed to native initialisation, exposed through
     * getResourcePath.
     */
    private static String mResourcePath = "";
    /**
     * Index that was forced to En by onStartInput, or -1. isEnforceTransEn compares it with
     * enIndex.
     */
    private static int mEnforceTransIndex = -1;
    private static boolean mIsEnforceTransEn = false;

    /***************************************************************
     *
     * Initial part
     *
     ***************************************************************/
    public static void init(InputMethodService service) {
        // mService and the preferences are set before anything else because
        // checkExternalLanguageDefine and setCurrentIMEIndex read them.
        mService = service;
        pref_IMEController = service.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        checkExternalLanguageDefine();
        initIQQILibAndCheckRom();
        IMEEnableActivity.checkSystemDictionary(service.getApplicationContext());

        // Reads the saved index, defaulting to the field's current value (-1 on first start), and
        // falls back to the first IME when nothing was saved.
        currentIMEIndex = pref_IMEController.getInt(pref_currentIMEIndex, currentIMEIndex);
        if (currentIMEIndex == -1) {
            currentIMEIndex = 0;
        }

        // Writes the index back at once, so the preferences always hold a usable value after init.
        setCurrentIMEIndex(currentIMEIndex);
        // Looks up "En" first and "SearchTyping" second; if neither exists, enIndex becomes -1 and
        // the En routing is disabled.
        int index = getImeIndexFromImeID("En");
        if (index == -1) {
            index = getImeIndexFromImeID("SearchTyping");
        }
        setEnIndex(index);

        // Stops at the first "Phone" entry. Without one, phoneIndex keeps its earlier value, which
        // is -1 unless setPhoneIndex was called.
        for (int i = 0; i < GlobalConfig.imeList.length; i++) {
            if (GlobalConfig.imeList[i].getIMEID().equals("Phone")) {
                setPhoneIndex(i);
                break;
            }
        }
    }

    /**
     * Lets each IME create itself with the service's handler, then inflates both containers so
     * they exist before the system asks for the views. onCreateInputView and
     * onCreateCandidatesView later replace these instances. Finally it prunes and loads the
     * feature-trial flags.
     */
    public static void onCreate(Handler h) {
        for (int i = 0; i < GlobalConfig.imeList.length; i++) {
            GlobalConfig.imeList[i].onCreate(mService, h);
        }
        mCandidateViewContainer = (BaseCandidateViewContainer) mService.getLayoutInflater().inflate(
                R.layout.com_dalviria_iqqijni_view_candidate, null);
        mInputViewContainer = (BaseKeyboardViewContainer) mService.getLayoutInflater().inflate(R.layout.com_dalviria_iqqijni_view_keyboard, null);
        checkFeatureFile();
    }

    /**
     * Scans each colon-separated directory of java.library.path for the native resource library
     * and records whether it was found there. For example, "/system/lib:/vendor/lib" with the
     * library only in "/vendor/lib" gives rootPath "/vendor/lib". When it is found, the app's own
     * lib directory still wins if it also holds the library. When it is not found, the app lib
     * directory is used and the ROM flag is set false.
     */
    public static void initIQQILibAndCheckRom() {
        StringBuffer IME_ErrorList = new StringBuffer("");
        String rootPath = "";
        boolean checkPath = false;
        int initResult = -1;
        String[] libraryPath = System.getProperty("java.library.path").split(":");
        for (int i = 0; i < libraryPath.length; i++) {
            checkPath = FileHelper.isFileExist(libraryPath[i] + "/libIQQI-jni-Resource.so");
            if (checkPath) {
                rootPath = libraryPath[i];
                break;
            }
        }
        // The empty-path test makes an empty entry in java.library.path count as not found.
        if (checkPath && !rootPath.equals("")) {
            setRomVersion(true);
            if (FileHelper.isFileExist("/data/data/com.dalviria.iqqijni.hindi/lib/libIQQI-jni-Resource.so")) {
                initResult = iqqijni.IQ_Initial_SC("/data/data/com.dalviria.iqqijni.hindi/lib",
                        "/data/data/com.dalviria.iqqijni.hindi", IME_ErrorList);
                mResourcePath = "/data/data/com.dalviria.iqqijni.hindi/lib";
            } else {
                initResult = iqqijni.IQ_Initial_SC(rootPath, "/data/data/com.dalviria.iqqijni.hindi", IME_ErrorList);
                mResourcePath = rootPath;
            }
        } else {
            initResult = iqqijni.IQ_Initial_SC("/data/data/com.dalviria.iqqijni.hindi/lib",
                    "/data/data/com.dalviria.iqqijni.hindi", IME_ErrorList);
            mResourcePath = "/data/data/com.dalviria.iqqijni.hindi/lib";
            setRomVersion(false);
        }
        // The native result and its error text are only logged; initialisation continues whatever
        // the result.
        iqlog.i("[S]" + TAG, "IQ_Initial_SC:" + initResult);
        iqlog.i("[S]" + TAG, "IME_ErrorList:" + IME_ErrorList);
    }

    /**
     * Stores the toggle ID of the current IME and its extra style as a string under the
     * language-select key. getImeToggleID yields 0 when no toggle row matches.
     */
    public static void setSelectedToggleID() {
        final int toggleID = getImeToggleID(GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID());
        final SharedPreferences setting = PreferenceManager
                .getDefaultSharedPreferences(mService.getApplicationContext());
        final SharedPreferences.Editor editor = setting.edit();
        editor.putString(mService.getResources().getString(R.string.com_dalviria_iqqijni_key_ime_language_select),
                String.valueOf(toggleID));
        editor.commit();
    }

    /**
     * Inflates a new container on each call and registers it and its keyboard view with
     * IMEServiceInfo before the IMEs are told. Each IME therefore binds to the view the service
     * will actually show.
     */
    public static View onCreateInputView() {
        iqlog.i(TAG, "onCreateInputView");
        mInputViewContainer = (BaseKeyboardViewContainer) mService.getLayoutInflater().inflate(R.layout.com_dalviria_iqqijni_view_keyboard, null);
        IMEServiceInfo.setKeyboardViewContainer(mInputViewContainer);
        mInputViewContainer.initalView();
        mInputView = (BaseKeyboardView) mInputViewContainer.getKeyboardView();
        IMEServiceInfo.setKeyboardView(mInputView);

        for (int i = 0; i < GlobalConfig.imeList.length; i++) {
            GlobalConfig.imeList[i].onCreateInputView(mInputViewContainer, mInputView);
        }

        return mInputViewContainer;
    }

    /**
     * Builds a new candidate container, registers it and its candidate view, and hands both to
     * every IME. The view is then shown through the normal routing, and the skin background is
     * checked last.
     */
    public static View onCreateCandidatesView() {
        iqlog.i(TAG, "onCreateCandidatesView");
        mCandidateViewContainer = (BaseCandidateViewContainer) mService.getLayoutInflater().inflate(
                R.layout.com_dalviria_iqqijni_view_candidate, null);
        mCandidateViewContainer.initViews();

        mCandidateView = (BaseCandidateView) mCandidateViewContainer.findViewById(R.id.service_candidates_view);

        IMEServiceInfo.setCandidateViewContainer(mCandidateViewContainer);
        IMEServiceInfo.setCandidateView(mCandidateView);

        for (int i = 0; i < GlobalConfig.imeList.length; i++) {
            GlobalConfig.imeList[i].onCreateCandidatesView(mCandidateViewContainer, mCandidateView);
        }
        setCandidatesViewShown(true);

        new SkinResource(mService.getApplicationContext());
        SkinResource.checkSpecialBackground();
        return mCandidateViewContainer;
    }

    public static CandidateViewContainerFramework getCandidateViewContainer() {
        return mCandidateViewContainer;
    }

    public static KeyboardViewContainerFramework getInputViewContainer() {
        return mInputViewContainer;
    }

    public static CandidateViewFramework getCandidateView() {
        return mCandidateView;
    }

    /***************************************************************
     *
     * IME User operate part
     *
     ***************************************************************/

    /** ime scenario */
    /******** IME Start at MotionEvent_ACTION_UP ********/
    public static void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled,
            boolean ShowingCompletions, List<CharSequence> Suggestions) {
        // Routing used by most callbacks: speak mode first, then Hackathon mode. Without a manual
        // switch the editor attribute decides, and the current IME is the fallback. For example,
        // an email field gives attribute 2, so the En entry handles the touch even while Hindi is
        // current.
        if (isSpeakEnable()) {
            GlobalConfig.imeList[mEXT_MICIndex].MotionEvent_ACTION_UP(SelectedString, SelectedIndex, Scrolled,
                    ShowingCompletions, Suggestions);
        } else if (isHackathonEnable()) {
            GlobalConfig.imeList[mHackathonIndex].MotionEvent_ACTION_UP(SelectedString, SelectedIndex,
                    Scrolled, ShowingCompletions, Suggestions);
        } else if (!mUserSwitchIME) {
            // Attribute 0 goes to Phone and 1 to 3 go to En. Any other value, such as -1 for a
            // normal text field, reaches the current IME.
            switch (IMECommonOperator.getCurrentAttribute()) {
                case 0:
                    GlobalConfig.imeList[phoneIndex].MotionEvent_ACTION_UP(SelectedString, SelectedIndex,
                            Scrolled, ShowingCompletions, Suggestions);
                    break;
                case 1:
                case 2:
                case 3:
                    GlobalConfig.imeList[enIndex].MotionEvent_ACTION_UP(SelectedString, SelectedIndex, Scrolled,
                            ShowingCompletions, Suggestions);
                    break;
                default:
                    /** Call on MotionEvent_ACTION_UP directly. */
                    GlobalConfig.imeList[getCurrentIMEIndex()].MotionEvent_ACTION_UP(SelectedString,
                            SelectedIndex, Scrolled, ShowingCompletions, Suggestions);
                    break;
            }
        } else {
            /** Call on MotionEvent_ACTION_UP directly. */
            GlobalConfig.imeList[getCurrentIMEIndex()].MotionEvent_ACTION_UP(SelectedString, SelectedIndex,
                    Scrolled, ShowingCompletions, Suggestions);
        }
    }

    /**
     * Uses the same routing as MotionEvent_ACTION_UP, so the IME that takes the touch also decides
     * whether suggestions are appended.
     */
    public static boolean isExeAppendSuggestions() {
        if (isSpeakEnable()) {
            return GlobalConfig.imeList[mEXT_MICIndex].isExeAppendSuggestions();
        } else if (isHackathonEnable()) {
            return GlobalConfig.imeList[mHackathonIndex].isExeAppendSuggestions();
        } else if (!mUserSwitchIME) {
            switch (IMECommonOperator.getCurrentAttribute()) {
                case 0:
                    return GlobalConfig.imeList[phoneIndex].isExeAppendSuggestions();
                case 1:
                case 2:
                case 3:
                    return GlobalConfig.imeList[enIndex].isExeAppendSuggestions();
                default:
                    return GlobalConfig.imeList[getCurrentIMEIndex()].isExeAppendSuggestions();
            }
        } else {
            return GlobalConfig.imeList[getCurrentIMEIndex()].isExeAppendSuggestions();
        }
    }
    
    /** Get tool box trans button state */
    public static boolean ButtonTransViewState(View ButtonTransLayout, ImageButton ButtonTrans){
        GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID();
        return false;
    }

    /** Set trans button action */
    public static void ButtonTransEvent(View ButtonTransLayout, ImageButton ButtonTrans){
        GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID();
    }
    
    /**
     * Looks the logo button up inside the candidate container, so onCreateCandidatesView must have
     * run first.
     */
    public static void CandidateViewTipChangeEvent(DisplayMetrics device) {
        ImageButton btn = (ImageButton) mCandidateViewContainer.findViewById(R.id.service_candidate_logo);
        btn.setImageResource(com.dalviria.iqqijni.hindi.R.drawable.iqqi_logo);
    }

    /**
     * Unlike the other dispatchers, the attribute choice here falls back to the current IME. This
     * happens when the chosen IME has no keyboard view, or when that view is not attached to a
     * window, which getWindowToken reports as null.
     */
    public static KeyboardView getKeyboardView() {
        iqlog.i("[S]" + TAG, "getKeyboardView");
        KeyboardView keyboardView = null;
        if (isSpeakEnable()) {
            keyboardView = GlobalConfig.imeList[mEXT_MICIndex].getKeyboardView();
        }
        else if (isHackathonEnable()) {
            keyboardView = GlobalConfig.imeList[mHackathonIndex].getKeyboardView();
        } else {
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        keyboardView = GlobalConfig.imeList[phoneIndex].getKeyboardView();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        keyboardView = GlobalConfig.imeList[enIndex].getKeyboardView();
                        break;
                    default:
                        break;
                }
            }
            // A view without a window token is not on screen, so returning it would point callers
            // at a keyboard the user cannot see.
            if (keyboardView == null || keyboardView.getWindowToken() == null) {
                keyboardView = GlobalConfig.imeList[getCurrentIMEIndex()].getKeyboardView();
            }
        }
        return keyboardView;
    }

    /** Maps the editor type to -1 (normal), 0 (phone), 2 (email / URI) or 3 (password). */
    private static int getIQQIAttribute(EditorInfo attribute) {
        // -1 is the default for classes and variations not matched below. For example,
        // TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD gives class text and a password
        // variation, which yields 3 when enIndex is set.
        int currentAttribute = -1;
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:
                // Number, date/time and phone fields map to Phone only when a Phone IME exists;
                // otherwise they stay -1 and use the current IME.
                if (phoneIndex != -1) {
                    currentAttribute = 0;
                }
                break;
            case InputType.TYPE_CLASS_TEXT:
                final int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                        variation == InputType.TYPE_TEXT_VARIATION_URI ||
                        variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                    if (enIndex != -1) {
                        currentAttribute = 2;
                    }
                    break;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    if (enIndex != -1) {
                        // After a manual switch, a password field stays on the user's IME. Storing
                        // -1 here makes the comparison in onStartInput see no attribute change, so
                        // mUserSwitchIME is kept.
                        if (mUserSwitchIME) {
                            currentAttribute = -1;
                            IMECommonOperator.setCurrentAttribute(currentAttribute);
                            break;
                        }
                        currentAttribute = 3;
                    }
                }
                break;
            default:
                break;
        }
        return currentAttribute;
    }

    /** Inform the start input. This is before show the keyboard */
    public static void onStartInput(EditorInfo attribute, boolean restarting) {
        iqlog.i("[S]" + TAG, "onStartInput() restarting= " + restarting);

        IMECommonOperator.setToolBoxStateClear(true);

        // A null attribute is replaced by the service's current editor info, so later steps can
        // read inputType.
        if (attribute == null) {
            attribute = mService.getCurrentInputEditorInfo();
        }
        iqlog.i(TAG, "onStartInput attribute.inputType:" + attribute.inputType);
        IMECommonOperator.closeSelection();
        setExtraKeyboardStyle(0);

        // A fresh input, not a restart, always drops the manual switch, so each new field starts
        // from its attribute.
        if (!restarting) {
            mUserSwitchIME = false;
        }

        int currentAttribute = getIQQIAttribute(attribute);
        // A different field type also cancels a manual switch. This is what lets a password field
        // return to En after the user picked another IME.
        if (currentAttribute != IMECommonOperator.getCurrentAttribute()) {
            IMECommonOperator.setCurrentAttribute(currentAttribute);
            mUserSwitchIME = false;
        }

        // A restart on the same field with no manual switch keeps the active IME and only clears
        // composing text and candidates.
        if (restarting && !mUserSwitchIME) {
            clearCandidateView();
        } else {
            // Starts from the current IME, which is also the result whenever mUserSwitchIME is
            // true. mEnforceTransIndex is then left as it was.
            int showImeIndex = IMEController.getCurrentIMEIndex();
            setEnforceTansEn(false);
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        showImeIndex = phoneIndex;
                        mEnforceTransIndex = -1;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // The En flag is raised for attributes 1 to 3 even when enIndex is -1; in
                        // that case the current IME is started.
                        if (enIndex != -1) {
                            showImeIndex = enIndex;
                            mEnforceTransIndex = enIndex;
                        }
                        setEnforceTansEn(true);
                        break;
                    case -1:
                        // EnsureIMEWork may change the current index and re-enter onStartInput
                        // with restarting false before this call finishes; the IME it changed to
                        // is the one shown.
                        String IME = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
                        if (!IME.equals("EXT_MIC") && !IME.equals("Phone")) {
                            EnsureIMEWork(IME);
                            showImeIndex = IMEController.getCurrentIMEIndex();
                        }
                        // A normal field records no forced index, so isEnforceTransEn falls back
                        // to the plain flag.
                        mEnforceTransIndex = -1;
                        break;
                    default:
                        break;
                }
            }
            // Only the chosen IME gets onStartInput, and candidates are cleared afterwards so
            // nothing from the previous field stays on screen.
            GlobalConfig.imeList[showImeIndex].onStartInput(attribute, restarting);
            clearCandidateView();
        }
    }

    /** Create IME view */
    public static void onStartInputView(EditorInfo attribute, boolean restarting) {
        iqlog.i("[S]" + TAG, "onStartInputView() restarting= " + restarting);
        IMECommonOperator.resetAllPageState();
        setSpeakEnable(false);
        setHackathonEnable(false);

        // Skips all work only on a restart without a manual switch while a symbol controller
        // exists but is not shown. In every other case the view is rebuilt.
        if (!(restarting && !mUserSwitchIME)
                || (mMultiSymbolController == null || mMultiSymbolController.isShow())) {
            // An open symbol panel is closed and dropped before the keyboard is reattached.
            if (mMultiSymbolController != null && mMultiSymbolController.isShow()) {
                mMultiSymbolController.closeSymbols();
                mMultiSymbolController = null;
            }

            // The release listener refreshes the shift state from the current editor after every
            // key release.
            KeyboardFramwork.setOnKeyReleaseLisenter(mOnKeyReleaseLisenter);
            mInputView = (BaseKeyboardView) mInputViewContainer.getKeyboardView();
            // Closes popups of the old keyboard before the container is handed to the service
            // again.
            mInputView.closing();
            mService.setInputView(mInputViewContainer);
            ((BaseCandidateView) mCandidateView).setCurrentImeNumber(GlobalConfig.imeList[IMEController
                    .getCurrentIMEIndex()].getIMENumber());
            // Preview follows the global setting, except with keyboard layout 1, where it is
            // always off.
            mInputView.setPreviewEnabled(CommonConfig.KEYBOARD_PREVIEW);
            if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
                mInputView.setPreviewEnabled(false);// disable preview
            }
            // Cleared here and raised again only on the En branch, so the flag describes the field
            // being shown.
            setEnforceTansEn(false);
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        GlobalConfig.imeList[phoneIndex].onStartInputView(attribute, restarting);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        GlobalConfig.imeList[enIndex].onStartInputView(attribute, restarting);
                        setEnforceTansEn(true);
                        break;
                    case -1:
                        String IME = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
                        if (!IME.equals("EXT_MIC") && !IME.equals("Phone")) {
                            EnsureIMEWork(IME);
                        }
                        break;
                    default:
                        break;
                }
            }
            // The current IME starts its view for a normal field or after a manual switch. With
            // attribute -1, EnsureIMEWork may already have changed the current index.
            if (IMECommonOperator.isAttribute_Normal() || mUserSwitchIME) {
                GlobalConfig.imeList[getCurrentIMEIndex()].onStartInputView(attribute, restarting);
            }
        }
    }

    /**
     * Does nothing without a voice IME. Otherwise it switches to voice mode, prepares that IME
     * with the candidate views, and starts its view.
     */
    public static void onStartMicView(EditorInfo attribute, boolean restarting) {
        if (mEXT_MICIndex != -1) {
            setSpeakEnable(true);
            setHackathonEnable(false);
            GlobalConfig.imeList[mEXT_MICIndex].init_before_switch(mCandidateViewContainer, mCandidateView);
            GlobalConfig.imeList[mEXT_MICIndex].onStartInputView(attribute, restarting);
        }
    }

    /**
     * Same sequence as onStartMicView for the Hackathon IME; speak mode is switched off so that
     * only one override flag is set.
     */
    public static void onStartHackathonView(EditorInfo attribute, boolean restarting) {
        if (mHackathonIndex != -1) {
            setHackathonEnable(true);
            setSpeakEnable(false);
            GlobalConfig.imeList[mHackathonIndex].init_before_switch(mCandidateViewContainer, mCandidateView);
            GlobalConfig.imeList[mHackathonIndex].onStartInputView(attribute, restarting);
        }
    }
    
    /**
     * Starts the handwriting IME without raising any mode flag, so routed callbacks keep following
     * the attribute and the current index.
     */
    public static void onStartHandwritingView(EditorInfo attribute, boolean restarting) {
        if (mHandwritingIndex != -1) {
            GlobalConfig.imeList[mHandwritingIndex].init_before_switch(mCandidateViewContainer, mCandidateView);
            GlobalConfig.imeList[mHandwritingIndex].onStartInputView(attribute, restarting);
        }
    }

    /**
     * Outside speak or Hackathon mode, any open symbols and the text selection are closed before
     * the configuration reaches the routed IME.
     */
    public static void onConfigurationChanged(Configuration conf) {
        if (isSpeakEnable()) {
            GlobalConfig.imeList[mEXT_MICIndex].onConfigurationChanged(conf);
        } else if (isHackathonEnable()) {
            GlobalConfig.imeList[mHackathonIndex].onConfigurationChanged(conf);
        } else {
            if (mMultiSymbolController != null && mMultiSymbolController.isShow()) {
                mMultiSymbolController.closeSymbols();
                mMultiSymbolController = null;
            }
            IMECommonOperator.closeSelection();
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        GlobalConfig.imeList[phoneIndex].onConfigurationChanged(conf);
                        return;
                    case 1:
                    case 2:
                    case 3:
                        GlobalConfig.imeList[enIndex].onConfigurationChanged(conf);
                        return;
                    default:
                        break;
                }
            }
            GlobalConfig.imeList[getCurrentIMEIndex()].onConfigurationChanged(conf);
        }
    }

    public static void setCandidatesViewShown(boolean shown) {

        if (isSpeakEnable()) {
            GlobalConfig.imeList[mEXT_MICIndex].setCandidatesViewShown(shown);
        } else if (isHackathonEnable()) {
            GlobalConfig.imeList[mHackathonIndex].setCandidatesViewShown(shown);
        } else {
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        GlobalConfig.imeList[phoneIndex].setCandidatesViewShown(shown);
                        return;
                    case 1:
                    case 2:
                    case 3:
                        GlobalConfig.imeList[enIndex].setCandidatesViewShown(shown);
                        return;
                    default:
                        break;
                }
            }
            GlobalConfig.imeList[getCurrentIMEIndex()].setCandidatesViewShown(shown);
        }
    }

    /**
     * Reacts to cursor moves only in plain keyboard mode: no selection lock, no symbols,
     * Hackathon, toolbox or speak mode, and no phone attribute.
     */
    public static void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {

        iqlog.i(TAG, "onUpdateSelection");
        if (!mSelected) {
            if (!isMultiSymbolShow() && !isHackathonEnable() && !isTextToolBox() && !isSpeakEnable()
                    && !IMECommonOperator.isAttribute_Phone()) {
                String imeID = GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID();
                // These IMEs, and keyboard layout 1, manage the selection themselves, so they
                // receive the raw positions.
                if ((imeID.equals("ZhuYin") || imeID.equals("ChangJie") || imeID.equals("PinYin")
                        || imeID.equals("Japan") || imeID.equals("SearchTyping"))
                        || KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
                    GlobalConfig.imeList[getCurrentIMEIndex()].onUpdateSelection(oldSelStart, oldSelEnd, newSelStart,
                            newSelEnd, candidatesStart, candidatesEnd);
                } else {
                    // For other IMEs a predicted composition is dropped when the cursor leaves its
                    // end. Example: with composing ending at 5, a tap moving the cursor to 2
                    // clears the buffer and suggestions and finishes the composing text in the
                    // editor.
                    if (IMECommonOperator.getComposing().length() > 0 && IMECommonOperator.isPredicting()
                            && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
                        iqlog.i(TAG, "clear ");
                        IMECommonOperator.getComposing().setLength(0);
                        IMECommonOperator.setPredicting(false);
                        IMECommonOperator.updateSuggestions();
                        TextEntryState.reset();
                        InputConnection ic = mService.getCurrentInputConnection();
                        if (ic != null) {
                            ic.finishComposingText();
                        }
                    }
                }

            }
        }

    }

    /**
     * Insets come from the routed IME, which decides how much of the window covers the app.
     */
    public static void onComputeInsets(InputMethodService.Insets outInsets) {
        if (isSpeakEnable()) {
            GlobalConfig.imeList[mEXT_MICIndex].onComputeInsets(outInsets);
        } else if (isHackathonEnable()) {
            GlobalConfig.imeList[mHackathonIndex].onComputeInsets(outInsets);
        } else {
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        GlobalConfig.imeList[phoneIndex].onComputeInsets(outInsets);
                        return;
                    case 1:
                    case 2:
                    case 3:
                        GlobalConfig.imeList[enIndex].onComputeInsets(outInsets);
                        return;
                    default:
                        break;
                }
            }
            GlobalConfig.imeList[getCurrentIMEIndex()].onComputeInsets(outInsets);
        }
    }

    /** IME Start at KeyDown */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        
        iqlog.i(TAG, "onKeyDown keyCode =" + keyCode);
        IMECommonOperator.setKeyPressed(false);
        // With neither view created there is nothing to route to, so the key is reported as
        // unhandled.
        if (mCandidateView != null || mInputView != null) {
            // Without direction-key support and with no candidates, arrow keys are left to the
            // application so it can move its own cursor.
            if (mCandidateView != null && mCandidateView.getContentSize() == 0 && !CommonConfig.SUPPORT_DIRECTION_KEY) {
                IMECommonOperator.setKeyDpadMotion(false);
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return handled;
                }
            }
            if (IMEController.getCurrentIMEIndex() != -1
                    && isMultiSymbolShow()
                    && IMECommonOperator.isAttribute_Normal()
                    && GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID().equals(
                            "FineArtHW")) {
                return handled;
            }
            // Once menu is pressed, every further key down is passed on unhandled until onKeyUp
            // sees the menu key released.
            if (keyCode == KeyEvent.KEYCODE_MENU || mMenuState) {
                mMenuState = true;
                return handled;
            }
            if (keyCode == KeyEvent.KEYCODE_CAPS_LOCK) {
                // Caps lock turns on only when no meta state accompanies the key. On the symbol
                // keyboard the key then goes no further.
                if (event.getMetaState() == 0) {
                    IMECommonOperator.setCapsLock(true);
                } else {
                    IMECommonOperator.setCapsLock(false);
                }
                if (BaseKeyboardSwitcher.isSymbolKeyboard()) {
                    return handled;
                }
            }
            if (CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.SUPPORT_DIRECTION_KEY) {
                Boolean toInput = false;
                int highLightIndex = 0;
                // An open symbol panel gets the key first. Keys other than enter and center also
                // reset the function-button and pressed-key highlight, so only one item looks
                // focused.
                if (mMultiSymbolController != null && mMultiSymbolController.isShow()) {
                    /*
                     * Intercept Event for case SUPPORT_DIRECTION_KEY true
                     */
                    if (mCandidateViewContainer != null) {
                        if (mMultiSymbolController
                                .onKey(
                                        keyCode,
                                        event,
                                        ((BaseCandidateViewContainer) mCandidateViewContainer)
                                                .isFunctionButtonHighlighted(),
                                        mInputView.getPressedCode() != 0)) {

                            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                                ((BaseCandidateViewContainer) mCandidateViewContainer)
                                        .clearFunctionButtonArrayState();
                                mInputView.cleanPressedKeyState();
                            }
                            return true;

                        }
                    }
                    if (mMultiSymbolController != null
                            && mMultiSymbolController.changeFocus(keyCode, (BaseKeyboardView) mInputView,
                                    (BaseCandidateViewContainer) mCandidateViewContainer)) {
                        return true;
                    }
                }

                // The candidate bar's extra function buttons take the key when the keyboard is
                // hidden or focus is on the first key row. Focus can then move from the keyboard
                // up into the bar.
                if (((mInputViewContainer != null && !mInputViewContainer.isShown()) || (mInputView != null && mInputView
                        .isOnFirstRowCurrentKeyIndex()))

                        && ((BaseCandidateViewContainer) mCandidateViewContainer)
                                .operatorExtraFunctionButton(keyCode, toInput, highLightIndex)) {
                    mInputView.cleanPressedKeyState();
                    IMECommonOperator.setIsHighLightFromCandidate(true);
                    return true;
                }

                // With direction keys, enter or center shows the preview of the focused key, the
                // same feedback a touch gives.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    BaseKeyboardView KBView = (BaseKeyboardView) mInputView;
                    if (mInputViewContainer.isShown()) {
                        KBView.showPreview();
                    }
                }
            }
            // In password fields with the keyboard hidden, candidates are hidden and the key goes
            // back unhandled instead of to an IME.
            EditorInfo ed = mService.getCurrentInputEditorInfo();
            if (ed != null
                    && (((ed.inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
                            || ((ed.inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) || ((ed.inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD))
                    && !mInputViewContainer.isShown()) {
                setCandidatesViewShown(false);
            } else if (isSpeakEnable()) {
                handled = GlobalConfig.imeList[mEXT_MICIndex].onKeyDown(keyCode, event);
            } else if (isHackathonEnable()) {
                handled = GlobalConfig.imeList[mHackathonIndex].onKeyDown(keyCode, event);
            } else {
                if (!mUserSwitchIME) {
                    switch (IMECommonOperator.getCurrentAttribute()) {
                        case 0:
                            return GlobalConfig.imeList[phoneIndex].onKeyDown(keyCode, event);
                        case 1:
                        case 2:
                        case 3:
                            return GlobalConfig.imeList[enIndex].onKeyDown(keyCode, event);
                        default:
                            break;
                    }
                }
                handled = GlobalConfig.imeList[getCurrentIMEIndex()].onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    /** IME Start At keyUp */
    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean imeKeyUp = false;
        iqlog.i(TAG, "onKeyUp keyCode =" + keyCode);
        iqlog.i(TAG, "mUserSwitchIME:" + mUserSwitchIME);
        if (mCandidateView != null || mInputView != null) {
            if (getCurrentIMEIndex() != -1
                    && isMultiSymbolShow()
                    && IMECommonOperator.isAttribute_Normal()
                    && GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID().equals("FineArtHW")) {
                return imeKeyUp;
            }
            if (((BaseCandidateViewContainer) mCandidateViewContainer).operatorExtraFunctionButton(keyCode,
                    Boolean.TRUE, 0)) {
                imeKeyUp = true;
            } else {
                if (mCandidateView != null && mCandidateView.getContentSize() == 0
                        && !CommonConfig.SUPPORT_DIRECTION_KEY) {
                    IMECommonOperator.setKeyDpadMotion(false);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return imeKeyUp;
                    }
                }
                if (CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.SUPPORT_DIRECTION_KEY) {
                    // A symbol panel whose item is pressed takes the release, so the pressed
                    // symbol is committed by the panel and not by the keyboard.
                    if (((mInputViewContainer != null && !mInputViewContainer.isShown()) || (mInputView != null && mInputView
                            .isOnFirstRowCurrentKeyIndex()))
                            && (mMultiSymbolController != null && mMultiSymbolController.isShow() && mMultiSymbolController
                                    .isPressed())
                            && mCandidateViewContainer != null) {
                        mMultiSymbolController.onKey(
                                keyCode,
                                event,
                                ((BaseCandidateViewContainer) mCandidateViewContainer)
                                        .isFunctionButtonHighlighted(), mInputView.getPressedCode() != 0);
                        /*
                         * Intercept Event for case SUPPORT_DIRECTION_KEY true
                         */
                        return true;
                    }
                    // With direction keys, a release is swallowed while the candidate bar shows no
                    // suggestions and no key is pressed. Back is exempt so the user can still
                    // close the keyboard.
                    if ((getCandidateView() != null && getCandidateView().isShown()
                            && ((BaseCandidateView) mCandidateView).getSuggestions().size() == 0
                            && mInputView.getPressedCode() == 0 && keyCode != KeyEvent.KEYCODE_BACK)) {
                        /*
                         * Intercept Event for case SUPPORT_DIRECTION_KEY true
                         */
                        return true;
                    }
                }
                // Releasing menu ends the state set in onKeyDown; the release itself is not
                // handled.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    mMenuState = false;

                } else if (!GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID().equals("FineArtHW")) {
                    EditorInfo ed = mService.getCurrentInputEditorInfo();
                    if (ed != null
                            && (((ed.inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
                                    || ((ed.inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) || ((ed.inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD))
                            && !mInputViewContainer.isShown()) {
                        // Password field without visible keyboard: the key is not passed on.
                    } else if (isSpeakEnable()) {
                        // Each IME branch except Hackathon plays the click sound after the IME has
                        // handled the release.
                        imeKeyUp = GlobalConfig.imeList[mEXT_MICIndex].onKeyUp(keyCode, event);
                        playSound(keyCode);
                    } else if (isHackathonEnable()) {
                        imeKeyUp = GlobalConfig.imeList[mHackathonIndex].onKeyUp(keyCode, event);
                    } else {
                        if (!mUserSwitchIME) {
                            switch (IMECommonOperator.getCurrentAttribute()) {
                                case 0:
                                    imeKeyUp = GlobalConfig.imeList[phoneIndex].onKeyUp(keyCode, event);
                                    playSound(keyCode);
                                    return imeKeyUp;
                                case 1:
                                case 2:
                                case 3:
                                    imeKeyUp = GlobalConfig.imeList[enIndex].onKeyUp(keyCode, event);
                                    playSound(keyCode);
                                    return imeKeyUp;
                                default:
                                    break;
                            }
                        }
                        imeKeyUp = GlobalConfig.imeList[getCurrentIMEIndex()].onKeyUp(keyCode, event);
                        playSound(keyCode);
                    }
                }
            }
        }
        return imeKeyUp;
    }

    /**
     * Sounds only for enter or center with direction keys, while the keyboard is shown and was not
     * moved by the d-pad. It uses the focused key's code, so the sound matches the highlighted key
     * and not the enter key itself.
     */
    private static void playSound(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (CommonConfig.SUPPORT_DIRECTION_KEY
                        && mService.isInputViewShown()
                        && !IMECommonOperator.getKeyDpadMotion()
                        && mInputView.getPressedCode() != 0)
                    IMECommonOperator.playSound(mInputView.getPressedCode());
                break;
        }
    }

    /** Input view close */
    public static void onFinishInputView(boolean finishingInput) {
        if (isSpeakEnable()) {
            setSpeakEnable(false);
            GlobalConfig.imeList[mEXT_MICIndex].onFinishInputView(finishingInput);
        }

        if (isHackathonEnable()) {
            setHackathonEnable(false);
            GlobalConfig.imeList[mHackathonIndex].onFinishInputView(finishingInput);
        }

        if (mMultiSymbolController != null && mMultiSymbolController.isShow()) {
            mMultiSymbolController.closeSymbols();
            mMultiSymbolController = null;
        }

        // The attribute IME is told the view is closing. The current IME is told as well for a
        // normal field.
        if (!mUserSwitchIME) {
            switch (IMECommonOperator.getCurrentAttribute()) {
                case 0:
                    GlobalConfig.imeList[phoneIndex].onFinishInputView(finishingInput);
                    break;
                case 1:
                case 2:
                case 3:
                    GlobalConfig.imeList[enIndex].onFinishInputView(finishingInput);
                    break;
                default:
                    break;
            }
        }
        if (IMECommonOperator.isAttribute_Normal()) {
            GlobalConfig.imeList[getCurrentIMEIndex()].onFinishInputView(finishingInput);
        }
        
        // Composing text is finished in the editor first and then the local buffer is emptied, so
        // text typed so far stays in the field.
        if(mService.getCurrentInputConnection()!=null){
            mService.getCurrentInputConnection().finishComposingText();
        }
        IMECommonOperator.getComposing().setLength(0);
        IMECommonOperator.setIsHighLightFromCandidate(false);
        PopupWindowController.clearPopupWindow();
        if (mCandidateView != null) {
            mCandidateView.clearCandidateView();
        }
    }

    /** Input connection close */
    public static void onFinishInput() {
        if (isSpeakEnable()) {
            GlobalConfig.imeList[mEXT_MICIndex].onFinishInput();
        }

        if (isHackathonEnable()) {
            GlobalConfig.imeList[mHackathonIndex].onFinishInput();
        }

        if (mMultiSymbolController != null && mMultiSymbolController.isShow()) {
            mMultiSymbolController.closeSymbols();
            mMultiSymbolController = null;
        }

        IMECommonOperator.getComposing().setLength(0);
        if (mCandidateView != null) {
            mCandidateView.clearCandidateView();
        }
        if (mInputView != null) {
            mInputView.closing();
        }

        if (!mUserSwitchIME) {
            switch (IMECommonOperator.getCurrentAttribute()) {
                case 0:
                    GlobalConfig.imeList[phoneIndex].onFinishInput();
                    break;
                case 1:
                case 2:
                case 3:
                    GlobalConfig.imeList[enIndex].onFinishInput();
                    break;
                default:
                    break;
            }
        }
        if (IMECommonOperator.isAttribute_Normal()) {
            GlobalConfig.imeList[getCurrentIMEIndex()].onFinishInput();
        }
    }

    /**
     * Resets word, d-pad and manual-switch state before closing everything.
     */
    public static void hideWindow() {
        IMECommonOperator.getWord().reset();
        IMECommonOperator.setKeyDpadMotion(false);
        // Clearing the manual switch first means the attribute switch below always runs for this
        // hide.
        mUserSwitchIME = false;

        if (CommonConfig.SUPPORT_2D_CANDIDATE_TEXT) {
            ((BaseCandidateViewContainer) mCandidateViewContainer).close2DCandidateView();
        }

        if (isSpeakEnable()) {
            setSpeakEnable(false);
            GlobalConfig.imeList[mEXT_MICIndex].hideWindow();
        }

        if (isHackathonEnable()) {
            setHackathonEnable(false);
            GlobalConfig.imeList[mHackathonIndex].hideWindow();
        }

        if (mMultiSymbolController != null && mMultiSymbolController.isShow()) {
            mMultiSymbolController.closeSymbols();
            mMultiSymbolController = null;
        }

        IMECommonOperator.closeSelection();

        // Same notification order as onFinishInputView: the attribute IME, then the current IME
        // for a normal field.
        if (!mUserSwitchIME) {
            switch (IMECommonOperator.getCurrentAttribute()) {
                case 0:
                    GlobalConfig.imeList[phoneIndex].hideWindow();
                    break;
                case 1:
                case 2:
                case 3:
                    GlobalConfig.imeList[enIndex].hideWindow();
                    break;
                default:
                    break;
            }
        }
        if (IMECommonOperator.isAttribute_Normal()) {
            GlobalConfig.imeList[getCurrentIMEIndex()].hideWindow();
        }
        IMECommonOperator.getComposing().setLength(0);
        if (mCandidateView != null) {
            mCandidateView.clearCandidateView();
        }
        if (mInputView != null) {
            mInputView.cleanPressedKeyState();
            mInputView.closing();
        }

    }

    /**
     * Skips the native check and returns 1 for phone fields, speak mode and FineArtHW; all other
     * cases return the native result.
     */
    public static int CheckDate() {
        int CheckDateResult = 1;
        if (!IMECommonOperator.isAttribute_Phone()
                && !isSpeakEnable()
                && !GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID().equals("FineArtHW"))
            CheckDateResult = iqqijni.IQ_CheckDate_SC();
        return CheckDateResult;

    }

    /**
     *
     * @param attribute
     *            Options: BRAND,MODEL,MANUFACTURER,DEVICE,PRODUCT
     * @param modelName
     *            Model,...
     * @return
     *
     *         Example Usage: isDeviceModel("BRAND，MODEL"，"HTC，S410_l06，MOTO，EOS"):
     *         <br>
     *         The above example shows if the IME is running on a device whose
     *         name is HTC or S410_l06 or MOTO or EOS, it will return true.
     */
    public static boolean isDeviceModel(String attribute, String modelName) {
        String model = "";
        String device = "";
        String product = "";
        String brand = "";
        String manufacturer = "";
        // Both lists are split on the full-width comma used in the example above, not on the ASCII
        // comma.
        String[] attrNames = attribute.split("，");

        Class SystemPropertiesClass;
        try {
            SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            for (String attributeName : attrNames) {
                try {
                    Method method = SystemPropertiesClass.getMethod("get", new Class[] {
                            String.class, String.class
                    });
                    // Attribute names outside these five read nothing, and in the matching loop
                    // they keep the value of the previous name.
                    if (attributeName.equals("MODEL")) {
                        model = (String) method.invoke(null, "ro.product.model", "unknown");
                    } else if (attributeName.equals("DEVICE")) {
                        device = (String) method.invoke(null, "ro.product.device", "unknown");
                    } else if (attributeName.equals("PRODUCT")) {
                        product = (String) method.invoke(null, "ro.product.name", "unknown");
                    } else if (attributeName.equals("BRAND")) {
                        brand = (String) method.invoke(null, "ro.product.brand", "unknown");
                    } else if (attributeName.equals("MANUFACTURER")) {
                        manufacturer = (String) method.invoke(null, "ro.product.manufacturer", "unknown");
                    }
                    iqlog.i(TAG, "isDeviceModel() at SystemProperties");
                } catch (NoSuchMethodException e) {
                    iqlog.i(TAG, "isDeviceModel() NoSuchMethodException");
                } catch (IllegalArgumentException e) {
                    iqlog.i(TAG, "isDeviceModel() IllegalArgumentException");
                } catch (IllegalAccessException e) {
                    iqlog.i(TAG, "isDeviceModel() IllegalAccessException");
                } catch (InvocationTargetException e) {
                    iqlog.i(TAG, "isDeviceModel() InvocationTargetException");
                } catch (Exception e) {
                    iqlog.i(TAG, "isDeviceModel() Exception");
                }
            }
        } catch (ClassNotFoundException e) {
            iqlog.i(TAG, "isDeviceModel() ClassNotFoundException");
        }

        String[] name = modelName.split("，");
        String deviceName = "";
        for (String attributeName : attrNames) {
            if (attributeName.equals("MODEL")) {
                deviceName = model;
            } else if (attributeName.equals("DEVICE")) {
                deviceName = device;
            } else if (attributeName.equals("PRODUCT")) {
                deviceName = product;
            } else if (attributeName.equals("BRAND")) {
                deviceName = brand;
            } else if (attributeName.equals("MANUFACTURER")) {
                deviceName = manufacturer;
            }

            // An item ending in "*" matches by prefix and one starting with "*" by suffix. For
            // example, "S410*" matches model "S410_l06". Every "*" is removed, so "*" alone
            // matches any value.
            for (String item : name) {
                if (deviceName.equals(item)) {
                    return true;
                } else {
                    if (item.endsWith("*")) {
                        String prefix = item.replace("*", "");
                        if (deviceName.startsWith(prefix)) {
                            return true;
                        } else {
                            continue;
                        }
                    } else if (item.startsWith("*")) {
                        String suffix = item.replace("*", "");
                        if (deviceName.endsWith(suffix)) {
                            return true;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Global switch kept in CommonConfig, so it affects every IME at once.
     */
    public static void setKeyListenerEnable(boolean enable) {
        CommonConfig.KEYBOARD_LISTENER_ENABLE = enable;
    }

    /**
     * Long press follows the standard routing; the routed IME decides whether the popup is shown.
     */
    public static boolean onLongPress(Keyboard.Key popupKey) {
        boolean handled = false;
        if (isSpeakEnable()) {
            handled = GlobalConfig.imeList[mEXT_MICIndex].onLongPress(popupKey);
        } else if (isHackathonEnable()) {
            handled = GlobalConfig.imeList[mHackathonIndex].onLongPress(popupKey);
        } else {
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        return GlobalConfig.imeList[phoneIndex].onLongPress(popupKey);
                    case 1:
                    case 2:
                    case 3:
                        return GlobalConfig.imeList[enIndex].onLongPress(popupKey);
                    default:
                        break;
                }
            }
            handled = GlobalConfig.imeList[getCurrentIMEIndex()].onLongPress(popupKey);
        }
        return handled;
    }

    public static boolean FirstCandidateIsUserTyping() {
        boolean isUserTyping = false;
        if (isSpeakEnable()) {
            isUserTyping = GlobalConfig.imeList[mEXT_MICIndex].FirstCandidateIsUserTyping();
        } else if (isHackathonEnable()) {
            isUserTyping = GlobalConfig.imeList[mHackathonIndex].FirstCandidateIsUserTyping();
        } else {
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        return GlobalConfig.imeList[phoneIndex].FirstCandidateIsUserTyping();
                    case 1:
                    case 2:
                    case 3:
                        return GlobalConfig.imeList[enIndex].FirstCandidateIsUserTyping();
                    default:
                        break;
                }
            }
            isUserTyping = GlobalConfig.imeList[getCurrentIMEIndex()].FirstCandidateIsUserTyping();
        }
        return isUserTyping;
    }

    /**
     * A null selection returns -1 at once without reaching any IME.
     */
    public static int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
        int result = -1;
        if (SelectedString == null) {
            return -1;
        } else if (isSpeakEnable()) {
            result = GlobalConfig.imeList[mEXT_MICIndex].deleteLearnedWord(SelectedString, SelectedIndex);
        } else if (isHackathonEnable()) {
            result = GlobalConfig.imeList[mHackathonIndex].deleteLearnedWord(SelectedString, SelectedIndex);
        } else {
            if (!mUserSwitchIME) {
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 0:
                        return GlobalConfig.imeList[phoneIndex].deleteLearnedWord(SelectedString, SelectedIndex);
                    case 1:
                    case 2:
                    case 3:
                        return GlobalConfig.imeList[enIndex].deleteLearnedWord(SelectedString, SelectedIndex);
                    default:
                        break;
                }
            }
            result = GlobalConfig.imeList[getCurrentIMEIndex()].deleteLearnedWord(SelectedString, SelectedIndex);
        }
        return result;
    }

    /** IME change's initial should start here */
    public static void init_before_switch() {
        GlobalConfig.imeList[getCurrentIMEIndex()].init_before_switch(mCandidateViewContainer, mCandidateView);
    }

    /**
     * Keeps the map for the local readers and passes it on to the shared configuration, using the
     * application context.
     */
    public static void updateSettings(HashMap<String, String> settings) {
        mSettings = settings;
        IMEServiceCommonConfig.updateSettings(mService.getApplicationContext(), settings);
    }

    /**
     * Variant taking its own context; it does not touch mService, so it also works before init.
     */
    public static void updateSettings(HashMap<String, String> settings, Context context) {
        mSettings = settings;
        IMEServiceCommonConfig.updateSettings(context, settings);
    }

    public static int getCurrentIMEIndex() {
        return currentIMEIndex;
    }

    /**
     * Persists with commit, which writes synchronously. No range check is done, so callers must
     * pass a valid index into imeList, because every dispatch uses it directly.
     */
    public static void setCurrentIMEIndex(int currentIMEIndex) {
        IMEController.currentIMEIndex = currentIMEIndex;
        final SharedPreferences.Editor pref_IMEController_Editor = pref_IMEController.edit();
        pref_IMEController_Editor.putInt(pref_currentIMEIndex, currentIMEIndex);
        pref_IMEController_Editor.commit();
    }

    public static String getCurrentIMEID() {
        return GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID();
    }

    public static boolean isInputViewShown() {
        return mService.isInputViewShown();
    }

    public static boolean isIMEAlive(String ime_id) {
        boolean found = false;
        for (int i = 0; i < GlobalConfig.imeList.length; i++) {
            if (GlobalConfig.imeList[i].getIMEID().equals(ime_id)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * When CircularSwitch reports the IME as not enabled, the current index is changed and input
     * restarts as a fresh one. That re-entry clears mUserSwitchIME and checks the new IME again,
     * until an enabled, Phone or EXT_MIC IME is reached.
     */
    public static void EnsureIMEWork(String ime_id) {
        if (!CircularSwitch.CheckIMEEnabled(ime_id)) {
            CircularSwitch.ChangeCurrentIMEIndex(ime_id);
            onStartInput(mService.getCurrentInputEditorInfo(), false);
        }
    }

    public static void setPhoneIndex(int phoneIndex) {
        iqlog.i(TAG, "setPhoneIndex() phoneIndex= " + phoneIndex);
        IMEController.phoneIndex = phoneIndex;
    }

    public static void setEXT_MICIndex(int EXT_MICIndex) {
        IMEController.mEXT_MICIndex = EXT_MICIndex;
    }

    public static int getEXT_MICIndex() {
        return IMEController.mEXT_MICIndex;
    }
    
    public static void setHackathonIndex(int HackathonIndex) {
        IMEController.mHackathonIndex = HackathonIndex;
    }

    public static int getHackathonIndex() {
        return IMEController.mHackathonIndex;
    }

    /**
     * Besides recording the index, it makes handwriting the current IME and persists that choice.
     */
    public static void setHandwritingIndex(int HandwritingIndex) {
        IMEController.mHandwritingIndex = HandwritingIndex;
        setCurrentIMEIndex(mHandwritingIndex);
    }
    
    public static void setEnIndex(int enIndex) {
        IMEController.enIndex = enIndex;
    }

    public static void setUserSwitchIME(boolean state) {
        mUserSwitchIME = state;
    }

    public static boolean getUserSwitchIME() {
        return mUserSwitchIME;
    }

    /**
     * These single-target calls go to the current IME without the speak, Hackathon or attribute
     * routing.
     */
    public static boolean onEvaluateFullscreenMode() {
        return GlobalConfig.imeList[getCurrentIMEIndex()].onEvaluateFullscreenMode();
    }

    public static void onDisplayCompletions(CompletionInfo[] completions) {
        GlobalConfig.imeList[getCurrentIMEIndex()].onDisplayCompletions(completions);
    }

    public static void onInitializeInterface() {
        for (int i = 0; i < GlobalConfig.imeList.length; i++) {
            GlobalConfig.imeList[i].onInitializeInterface();
        }
    }

    public static void onWindowShown() {
        GlobalConfig.imeList[getCurrentIMEIndex()].onWindowShown();
    }

    /**
     * Candidates are reversed only for these right-to-left IDs, and only when the current IME is
     * actually in use: after a manual switch or in a normal field.
     */
    public static boolean needReverseCandidateOnThisIME() {
        boolean reverse = false;
        if (mUserSwitchIME || IMECommonOperator.isAttribute_Normal()) {
            String IME = GlobalConfig.imeList[getCurrentIMEIndex()].getIMEID();
            if (IME.equals("Arabic") || IME.equals("Persian") || IME.equals("Hebrew") || IME.equals("Urdu")) {
                reverse = true;
            }
        }
        return reverse;
    }

    public static void setSelectedState(boolean state) {
        mSelected = state;
    }

    public static boolean getSelectedState() {
        return mSelected;
    }

    /**
     * The context is used only when the Toast is first made; later calls just change the text and
     * duration.
     */
    public static void showToast(Context contex, String text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(contex, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    /**
     * Each row of the string array is a JSON object with ID, Name, Style and LanguageName. A
     * malformed row is logged and skipped. The list is appended to, not replaced.
     */
    private static void loadImeToggleList() {
        String[] rows = mService.getResources().getStringArray(
                R.array.hard_keyboard_language_list_id_and_style);
        for (String toggleItem : rows) {
            try {
                int id = new JSONObject(toggleItem).getInt("ID");
                String name = new JSONObject(toggleItem).getString("Name");
                int style = new JSONObject(toggleItem).getInt("Style");
                String languageName = new JSONObject(toggleItem).getString("LanguageName");
                mImeToggleList.add(new IMEToggleItem(id, name, style, languageName));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An unknown toggle ID falls back to "En" with style 0. If "En" is missing too, the lookup
     * yields -1, which is then stored as the current index.
     */
    public static void setCurrentImeWithToggleID(int toggleID) {
        String imeName = "En";
        int style = 0;
        for (IMEToggleItem item : mImeToggleList) {
            if (item.getID() == toggleID) {
                imeName = item.getName();
                style = item.getStyle();
                break;
            }
        }
        setCurrentIMEIndex(getImeIndexFromImeID(imeName));
        setExtraKeyboardStyle(style);
    }

    /**
     * Returns the first entry with that ID, or -1.
     */
    public static int getImeIndexFromImeID(String ID) {
        int i;
        for (i = 0; i < GlobalConfig.imeList.length; i++) {
            if (GlobalConfig.imeList[i].getIMEID().equals(ID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The language-select setting must be present, because parsing null throws. The last matching
     * row wins, and null is returned when none matches.
     */
    public static String getImeIDSelection1() {
        String name = null;
        int selection_1 = Integer.parseInt(mSettings.get(mService.getResources().getString(
                R.string.com_dalviria_iqqijni_key_ime_language_select)));
        for (IMEToggleItem item : mImeToggleList) {
            if (item.getID() == selection_1) {
                name = item.getName();
            }
        }
        return name;
    }

    /**
     * Alternates between the two configured selections. Example: selection 1 = 3 and selection 2 =
     * 7; a current toggle of 3 gives 7, and anything else gives 3.
     */
    public static int getNextToggleSelectionID(String current_ime_id) {
        int imeToggleID = getImeToggleID(current_ime_id);
        int selection_1 = Integer.parseInt(mSettings.get(mService.getResources().getString(
                R.string.com_dalviria_iqqijni_key_ime_language_select)));
        int nextToggleID = imeToggleID == selection_1 ? Integer.parseInt(mSettings.get(mService.getResources()
                .getString(R.string.com_dalviria_iqqijni_key_ime_language_select_2)))
                : selection_1;
        return nextToggleID;
    }

    public static String getImeLanguageName(String imeName) {
        String name;
        // The toggle list is loaded lazily on first use. loadImeToggleList appends, so it is only
        // called while the list is empty.
        if (mImeToggleList.size() == 0) {
            loadImeToggleList();
        }
        // Example: "Hindi_(India)" becomes "Hindi (India)" and is then cut before "(", giving
        // "Hindi " with its trailing space. Chinese names keep the parentheses. No match returns
        // the text "null".
        for (IMEToggleItem item : mImeToggleList) {
            if (item.getName().equals(imeName)) {
                name = item.getLanguageName();
                if (name.contains("_")) {
                    name = name.replace("_", " ");
                }
                if (!name.contains("Chinese") && name.contains("(")) {
                    name = name.subSequence(0, name.indexOf("(")).toString();
                }

                return name;
            }
        }
        name = "null";
        return name;
    }

    /**
     * Needs both name and style to match and keeps any parentheses. Only underscores are replaced
     * by spaces.
     */
    public static String getImeFullLanguageName(String imeName, int style) {
        String name;
        if (mImeToggleList.size() == 0) {
            loadImeToggleList();
        }
        for (IMEToggleItem item : mImeToggleList) {
            if (item.getName().equals(imeName)) {
                if (item.getStyle() == style) {
                    name = item.getLanguageName();
                    if (name.contains("_")) {
                        name = name.replace("_", " ");
                    }
                    return name;
                }
            }
        }
        name = "null";
        return name;
    }

    /**
     * An exact name and style match wins and ends the search. With a non-zero style, a style-0 row
     * of the same name is kept as a fallback. Example: rows (En,0,1) and (En,2,5) give 5 for style
     * 2 and 1 for style 3. No match gives 0.
     */
    public static int getImeToggleID(String current_ime_id) {
        int imeToggleID = 0;
        for (IMEToggleItem item : mImeToggleList) {
            if (getExtraKeyboardStyle() != 0) {
                if (item.getName().equals(current_ime_id) && item.getStyle() == 0) {
                    imeToggleID = item.getID();
                }
            }
            if (item.getName().equals(current_ime_id) && item.getStyle() == getExtraKeyboardStyle()) {
                imeToggleID = item.getID();
                break;
            }
        }
        return imeToggleID;
    }

    /**
     * If the current IME is neither of the two selected toggles, it is replaced by selection 1.
     * Both settings must be present.
     */
    private static void checkToggleSelectionID(String current_ime_id) {
        int selection_1 = Integer.parseInt(mSettings.get(mService.getResources().getString(
                R.string.com_dalviria_iqqijni_key_ime_language_select)));
        int selection_2 = Integer.parseInt(mSettings.get(mService.getResources().getString(
                R.string.com_dalviria_iqqijni_key_ime_language_select_2)));
        int toggleID = getImeToggleID(current_ime_id);

        if (toggleID != selection_1 && toggleID != selection_2) {
            setCurrentImeWithToggleID(selection_1);
        }
    }

    public static void setExtraKeyboardStyle(int style) {
        mExtraKeyboardStyle = style;
    }

    public static int getExtraKeyboardStyle() {
        return mExtraKeyboardStyle;
    }

    /***************************************************************
     *
     * Voice Recognizer
     *
     ***************************************************************/
    public static boolean isSpeakEnable() {
        return mSpeakEnable;
    }

    public static void setSpeakEnable(boolean enable) {
        mSpeakEnable = enable;
    }

    /**
     * Marks the voice request in IMECommonOperator first and then asks the service to switch with
     * this ID. A request while speak mode is already on is ignored.
     */
    public static void startVoiceRecognizer() {
        if (!isSpeakEnable()) {
            IMECommonOperator.setVoiceRecognizer(true);
            mService.switchInputMethod("IQ://switchtoEXT_MIC/");
        }
    }
    
    
    /***************************************************************
     *
     * Hackathon
     *
     ***************************************************************/
    public static boolean isHackathonEnable() {
        return mHackathonEnable;
    }

    public static void setHackathonEnable(boolean enable) {
        mHackathonEnable = enable;
    }

    /**
     * Same pattern as startVoiceRecognizer for Hackathon mode.
     */
    public static void startHackathon() {
        iqlog.i(TAG, "startHackathon isHackathonEnable:" + isHackathonEnable());
        if (!isHackathonEnable()) {
            IMECommonOperator.setHackathonOrNot(true);
            mService.switchInputMethod("IQ://switchtoHackathon/");
        }
    }

    private static KeyboardFramwork.OnKeyReleaseLisenter mOnKeyReleaseLisenter = new KeyboardFramwork.OnKeyReleaseLisenter() {
        @Override
        public void onRelease(int code) {
            IMECommonOperator.updateShiftKeyState(mService.getCurrentInputEditorInfo());
        }
    };

    /**
     * Clears the pressed keys. Unless a candidate function button holds the highlight, the pressed
     * code is reset after 1000 ms on the calling thread's looper.
     */
    private static void setDefaultKeyHighLightDelay() {
        iqlog.i(TAG, "setDefaultKeyHighLightDelay()");

        mInputView.cleanPressedKeyState();
        if (!((BaseCandidateViewContainer) IMEServiceInfo.getCandidateViewContainer())
                .isFunctionButtonHighlighted()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mInputView.setPressedCode(0);
                }
            }, 1000);
        }
    }

    /***************************************************************
     *
     * For EN
     *
     ***************************************************************/

    public static void toggleEn(EditorInfo attribute, boolean restarting) {
        if (enIndex != -1) {
            GlobalConfig.imeList[enIndex].onStartInput(attribute, restarting);
            GlobalConfig.imeList[enIndex].onStartInputView(attribute, restarting);
        }
    }

    /***************************************************************
     *
     * For Phone
     *
     ***************************************************************/

    public static void togglePhone(EditorInfo attribute, boolean restarting) {
        if (phoneIndex != -1) {
            GlobalConfig.imeList[phoneIndex].onStartInput(attribute, restarting);
            GlobalConfig.imeList[phoneIndex].onStartInputView(attribute, restarting);
        }
    }

    /***************************************************************
     *
     * Static Weapon
     *
     ***************************************************************/

    public static void closeSWPreview() {
        Class KeyboardViewClass;
        try {
            KeyboardViewClass = Class.forName("android.inputmethodservice.KeyboardView");
            try {
                Field previewPopup = KeyboardViewClass.getDeclaredField("mPreviewPopup");
                previewPopup.setAccessible(true);
                PopupWindow popupwindow = (PopupWindow) previewPopup.get(mInputView);
                popupwindow.dismiss();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears composing text, the function-button highlight, the candidate list and pressed keys.
     * Each view that does not exist yet is skipped.
     */
    public static void clearCandidateView() {
        IMECommonOperator.clearComposing();
        if (mCandidateViewContainer != null && mCandidateViewContainer instanceof BaseCandidateViewContainer) {
            ((BaseCandidateViewContainer) mCandidateViewContainer).clearFunctionButtonArrayState();
        }
        if (mCandidateView != null) {
            mCandidateView.clearCandidateView();
        }
        if (mInputView != null) {
            mInputView.cleanPressedKeyState();
        }
    }

    /** Applies the zoom area stored in the settings to the keyboard and candidate views. */
    private static void adjustKeyboardZoom() {
        float starX;
        float starY;
        float endX;
        float endY;
        // Every key read here must be in mSettings, or parsing a null value throws.
        if (mService.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            starX = Float.parseFloat(mSettings.get(mService.getString(R.string.iqqi_preference_input_zoom_portrait_start_x)));
            starY = Float.parseFloat(mSettings.get(mService.getString(R.string.iqqi_preference_input_zoom_portrait_start_y)));
            endX = Float.parseFloat(mSettings.get(mService.getString(R.string.iqqi_preference_input_zoom_portrait_end_x)));
            endY = Float.parseFloat(mSettings.get(mService.getString(R.string.iqqi_preference_input_zoom_portrait_end_y)));
        } else {
            starX = Float.parseFloat(mSettings.get(mService.getString(R.string.iqqi_preference_input_zoom_landscape_start_x)));
            starY = Float.parseFloat(mSettings.get(mService.getString(R.string.iqqi_preference_input_zoom_landscape_start_y)));
            endX = Float.parseFloat(mSettings.get(mService.getString(R.string.iqqi_preference_input_zoom_landscape_end_x)));
            endY = Float.parseFloat(mSettings.get(mService.getString(R.string.iqqi_preference_input_zoom_landscape_end_y)));
        }
        if (starX == -1.0F && starY == -1.0F && endX == -1.0F && endY == -1.0F) {
            mInputViewContainer.setPadding(0, 0, 0, 0);
            mCandidateViewContainer.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams paraInputView = mInputView.getLayoutParams();
            ViewGroup.LayoutParams paraCandidateView = mCandidateView.getLayoutParams();
            paraInputView.width = mService.getResources().getDisplayMetrics().widthPixels;
            paraCandidateView.width = mService.getResources().getDisplayMetrics().widthPixels;
            if (mService.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                paraInputView.height = Integer.parseInt(mSettings.get(mService.getResources().getString(
                        R.string.com_dalviria_iqqijni_para_keyboard_height_portrait)));
            } else {
                paraInputView.height = Integer.parseInt(mSettings.get(mService.getResources().getString(
                        R.string.com_dalviria_iqqijni_para_keyboard_height_landscape)));
            }
            paraCandidateView.height = Integer.parseInt(mSettings.get(mService.getResources().getString(
                    R.string.com_dalviria_iqqijni_para_candidateview_height)));
        } else {
            // Otherwise the zoom box sets padding and size. Example in portrait at 1080x1920:
            // start (100,1200) and end (980,1800) give left 100, right 100, bottom 120, width 880,
            // keyboard height 480 (80% of 600) and candidate height 120 (20%).
            int left = (int) starX;
            int right = 0;
            // An end value of 0 leaves that side without padding.
            if (endX != 0.0F) {
                right = (int) (mService.getResources().getDisplayMetrics().widthPixels - endX);
            }
            int bottom = 0;
            if (endY != 0.0F) {
                bottom = (int) (mService.getResources().getDisplayMetrics().heightPixels - endY);
            }
            mInputViewContainer.setPadding(left, 0, right, bottom);
            mCandidateViewContainer.setPadding(left, 0, right, 0);
            ViewGroup.LayoutParams paraInputView = mInputView.getLayoutParams();
            ViewGroup.LayoutParams paraCandidateView = mCandidateView.getLayoutParams();
            paraInputView.width = (int) Math.floor(Math.abs(starX - endX));
            paraCandidateView.width = (int) Math.floor(Math.abs(starX - endX));
            paraInputView.height = (int) Math.floor(Math.abs((starY - endY) * 0.8));
            paraCandidateView.height = (int) Math.floor(Math.abs((starY - endY) * 0.2));
            mCandidateViewContainer.setLayoutParams(paraCandidateView);
            mCandidateView.setLayoutParams(paraCandidateView);
            mInputView.setLayoutParams(paraInputView);
        }
    }

    /** Shrinks the keyboard width by the given mode: 0 full, 1 80%, 2 60%. */
    private static void adjustKeyboardZoom(int mode) {
        // Example: at width 1080, mode 1 pads each side by 108 px, which leaves 864 px, or 80%. An
        // unknown mode behaves like 0.
        iqlog.i(TAG, "adjustKeyboardZoom mode:" + mode);
        double para = 1.0;
        switch (mode) {
            case 0:
                para = 1.0;
                break;
            case 1:
                para = 0.8;
                break;
            case 2:
                para = 0.6;
                break;
            default:
                break;
        }
        int width = mService.getResources().getDisplayMetrics().widthPixels;
        mInputViewContainer.setPadding((int) (width * ((1.0 - para) / 2.0)), 0,
                (int) (width * ((1.0 - para) / 2.0)), 0);
        mCandidateViewContainer.setPadding((int) (width * ((1.0 - para) / 2.0)), 0,
                (int) (width * ((1.0 - para) / 2.0)), 0);
    }

    /**
     * Passes the editor's imeOptions, so an editor must be current. The manual switch is ignored
     * here, and attribute 0 goes to the current IME, not Phone.
     */
    public static void resetKeyboard() {
        if (isSpeakEnable()) {
            GlobalConfig.imeList[mEXT_MICIndex].resetKeyboard(mService.getCurrentInputEditorInfo().imeOptions);
        } else if (isHackathonEnable()) {
            GlobalConfig.imeList[mHackathonIndex].resetKeyboard(mService.getCurrentInputEditorInfo().imeOptions);
        } else {
            switch (IMECommonOperator.getCurrentAttribute()) {
                case 1:
                case 2:
                case 3:
                    GlobalConfig.imeList[enIndex].resetKeyboard(mService.getCurrentInputEditorInfo().imeOptions);
                    return;
                default:
                    break;
            }
            GlobalConfig.imeList[getCurrentIMEIndex()].resetKeyboard(mService.getCurrentInputEditorInfo().imeOptions);
        }
    }

    /**
     * Persists the split-keyboard choice, reloads all settings from SettingProvider, and then sets
     * layout style 5 when on and 0 when off.
     */
    public static void setSeparate(boolean state) {
        iqlog.i(TAG, "setSeparate:" + state);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mService);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(mService.getApplicationContext().getString(R.string.iqqi_preference_key_separetion), state);
        editor.commit();
        SettingProvider settings = SettingProvider.getInstance(mService.getApplicationContext());
        IMEController.updateSettings(settings.getHashMap());
        if (state) {
            KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(5);
        } else {
            KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(0);
        }

    }

    public static void toggleTextToolbox() {
        // Input is restarted through the service before the toolbox opens. The restart shows the
        // letters, so a shown toolbox is left to the IME's toggle to close.
        if (!isTextToolBox()) {
            mService.onStartInput(mService.getCurrentInputEditorInfo(), false);
            mService.onStartInputView(mService.getCurrentInputEditorInfo(), false);
        }
        // Voice or Hackathon mode is left before its IME toggles the toolbox, so later calls
        // follow the normal routing.
        if (isSpeakEnable()) {
            closeAllEnable();
            GlobalConfig.imeList[mEXT_MICIndex].toggleTextToolbox();
        } else if (isHackathonEnable()) {
            closeAllEnable();
            GlobalConfig.imeList[mHackathonIndex].toggleTextToolbox();
        } else {
            // This ignores the manual-switch flag. Attribute 0 always goes to Phone and
            // attributes 1 to 3 to En.
            switch (IMECommonOperator.getCurrentAttribute()) {
                case 0:
                    GlobalConfig.imeList[phoneIndex].toggleTextToolbox();
                    return;
                case 1:
                case 2:
                case 3:
                    GlobalConfig.imeList[enIndex].toggleTextToolbox();
                    return;
                default:
                    break;
            }
            GlobalConfig.imeList[getCurrentIMEIndex()].toggleTextToolbox();
        }
    }

    private static void closeAllEnable() {
        setHackathonEnable(false);
        setSpeakEnable(false);
    }

    /**
     * Toggles the symbol panel. Closing drops the controller and restarts input through the
     * service to rebuild the keyboard. Opening clears key highlights, shows the panel, and tells
     * the active IME; imeIndex is used only outside speak and Hackathon modes.
     */
    public static void toggleMultiSymbols(int imeIndex) {
        iqlog.i(TAG, "toggleMultiSymbols");
        if (mMultiSymbolController == null) {
            mMultiSymbolController = new MultiSymbolController(mService, mInputViewContainer,
                    mCandidateViewContainer);
        }
        if (mMultiSymbolController.isShow()) {
            mMultiSymbolController.closeSymbols();
            mMultiSymbolController = null;
            mService.onStartInput(mService.getCurrentInputEditorInfo(), false);
            mService.onStartInputView(mService.getCurrentInputEditorInfo(), false);
        } else {
            mInputView.cleanPressedKeyState();
            mMultiSymbolController.showSymbols();
            ((BaseKeyboardView) mInputViewContainer.getKeyboardView()).invalidate();

            // With a hard keyboard, focus moves to the first function button, and any pressed key
            // is reset.
            if (CommonConfig.SUPPORT_HARD_KEYBOARD) {
                ((BaseCandidateViewContainer) mCandidateViewContainer).setExtraFunctionButtonPressed(0);
                mInputView.setPressedKey(-554);
                mInputView.cleanPressedKeyState();
            }
            if (isSpeakEnable()) {
                closeAllEnable();
                GlobalConfig.imeList[mEXT_MICIndex].toggleMultiSymbols();
            } else if (isHackathonEnable()) {
                closeAllEnable();
                GlobalConfig.imeList[mHackathonIndex].toggleMultiSymbols();
            } else {
                GlobalConfig.imeList[imeIndex].toggleMultiSymbols();
            }
        }
    }

    /**
     * -996 scrolls the symbol panel down and -995 up; other modes, or no open panel, do nothing.
     */
    public static void eventSymbols(int mode) {
        if (mMultiSymbolController != null) {
            switch (mode) {
                case -996:
                    mMultiSymbolController.doSymbolsDown();
                    break;
                case -995:
                    mMultiSymbolController.doSymbolsUp();
                    break;
            }
        }
    }

    public static boolean isMultiSymbolShow() {
        return mMultiSymbolController != null ? mMultiSymbolController.isShow() : false;
    }

    public static boolean isTextToolBox() {
        return BaseKeyboardSwitcher.isTextToolBox();
    }

    /**
     * Closes the drag list first and then the candidate bar's housing, which requires the
     * candidate container.
     */
    public static void closeHousing() {
        DragListViewController.close();
        ((BaseCandidateViewContainer) mCandidateViewContainer).closeHousing();
    }

    /**
     * Switches only when the ID names an entry of imeList.
     */
    public static void switchTargetIme(String targetIME) {
        // An ID that is not in imeList (e.g. "Arabic" from its broadcast) does nothing.
        if (targetIME != null && isIMEAlive(targetIME)) {
            SharedPreferences settings_default = PreferenceManager.getDefaultSharedPreferences(mService);
            SharedPreferences.Editor settings_editor = settings_default.edit();

            // Only these five IDs change the current IME. Any other ID of imeList still reloads
            // settings and reinitialises the current IME.
            if (targetIME.equals("ChangJie")) {
                // Each case stores the index of its own ID. The settings are then reloaded and the
                // current IME is prepared with the candidate views.
                setCurrentIMEIndex(getImeIndexFromImeID("ChangJie"));
            } else if (targetIME.equals("PinYin")) {
                setCurrentIMEIndex(getImeIndexFromImeID("PinYin"));
            } else if (targetIME.equals("ZhuYin")) {
                setCurrentIMEIndex(getImeIndexFromImeID("ZhuYin"));
            } else if (targetIME.equals("Arabic")) {
                setCurrentIMEIndex(getImeIndexFromImeID("Arabic"));
            } else if (targetIME.equals("En")) {
                setCurrentIMEIndex(getImeIndexFromImeID("En"));
            }

            settings_editor.commit();

            SettingProvider setting = SettingProvider.getInstance(mService.getApplicationContext());
            IMEController.updateSettings(setting.getHashMap());
            IMEController.init_before_switch();
        }
    }
    
    /**
     * Get Google Base64PublicKey
     */
    public static String getBase64PublicKey() {
        // Picks one of two constant key strings by package name.
        if (mService.getPackageName().equals("com.dalviria.iqqijni.japanese")) {
            return "YOUR_JAPANESE_BASE64_PUBLIC_KEY";
        }
        return "YOUR_BASE64_PUBLIC_KEY";
    }
    
    /**
     * Same choice from a given context; a null context gives the default string.
     */
    public static String getBase64PublicKey(Context context) {
        if (context != null && context.getPackageName().equals("com.dalviria.iqqijni.japanese")) {
            return "YOUR_JAPANESE_BASE64_PUBLIC_KEY";
        }
        return "YOUR_BASE64_PUBLIC_KEY";
    }
    /**  ==== The area for external skin setting ==== */
    public static void setExternalSkinInfo(ExternalSkinInfo externalSkinInfo){
            mExternalSkinInfo = externalSkinInfo;
    }
    
    public static ExternalSkinInfo getExternalSkinInfo(){
            return mExternalSkinInfo;
    }
    
    /**  ==== The area for setting local ==== */
    public static void initLocaleCustomSetting(Locale local)
    {
        SharedPreferences settings_default = PreferenceManager
                .getDefaultSharedPreferences(mService);
        SharedPreferences.Editor settings_editor = settings_default.edit();
        
    } 
    /**
     * Delegates to the keyboard container, so onCreateInputView must have run.
     */
    public static void readRemoteDrawable(Context context,
            String orientation) {
        ((BaseKeyboardViewContainer) mInputViewContainer).readRemoteDrawable(context, orientation);
    }
    
    /**
     * Enabled language names from the system language file, or null when the file is absent or
     * could not be read.
     */
    private static String[] mEnableLanguageList;
    
    /**
     * Reads one JSON object per line and collects the LanguageName of every entry whose Enable is
     * true, each followed by ':'. "English (US)" is appended when no collected name contains
     * "English". Example: enabled "Hindi" only gives "Hindi:English (US)", which splits into two
     * names.
     */
    private static boolean checkExternalLanguageDefine() {
        String filePath = "/system/lib/" + mService.getPackageName() + ".language";
        boolean result = false;
        boolean containEnglish = false;
                
        if(!FileHelper.isFileExist(filePath)) {
            iqlog.i(TAG, "ExternalLanguageDefine not exist.");
            mEnableLanguageList = null;
        } else {
            BufferedReader br = null;
            try {
                FileReader fr = new FileReader(filePath);
                br = new BufferedReader(fr);
                String data = br.readLine();
                String readData = "";
                while (data != null) {
                    JSONObject info = new JSONObject(data);
                    if (info.getBoolean("Enable")) {
                        readData = readData + info.getString("LanguageName") + ":";
                        if(readData.contains("English")) {
                            containEnglish = true;
                        }
                    }
                    data = br.readLine();
                }
                
                if(!containEnglish) {
                    readData += "English (US)";
                }
                
                // A trailing ':' left when English is already present produces no empty last
                // element, because split drops trailing empty strings.
                mEnableLanguageList = readData.split(":");
                // split always yields at least one element, so any file parsed without an
                // exception returns true.
                if(mEnableLanguageList.length > 0) {
                    return true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed on every path, so a bad line or a read error does not leave the file open.
                if (br != null) FileHelper.close(br);
            }
            
            // Reached only after an exception, so a partly read file leaves no list.
            mEnableLanguageList = null;
        }
        return result;
    }
    
    public static String[] getExternalLanguateList() {
        return mEnableLanguageList;
    }
    
    /** === Clear user db === **/
    public static void clearUserDB() {
        // Builds the backup helper with only the "BACKUP" argument set and clears the user
        // dictionary through it.
        LocalBackupRestoreDB userDB = new LocalBackupRestoreDB(null, "BACKUP", null, null);
        userDB.clearUserDB();
    }
    
    /** === Rename background picture === **/
    public static void renamePicture() {
        String outPath;
        ArrayList<File> fileNamelist = new ArrayList<File>();
        IQQIPathOperator pathOperator = new IQQIPathOperator(mService);
        outPath = pathOperator.getFilePath(Environment.getExternalStorageDirectory().toString(),
                mService.getString(R.string.com_dalviria_iqqijni_para_background_pathImage),
                mService.getString(R.string.iqqi_preference_para_skin_backgroud), "");
        fileNamelist = pathOperator.searchFile(Environment.getExternalStorageDirectory().toString(),
                mService.getString(R.string.com_dalviria_iqqijni_para_background_pathImage),
                mService.getString(R.string.com_dalviria_iqqijni_key_background_image_portrait),
                mService.getString(R.string.com_dalviria_iqqijni_key_background_image_landscape));
        for (File filepath : fileNamelist) {
            pathOperator.moveFile(filepath, outPath);
        }
    }
    
    public static int getHWPrevious() { return mHWPrevious; }
    
    /**
     * Keeps both the index and its IME ID, the latter in IMECommonOperator.
     */
    public static void setHWPrevious(int ime) {
        mHWPrevious = ime;
        IMECommonOperator.setHWPrevious(GlobalConfig.imeList[ime].getIMEID());
    }
    
    /**
     * Records the ID of the entry before ime, wrapping from 0 to the last entry. Example: with 5
     * entries, ime 0 records entry 4.
     */
    public static void setHackathonPrevious(int ime) {
        if (ime == 0) {
            IMECommonOperator.setHackathonPrevious(GlobalConfig.imeList[GlobalConfig.imeList.length - 1].getIMEID());
        }
        else {
            IMECommonOperator.setHackathonPrevious(GlobalConfig.imeList[ime - 1].getIMEID());
        }
    }
    
    /**
     * True when the native library was found on the system library path in initIQQILibAndCheckRom.
     */
    private static boolean mIsRom = false;
    
    private static void setRomVersion(boolean isRom){
        mIsRom = isRom;
    }
    
    public static boolean isRomVersion(){
        return mIsRom;
    }
    
    public static void setDialogSwitch() {
        mIsDialogSwitch = true;
    }
    
    /**
     * Returns true once after setDialogSwitch and false until it is called again.
     */
    public static boolean isDialogSwitch() {
        if(mIsDialogSwitch) {
            mIsDialogSwitch = false; 
            return true;
        } else {
            return mIsDialogSwitch;
        }
    } 
    
    /**
     * Deletes every file in the FeatureTrial folder that is not named after an entry of the trial
     * array plus ".dat". Then it loads or creates the flag of each entry, so stale flags disappear
     * and new ones are created.
     */
    public static void checkFeatureFile() {
        String[] checkFeatureFile = mService.getResources().getStringArray(R.array.com_dalviria_iqqijni_random_trial);
        String checkFeaturePath = Environment.getExternalStorageDirectory().toString() 
                + "/" + mService.getString(R.string.com_dalviria_iqqijni_para_background_pathImage) + "/" 
                + mService.getPackageName() + "/FeatureTrial";
        if(FileHelper.isFileExist(checkFeaturePath)) { 
            String[] fileList = FileHelper.readFileList(checkFeaturePath);
            for(int i= 0;i<fileList.length;i++) {
                boolean isUnuse = true;
                for(int j = 0;j<checkFeatureFile.length;j++) {
                    if(fileList[i].equals(checkFeatureFile[j]+".dat")){
                        isUnuse = false;
                    }
                }
                if(isUnuse) {
                    FileHelper.deleteFile(checkFeaturePath + "/" + fileList[i]);
                }
            }
        }
        for(int i = 0;i<checkFeatureFile.length;i++) {
            readFeatureTrial(i);
        }
    }
    
    /**
     * Reuses the stored flag when its file exists. Otherwise the flag is true only when
     * nextInt(10), which ranges over 0 to 9, returns 1, a 1-in-10 chance. It is saved to the file
     * and to preferences, so the draw happens once per entry.
     */
    private static boolean readFeatureTrial(int position) {
        String[] checkFeatureFile = mService.getResources().getStringArray(R.array.com_dalviria_iqqijni_random_trial);
        String checkFeaturePath = Environment.getExternalStorageDirectory().toString() 
                + "/" + mService.getString(R.string.com_dalviria_iqqijni_para_background_pathImage) + "/" 
                + mService.getPackageName() + "/FeatureTrial";
        boolean isFeatureTrial = false;
        if(FileHelper.isFileExist(checkFeaturePath + "/" + checkFeatureFile[position] + ".dat")) {
            isFeatureTrial = Boolean.parseBoolean(FileHelper.readFileString(checkFeaturePath, checkFeatureFile[position] + ".dat"));
            IMECommonOperator.commitPreferences(mService.getApplicationContext(), checkFeatureFile[position], isFeatureTrial);
        } else {
            Random random = new Random();
            int featureTrial = random.nextInt(10);
            if(featureTrial==1) {
                isFeatureTrial = true;
            }
            FileHelper.writeFileString(checkFeaturePath, checkFeatureFile[position] + ".dat", Boolean.toString(isFeatureTrial));
            IMECommonOperator.commitPreferences(mService.getApplicationContext(), checkFeatureFile[position], isFeatureTrial);
        }
        return isFeatureTrial;
    }
    
    public static boolean isFeatureTrial(int position) {
        String[] randomTrial =mService.getResources().getStringArray(R.array.com_dalviria_iqqijni_random_trial);
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(mService);
        // readFeatureTrial runs as the default argument before the lookup, so each call reads, or
        // creates, the file.
        return setting.getBoolean(randomTrial[position], readFeatureTrial(position));
    }
    
    /**
     * Runs only when no version was recorded or the installed version is newer, and only on Wi-Fi.
     * The version is stored after a successful site check and dialog, so the dialog appears once
     * per version.
     */
    private static void checkReleaseNote() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(mService);
        final int versionCode = setting.getInt(
                mService.getResources().getString(R.string.com_dalviria_iqqijni_version_code), 0);
        final int currentVersionCode = getVersionCode();
        if(versionCode==0 || versionCode < currentVersionCode) {
            if(Network.isWifiConnected(mService)) {
                Network.AsyncResponse asyncFinishListener = new Network.AsyncResponse(){
                    @Override
                    public void AsyncFinishListener(boolean isSuccess) {
                        if(isSuccess) {
                            DialogController.showWebViewDialog("https://www.google.com.tw");
                            IMECommonOperator.commitPreferences(mService,
                                    mService.getResources().getString(R.string.com_dalviria_iqqijni_version_code), 
                                    currentVersionCode);
                        }
                    }
                    
                };
                Network.checkWebsiteExist("https://www.google.com.tw",asyncFinishListener);
            }
        }
    }
    
    /**
     * Gives 0 when the package info cannot be read, which checkReleaseNote treats like a first
     * run.
     */
    private static int getVersionCode() {
        PackageManager manager = mService.getPackageManager();
        int versionCode = 0;
        PackageInfo info;
        try {
            info = manager.getPackageInfo(mService.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * Puts the version number into the URL template held in resources.
     */
    private static String getReleaseNotUrl(int versionCode) {
        String url = String.format(mService.getResources().getString(R.string.com_dalviria_iqqijni_release_note_url),
                String.valueOf(versionCode));
        return url;
    }
    
    public static String getResourcePath() {
        return mResourcePath;
    }
    
    /**
     * Returns the flag when it is off, when either index is -1, or when both indices point to the
     * same imeList object. It returns false only when En was forced on an entry other than the En
     * one.
     */
    public static boolean isEnforceTransEn() {
        if(!mIsEnforceTransEn || enIndex == -1 || mEnforceTransIndex == -1 ||
                GlobalConfig.imeList[mEnforceTransIndex] == GlobalConfig.imeList[enIndex]){
            return mIsEnforceTransEn;
        }else{
            return false;
        }
    }

    /**
     * Plain setter; onStartInput and onStartInputView clear the flag and raise it again for each
     * field.
     */
    public static void setEnforceTansEn(boolean trans) {
        mIsEnforceTransEn = trans;
    }
}
