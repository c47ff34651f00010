// Stand-in for the in-app billing inventory (Google Play billing cannot be had here): nothing is
// owned.
package com.dalviria.iqqijni.hindi.InApp;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	private final List<String> mOwnedSkus = new ArrayList<String>();

	public List<String> getAllOwnedSkus() {
		return new ArrayList<String>(mOwnedSkus);
	}
}
