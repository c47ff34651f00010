/*
 * Chooses an AdMob ad unit key from the enabled input methods and hands it to the shared
 * IQQIAdmobController. getViewResource registers the key listener before asking the controller for
 * its view resource, so the controller can call back for the key; onDestroy forwards teardown.
 */
package com.dalviria.iqqijni.hindi.google.admob;

import admob.iqt.iqqijni.IQQIAdmobController;

import com.dalviria.iqqijni.hindi.feature.CheckSpecialBrand;
import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

public class IQQIGoogleAdmob extends IMEFramework_GoogleAdMob {
	private IQQIAdmobController.ADModKeyListener mADModKeyListener = new IQQIAdmobController.ADModKeyListener() {
		@Override
		public String getADModKey() {
			// The default key, kept when no combination below matches.
			String ADModKey = "ca-app-pub-0000000000000000/0000000001";

			// input methods in the switch cycle, without mic and phone
			ArrayList<String> circularSwitchList = new ArrayList<String>();
			for (int i = 0; i < GlobalConfig.imeList.length; i++) {
				String imeName = GlobalConfig.imeList[i].getIMEID();

				if (!imeName.equals("EXT_MIC") && !imeName.equals("Phone")) {
					circularSwitchList.add(imeName);
				}
			}

			// Only exact list sizes match: for example, ZhuYin plus En picks the second key, while
			// four methods keep the default.
			if (circularSwitchList.size() == 2) {
				if (circularSwitchList.contains("ZhuYin")
						&& circularSwitchList.contains("En")) {
					ADModKey = "ca-app-pub-0000000000000000/0000000002";
				} else if (circularSwitchList.contains("Arabic")
						&& circularSwitchList.contains("En")) {
					ADModKey = "ca-app-pub-0000000000000000/0000000003";
				} else if (circularSwitchList.contains("Japan")
						&& circularSwitchList.contains("En")) {
					ADModKey = "ca-app-pub-0000000000000000/0000000001";
				}
			}

			if (circularSwitchList.size() == 3) {
				if (circularSwitchList.contains("ZhuYin")
						&& circularSwitchList.contains("ChangJie")
						&& circularSwitchList.contains("En")) {
					ADModKey = "ca-app-pub-0000000000000000/0000000002";
				}
			}

			// Runs last, so a special brand overrides any key chosen above.
			CheckSpecialBrand checkSpecialBrand = new CheckSpecialBrand();
			if (checkSpecialBrand.isSpecial()) {
				ADModKey = checkSpecialBrand.getSpecialVponAdwhirlKey();
			}

			iqlog.i("AdmobController", "ADModKey: " + ADModKey);

			return ADModKey;
		}
	};

	@Override
	public int getViewResource() {
		// The listener is set on every call, before the controller is asked for its view.
		IQQIAdmobController.setADModKeyListener(mADModKeyListener);
		return IQQIAdmobController.getViewResource();
	}

	@Override
	public void onDestroy() {
		IQQIAdmobController.onDestroy();
	}
}
