/*
 * Abstract ad contract: an int view resource plus a teardown hook.
 */
package com.dalviria.iqqijni.hindi.google.admob;

public abstract class IMEFramework_GoogleAdMob {
	
	public abstract int getViewResource();
	
	public abstract void onDestroy();
}
