// Stand-in for the result of an in-app billing query (Google Play billing cannot be had here).
package com.dalviria.iqqijni.hindi.InApp;

public class InappResult {

	public boolean isFailure() {
		return false;
	}
}
