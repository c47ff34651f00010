/*
 * Keeps one static reference for each kind of popup the input method uses and offers show, get and
 * close entry points for them. initial must run first, because the domain name, one word and
 * preview windows are built from the stored context, while the others use IMEServiceInfo's service
 * and views. The lazy getters register a close listener that clears the cached field, so a popup
 * that closes itself is recreated on its next use. clearPopupWindow closes each kind in turn.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.View;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class PopupWindowController {

    private final static String TAG =  "PopupWindowController";  
    private static Context mContext;
    private static ComposingBuffer mComposing;
    private static DomainNamePopupWindow mDomainName;
    private static ZhuyinShowNumPopupWindow mNumber;
    private static OneWordPopupWindow mOneWord;
    private static NotePopupWindow mNotePopupWindow;
    private static SituationCandidate mSituationCandidate;
    private static PreviewPopupWindow mPreviewPopupWindow;

    public static void initial(Context context) {
    	mContext = context;
    }
	
	public static void showDomainNamePopupWindow() {
		// The domain name window is fetched through its own factory on each show; close below
		// drops only this class's reference.
		mDomainName = DomainNamePopupWindow.getDomainNamePopupWindow(mContext);
		mDomainName.show();		
	}
	
	public static void closeDomainNamePopupWindow() {
		if (mDomainName != null) {
			mDomainName.close();
			mDomainName = null;
		}
	}
	
	public static DomainNamePopupWindow getDomainNamePopupWindow() {
		return mDomainName;
	}
	
	public static void showNumberPopupWindow(String word) {
		iqlog.i(TAG,"PopupWindowController showNumberPopupWindow");
		// Reuses the cached window or creates one, with its close listener attached.
		mNumber = getZhuyinShowNumPopup();
		mNumber.pushAndShow(word);
	}
	
	public static void closeNumberPopupWindow() {
		if(mNumber != null){
			mNumber.close(true);
			// The field is cleared here as well as in the close listener, so it is null after this
			// call either way.
			mNumber = null;
		}
	}

	public static ZhuyinShowNumPopupWindow getZhuyinShowNumPopup(){
		if(mNumber==null){
			mNumber = new ZhuyinShowNumPopupWindow(IMEServiceInfo.getService(), IMEServiceInfo.getKeyboardView());
			mNumber.setCloseListener(new ZhuyinShowNumPopupWindow.OnCloseListener() {
				@Override
				public void onClick() {
					mNumber = null;
				}
			});
		}
		
		return mNumber;
	}
	
	public static void showOneWordPopupWindow() {
		iqlog.i(TAG,"PopupWindowController showOneWordPopupWindow");
		// The one word window keeps its own singleton, and its close clears it, so a show after
		// closeOneWordPopupWindow builds a new window.
		mOneWord = OneWordPopupWindow.getOneWordPopupWindow(mContext);
		mOneWord.show();
	}
	
	public static void closeOneWordPopupWindow(){
		if(mOneWord != null){
			mOneWord.close();
			mOneWord = null;
		}
	}

	public static OneWordPopupWindow  getOneWordPopupWindow() {
		return mOneWord;
	}
	
	public static void showComposingPopupWindow(String text, boolean isAtRight) {
		if(mComposing == null) {
			mComposing = getComposingBuffer();
		}
		
		// isAtRight picks which side of the keyboard view the buffer is shown on.
		mComposing.show(text, isAtRight);
	}
	
	public static void closeComposingPopupWindow() {
		if(mComposing != null) {
			mComposing.close();
			mComposing = null;
		}
	}
	
	public static ComposingBuffer getComposingBuffer() {
	    if(mComposing==null){
	    	mComposing = new ComposingBuffer(IMEServiceInfo.getService(), IMEServiceInfo.getKeyboardView());
	    	mComposing.setCloseListener(new ComposingBuffer.OnCloseListener() {
				
				@Override
				public void onClick() {
					mComposing = null;
				}
			});
	    }
	    
	    return mComposing;
	}
	
	public static int getComposingBufferHeight(){
		// Returns 0 when no buffer exists; NotePopupWindow uses this value to raise itself above
		// the buffer.
		return mComposing!=null? mComposing.getHeight():0;
	}
	
	/**
	 * A null list closes the situation window, first creating one if none is cached.
	 */
	public static void showSituationInfo(String [] list){
		if(list!=null){
			PopupWindowController.getSituationCandidate().showSituationInfo(list, false);
		}else{
			PopupWindowController.getSituationCandidate().close();
		}
	}
	
	public static void closeSituationCandidate(){
		if(mSituationCandidate!=null){
			mSituationCandidate.close();
			mSituationCandidate = null;
		}
	}

    public static SituationCandidate getSituationCandidate() {
	    if(mSituationCandidate==null) {
	    	mSituationCandidate = new SituationCandidate(IMEServiceInfo.getService(), IMEServiceInfo.getKeyboardView());
	    	mSituationCandidate.setCloseListener(new SituationCandidate.OnCloseListener() {
				@Override
				public void onClick() {
					mSituationCandidate = null;
				}
			});
	    }
	    
	    return mSituationCandidate;
	}
	
	/**
	 * A null list closes the note window; its close listener then clears mNotePopupWindow.
	 */
	public static void showNotePopupWindow(String [] list){
		if(list!=null){
			PopupWindowController.getNotePopupWindow().showNotePopupWindow(list, false);
		}else{
			PopupWindowController.getNotePopupWindow().close();
		}
	}

    public static NotePopupWindow getNotePopupWindow() {
	    if(mNotePopupWindow==null) {
	    	mNotePopupWindow = new NotePopupWindow(IMEServiceInfo.getService(), IMEServiceInfo.getCandidateViewContainer());
	    	mNotePopupWindow.setCloseListener(new NotePopupWindow.OnCloseListener() {
				@Override
				public void onClick() {
					mNotePopupWindow = null;
				}
			});
	    }

	    return mNotePopupWindow;
	}
	
	public static void closeNotePopupWindow(){
		if(mNotePopupWindow != null){
			mNotePopupWindow.close();
			mNotePopupWindow = null;
		}
	}
	
	
	public static void initialPreviewHardKeyBoard(View rootView, int previewBackgroandID,
			int previewX, int previewY, Keyboard.Key currentKey,int fontSize) {
		// Builds a new preview from the given key, position and font size; show and close below
		// act only once this has run.
		mPreviewPopupWindow = new PreviewPopupWindow(mContext,rootView,previewBackgroandID, previewX,previewY,currentKey,fontSize);
	}
	
	public static void showPreviewHardKeyboard(){
		if(mPreviewPopupWindow != null){
			mPreviewPopupWindow.showPreviewHard();
		}
	}
	
	public static void closePreviewHardKeyboard(){
		if(mPreviewPopupWindow != null) {
			mPreviewPopupWindow.close();
			mPreviewPopupWindow = null;
		}
	}
	
	/**
	 * Closes every popup kind and drops each cached reference, so the next request for any of them
	 * starts fresh.
	 */
	public static void clearPopupWindow(){
		closeDomainNamePopupWindow();
		closeOneWordPopupWindow();
		closeComposingPopupWindow();
		closeNumberPopupWindow();
		closeSituationCandidate();
		closeNotePopupWindow();
		closePreviewHardKeyboard();
	}
}
