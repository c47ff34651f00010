/*
 * Runs a Hindi input method as a set of static entry points that match an InputMethodService's
 * lifecycle callbacks and hardware key events. It connects a KeyboardSwitcher, a shared keyboard
 * action listener and a candidate view around a composing buffer and prediction flags, all of
 * which are held in IMECommonOperator. Hardware keys are translated into the listener's codes
 * through parallel tables, a 12-key table or per-modifier QWERTY tables, so hardware typing and
 * on-screen taps build the same composing text. Direction keys can move a focus across the
 * candidate bar, and Enter commits the focused candidate. onCreate must run first, because every
 * other method uses the service, switcher and listener it builds, and the keyboard and candidate
 * views must be supplied before the key handlers dereference them.
 */
package iqt.iqqi.inputmethod.Hindi;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Hindi.config.HindiConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Suggest;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

public class Hindi {
    /**
     * Primary codes that onKeyUp compares against the highlighted on-screen key; ' ' widens to 32,
     * and KEYCODE_SPACE is also what space key-up passes to the listener while composing.
     */
    public static final int KEYCODE_SPACE = ' ';
    public static final int KEYCODE_ENTER = 10;
    
    private static final String TAG = "===Hindi";

    /**
     * Set once in onCreate and never null-checked afterwards, so no other entry point may run
     * before onCreate.
     */
    private static InputMethodService service;

    private static CandidateViewFramework mCandidateView;
    private static CandidateViewContainerFramework mCandidateViewContainer;
    private static HindiKeyboardActionListener mKeyboardListener;
    
    /**
     * True only when the last keyTransfer_* call found the key in its table and produced a usable
     * code. onKeyDown uses it to send the key to the listener, shift-down clears it, and shift-up
     * reads it so that releasing Shift after typing a shifted letter does not page the candidates.
     */
    private static boolean mHaveTrans;

    private static HindiCandidate mHindiCandidate;
    private static KeyboardSwitcher mKeyboardSwitcher;
    /**
     * Read and written only through isSelectedHindiCandi and setSelectedHindiCandi here.
     */
    private static boolean mSelectedHindiCandi = false;
    
    private static Handler h;
    
    /**
     * Cleared at every onStartInputView and set only for the three text password variations.
     */
    private static boolean mPasswordField;
    
    private static KeyboardViewContainerFramework mInputViewContainer;
    private static KeyboardViewFramework mInputView;
    
    /**
     * Held-modifier flags: Shift and Ctrl are set on key-down and cleared on their key-up or by
     * Shift/Ctrl+Space. mShiftWithNumSendCandidateDone marks a Shift+digit candidate pick, so the
     * Shift release is consumed without paging.
     */
    private static boolean mShiftKeyPressed = false;
    private static boolean mCtrlKeyPressed = false;
    private static boolean mShiftWithNumSendCandidateDone = false;
    
    /**
     * Index of the focused candidate while dpad focus is on the candidate bar; LEFT and RIGHT keep
     * it within 0 to contentSize-1, and each entry into focus resets it to 0.
     */
    private static int mKeyDpadIndex = 0;
    
    /**
     * Zero means no press is being timed; isHKLongPress stores the first key-down time here and
     * every onKeyUp clears it.
     */
    private static long mHK_LongPress_Begin = 0;
    /**
     * Threshold in seconds; elapsed time must be strictly greater than 0.5 s to count as a long
     * press.
     */
    private static final double mHK_longPress_Sec = 0.5;
    /**
     * Long-press result captured at each key-down in the 12-key layout, then read by the star
     * handling on both key-down and key-up.
     */
    private static boolean mHKLongPress = false;
    
    private static HindiDictionary mUserDictionary;
    
    /**
     * When true, a cursor move in the 12-key layout keeps the composing text (see
     * onUpdateSelection) instead of finishing it.
     */
    private static boolean m12KEY_AutoSendSymbol = false;

    public static boolean isAutoSendSymbol_12KEY() {
        return m12KEY_AutoSendSymbol;
    }

    /**
     * Returns the value just stored, not the previous setting.
     */
    public static boolean setAutoSendSymbol_12KEY(boolean auto_send_symbol_12KEY) {
        m12KEY_AutoSendSymbol = auto_send_symbol_12KEY;
        return auto_send_symbol_12KEY;
    }

    public static boolean isPasswordField() {
        return mPasswordField;
    }

    public static String getIMEID() {
        return "Hindi";
    }

    public static int getIMENumber() {
        return 23;
    }

    public static String getKeyboardLanguage() {
        return "Hindi";
    }
    
    /**
     * Builds the shared objects in order: the candidate helper, the switcher and the user
     * dictionary. The Suggest instance comes from IMECommonOperator, so its correction mode is
     * read from the same shared state before the dictionary is attached. The key listener is
     * created last with the handler.
     */
    public static void onCreate(InputMethodService IMService, String PackagePath, Handler Handle) {
        service = IMService;
        HindiConfig.PackagePath = PackagePath;
        h = Handle;

        mHindiCandidate = new HindiCandidate(service);

        mKeyboardSwitcher = new KeyboardSwitcher(service);
        
        mUserDictionary = new HindiDictionary();
        getSuggest().setCorrectionMode(getCorrectionMode());
        getSuggest().setUserDictionary(mUserDictionary);
        
        mKeyboardListener = new HindiKeyboardActionListener(service, h);
    }

    /**
     * Requires onCreateCandidatesView to have run, because mCandidateView is dereferenced without
     * a check. The comparable commitText call with an empty string replaces any composing text in
     * the editor with nothing.
     */
    public static void onFinishInputView(boolean finishingInput) {
        iqlog.i(TAG, "onFinishInputView()");
        // Clear current composing text and candidates.
        InputConnection ic = service.getCurrentInputConnection();
        if (null != ic)
            ic.commitText("", 0);

        getComposing().setLength(0);
        mCandidateView.clearCandidateView();
    }

    public static void onConfigurationChanged(Configuration conf) {
        iqlog.i(TAG, "onConfigurationChanged()");
        // If the composing buffer is there when configuration changes,
        // it is committed.
        if (getComposing().length() > 0) {
            commitTyped(service.getCurrentInputConnection());
        }
    }

    /**
     * Stores the views, binds the switcher and the shared listener, and starts in keyboard mode 1
     * with no IME options; the container is returned visible as the service's input view.
     */
    public static View onCreateInputView(KeyboardViewContainerFramework inputViewContainer, KeyboardViewFramework inputView) {
        iqlog.i(TAG, "onCreateInputView()");
        mInputViewContainer = inputViewContainer;
        mInputView = inputView;
        
        mKeyboardSwitcher.setInputView(mInputView);
        mKeyboardSwitcher.clearKeyboards();
        mInputView.setOnKeyboardActionListener(mKeyboardListener);
        mKeyboardSwitcher.setKeyboardMode(1,
                0);
        mInputViewContainer.setVisibility(View.VISIBLE);
        return mInputViewContainer;
    }

    /**
     * Stores both candidate views before initializing the helper. init_before_switch calls this
     * again to reinstall the candidate bar.
     */
    public static View onCreateCandidatesView(CandidateViewContainerFramework candidateViewContainer, CandidateViewFramework candidateView) {
        iqlog.i(TAG, "onCreateCandidatesView()");
        mCandidateViewContainer = candidateViewContainer;
        mCandidateView = candidateView;
        
        mHindiCandidate.initial();
        return mCandidateViewContainer;
    }

    /**
     * The user dictionary is attached again at every input start. The prediction-on flag is then
     * copied from whatever predicting state initPredicting derived from the editor attributes.
     */
    public static void onStartInput(EditorInfo attribute, boolean restarting) {
        iqlog.i(TAG, "onStartInput");
        getSuggest().setUserDictionary(mUserDictionary);
        IMECommonOperator.initPredicting(attribute);
        setPredictionOn(isPredicting());
    }

    public static void onStartInputView(EditorInfo attribute, boolean restarting) {
        iqlog.i(TAG, "onStartInputView()");
        // The candidate container is installed even when no keyboard view exists yet; everything
        // below needs onCreateInputView to have run first.
        service.setCandidatesView(mCandidateViewContainer);

        if (mInputView != null) {
            // Drops leftover composing text from the previous field so that it cannot leak into
            // the new editor.
            if (getComposing().length() > 0) {
                getComposing().setLength(0);
                mCandidateView.clearCandidateView();
            }

            // Reads the keyboard view again from the container instead of keeping the cached one,
            // then rebinds the switcher, the listener and the key-release hook to it.
            mInputView = mInputViewContainer.getKeyboardView();
            mKeyboardSwitcher.setInputView(mInputView);
            mKeyboardSwitcher.clearKeyboards();
            
            mInputView.setOnKeyboardActionListener(mKeyboardListener);
            KeyboardFramwork.setOnKeyReleaseLisenter(mOnKeyReleaseLisenter);

            TextEntryState.newSession(service);
            // Prediction is switched on here, then narrowed to "still on and correction mode above
            // 0", and password fields switch it off afterwards, so the last of these writes
            // decides.
            setPredictionOn(true);

            setCompletionOn(false);
            mCompletions = null;

            getComposing().setLength(0);
            setPredicting(false);
            service.setCandidatesViewShown(true);
            if (mCandidateView != null) {
                mCandidateView.setSuggestions(null, false, false, false);
            }
            IMECommonOperator.setAutoCorrectOn(getSuggest() != null ? true : false);
            mInputView.setProximityCorrectionEnabled(true);
            if (getSuggest() != null) {
                getSuggest().setCorrectionMode(getCorrectionMode());
            }
            setPredictionOn(isPredictionOn()
                    && getCorrectionMode() > 0);

            // Every session starts unshifted, on page 0 with shift icon state 0; the per-class
            // handling below may then shift again.
            mInputView.setShifted(false);
            mKeyboardSwitcher.setKBDPage(0);
            ((KeyboardFramwork)mInputView.getKeyboard()).setShiftIconState(0);

            mPasswordField = false;

            // Only the class bits select a branch. For example, a numeric field gets mode 1 and is
            // then toggled to the symbols keyboard, while a phone field stays on mode 1.
            switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
                case InputType.TYPE_CLASS_NUMBER:
                case InputType.TYPE_CLASS_DATETIME:
                    mKeyboardSwitcher.setKeyboardMode(
                                1, attribute.imeOptions);
                    mKeyboardSwitcher.toggleHindiSymbols();
                    break;

                case InputType.TYPE_CLASS_PHONE:
                    mKeyboardSwitcher.setKeyboardMode(
                                1, attribute.imeOptions);
                    break;

                case InputType.TYPE_CLASS_TEXT:
                    mKeyboardSwitcher.setKeyboardMode(
                            1, attribute.imeOptions);

                    // The variation bits decide password handling, shift and a possible mode
                    // override; they are read only for text-class fields.
                    final int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                        if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                                variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                                variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                            // if field is password, no capitalize and suggestions
                            setPredictionOn(false);
                            mPasswordField = true;
                            mInputView.setShifted(false);
                        } else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                            mInputView.setShifted(false);
                        } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                            mInputView.setShifted(false);
                        } else {
                            // Ordinary text variations start shifted only when the auto-caps
                            // setting is on; password, email and URI fields always start
                            // unshifted.
                            mInputView.setShifted(isAutoCapsOnFirstLetter());
                        }

                        // Overrides the mode 1 set just above: short-message fields get mode 6 and
                        // URI fields get mode 4.
                        if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
                            mKeyboardSwitcher.setKeyboardMode(
                                    6, attribute.imeOptions);
                        } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                            mKeyboardSwitcher.setKeyboardMode(
                                    4, attribute.imeOptions);
                        }

                        // Completions are enabled only for auto-complete fields and only while the
                        // service is fullscreen.
                        if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                            setCompletionOn(service.isFullscreenMode());
                        }

                        // The final shift state comes from IMECommonOperator using this editor's
                        // attributes, after the setShifted calls above.
                        updateShiftKeyState(attribute);
                        break;

                default:
                    mKeyboardSwitcher.setKeyboardMode(
                            1, attribute.imeOptions);
                    updateShiftKeyState(attribute);
            }
            
            }  // end with null mInputView

    }   //end void onStartInputView(final EditorInfo attribute, boolean restarting)

    public static void onFinishInput() {
    }

    public static void hideWindow() {
    }

    /**
     * Deal with the editor reporting movement of its cursor.
     */
    public static void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        // Resets only when there is composing text, prediction is active and the new selection is
        // not a caret at candidatesEnd. For example, with composing text ending at 13, moving the
        // caret to 5 gives newSelStart 5, which is not 13, so the reset happens; typing that
        // leaves the caret at 13 does not.
        iqlog.i(TAG, "onUpdateSelection()");
        // If the current selection in the text view changes, we should
        // clear whatever candidate text we have.
        if (getComposing().length() > 0 && isPredicting() && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {

            // 12-key layout
            if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
               // In the 12-key layout with auto-send symbol on, only the just-accepted flag is
               // cleared and the composing text survives the cursor move.
               if(isAutoSendSymbol_12KEY()) {
                    setJustAccepted(false);
                } else {
                    // Clears the buffer and prediction, refreshes the candidate bar and resets
                    // entry state. finishComposingText then leaves the text in the editor as
                    // ordinary text instead of removing it.
                    getComposing().setLength(0);
                    setPredicting(false);
                    updateSuggestions();
                    TextEntryState.reset();
                    InputConnection ic = service.getCurrentInputConnection();
                    if (ic != null) {
                        ic.finishComposingText();
                    }
                }
            } else {
                getComposing().setLength(0);
                setPredicting(false);
                updateSuggestions();
                TextEntryState.reset();
                InputConnection ic = service.getCurrentInputConnection();
                if (ic != null) {
                    ic.finishComposingText();
                }
            }

        } else if (!isPredicting() && TextEntryState.getState() == TextEntryState.STATE_ACCEPTED_DEFAULT) {
            // With nothing being predicted, an accepted-default state is reset so that the next
            // typing starts a fresh entry state.
            TextEntryState.reset();
        }
    }

    /**
     * This tells service that we're using the entire area of this window to
     * display key previews
     */
    public static void onComputeInsets(InputMethodService.Insets outInsets) {
        iqlog.i(TAG, "onComputeInsets");
        // Outside fullscreen the content inset is moved up to the visible inset, so the app lays
        // its content out over the whole area above the visible keyboard region.
        if (!service.isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * Returns true when the key is consumed here and false to let the service and editor handle
     * it; the translated and direction keys are mostly consumed.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        iqlog.i(TAG, "onKeyDown keyCode= " + keyCode);
        // 12-key layout
        if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
            // Each down sets it afresh: only the repeats of a key held past the threshold set it,
            // so a short star after another key's long press acts as short.
            mHKLongPress = isHKLongPress();
        }
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_BACK) " + keyCode);
            
            // Only the first BACK press is considered. If the keyboard view does not take it,
            // candidate focus is cleared and the key falls through to return false, so the system
            // handles it.
            if(event.getRepeatCount() == 0 && mInputView != null) {
                if(mInputView.handleBack()) {
                    return true;
                } else
                    setKeyDpadMotion(false);
            }
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            // With direction-key support and a visible keyboard, the arrows first leave candidate
            // focus and then move the highlight across the on-screen keys.
            if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()) {
                if(getKeyDpadMotion()) {
                    iqlog.i(TAG, "KEYCODE_DPAD_UP - getKeyDpadMotion()");
                    setKeyDpadMotion(false);
                    if(getComposing().length() == 0){
                        mCandidateView.clear();
                        mCandidateViewContainer.requestLayout();
                        return true;
                    }
                }
                // When the view answers 0 to the UP move and candidates exist, focus passes to the
                // candidate bar at index 0 and the key highlight is cleared.
                int result = mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_UP);
                if (result == 0 && mCandidateView.getContentSize() > 0) {
                    mInputView.cleanPressedKeyState();
                    mKeyDpadIndex = 0;
                    setKeyDpadMotion(true);
                    mCandidateView.keyDpadMotion(0, 0);
                }
                return true;
            }
            // Without direction support, arrows are swallowed while composing so that the editor
            // caret cannot move inside the word being built.
            if(getComposing().length() != 0)
                return true;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()) {
                if(getKeyDpadMotion()) {
                    setKeyDpadMotion(false);
                    if(getComposing().length() == 0){
                        mCandidateView.clear();
                        mCandidateViewContainer.requestLayout();
                    }
                }
                // DOWN always ends candidate focus; the candidates are cleared only if nothing is
                // being composed.
                mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_DOWN);
                return true;
            }
            if(getComposing().length() != 0)
                return true;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()) {
                if(getKeyDpadMotion()) {
                    // Clamped at 0: LEFT on the first candidate keeps index 0.
                    if(mKeyDpadIndex > 0) mKeyDpadIndex--;
                    iqlog.i(TAG, "mKeyDpadIndex= " + mKeyDpadIndex);
                    mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
                    return true;
                } else {
                    mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_LEFT);
                    return true;
                }
            }
            // Without direction support, arrows still move an existing candidate focus before the
            // composing check applies.
            if(getKeyDpadMotion()) {
                if(mKeyDpadIndex > 0) mKeyDpadIndex--;
                iqlog.i(TAG, "mKeyDpadIndex= " + mKeyDpadIndex);
                mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
                return true;
            }
            if(getComposing().length() != 0)
                return true;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()) {
                if(getKeyDpadMotion()) {
                    // Clamped at the last candidate; for example, with 5 candidates, RIGHT at
                    // index 4 stays at 4.
                    if(mKeyDpadIndex < mCandidateView.getContentSize() - 1) mKeyDpadIndex++;
                    iqlog.i(TAG, "mKeyDpadIndex= " + mKeyDpadIndex);
                    mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
                    return true;
                } else {
                    mInputView.setPressedCode(KeyEvent.KEYCODE_DPAD_RIGHT);
                    return true;
                }
            }
            if(getKeyDpadMotion()) {
                if(mKeyDpadIndex < mCandidateView.getContentSize() - 1) mKeyDpadIndex++;
                mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
                return true;
            }
            if(getComposing().length() != 0)
                return true;
            break;
        case KeyEvent.KEYCODE_SHIFT_LEFT:
        case KeyEvent.KEYCODE_SHIFT_RIGHT:
            iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_SHIFT) " + keyCode);
            // Marks Shift as held for Shift+digit picks and Shift+Space. Clearing mHaveTrans means
            // Shift's key-up pages the candidates only if no translated key was typed in between.
            mShiftKeyPressed = true;
            mHaveTrans = false;
            return true;
        case KeyEvent.KEYCODE_ALT_LEFT:
        case KeyEvent.KEYCODE_ALT_RIGHT:
            iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_ALT) " + keyCode);
            // Alt is consumed; translation reads Alt and Shift from the KeyEvent itself, not from
            // these flags.
            return true;
            
        case KeyEvent.KEYCODE_CTRL_LEFT:
        case KeyEvent.KEYCODE_CTRL_RIGHT:
            iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_CTRL) " + keyCode);
            mCtrlKeyPressed = true;
            return true;

        case KeyEvent.KEYCODE_CAPS_LOCK:
            // The caps-lock page is synced, then the key still returns false so the system sees
            // it.
            updateCapsLockState();
            break;
            
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.CENTER or ENTER) " + keyCode);
            // Enter with composing text and no focus or highlight commits the composing text. With
            // nothing composed it returns false so the editor receives Enter. With focus or a
            // highlight it is consumed and onKeyUp acts.
            if( getComposing().length() > 0 && !getKeyDpadMotion() &&
                mInputView.getPressedCode() == 0) {
                IMECommonOperator.sendCompoTextAndClearAll();
                return true;
            } else if(getComposing().length() == 0 && !getKeyDpadMotion() &&
                      mInputView.getPressedCode() == 0)
                break;
            return true;

        case KeyEvent.KEYCODE_SPACE:
            // A plain Space is sent directly only when nothing is composed; while composing it is
            // consumed here and onKeyUp passes KEYCODE_SPACE to the listener.
            if(!mCtrlKeyPressed && !mShiftKeyPressed) {
                if(getComposing().length() <= 0) {
                    service.sendDownUpKeyEvents(KeyEvent.KEYCODE_SPACE);
                }
                return true;
            }
            // Shift/Ctrl + Space switches to the next input method
            mShiftKeyPressed = false;
            mCtrlKeyPressed = false;
            IMECommonOperator.sendCompoTextAndClearAll();
            service.switchInputMethod("IQ://circularswitch/Hindi");
            return true;

        case KeyEvent.KEYCODE_DEL:
            iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_DEL) " + keyCode);
            // With an empty buffer the delete goes to the editor; otherwise the listener receives
            // Keyboard.KEYCODE_DELETE to edit the composing text.
            if(getComposing().length() == 0) {
                service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                return true;
            } else {
                int[] code = new int[1];
                mKeyboardListener.onKey(Keyboard.KEYCODE_DELETE, code);
                return true;
            }

        case KeyEvent.KEYCODE_SLASH:
            iqlog.i(TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_SLASH) " + keyCode);
            // fall through
        default:
            // Shift+1 to Shift+9 picks a candidate while the candidate bar is shown.
            if(mShiftKeyPressed && mCandidateViewContainer.isShown()) {
                switch(keyCode) {
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    if (mCandidateView.getContentSize() > 0) {
                        // The index passed starts at 1 for KEYCODE_1, so Shift+3 passes 3. When
                        // the pick succeeds, focus returns to the first candidate.
                        if(mCandidateView.takeCandiFromIndex(keyCode - KeyEvent.KEYCODE_1 + 1)) setCandidateFocusOnFirst();
                        mShiftWithNumSendCandidateDone = true;
                        return true;
                    }
                    // With no candidates, the digit leaves this inner switch and is translated
                    // like any other key.
                    break;
                }
            }
            
            // Any on-screen highlight is cleared before hardware typing, so a later Enter is not
            // read as pressing the highlighted key.
            mInputView.cleanPressedKeyState();
            if( KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1)
                keyCode = keyTransfer_12KEY(keyCode);
            else
                keyCode = keyTransfer_QWERTY(keyCode, event);
            // A translated key is shown in the candidate bar and sent to the listener, and focus
            // moves to the first candidate when the bar is showing.
            if(mHaveTrans) {
                service.setCandidatesViewShown(true);
                // Star in the 12-key letter mode is held back: a long press sends -123 on a
                // repeat, while a short press is consumed here and acted on at key-up.
                if(keyCode == KeyEvent.KEYCODE_STAR) {
                    if(getHKLongPress()) {
                        keyCode = -123;
                    } else
                        return true;
                }
                int[] code = new int[1];
                mKeyboardListener.onKey(keyCode, code);
                if(mCandidateViewContainer.isShown()) {
                    setCandidateFocusOnFirst();
                }
                return true;
            } else if (keyCode == 0) {
                return true;
            }
            // Keys found in no table keep their code and return false.
            break;
        }
        iqlog.i(TAG, "IQQI:onKeyDown return: false");
        return false;
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        iqlog.i(TAG, "onKeyUp keyCode= " + keyCode);
        // Clearing the timer on every release makes the next key-down start a fresh long-press
        // measurement.
        clearHKLongPressBegin();
        switch (keyCode) {
        // If no long press was already sent on key-down, the star release sends
        // Keyboard.KEYCODE_SHIFT. The flag is then cleared for the next press.
        case KeyEvent.KEYCODE_STAR:
            if(!mHKLongPress) {
                int[] code = new int[1];
                mKeyboardListener.onKey(Keyboard.KEYCODE_SHIFT, code);
            }
            mHKLongPress = false;
            return true;

        // Left Shift release: it is consumed quietly after a Shift+digit pick or a translated
        // shifted key; otherwise it moves the candidates one page back.
        case KeyEvent.KEYCODE_SHIFT_LEFT:
            if(mShiftWithNumSendCandidateDone || mHaveTrans) {
                mShiftWithNumSendCandidateDone = false;
                mShiftKeyPressed = false;
                return true;
            }
            if (mCandidateView.getContentSize() > 0) {
                mCandidateView.toPrePage();
                mShiftKeyPressed = false;
                return true;
            }
            break;
        // Right Shift falls to the code after the switch, which pages forward instead.
        case KeyEvent.KEYCODE_SHIFT_RIGHT:
            break;
            
        case KeyEvent.KEYCODE_ALT_LEFT:
        case KeyEvent.KEYCODE_ALT_RIGHT:
            iqlog.i(TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_ALT) " + keyCode);
            return true;
        case KeyEvent.KEYCODE_CTRL_LEFT:
        case KeyEvent.KEYCODE_CTRL_RIGHT:
            iqlog.i(TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_CTRL) " + keyCode);
            mCtrlKeyPressed = false;
            return true;   
        // Sends the space that onKeyDown held back while composing; a space sent directly on
        // key-down leaves the buffer empty here.
        case KeyEvent.KEYCODE_SPACE:
            if (getComposing().length() > 0) {
                int[] code = new int[1];
                mKeyboardListener.onKey(KEYCODE_SPACE,code);
            }
            return true;
            
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            iqlog.i(TAG, "onKeyUp(KeyEvent.KEYCODE_CENTER or ENTER) " + keyCode);
            // With direction support and a visible keyboard, Enter commits the focused candidate
            // or presses the highlighted on-screen key; a hidden keyboard with composing text only
            // commits a focused candidate.
            if(CommonConfig.SUPPORT_DIRECTION_KEY) {
                if(service.isInputViewShown()) {
                    if(getKeyDpadMotion()) {
                        autoSendFirstCandidate();
                        return true;
                    } else {
                        int primaryCode = mInputView.getPressedCode();
                        iqlog.i(TAG, "pressedCode= " + primaryCode);
                        if(primaryCode != 0) {
                            // On the symbol keyboard, a positive code other than space or Enter
                            // commits the key's label as text instead of its code.
                            if(KeyboardSwitcher.isSymbolKeyboard() && primaryCode > 0 &&
                                    primaryCode != KEYCODE_SPACE && primaryCode != KEYCODE_ENTER ) {
                                String keylabel = mInputView.getPressedKeyLabel();
                                mKeyboardListener.onText(keylabel);
                                return true;
                            } else if (primaryCode == -110) {
                                String keylabel = mInputView.getPressedKeyLabel();
                                mKeyboardListener.onText(keylabel);
                                return true;
                            }
                            // For these codes the highlight is cleared before onKey and put back
                            // afterwards, so the same key stays highlighted after it is pressed.
                            if( primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_MODE_CHANGE ||
                                primaryCode == -111 || primaryCode == -555 || 
                                primaryCode == -207 ) {
                                mInputView.cleanPressedKeyState();
                            }
                            int[] code = new int[1];
                            if(primaryCode != 0) {
                                mKeyboardListener.onKey(primaryCode, code);
                            }
                            if( primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_MODE_CHANGE ||
                                    primaryCode == -111 || primaryCode == -555 || 
                                    primaryCode == -207 ) {
                                mInputView.setPressedKey(primaryCode);
                                return true;
                            }
                            return true;
                        } else {
                            // With nothing highlighted and no candidate focus, Enter returns false
                            // and goes to the editor.
                            iqlog.i(TAG, "IQQI:onKeyUp return: false");
                            return false;
                        }
                    }
                } else {
                    if(getComposing().length() != 0) {
                        if(getKeyDpadMotion()) autoSendFirstCandidate();
                        return true;
                    }
                }
            } else {
                if(getComposing().length() != 0) {
                    if(getKeyDpadMotion()) autoSendFirstCandidate();
                    return true;
                }
            }
        // The Enter case has no break, so any Enter not consumed above falls into this default and
        // returns false.
        default:
            iqlog.i(TAG, "IQQI:onKeyUp return: false");
            return false;
        }
        // Reached only through the two Shift breaks: a right Shift release, or a left one that had
        // nothing to page.
        if(mShiftWithNumSendCandidateDone || mHaveTrans) {
            mShiftWithNumSendCandidateDone = false;
            mShiftKeyPressed = false;
            return true;
        }
        if (mCandidateView.getContentSize() > 0) {
            mCandidateView.toNextPage();
            mShiftKeyPressed = false;
            return true;
        }
        iqlog.i(TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_SHIFT) " + keyCode);
        mShiftKeyPressed = false;
        return true;
    }
    
    /**
     * Acts on the candidate at mKeyDpadIndex, not necessarily the first, using mode 1, where the
     * focus moves elsewhere pass 0. It then refocuses index 0 if candidates remain, or leaves
     * focus mode when the bar is empty.
     */
    private static void autoSendFirstCandidate() {
        iqlog.i(TAG, "autoSendFirstCandidate");
        mCandidateView.keyDpadMotion(1, mKeyDpadIndex);
        mKeyDpadIndex = 0;
        if(mCandidateView.getContentSize() == 0) {
            setKeyDpadMotion(false);
        } else if(mCandidateView.getContentSize() > 0) {
            mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
        } else {
            setKeyDpadMotion(false);
        }
    }
    
    /**
     * Enters candidate focus at index 0 when candidates exist; otherwise it turns focus mode off
     * so that arrows and Enter act on the keyboard again.
     */
    private static void setCandidateFocusOnFirst() {
        iqlog.i(TAG, "setCandidateFocusOnFirst");
        if (mCandidateView.getContentSize() > 0) {
            mKeyDpadIndex = 0;
            setKeyDpadMotion(true);
            mCandidateView.keyDpadMotion(0, 0);
        } else {
            setKeyDpadMotion(false);
        }
    }
    
    /**
     * Maps a keypad key through three parallel arrays by position; the symbols array is used when
     * the switcher reports the 12-key symbols keyboard.
     */
    private static int keyTransfer_12KEY(int keycode) {
        iqlog.i(TAG, "keyTransfer_12KEY");
        // Index i links the three arrays; for example, KEYCODE_5 sits at index 4 and becomes 106
        // in letter mode or 53 on the symbols keyboard. Star keeps its own code in letter mode,
        // which onKeyDown relies on for long-press handling.
        int[] oriCode =    {  KeyEvent.KEYCODE_1,   KeyEvent.KEYCODE_2,   KeyEvent.KEYCODE_3,   KeyEvent.KEYCODE_4,   KeyEvent.KEYCODE_5,   KeyEvent.KEYCODE_6,   KeyEvent.KEYCODE_7,   KeyEvent.KEYCODE_8,   KeyEvent.KEYCODE_9,   KeyEvent.KEYCODE_0,  KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND };
        int[] _12KeyCode = { -120  , 97, 100, 103, 106, 109, 112, 116, 119, -121, KeyEvent.KEYCODE_STAR, -122  };
        int[] _12KeyCode_Symbols = { 49, 50, 51, 52, 53, 54, 55, 56, 57, 48, 38, -121  };
        // Cleared first, so a key found in no table leaves mHaveTrans false and keeps its original
        // code.
        mHaveTrans = false;
        for(int i = 0; i < oriCode.length; i++) {
            if(keycode == oriCode[i]) {
                if(Hindi.getKeyboardSwitcher().is12KeySymbolsKBD())
                    keycode = _12KeyCode_Symbols[i];
                else
                    keycode = _12KeyCode[i];
                mHaveTrans = true;
                break;
            }
        }
        return keycode;
    }
    
    /**
     * Maps a QWERTY key, together with its Shift/Alt state, through one of four tables that share
     * oriCode's positions.
     */
    private static int keyTransfer_QWERTY(int keycode, KeyEvent event) {
        iqlog.i(TAG, "keyTransfer()");
        int scancode = event.getScanCode();
        // the backslash keycode is shared by two physical keys, told apart by scan code
        if(keycode == KeyEvent.KEYCODE_BACKSLASH) {
            // Scan code 43 gives 7343 and 86 gives 7386; any other scan code also gives 7343. Both
            // values appear in oriCode, so each resolves to its own table entry.
            if(scancode == 43) 
                keycode = 7343;
            else if(scancode == 86)
                keycode = 7386;
            else
                keycode = 7343;
            }
        // There are 48 keys: the digits at 0 to 9, the letters A to Z at 10 to 35, then the
        // punctuation keys, with 7343 and 7386 at 43 and 44. Every output table must keep this
        // order and length.
        int[] oriCode =  {  KeyEvent.KEYCODE_1,   KeyEvent.KEYCODE_2,   KeyEvent.KEYCODE_3,   KeyEvent.KEYCODE_4,   KeyEvent.KEYCODE_5,   KeyEvent.KEYCODE_6,   KeyEvent.KEYCODE_7,   KeyEvent.KEYCODE_8,   KeyEvent.KEYCODE_9,   KeyEvent.KEYCODE_0, 
                KeyEvent.KEYCODE_A,   KeyEvent.KEYCODE_B,   KeyEvent.KEYCODE_C,   KeyEvent.KEYCODE_D,   KeyEvent.KEYCODE_E,   KeyEvent.KEYCODE_F,   KeyEvent.KEYCODE_G,   KeyEvent.KEYCODE_H,   KeyEvent.KEYCODE_I,   KeyEvent.KEYCODE_J,
                KeyEvent.KEYCODE_K,   KeyEvent.KEYCODE_L,   KeyEvent.KEYCODE_M,   KeyEvent.KEYCODE_N,   KeyEvent.KEYCODE_O,   KeyEvent.KEYCODE_P,   KeyEvent.KEYCODE_Q,   KeyEvent.KEYCODE_R,   KeyEvent.KEYCODE_S,   KeyEvent.KEYCODE_T,
                KeyEvent.KEYCODE_U,   KeyEvent.KEYCODE_V,   KeyEvent.KEYCODE_W,   KeyEvent.KEYCODE_X,   KeyEvent.KEYCODE_Y,   KeyEvent.KEYCODE_Z,
                KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_SEMICOLON, KeyEvent.KEYCODE_SLASH, KeyEvent.KEYCODE_GRAVE, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_EQUALS,
                7343, 7386, KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.KEYCODE_APOSTROPHE };
        
        // Used with no modifier: plain A, at index 10, yields HindiCode[10], and the digits pass
        // through as their own characters.
        int[] HindiCode = {    0x0031,   /* 1 */   0x0032,   /* 2 */   0x0033,   /* 3 */   0x0034,   /* 4 */   0x0035,   /* 5 */
                               0x0036,   /* 6 */   0x0037,   /* 7 */   0x0038,   /* 8 */   0x0039,   /* 9 */   0x0030,   /* 0 */
                               0x094B,   /* ो */   0x0935,   /* व */   0x092E,   /* म */   0x094D,   /* ् */   0x093E,   /* ा */
                               0x093F,   /* ि */   0x0941,   /* ु */   0x092A,   /* प */   0x0917,   /* ग */   0x0930,   /* र */
                               0x0915,   /* क */   0x0924,   /* त */   0x0938,   /* स */   0x0932,   /* ल */   0x0926,   /* द */
                               0x091C,   /* ज */   0x094C,   /* ौ */   0x0940,   /* ी */   0x0947,   /* े */   0x0942,   /* ू */
                               0x0939,   /* ह */   0x0928,   /* न */   0x0948,   /* ै */   0x0902,   /* ं */   0x092C,   /* ब */
                               0x0946,   /* ॆ */
                               0x002C,   /* , */   0x002E,   /* . */   0x091A,   /* च */   0x092F,   /* य */   0x094A,   /* ॊ */
                               0x002D,   /* - */   0x0943,   /* ृ */   0x0949,   /* ॉ */   0,                  0x0921,   /* ड */
                               0x093C,   /* ़ */   0x091F,   /* ट */
             };
        
        // Used with Shift only; its entries are passed to the listener exactly as stored,
        // including the multi-digit ones.
        int[] HindiShiftCode = {0x090D,   /* ऍ */   0x0945,   /* ॅ */   23812352,           23522381,           23322334,
                                23402352,           23252359,           23582352,           0x0028,   /* ( */   0x0029,   /* ) */
                                0x0913,   /* ओ */   0x0934,   /* ऴ */   0x0923,   /* ण */   0x0905,   /* अ */   0x0906,   /* आ */
                                0x0907,   /* इ */   0x0909,   /* उ */   0x092B,   /* फ */   0x0918,   /* घ */   0x0931,   /* ऱ */
                                0x0916,   /* ख */   0x0925,   /* थ */   0x0936,   /* श */   0x0933,   /* ळ */   0x0927,   /* ध */
                                0x091D,   /* झ */   0x0914,   /* औ */   0x0908,   /* ई */   0x090F,   /* ए */   0x090A,   /* ऊ */
                                0x0919,   /* ङ */   0x0929,   /* ऩ */   0x0910,   /* ऐ */   0x0901,   /* ँ */   0x092D,   /* भ */
                                0x090E,   /* ऎ */
                                0x0937,   /* ष */   0x0964,   /* । */   0x091B,   /* छ */   0x095F,   /* य़ */   0x0912,   /* ऒ */
                                0x0903,   /* ः */   0x090B,   /* ऋ */   0x0911,   /* ऑ */   0,                  0x0922,   /* ढ */
                                0x091E,   /* ञ */   0x0920,   /* ठ */
         };
        
        // Used with Alt only; a 0 entry means the key has no Alt mapping.
        int[] HindiAltCode  = {0x0967,   /* १ */   0x0968,   /* २ */   0x0969,   /* ३ */   0x096A,   /* ४ */   0x096B,   /* ५ */
                               0x096C,   /* ६ */   0x096D,   /* ७ */   0x096E,   /* ८ */   0x096F,   /* ९ */   0x0966,   /* ० */
                               0,                  0,                  0x0954,   /* ॔ */   0,                  0,
                               0x0962,   /* ॢ */   0,                  0,                  0x095A,   /* ग़ */   0,
                               0x0958,   /* क़ */   0,                  0,                  0,                  0,
                               0x095B,   /* ज़ */   0,                  0x0963,   /* ॣ */   0,                  0,
                               0,                  0,                  0,                  0,                  0,
                               0x0953,   /* ॓ */
                               0x0970,   /* ॰ */   0x0965,   /* ॥ */   0x0952,   /* ॒ */   0,                  0,
                               0,                  0x0944,   /* ॄ */   0,                  0,                  0x095C,   /* ड़ */
                               0,                  0,
        };
        
        // Used with Shift and Alt together; most positions are 0, meaning no mapping.
        int[] HindiAltShiftCode  = {
                               0,                  0,                  0,                  0,                  0,
                               0,                  0,                  0,                  0,                  0,
                               0,                  0,                  0,                  0,                  0,
                               0x090C,   /* ऌ */   0,                  0x095E,   /* फ़ */   0,                  0,
                               0x0959,   /* ख़ */   0,                  0,                  0,                  0,
                               0,                  0,                  0x0961,   /* ॡ */   0,                  0,
                               0,                  0,                  0,                  0x0950,   /* ॐ */   0,
                               0,
                               0,                  0x093D,   /* ऽ */   0,                  0,                  0x0951,   /* ॑ */
                               0,                  0x0960,   /* ॠ */   0,                  0,                  0x095D,   /* ढ़ */
                               0,                  0,
        };
        mHaveTrans = false;
        for(int i = 0; i < oriCode.length; i++) {
            if(keycode == oriCode[i]) {
                // Shift alone, Alt alone and both each pick a table. A 0 entry breaks out with
                // keycode already set to 0 and mHaveTrans false, which onKeyDown then swallows.
                // For example, Alt+A finds 0 at index 10.
                if(event.isShiftPressed() && !event.isAltPressed()) {
                    keycode = HindiShiftCode[i];
                    if(keycode == 0) break;
                } else if(!event.isShiftPressed() && event.isAltPressed()) {
                    keycode = HindiAltCode[i];
                    if(keycode == 0) break;
                } else if(event.isShiftPressed() && event.isAltPressed()) {
                    keycode = HindiAltShiftCode[i];
                    if(keycode == 0) break;
                } else {
                    keycode = HindiCode[i];
                }
                mHaveTrans = true;
                break;
            }
        }
        return keycode;
    }
    
    
    /**
     * Commits the composing text and toggles the switcher, reinstalls the candidate bar, then asks
     * the service to run its start-input callbacks again with the current editor info.
     */
    public static void init_before_switch(CandidateViewContainerFramework candidateViewContainer, CandidateViewFramework candidateView) {
        iqlog.i(TAG, "init_before_switch()");
        changeHindiKeyboardMode();
        
        service.setCandidatesView(onCreateCandidatesView(candidateViewContainer, candidateView));
        
        service.onStartInput(null, true);
        service.onStartInputView(service.getCurrentInputEditorInfo(), true);
    }

    /**
     * Completion mode commits the CompletionInfo at index only when index is within the array.
     * Otherwise the suggestion is committed, the acceptance is recorded against the composing text
     * as it stands, and a space follows when AUTO_SPACE is set.
     */
    public static void pickSuggestionManually(int index, CharSequence suggestion) {
        iqlog.i(TAG, "pickSuggestionManually()");
        if (isCompletionOn() && mCompletions != null && index >= 0 && index < mCompletions.length) {
            CompletionInfo ci = mCompletions[index];
            InputConnection ic = service.getCurrentInputConnection();
            if (ic != null)
                ic.commitCompletion(ci);
            IMECommonOperator.setCommittedLength(suggestion.length());

            if (mCandidateView != null) {
                mCandidateView.clear();
            }
            updateShiftKeyState(service.getCurrentInputEditorInfo());
        } else {
            pickSuggestion(suggestion);
            // Follow it with a space
            TextEntryState.acceptedSuggestion(getComposing().toString(), suggestion);
            if (CommonConfig.AUTO_SPACE) sendSpace();
            TextEntryState.typedCharacter((char)KEYCODE_SPACE, true);
        }
        
    }
    
    /**
     * Commits the suggestion with newCursorPosition 1, which puts the caret after it. The
     * committed length is recorded and prediction ends.
     */
    public static void pickSuggestion(CharSequence suggestion) {
        iqlog.i(TAG, "pickSuggestion()");
        InputConnection ic = service.getCurrentInputConnection();
        if (ic != null) {
            // Every double space is removed, not reduced to one; for example "a  b" is committed
            // as "ab".
            suggestion = suggestion.toString().replace("  ", "");
            ic.commitText(suggestion, 1);
        }
        // With no connection the suggestion is never stripped, so the length recorded is that of
        // the text as passed in.
        IMECommonOperator.setCommittedLength(suggestion.length());
        updateShiftKeyState(service.getCurrentInputEditorInfo());
        setPredicting(false);
    }

    private static void sendSpace() {
        iqlog.i(TAG, "sendSpace()");
        // Sent as a key character rather than committed text; the shift state is then re-evaluated
        // for the new position.
        service.sendKeyChar((char)KEYCODE_SPACE);
        updateShiftKeyState(service.getCurrentInputEditorInfo());
    }

    public static void updateShiftKeyState(EditorInfo attr) {

        iqlog.i(TAG, "updateShiftKeyState()");

        IMECommonOperator.updateShiftKeyState2page(attr, mKeyboardSwitcher);
    }
    
    /**
     * Returns the alphabet keyboard from page 1 to page 0; it does nothing before a keyboard view
     * exists or on any other page.
     */
    public static void updateKBDPageState() {
        if(mInputView != null && KeyboardSwitcher.isAlphabetMode() &&
            mKeyboardSwitcher.getKBDPage() == 1) {
            mKeyboardSwitcher.setKBDPage(0);
        }
    }

    public static boolean preferCapitalization() {
        iqlog.i(TAG, "preferCapitalization()");
        // Reads the capitalization of the current word from IMECommonOperator's shared word.
        return getWord().isCapitalized();
    }
    
    public static void commitTyped(InputConnection inputConnection) {
        iqlog.i(TAG, "commitTyped()");
        IMECommonOperator.commitTyped(inputConnection);
    }
    
    public static void updateSuggestions() {
        iqlog.i(TAG, "updateSuggestions()");
        IMECommonOperator.updateSuggestions();
    }
    
    public static boolean isPredictionOn() {
        iqlog.i(TAG, "isPredictionOn()");
        return IMECommonOperator.isPredictionOn();
    }
    
    private static void changeHindiKeyboardMode() {
        iqlog.i(TAG, "changeHindiKeyboardMode()");
        // The composing text is committed before the switcher toggles, so no half-built word
        // survives the keyboard change.
        IMECommonOperator.sendCompoTextAndClearAll();
        if(mKeyboardSwitcher != null) {
            mKeyboardSwitcher.toggleIME();
        }
    }
    
    
    public static boolean isAutoCapsOnFirstLetter() {
        iqlog.i(TAG, "isAutoCapsOnFirstLetter()");
        return CommonConfig.AUTO_CAPS_ON_FIRST_LETTER;
    }
    
    public static void setPredictionOn(boolean predictionOn) {
        IMECommonOperator.setPredictionOn(predictionOn);
    }
    
    public static boolean isPredicting() {
        return IMECommonOperator.isPredicting();
    }
    
    public static void setPredicting(boolean predicting) {
        IMECommonOperator.setPredicting(predicting);
    }
    
    public static CharSequence getJustRevertedSeparator( ) {
        return IMECommonOperator.getJustRevertedSeparator();
    }
    
    public static void setmJustRevertedSeparator(CharSequence justRevertedSeparator ) {
        IMECommonOperator.setJustRevertedSeparator(justRevertedSeparator);
    }
    
    public static void setCompletionOn(boolean completionOn) {
        IMECommonOperator.setCompletionOn(completionOn);
    }
    
    public static boolean isCompletionOn() {
        return IMECommonOperator.isCompletionOn();
    }
    
    public static Suggest getSuggest(){
        return IMECommonOperator.getSuggest();
    }

    public static InputMethodService getService() {
        return service;
    }

    public static CandidateViewFramework getmCandidateView() {
        return mCandidateView;
    }

    public static CandidateViewContainerFramework getmCandidateViewContainer() {
        return mCandidateViewContainer;
    }


    public static boolean isSelectedHindiCandi() {
        return mSelectedHindiCandi;
    }


    public static void setSelectedHindiCandi(boolean selectedHindiCandi) {
        mSelectedHindiCandi = selectedHindiCandi;
    }
    
    
    public static StringBuilder getComposing() {
        return IMECommonOperator.getComposing();
    }
    
    public static void setmComposing(StringBuilder mComposing) {
        IMECommonOperator.setComposing(mComposing);
    }
    
    public static WordComposer getWord() {
        return IMECommonOperator.getWord();
    }
    
    private static boolean getKeyDpadMotion() {
        return IMECommonOperator.getKeyDpadMotion();
    }
    
    private static void setKeyDpadMotion(boolean state) {
        IMECommonOperator.setKeyDpadMotion(state);
    }
    
    
    public static KeyboardViewFramework getInputView() {
        return mInputView;
    }
    
    public static KeyboardSwitcher getKeyboardSwitcher() {
        return mKeyboardSwitcher;
    }
    
    public static HindiDictionary getUserDictionary() {
        return mUserDictionary;
    }

    
    public static boolean isAutoCorrectOn() {
        return IMECommonOperator.isAutoCorrectOn();
    }
    
    public static CharSequence getBestWord() {
        return IMECommonOperator.getBestWord();
    }
    
    public static void setBestWord (CharSequence bestWord) {
        IMECommonOperator.setBestWord(bestWord);
    }
    
    public static boolean isJustAccepted() {
        return IMECommonOperator.isJustAccepted();
    }
    
    
    public static void setJustAccepted(boolean mJustAccepted) {
        IMECommonOperator.setJustAccepted(mJustAccepted);
    }
    
    public static int getCorrectionMode() {
        return IMECommonOperator.getCorrectionMode();
    }
    
    public static Handler handle() {
        return h;
    }
    
    public static boolean isCapsLock() {
        return IMECommonOperator.isCapsLock();
    }
    
    
    /**
     * Cleared at every onStartInputView; pickSuggestionManually checks it for null before indexing
     * it.
     */
    private static CompletionInfo[] mCompletions;
    
    public static String getDBPath() {
        return "/UserDB/Hindi";
    }
    
    /**
     * Candidate touches and learned-word deletion are passed through to the HindiCandidate helper
     * created in onCreate.
     */
    public static void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {
        mHindiCandidate.MotionEvent_ACTION_UP(SelectedString, SelectedIndex, Scrolled, ShowingCompletions, Suggestions);
    }
    
    public static int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
        return mHindiCandidate.deleteLearnedWord(SelectedString, SelectedIndex);
    }
    
    
    /**
     * The first call of a press records the start time and returns false; later calls, which come
     * from key repeats, return true once more than 0.5 s has passed. For example, a repeat at 400
     * ms gives 0.4 and false, and one at 600 ms gives 0.6 and true. The timer only resets through
     * clearHKLongPressBegin.
     */
    public static boolean isHKLongPress() {
        boolean longPress = false;
        if(mHK_LongPress_Begin == 0)
            mHK_LongPress_Begin = System.currentTimeMillis();
        else{
            Long spend_time = System.currentTimeMillis() - mHK_LongPress_Begin;
            // Converts milliseconds to seconds as a double before comparing with
            // mHK_longPress_Sec.
            double sec = (double)spend_time.longValue() / 1000;
            iqlog.i(TAG, "   " + spend_time + "   " + sec);
            if (sec > mHK_longPress_Sec) longPress = true;
        }
        return longPress;
    }

    public static void clearHKLongPressBegin() {
        mHK_LongPress_Begin = 0;
    }
    
    public static boolean getHKLongPress() {
        return mHKLongPress;
    }
    
    /**
     * Registered in onStartInputView; every on-screen key release re-evaluates shift from the
     * current editor's attributes.
     */
    private static KeyboardFramwork.OnKeyReleaseLisenter mOnKeyReleaseLisenter = new KeyboardFramwork.OnKeyReleaseLisenter() {
        @Override
        public void onRelease(int primaryCode) {
            updateShiftKeyState(service.getCurrentInputEditorInfo());
        }
    };
    
    /**
     * Acts only when the keyboard's shift lock disagrees with the caps-lock state and a symbol
     * keyboard is not showing. It chooses page 2 for caps lock or page 0 otherwise, toggles the
     * keyboard so the page takes effect, and then updates the shared caps-lock state.
     */
    private static void updateCapsLockState() {
        iqlog.i(TAG, "updateCapsLockState");
        if(((KeyboardFramwork)mInputView.getKeyboard()).isShiftLocked() != Hindi.isCapsLock() &&
                !BaseKeyboardSwitcher.isSymbolKeyboard()) {
            if(Hindi.isCapsLock())
                Hindi.getKeyboardSwitcher().setKBDPage(2);
            else
                Hindi.getKeyboardSwitcher().setKBDPage(0);
            Hindi.getKeyboardSwitcher().toggleIME();
            IMECommonOperator.updateCapsLockState();
        }
    }

    /**
     * Resets the switcher for the given IME options, then refreshes shift using the editor info
     * from the service registered in IMEServiceInfo.
     */
    public static void resetKeyboard(int imeOptions) {
        getKeyboardSwitcher().resetKeyboard(imeOptions);
        updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
    }
}
