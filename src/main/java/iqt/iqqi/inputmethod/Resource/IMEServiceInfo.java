/*
 * Global access to the running input method service, its handler and its four views, all held in
 * static fields. The getters return whatever was last set, and null before the first set. They
 * hold no other state and do not check that the objects still belong to a live service. Code
 * outside the service reaches the input connection and views through here.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

/**
 * Static registry of the running service and its views. IMEService sets the service and handler,
 * IMEController (and SkinController) the views.
 */
public class IMEServiceInfo {

	/**
	 * These static fields live as long as the process and keep the last objects set until they are
	 * replaced.
	 */
	private static InputMethodService mService;
	private static Handler mHandler;
	private static KeyboardViewContainerFramework mKeyboardViewContainer;
	private static KeyboardViewFramework mKeyboardView;
	private static CandidateViewContainerFramework mCandidateViewContainer;
	private static CandidateViewFramework mCandidateView;

	public static void setIMEService(InputMethodService service) {
		mService = service;
	}

	public static InputMethodService getService() {
		return mService;
	}

	public static Context getApplicationContext() {
		// Null when no service is registered.
		return (mService != null) ? mService.getApplicationContext() : null;
	}

	public static InputConnection getCurrentInputConnection() {
		// Null when no service is registered; otherwise the service's own value is returned.
		return (mService != null) ? mService.getCurrentInputConnection() : null;
	}

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	public static Handler getHandler() {
		return mHandler;
	}

	public static void setKeyboardViewContainer(KeyboardViewContainerFramework container) {
		mKeyboardViewContainer = container;
	}

	public static KeyboardViewContainerFramework getKeyboardViewContainer() {
		return mKeyboardViewContainer;
	}

	public static void setKeyboardView(KeyboardViewFramework keyboardView) {
		mKeyboardView = keyboardView;
	}

	/**
	 * Set by the IME controller once the keyboard container is inflated, so it is null before
	 * that.
	 */
	public static KeyboardViewFramework getKeyboardView() {
		return mKeyboardView;
	}

	public static void setCandidateViewContainer(CandidateViewContainerFramework container) {
		mCandidateViewContainer = container;
	}

	public static CandidateViewContainerFramework getCandidateViewContainer() {
		return mCandidateViewContainer;
	}

	public static void setCandidateView(CandidateViewFramework candidateView) {
		mCandidateView = candidateView;
	}

	public static CandidateViewFramework getCandidateView() {
		return mCandidateView;
	}
}
