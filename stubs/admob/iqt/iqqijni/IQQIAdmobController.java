// Stand-in for the ad library's controller (admob.iqt.iqqijni, backed by the Google Mobile Ads SDK),
// which cannot be had here. It shows no ads: it keeps the ad-key listener and has no ad layout.
package admob.iqt.iqqijni;

public class IQQIAdmobController {

	public interface ADModKeyListener {
		String getADModKey();
	}

	private static ADModKeyListener mADModKeyListener;

	public static void setADModKeyListener(ADModKeyListener listener) {
		mADModKeyListener = listener;
	}

	/** Layout resource of the ad view; 0, as there is no ad view. */
	public static int getViewResource() {
		return 0;
	}

	public static void onDestroy() {
		mADModKeyListener = null;
	}
}
