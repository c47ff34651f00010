/*
 * Routes key actions from an Android KeyboardView to the input method: onPress sets up the key
 * preview, popup offset and sound, onKey sends each code to function-key handling, text-toolbox
 * editing, symbol output or the subclass's wordsOperator, and onRelease ends the press. Text
 * reaches the editor through the current InputConnection. Composing text, prediction and
 * suggestion state live in IMECommonOperator and TextEntryState, which the backspace, separator
 * and symbol paths read and update. Subclasses supply the keyboard switcher, word handling,
 * suggestion picking, shift updates, IME switching and the engine number. A static
 * English-candidate flag links one key press to the next: a space that commits composing text sets
 * it, and the following symbol uses it to replace the space before the cursor.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.List;

/**
 * KeyboardActionListener.
 */
public abstract class BaseKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

    private static final String TAG = BaseKeyboardActionListener.class
            .getSimpleName();
    /** Key events coming any faster than this are long-presses. */
    protected static final int QUICK_PRESS = 200;

    /**
     * True from onPress until onRelease, so it marks a touch on the on-screen keyboard that is
     * still held down.
     */
    protected boolean mVirtualKeyboardPress = false;

    private final static int KEYCODE_ENTER = 10;

    private final static int KEYCODE_SPACE = 32;

    /** Common variables. */
    protected InputMethodService mService;

    /** Common variable. */
    protected Handler mHandler;

    /**
     * Taken at construction and fetched again at the start of every onKey, so the toolbox cases
     * act on the connection that is current for that key. May be null, which is why those cases
     * check it first.
     */
    private InputConnection mIC;

    /**
     * Counts back-to-back deletes. Example: deletes at 0, 150 and 300 ms give 1, 2, 3; a delete
     * 250 ms after the last one resets the count to 0 before adding 1.
     */
    protected int mDeleteCount;

    protected final static int DELETE_ACCELERATE_AT = 20;

    private long mLastKeyTime;

    /**
     * Toolbox clear key state: true means the next press clears the field, false means it restores
     * mClearString. Both are reset when IMECommonOperator reports that the toolbox state was
     * cleared.
     */
    private boolean mClearState = true;
    private String mClearString = "";

    /**
     * Static, so every listener instance shares the value. It stays set across key presses until a
     * backspace, a word key or a symbol typed with empty composing clears it.
     */
    private static boolean mSelectedEnCandi = false;

    /**
     * CommonVariables.
     */
    protected BaseKeyboardActionListener() {
        // The service, handler and first input connection all come from IMEServiceInfo, so that
        // class must already hold them when a subclass is built.
        mService = IMEServiceInfo.getService();
        mHandler = IMEServiceInfo.getHandler();
        mIC = IMEServiceInfo.getCurrentInputConnection();
    }

    public boolean onTouchEvent(MotionEvent me) {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onKey(
     * int, int[])
     */
    public void onKey(int primaryCode, int[] keyCodes) {
        // Early exits come first: while the layout is sliding no key is handled, and under
        // DOMAIN_NAME the IME-switch and mode-change keys do nothing until composing text has been
        // sent.
        iqlog.i(TAG, "onKey() code= " + primaryCode);
        /* if keyboard layout is on sliding state,don't into onkey() function ! */
        if (CommonConfig.KEYBOARD_SLID) {
            if (IMECommonOperator.isKeyBoardSlid()) {
                return;
            }
        }
        // Replace ToolBox Content if true
        if (IMECommonOperator.getToolBoxStateClear()) {
            mClearString = "";
            mClearState = true;
            IMECommonOperator.setToolBoxStateClear(false);
        }
        if (CommonConfig.DOMAIN_NAME) {
            if ((primaryCode == OnKeyFunctionCode.Func_ImeSwitch
                    || primaryCode == Keyboard.KEYCODE_MODE_CHANGE)
                    && !IMECommonOperator.isComposingTextSend()) {
                return;
            }
        }
        try {
            // Failures from the lookup are ignored, and the previous connection is kept.
            mIC = IMEServiceInfo.getCurrentInputConnection();
        } catch (Exception e) {

        }
        long when = SystemClock.uptimeMillis();
        // Any key other than delete resets the count. A delete resets it only when more than
        // QUICK_PRESS ms have passed since the last key, so a held or fast-repeated delete keeps
        // counting.
        if (primaryCode != Keyboard.KEYCODE_DELETE
                || when > mLastKeyTime + QUICK_PRESS) {
            mDeleteCount = 0;
        }
        mLastKeyTime = when;
        // Set only when the default branch passes the code to wordsOperator; it decides at the end
        // whether the key code itself plays a sound.
        boolean isWord = false;
        switch (primaryCode) {
        case Keyboard.KEYCODE_DELETE:
            handleBackspace();
            mDeleteCount++;
            closeSelection();
            break;
        case OnKeyFunctionCode.Func_Symbol_Keyboard_Toggle:
            handleSymbolKeyboard();
            break;
        case Keyboard.KEYCODE_SHIFT:
            handleShift();
            break;
        case OnKeyFunctionCode.Func_Layout_Switch:
            keyboardStyleSwitch();
            break;
        case Keyboard.KEYCODE_MODE_CHANGE:
            sendCompoTextAndClearAll();
            changeKeyboardMode();
            break;
        case Keyboard.KEYCODE_CANCEL:
            handleClose();
            break;
        case -1112:
            sendCompoTextAndClearAll();
            // The composing text is committed first so nothing is lost when the handler reacts to
            // message 1.
            mHandler.sendMessage(Message.obtain(mHandler, 1));
            break;
        case OnKeyFunctionCode.Func_12Key_Symbols:
            sendCompoTextAndClearAll();
            switchTo12KeySymbolsKBD();
            break;
        case OnKeyFunctionCode.Func_12Key_FrontSymbol:
            /* space function is the same in there return args */
            if (IMECommonOperator.getComposing().length() > 0
                    && IMECommonOperator.isPredicting()) {
                if (!CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING) {
                    iqqijni.IQ_LearnWord_SC(getCurrentIMENumber(), IMECommonOperator
                            .getComposing().toString(), IMECommonOperator
                            .getComposing().toString());
                }
                commitTyped(mService.getCurrentInputConnection());
            }
            refreshSymbol_12KEY(44);
            break;
        case OnKeyFunctionCode.Func_12Key_ShiftLock:
            /* support lock and unlock shift key on 12Key keyboard */
            iqlog.i(TAG, "OnKeyFunctionCode.Func_12Key_ShiftLock:");
            // Toggles lock: a locked shift goes through handleShift, which unshifts it, and any
            // other state goes straight to locked.
            if (isShiftLocked()) {
                handleShift();
            } else {
                lockShiftKey();
            }
            break;
        case OnKeyFunctionCode.Func_12Key_Earth:
            sendCompoTextAndClearAll();
            switchInputMethod();
            break;
        case OnKeyFunctionCode.Func_KBDPageKey:
            /*
             * if current page is 1, switch to 2 or current page is 2, it will
             * switch to 1 .
             */
            getKeyboardSwitcher().switchKBDPage();
            // The page number is passed as the shift icon state, so page 1 or 2 shows the same
            // icon as shifted or locked.
            setShiftIconState(getKeyboardSwitcher().getKBDPage());
            break;
        case -102:
            // Forces page 2 before toggling the IME, so the icon state below is always 2.
            getKeyboardSwitcher().setKBDPage(2);
            getKeyboardSwitcher().toggleIME();
            setShiftIconState(getKeyboardSwitcher().getKBDPage());
            break;
        case OnKeyFunctionCode.Func_SoftKeyboardHide:
            handleClose();
            break;
        case OnKeyFunctionCode.Func_ImeSwitch:
            sendCompoTextAndClearAll();
            switchInputMethod();
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Paste:
            // TextToolBox
            if (mIC != null) {
                mIC.performContextMenuAction(android.R.id.paste);
                closeSelection();
            }
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Select:
            // Toggles selection mode. Turning it on sends only a left-shift key-down event, with
            // no key-up, to the editor, then redraws all keys with the new selected-key state.
            if (CommonConfig.TOOL_TEXT_BOX_SELECTED) { // if select status is enable, close selection icon
                closeSelection();
            } else {
                CommonConfig.TOOL_TEXT_BOX_SELECTED = true; // set selection icon is visible.
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                if (mIC != null) {
                    mIC.sendKeyEvent(event);
                }
            }
            KeyboardFramwork.setSelectedKeyState(CommonConfig.TOOL_TEXT_BOX_SELECTED);
            BaseKeyboardSwitcher.getInputView().invalidateAllKeys();
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Left:
            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Right:
            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_All:
            if (mIC != null)
                mIC.performContextMenuAction(android.R.id.selectAll);
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Clear:
            if (mIC != null) {
                mIC.beginBatchEdit();
                // First press: select all, remember the selected text, delete it and relabel the
                // key as revert. Second press: commit the remembered text and relabel it as clear.
                // The batch edit groups these editor changes into one update.
                if (mClearState) {
                    mIC.performContextMenuAction(android.R.id.selectAll);
                    try {
                        // Nothing changes when the selection is null or empty, so the key stays in
                        // clear mode and the label is not changed.
                        if (mIC.getSelectedText(mIC.GET_TEXT_WITH_STYLES) != null
                                && !mIC.getSelectedText(mIC.GET_TEXT_WITH_STYLES).equals("")) {
                            mClearState = false;
                            mClearString = mIC.getSelectedText(mIC.GET_TEXT_WITH_STYLES)
                                    .toString();
                            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                            KeyboardFramwork.mClearKey.label = mService
                                    .getApplicationContext().getResources()
                                    .getString(R.string.iqqi_text_toolbox_key_revert);
                    }
                    } catch (Exception e) {
                        iqlog.i(TAG, "mIC.getSelectedText(mIC.GET_TEXT_WITH_STYLES) is nullPointer");
                    }
                } else {
                    mClearState = true;
                    // Commits mClearString at the cursor, which holds whatever the last clear
                    // removed.
                    mIC.commitText(mClearString, 0);
                    KeyboardFramwork.mClearKey.label = mService
                            .getApplicationContext().getResources()
                            .getString(R.string.iqqi_text_toolbox_key_clear);
                }
                mIC.endBatchEdit();
                BaseKeyboardSwitcher.getInputView().invalidateAllKeys();
            }
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Copy:
            if (mIC != null) {
                mIC.performContextMenuAction(android.R.id.copy);
            }
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Cut:
            if (mIC != null) {
                mIC.performContextMenuAction(android.R.id.cut);
                closeSelection();
            }
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Home:
            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_HOME);
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_End:
            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_END);
            break;
        case -101:
            if (isShiftLocked()) {
                handleShift();
            } else {
                lockShiftKey();
            }
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Up:
            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
            break;
        case OnKeyFunctionCode.Func_Text_ToolBox_Down:
            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
            break;
        case OnKeyFunctionCode.Func_SymbolTable:
            sendCompoTextAndClearAll();
            mHandler.sendMessage(Message.obtain(mHandler,
                    OnKeyFunctionCode.Func_SymbolTable));
            break;
        case OnKeyFunctionCode.Func_Symbols_Down:
            mHandler.sendMessage(Message.obtain(mHandler,
                    OnKeyFunctionCode.Func_Symbols_Down));
            break;
        case OnKeyFunctionCode.Func_Symbols_Lock:
            IMECommonOperator.setSymbolsLock(!IMECommonOperator.isSymbolsLock());
            break;
        case OnKeyFunctionCode.Func_Symbols_UP:
            mHandler.sendMessage(Message.obtain(mHandler,
                    OnKeyFunctionCode.Func_Symbols_UP));
            break;
        // Returns from a symbol screen: with multiple symbol sets it reopens the symbol table
        // through the handler, otherwise it toggles the symbol keyboard back.
        case OnKeyFunctionCode.Func_ImeBack:
            BaseKeyboardSwitcher.getInputView().cleanPressedKeyState();
            closeSelection();
            if (getKeyboardSwitcher().isMultiSymbols()) {
                mHandler.sendMessage(Message.obtain(mHandler,
                        OnKeyFunctionCode.Func_SymbolTable));
            } else {
                changeKeyboardMode();
            }
            break;
        case OnKeyFunctionCode.Func_ImeMic:
            sendCompoTextAndClearAll();
            mHandler.sendMessage(Message.obtain(mHandler, 6));
            break;
        case -100:
            mHandler.sendMessage(Message.obtain(mHandler, 0));
            break;
        // Space has no case of its own and falls into the default handling, where it goes through
        // the symbol path if isSymbol accepts it.
        case KEYCODE_SPACE:
        default:
            if (IMECommonOperator.isSymbol(primaryCode)) {
                if (CommonConfig.DOMAIN_NAME) {
                    // Under DOMAIN_NAME, a period or a digit (codes 46 and 48–57) typed while
                    // composing text is unsent is appended to the composing buffer instead of
                    // being output as a symbol.
                    if (primaryCode == 46
                            || (primaryCode >= 48 && primaryCode <= 57)) {
                        if (!IMECommonOperator.isComposingTextSend()) {
                            IMECommonOperator.sendIntoComposing((char) primaryCode);
                            return;
                        }
                    }
                }
                doSymbolsOperator(primaryCode);
            } else {
                // A word key clears the English-candidate flag, so a later punctuation mark does
                // not replace the character before it.
                setSelectedEnCandi(false);
                /** if keyCode is not a separator,execute wordsOperator **/
                wordsOperator(primaryCode, keyCodes);
                isWord = true;
                // With layout 1 the sound is played after the key is handled, using the last
                // composing character, because onPress skips sound for that layout.
                if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1
                        && IMECommonOperator.getComposing().length() > 0) {
                    IMECommonOperator.playSound(IMECommonOperator.getComposing()
                            .charAt(IMECommonOperator.getComposing().length() - 1));
                }
            }
            break;
        }
        // Non-word keys under layout 1 play the sound for their own code, which completes the
        // sound that onPress skipped.
        if (!isWord) {
            if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
                IMECommonOperator.playSound(primaryCode);
            }
        }
    }

    /**
     * handle function key close
     */
    private void handleClose() {
        iqlog.i(TAG, "handleClose()");
        // Composing text is committed before the window hides, so it is not lost.
        sendCompoTextAndClearAll();
        mService.requestHideSelf(0);
        IMEServiceInfo.getKeyboardView().closing();
    }

    /**
     * handle function key shift
     */
    protected void handleShift() {
        iqlog.i(TAG, "handleShift()");
        // Cycles three states: unshifted to shifted (icon 1), shifted to locked (icon 2), and
        // locked to unshifted (icon 0).
        if (IMEServiceInfo.getKeyboardView().isShifted()) {
            if (isShiftLocked()) {
                IMEServiceInfo.getKeyboardView().setShifted(false);
                setShiftIconState(0);
            } else {
                lockShiftKey();
            }
        } else {
            IMEServiceInfo.getKeyboardView().setShifted(true);
            setShiftIconState(1);
        }
    }

    private boolean isShiftLocked() {
        // The current keyboard must be a KeyboardFramwork; the cast fails for any other Keyboard.
        Keyboard currentKeyboard = IMEServiceInfo.getKeyboardView().getKeyboard();
        return ((KeyboardFramwork)currentKeyboard).isShiftLocked();
    }
    
    private void handleSymbolKeyboard() {
        getKeyboardSwitcher().toggleSymbolKeyboard();
    }

    /**
     * handle function key sendCharBehavior
     * 
     * @param primaryCode
     * @param addSpace
     */
    private void sendCharBehavior(int primaryCode, boolean addSpace) {
        // 模拟输入文字
        iqlog.i(TAG, "sendCharBehavior()");
        // Replaces the character just before the cursor with the symbol. Example: "hello "
        // followed by ',' becomes "hello," and, with addSpace, "hello, ".
        InputConnection ic = mService.getCurrentInputConnection();
        if (ic != null) {
            ic.deleteSurroundingText(1, 0); // 删除符号
            String str = String.valueOf((char) primaryCode);
            ic.commitText(str, 1);
            if (addSpace) {
                ic.commitText(" ", 1);
            }
        }
    }
    /**
     * Do symbols operator.
     * 
     * @param primaryCode
     */
    protected void doSymbolsOperator(int primaryCode) {
        /*
         * if toolboxState is not closed and operation symbols then clear last
         * operation
         */
        if (getKeyboardSwitcher().isTextToolBox()) {
                // Typing a symbol while the text toolbox is showing ends any selection in
                // progress.
                closeSelection();
        }
        symbolsOperator(primaryCode);
        /*
         * considered that the output char is be located at composing buffer and
         * candidate view
         */
        if (IMECommonOperator.getComposing().length() == 0) {
            if (CommonConfig.SUPPORT_HISENSE) {
                // Under this config flag, Enter in a field whose action is Done also hides the
                // keyboard.
                if (primaryCode == KEYCODE_ENTER
                        && (mService.getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    handleClose();
                }
            }
            // Releases a one-shot shift after a symbol, except when shift is locked or the key is
            // a space, then lets the subclass recompute shift for the field.
            if (!isShiftLocked() && primaryCode != KEYCODE_SPACE) {
                IMEServiceInfo.getKeyboardView().setShifted(false);
                setShiftIconState(0);
                updateShiftKeyState(mService
                        .getCurrentInputEditorInfo());
            }
        }
    }

    // commit pending composing text, output the symbol and decide on an
    // automatic space after punctuation
    protected void symbolsOperator(int primaryCode) {
        /*
         * if composing text is available, commit it before the symbol
         */
        if (IMECommonOperator.getComposing().length() > 0) {
            // Marks that a space committed the word, so the next closing punctuation can take the
            // place of that space.
            if (primaryCode == KEYCODE_SPACE) {
                setSelectedEnCandi(true);
            }
            if (!CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING
                    || CommonConfig.SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER) {
                // The typed text is learned only for Enter or space, and only while the candidate
                // container is visible.
                if (primaryCode == KEYCODE_ENTER
                        || primaryCode == KEYCODE_SPACE) {
                    /* if alternative word shows,need to learn user input message */
                    if (IMEServiceInfo.getCandidateViewContainer().isShown()) {
                        iqqijni.IQ_LearnWord_SC(
                                getCurrentIMENumber(),
                                IMECommonOperator.getComposing().toString(),
                                IMECommonOperator.getComposing().toString());
                    }
                }
            }
            commitTyped(mService.getCurrentInputConnection());
            // Enter only commits the composing text; no newline is sent on this path.
            if (primaryCode != KEYCODE_ENTER) {
                mService.sendKeyChar((char) primaryCode);
            }
            /*
             * if alternative word is visible, add a space after closing
             * punctuation in text keyboard modes
             */
            if (IMEServiceInfo.getCandidateViewContainer().isShown()) {
                int kbModel = getKeyboardSwitcher().getKeyboardMode();
                if (getKeyboardSwitcher().getImeOptions() != EditorInfo.IME_ACTION_SEARCH
                        && (kbModel == 1 
                        || kbModel == 6)
                        && (primaryCode == 44 || primaryCode == 63 || primaryCode == 33
                        || primaryCode == 59 || primaryCode == 58 
                        || primaryCode == 41 || primaryCode == 93 || primaryCode == 125)) {
                    mService.sendKeyChar((char) KEYCODE_SPACE);
                }
            }
        } else {
            /*
             * if composing is empty, output the symbol, replacing the character
             * before it when an English candidate was just selected
             */
            int kbModel = getKeyboardSwitcher().getKeyboardMode();

            // Reached when a space committed an English word on the last key. Example: composing
            // "hello", then space gives "hello "; then ',' deletes the space and commits ", " to
            // give "hello, ". Other symbols replace the space without adding one.
            if (getKeyboardSwitcher().getImeOptions() != EditorInfo.IME_ACTION_SEARCH
                    && CommonConfig.AUTO_SPACE 
                    && isSelectedEnCandi()
                    && (kbModel == 1
                    || kbModel == 6) 
                    && (primaryCode == 44 || primaryCode == 63 || primaryCode == 33
                    || primaryCode == 59 || primaryCode == 58 || primaryCode == 41
                    || primaryCode == 93 || primaryCode == 125)) {
                setSelectedEnCandi(false);
                // 此处删除符号前一位符号，并加空格
                sendCharBehavior(primaryCode, true);

            } else if (isSelectedEnCandi() && CommonConfig.AUTO_SPACE) {
                setSelectedEnCandi(false);
                // 此处删除符号前一位符号
                sendCharBehavior(primaryCode, false);
            } else {
                setSelectedEnCandi(false);
                // The plain case: output the symbol as it is and clear the candidate view.
                mService.sendKeyChar((char) primaryCode);
                /*
                 * if candidate view is on show, close it
                 */
                IMEServiceInfo.getCandidateView().clearCandidateView();
            }
        }

    }

    /**
     * Handle the DELETE key to delete one word and one character at a time.
     */
    protected void handleBackspace() {
        iqlog.i(TAG, "handleBackspace()");
        boolean deleteChar = false;
        // Records whether composing text existed before this delete, so removing the last
        // composing character does not also remove a committed character.
        boolean haveCompos = false; // keep composing code, if have composing
					// will return
        InputConnection ic = mService.getCurrentInputConnection();
        if (ic != null) {
            setSelectedEnCandi(false);
            if (IMECommonOperator.getComposing().length() > 0) {
                haveCompos = true;// keep composing code, if have composing will
				  // return
            }
            final int length = IMECommonOperator.getComposing().length();
            if (length > 0) {
                // The word's key record and the composing buffer are each shortened by one, so the
                // two stay in step before suggestions are updated.
                if (IMECommonOperator.getWord().size() > 0) {
                    IMECommonOperator.getWord().deleteLast();
                }
                IMECommonOperator.getComposing().delete(length - 1, length);
                String csShowstring = IMECommonOperator.getComposing().toString();
                IMECommonOperator.setComposingText(csShowstring,
                        PopupWindowController.getComposingBuffer().isRight());
                // Prediction ends once the composing buffer becomes empty.
                if (IMECommonOperator.getComposing().length() == 0) {
                    IMECommonOperator.setPredicting(false);
                }
                IMECommonOperator.updateSuggestions();
            } else if (IMECommonOperator.getComposing().length() == 0) {
                IMECommonOperator.setPredicting(false);
            }
            TextEntryState.backspace();
            // A DEL is sent to the editor only when there was no composing text to begin with.
            // Example: composing "a" plus delete leaves composing empty, but haveCompos is true,
            // so no committed text is removed.
            if (IMECommonOperator.getComposing().length() == 0 && !haveCompos) {
                mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            } else if (TextEntryState.getState() == TextEntryState.STATE_UNDO_COMMIT) {
                revertLastWord(deleteChar);
                return;
            } else if (deleteChar) {

                mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                if (mDeleteCount > DELETE_ACCELERATE_AT) {
                    mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
            }
            // Clearing the reverted separator lets the next separator trigger auto-correction
            // again.
            IMECommonOperator.setJustRevertedSeparator(null);
        }
    }

    protected void revertLastWord(boolean deleteChar) {
        iqlog.i(TAG, "revertLastWord()");
        final int length = IMECommonOperator.getComposing().length();
        // Pulls a committed word back into composing only when not already predicting and the
        // composing buffer still holds the word. Otherwise it falls back to a plain DEL.
        if (!IMECommonOperator.isPredicting() && length > 0) {
            final InputConnection ic = mService.getCurrentInputConnection();
            IMECommonOperator.setPredicting(true);
            ic.beginBatchEdit();
            // Saves the character before the cursor, so handleSeparator will not auto-correct
            // again if the user retypes that same separator.
            IMECommonOperator.setJustRevertedSeparator(ic.getTextBeforeCursor(1,
                    0));
            if (deleteChar) {
                ic.deleteSurroundingText(1, 0);
            }
            int toDelete = IMECommonOperator.getCommittedLength();
            final CharSequence toTheLeft = ic.getTextBeforeCursor(
                    IMECommonOperator.getCommittedLength(), 0);
            // If the committed span starts with a word separator, one fewer character is deleted,
            // so that separator stays in the editor.
            if (toTheLeft != null && toTheLeft.length() > 0
                    && IMECommonOperator.isWordSeparator(toTheLeft.charAt(0))) {
                toDelete--;
            }
            ic.deleteSurroundingText(toDelete, 0);
            // Deleting the committed text and showing it again as composing text happen inside one
            // batch edit, so the editor updates once.
            ic.setComposingText(IMECommonOperator.getComposing(), 1);
            TextEntryState.backspace();
            ic.endBatchEdit();
            IMECommonOperator.updateSuggestions();
        } else {
            mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            IMECommonOperator.setJustRevertedSeparator(null);
        }
    }

    protected void swapPunctuationAndSpace() {
        iqlog.i(TAG, "swapPunctuationAndSpace()");
        final InputConnection ic = mService.getCurrentInputConnection();
        if (ic != null) {
            // Needs exactly a space followed by a sentence separator before the cursor. Example:
            // "hi ." becomes "hi." — both characters are deleted and only the separator is
            // committed again.
            final CharSequence lastTwo = ic.getTextBeforeCursor(2, 0);
            if (lastTwo != null
                    && lastTwo.length() == 2
                    && lastTwo.charAt(0) == KEYCODE_SPACE
                    && IMECommonOperator.isSentenceSeparator(lastTwo.charAt(1))) {
                ic.beginBatchEdit();
                ic.deleteSurroundingText(2, 0);
                ic.commitText(lastTwo.charAt(1) + "", 1);
                ic.endBatchEdit();
                updateShiftKeyState(mService
                        .getCurrentInputEditorInfo());
            }
        }
    }

    /**
     * Locking shares setShifted(true) with one-shot shift; only icon state 2 and the keyboard's
     * own lock flag tell them apart.
     */
    protected void lockShiftKey() {
        iqlog.i(TAG, "lockShiftKey()");
        IMEServiceInfo.getKeyboardView().setShifted(true);
        setShiftIconState(2);
    }

    protected static boolean isAlphabet(int code) {
        iqlog.i(TAG, "isAlphabet()");
        // Uses the int overload, so the code is checked as a Unicode code point.
        return Character.isLetter(code);
    }

    @Override
    public void onPress(int primaryCode) {
        iqlog.i(TAG, "onPress()" + primaryCode);

        // 解决皮肤中这两个皮肤显示气泡时过长现象
        if (IMEServiceInfo.getKeyboardView() != null) {
            if (IMEServiceInfo.getKeyboardView().isShown()) {
                // Only for these two skins, the popup preview moves left when half the key's width
                // is smaller than the skin's preview width. Example: key width 80 gives 40; with a
                // preview width of 60 the offset is -20. If no key matches the code, the offset is
                // -width.
                if (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.FESTIVITYRED
                        || CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.AWFUL) {
                    List<Keyboard.Key> keys = IMEServiceInfo.getKeyboardView()
                            .getKeyboard().getKeys();
                    int KeyPreviewWidth = 0;
                    for (int i = 0; i < keys.size(); i++) {
                        if (primaryCode == keys.get(i).codes[0]) {
                            KeyPreviewWidth = keys.get(i).width / 2;
                            break;
                        }
                    }
                    int width = CommonConfig.getSkinPreivewWidth();
                    if (KeyPreviewWidth > width) {
                        IMEServiceInfo.getKeyboardView().setPopupOffset(0, 0);
                    } else {
                        IMEServiceInfo.getKeyboardView().setPopupOffset(
                                -(width - KeyPreviewWidth), 0);
                    }
                } else {
                    IMEServiceInfo.getKeyboardView().setPopupOffset(0, 0);
                }
            }
        }

        // Marks an on-screen press, which handleCharacter and refreshSymbol_12KEY check before
        // showing the hardware keyboard preview.
        IMECommonOperator.setKeyPressed(true);
        if (CommonConfig.KEYBOARD_SLID) {
            IMECommonOperator.setCurrentOnPressTime();
        }
        if (CommonConfig.KEYBOARD_PREVIEW) {
            // Negative function codes, Enter and space never show a preview; other keys show one
            // only when the layout is not 1.
            if (primaryCode < 0 || primaryCode == KEYCODE_ENTER
                    || primaryCode == KEYCODE_SPACE) { // 特殊字符禁止预览
                BaseKeyboardSwitcher.getInputView().setPreviewEnabled(false);
            }else {
                // if a hard keyboard was exist , then forbid show preview
                if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1) {
                    BaseKeyboardSwitcher.getInputView().setPreviewEnabled(false);
                } else {
                    BaseKeyboardSwitcher.getInputView().setPreviewEnabled(true);
                }
            }
        }
        mVirtualKeyboardPress = true;
        // Layout 1 skips sound here, because onKey plays it after the key has been handled.
        if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() != 1) {
            IMECommonOperator.playSound(primaryCode);
        }

    }

    @Override
    public void onRelease(int primaryCode) {
        iqlog.i(TAG, "onRelease()" + primaryCode);
        mVirtualKeyboardPress = false;
        // Passes the released code to IMECommonOperator, which decides whether to reset the
        // composing cursor position.
        IMECommonOperator.decideResetComposingCursorPosition(primaryCode);
    }

    @Override
    public void onText(CharSequence text) {
        iqlog.i(TAG, "onText()");
        if (IMECommonOperator.isKeyBoardSlid()) {
            return;
        }
        final InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        ic.beginBatchEdit();
        // Any word being predicted is committed before the text, inside the same batch edit, so
        // both reach the editor as one change.
        if (IMECommonOperator.isPredicting()) {
            commitTyped(ic);
        }
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftKeyState(IMEServiceInfo.getService()
                .getCurrentInputEditorInfo());
        IMECommonOperator.setJustRevertedSeparator(null);
    }

    /**
     * Supplies the switcher that onKey and the symbol handling use for modes, pages and keyboard
     * toggles.
     */
    protected abstract BaseKeyboardSwitcher getKeyboardSwitcher();

    /**
     * Handles every non-symbol code from onKey's default branch.
     */
    protected abstract void wordsOperator(int primaryCode, int[] keyCodes);

    /**
     * Commits a chosen suggestion; pickDefaultSuggestion calls it with the best word.
     */
    protected abstract void pickSuggestion(CharSequence suggestion);

    /**
     * Called after symbols, text, mode changes and separators to set shift from the field's editor
     * info.
     */
    protected abstract void updateShiftKeyState(EditorInfo attr);

    protected abstract void switchInputMethod();

    /**
     * Engine number passed to iqqijni when learning words.
     */
    protected abstract int getCurrentIMENumber();

    protected boolean isSelectedEnCandi() {
        return mSelectedEnCandi;
    }

    /**
     * Writes the static field, so the value is seen by all instances.
     */
    public void setSelectedEnCandi(boolean select) {
        mSelectedEnCandi = select;
    }

    private void closeSelection() {
        IMECommonOperator.closeSelection();
    }

    protected void sendCompoTextAndClearAll() {
        IMECommonOperator.sendCompoTextAndClearAll();
    }

    protected void commitTyped(InputConnection ic) {
        IMECommonOperator.commitTyped(ic);
    }

    protected void pickDefaultSuggestion() {
        // Suggestions are refreshed first, so the best word matches the current composing text.
        // Nothing happens when there is no best word.
        IMECommonOperator.updateSuggestions();
        if (IMECommonOperator.getBestWord() != null) {
            TextEntryState.acceptedDefault(IMECommonOperator.getWord().getTypedWord(),
                    IMECommonOperator.getBestWord());
            IMECommonOperator.setJustAccepted(true);
            pickSuggestion(IMECommonOperator.getBestWord());
            // Records a space after the accepted word.
            TextEntryState.typedCharacter((char) KEYCODE_SPACE, true);
        }

    }

    /**
     * handleSeparator.
     * @param primaryCode code
     */
    protected void handleSeparator(int primaryCode) {
        iqlog.i(TAG, "handleSeparator()");
        boolean pickedDefault = false;
        final InputConnection ic = mService.getCurrentInputConnection();
        if (ic != null) {
            // Every editor change from here to the end is grouped in one batch edit when a
            // connection exists.
            ic.beginBatchEdit();
        }
        if (IMECommonOperator.isPredicting()) {
            // Auto-correct picks the default suggestion, except for an apostrophe and except when
            // the key is the same separator that a revert just restored; in those cases the typed
            // word is committed as it is.
            if (IMECommonOperator.isAutoCorrectOn()
                    && primaryCode != '\'' // Should dismiss
                                           // apostrophe only if at end of
                                           // word, and if it's not the first
                                           // char
                    && (IMECommonOperator.getJustRevertedSeparator() == null
                            || IMECommonOperator.getJustRevertedSeparator().length() == 0 || IMECommonOperator
                            .getJustRevertedSeparator().charAt(0) != primaryCode)) {
                pickDefaultSuggestion();
                pickedDefault = true;
            } else {
                commitTyped(ic);
            }
        }
        // The separator is sent from here only when no default suggestion was picked.
        if (!pickedDefault) {
            mService.sendKeyChar((char) primaryCode);
            TextEntryState.typedCharacter((char) primaryCode, true);
        }
        // After punctuation that follows an accepted word, the space before it is removed, but not
        // for Enter.
        if (TextEntryState.getState() == TextEntryState.STATE_PUNCTUATION_AFTER_ACCEPTED
                && primaryCode != KEYCODE_ENTER) {
            swapPunctuationAndSpace();
        }
        if (pickedDefault && IMECommonOperator.getBestWord() != null) {
            // An empty composing buffer resets the best word to an empty string before acceptance
            // is recorded again.
            if (IMECommonOperator.getComposing().length() == 0) {
                IMECommonOperator.setBestWord("");
            }
            TextEntryState.acceptedDefault(IMECommonOperator.getWord().getTypedWord(),
                    IMECommonOperator.getBestWord());
        }
        updateShiftKeyState(mService
                .getCurrentInputEditorInfo());
        if (ic != null) {
            ic.endBatchEdit();
        }
    }

    /**
     * handleCharacter.
     * @param primaryCode code
     * @param keyCodes codes
     */
    protected void handleCharacter(int primaryCode, int[] keyCodes) {
        iqlog.i(TAG, "handleCharacter:" + primaryCode);
        // Shows the hardware keyboard preview only under both config flags, layout 1, and when no
        // on-screen key press has been marked.
        if (CommonConfig.SUPPORT_HARD_KEYBOARD) {
            if (CommonConfig.KEYBOARD_PREVIEW
                    && KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1
                    && !IMECommonOperator.isKeyPressed()) {
                PopupWindowController.showPreviewHardKeyboard();
            }
        }
    }

    /**
     * setShiftIconState.
     * @param state shift state
     */
    protected void setShiftIconState(int state) {
        iqlog.i(TAG, "setShiftIconState:" + state);
        // The current keyboard must be a KeyboardFramwork; all keys are redrawn so the new shift
        // icon appears.
        KeyboardFramwork keyboard = (KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard();
        keyboard.setShiftIconState(state);
        IMEServiceInfo.getKeyboardView().invalidateAllKeys();
    }

    protected void changeKeyboardMode() {
        iqlog.i(TAG, "changeKeyboardMode");
        // Switches between letter and symbol keyboards, then recomputes shift for the new
        // keyboard.
        getKeyboardSwitcher().toggleSymbols();
        updateShiftKeyState(mService
                .getCurrentInputEditorInfo());
    }

    protected void switchTo12KeySymbolsKBD() {
        iqlog.i(TAG, "switchTo12KeySymbolsKBD()");
        getKeyboardSwitcher().toggle12KeySymbolsKBD();
        // When the toggle lands back on letters, the keyboard's shift lock is restored from the
        // caps lock state.
        if (BaseKeyboardSwitcher.isAlphabetMode()) {
            KeyboardFramwork keyboard = (KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard();
            /* after switch back to twelve key qwerty,reset the capslock state */
            keyboard.setShiftLocked(IMECommonOperator.isCapsLock());
        }
        updateShiftKeyState(mService
                .getCurrentInputEditorInfo());
    }

    protected void refreshSymbol_12KEY(int keyCode) {
        // Same hardware-preview condition as handleCharacter; the key code argument is not read
        // here.
        if (CommonConfig.SUPPORT_HARD_KEYBOARD) {
            if (CommonConfig.KEYBOARD_PREVIEW
                    && KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1
                    && !IMECommonOperator.isKeyPressed()) {
                PopupWindowController.showPreviewHardKeyboard();
            }
        }
    }

    /**
     * Does nothing here; onKey's layout-switch code reaches only this method.
     */
    protected void keyboardStyleSwitch() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }

    // a class for saving the values of all the onKeyFunction Code
    protected static class OnKeyFunctionCode {
        public static final int Func_12Key_Earth = -122;
        public static final int Func_12Key_Symbols = -121;
        public static final int Func_12Key_ShiftLock = -123;
        public static final int Func_12Key_FrontSymbol = -120;
        public static final int Func_Layout_Switch = -130;
        public static final int Func_Text_ToolBox_Paste = -204;
        public static final int Func_SymbolTable = -999;
        public static final int Func_SoftKeyboardHide = -1003;
        public static final int Func_Symbols_Down = -996;
        public static final int Func_Symbols_Lock = -994;
        public static final int Func_Symbols_UP = -995;
        public static final int Func_KBDPageKey = -111;
        public static final int Func_ImeSwitch = -555;
        public static final int Func_Text_ToolBox_Select = -201;
        public static final int Func_Text_ToolBox_Left = 21;
        public static final int Func_Text_ToolBox_Right = 22;
        public static final int Func_Text_ToolBox_All = -200;
        public static final int Func_Text_ToolBox_Clear = -208;
        public static final int Func_Text_ToolBox_Copy = -203;
        public static final int Func_Text_ToolBox_Cut = -202;
        public static final int Func_Text_ToolBox_Home = -205;
        public static final int Func_Text_ToolBox_End = -206;
        public static final int Func_ImeBack = -554;
        public static final int Func_ImeMic = -556;
        public static final int Func_Text_ToolBox_Up = 19;
        public static final int Func_Text_ToolBox_Down = 20;
        public static final int Func_Symbol_Keyboard_Toggle = -207;
        public static final int Func_ImeLayoutSwitch = -557;
        public static final int SPECIAL_COMBINATION_SYMBOLS_1 = 94;
        public static final int SPECIAL_COMBINATION_SYMBOLS_2 = 96;
        public static final int SPECIAL_COMBINATION_SYMBOLS_3 = 126;
        public static final int SPECIAL_COMBINATION_SYMBOLS_4 = 168;
        public static final int SPECIAL_COMBINATION_SYMBOLS_5 = 180;
        public static final int SPECIAL_COMBINATION_SYMBOLS_6 = 176;
    }

    protected boolean isListenerEnable() {
        // Reads the listener switch straight from the global config, so it reflects the value at
        // the moment of the call.
        return CommonConfig.KEYBOARD_LISTENER_ENABLE;
    }

}
