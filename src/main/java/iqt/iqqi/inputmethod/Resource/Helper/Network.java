/*
 * Checks connectivity through ConnectivityManager and WifiManager and probes a URL in the
 * background. checkWebsiteExist stores the callback in a static field and starts an AsyncTask.
 * doInBackground fetches the HTTP status code on a worker thread, and onPostExecute hands the
 * boolean to the stored callback on the main thread.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Network
{
	/**
	 * Set by checkWebsiteExist and read in onPostExecute. It is one static slot shared by all
	 * calls.
	 */
	private static AsyncResponse mAsyncFinishListener;

	/**
	 * Returns true only when the active network is connected and its type name equals "WIFI". A
	 * null context returns false.
	 */
	public static boolean isWifiConnected(Context context)
	{
		boolean ret = false;
		if (context != null)
		{
			ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectMgr != null)
			{
				NetworkInfo info = connectMgr.getActiveNetworkInfo();
				if (info != null)
				{
					if ((info.isConnected()) && (info.getState() == NetworkInfo.State.CONNECTED))
					{
						if (info.getTypeName().equals("WIFI"))
						{
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns an empty string for a null context. Otherwise it returns whatever WifiManager
	 * reports for the current connection.
	 */
	public static String getWifiMacAddress(Context context)
	{
		String wlanMacAdd = "";
		if (context != null)
		{
			WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wlanMacAdd = wm.getConnectionInfo().getMacAddress();
		}
		return wlanMacAdd;
	}

	/**
	 * Any active network counts as usable unless it is both not connected and not available. So a
	 * network that is available but not connected still returns true.
	 */
	public static boolean isNetworkCanUsed(Context context)
	{
		boolean ret = false;
		if (context != null)
		{
			ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info == null)
			{
				ret = false;
			}
			else if (info.isConnected() == false && info.isAvailable() == false)
			{
				ret = false;
			}
			else
			{
				ret = true;
			}
		}
		return ret;
	}

	public interface AsyncResponse
	{
		void AsyncFinishListener(boolean result);
	}

	/**
	 * The URL goes to doInBackground as url[0]. The callback runs later, on the main thread.
	 */
	public static void checkWebsiteExist(String url, AsyncResponse AsynRes)
	{
		mAsyncFinishListener = AsynRes;
		new checkWebisteAsyncTask().execute(url);
	}

	private static class checkWebisteAsyncTask extends AsyncTask<String, Long, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... url)
		{
			try
			{
				URL url1 = new URL(url[0]);
				HttpURLConnection uc = (HttpURLConnection)url1.openConnection();
				// The read timeout is 5000 ms. connect() and getResponseCode() block this worker
				// thread, not the caller.
				uc.setRequestProperty("User-agent", "IE/6.0");
				uc.setReadTimeout(5000);
				uc.connect();
				final int status = uc.getResponseCode();

				System.out.println(status);// 使用服务器端给的状态码, 判断连接情况

				// Only 200 returns true. The other listed codes differ only in their log message,
				// and unlisted codes such as 301 fall straight through to return false.
				switch (status)
				{
				case 200: // 請求成功回應
					iqlog.i("", "Success");
					return true;
				case 403:
					iqlog.i("", "connect is Forbidden 403");
					break;
				case 404: // 請求的資源無法找到
					iqlog.i("", "Website is not Exist 404");
					break;
				case 500: // 伺服器錯誤回應
					iqlog.i("", "Website is not Exist 500");
					break;
				case 504:
					iqlog.i("", "connect is Timeout 504");
					break;
				}
			}
			catch (MalformedURLException e)
			{
				System.out.println("網址格式錯誤");
				e.printStackTrace();
			}
			catch (IOException e)
			{
				System.out.println("連線有問題");
				e.printStackTrace();
			}

			// Reached for every status other than 200 and after any MalformedURLException or
			// IOException.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			mAsyncFinishListener.AsyncFinishListener(result);
		}
	}
}
