// Stand-in for the in-app billing inventory (Google Play billing cannot be had here): nothing is
// owned. Only a test may give it owned items, through setOwnedSkusForTest.
package com.dalviria.iqqijni.hindi.InApp;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	private List<String> mOwnedSkus = new ArrayList<String>();

	public List<String> getAllOwnedSkus() {
		return new ArrayList<String>(mOwnedSkus);
	}

	/** For tests only. */
	public void setOwnedSkusForTest(List<String> skus) {
		mOwnedSkus = new ArrayList<String>(skus);
	}
}
