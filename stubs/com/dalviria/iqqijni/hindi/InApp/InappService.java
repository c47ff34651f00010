// Stand-in for the in-app billing helper (Google Play billing), which cannot be had here. It sells
// nothing: queries answer with an Inventory that owns nothing.
package com.dalviria.iqqijni.hindi.InApp;

import java.util.List;

public class InappService {

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(InappResult result, Inventory inventory);
	}

	/** Unlocks the function of a bought item; nothing is ever bought here. */
	public void openItem(String sku) {
	}

	/** Locks the functions of items not in this owned list. */
	public void closeItems(List<String> ownedSkus) {
	}

	/** Locks the functions of all items (nothing is owned). */
	public void closeItems() {
	}

	/** Releases the billing connection. */
	public void dispose() {
	}
}
