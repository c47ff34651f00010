/*
 * Static helpers for file input and output on Android. They find external storage folders and copy
 * an asset or raw resource to disk only when the target is absent. They also write and read
 * strings and PNG bitmaps, list a folder and delete a file. Most of them catch their own
 * exceptions and log them or print the stack trace. They signal failure through false, an empty
 * string or null instead of throwing.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper
{
	private final static String TAG = "FileHelper";

	/**
	 * Returns an empty string when external storage is not mounted, so callers must check for that
	 * before building paths on it.
	 */
	public static String getSDPath()
	{
		String sdDir = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return sdDir;
	}

	/**
	 * Unlike getSDPath, this also creates the IQQI folder at the storage root. mkdir makes only
	 * that one level, and its result is ignored.
	 */
	public static String getIQQIExternalStorage()
	{
		String externalStorage = "";
		boolean hasExternalStorage = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (hasExternalStorage)
		{
			externalStorage = Environment.getExternalStorageDirectory().toString() + "/IQQI";

			File mainFolder = new File(externalStorage);
			if (mainFolder.exists() == false)
			{
				mainFolder.mkdir();
			}
		}
		return externalStorage;
	}

	/**
	 * The asset name is also the destination file name. An existing target returns false, the same
	 * value as a failed copy, so false alone does not tell the two apart. mkdirs creates every
	 * missing parent folder.
	 */
	public static boolean copyFromAssetsTo(Context context, final String fileName, final String path)
	{
		boolean ret = false;
		File file = new File(path, fileName);
		if (file.exists())
		{
			return ret;
		}

		File dirPath = new File(path);

		if (dirPath.exists() == false)
		{
			dirPath.mkdirs();
		}

		try
		{
			InputStream is = context.getAssets().open(fileName);
			OutputStream os = new FileOutputStream(new File(path, fileName));
			byte[] buffer = new byte[1024];
			int byteCount;
			// read returns -1 at end of stream, and the loop also stops on 0. Data moves in chunks
			// of at most 1024 bytes.
			while ((byteCount = is.read(buffer)) > 0)
			{
				os.write(buffer, 0, byteCount);
			}
			os.flush();
			os.close();
			is.close();

			// ret is set only after both streams have closed without an exception.
			ret = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Works like copyFromAssetsTo, but the source is a raw resource id and the parameter order
	 * puts path before fileName.
	 */
	public static boolean copyFromRawTo(Context context, final int rawId, final String path, final String fileName)
	{
		boolean ret = false;
		File file = new File(path, fileName);
		if (file.exists())
		{
			return ret;
		}

		File dirPath = new File(path);

		if (dirPath.exists() == false)
		{
			dirPath.mkdirs();
		}

		try
		{
			InputStream is = context.getResources().openRawResource(rawId);
			FileOutputStream os = new FileOutputStream(new File(path, fileName));
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			while ((byteCount = is.read(buffer)) > 0)
			{
				os.write(buffer, 0, byteCount);
			}
			os.flush();
			os.close();
			is.close();

			ret = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/** Closes a stream or reader; a failure to close is only logged. */
	public static void close(Closeable closeable)
	{
		try
		{
			closeable.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true for a non-null path that exists and false for null. If the existence check
	 * throws, the catch swallows it and the method returns true.
	 */
	public static boolean isFileExist(String path)
	{
		boolean ret = false;
		if (path != null)
		{
			try
			{
				File file = new File(path);
				if (!file.exists())
				{
					return ret;
				}
			}
			catch (Exception exp)
			{
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * 建立資料夾
	 * 
	 * @param file
	 */
	public static void builderFile(String file)
	{
		// mkdir creates only the last path element. If the parent is missing, it fails and returns
		// false, which is not checked here.
		File f = new File(file);
		if (!f.exists())
		{
			f.mkdir();
		}
	}

	/**
	 * 寫檔案
	 * 
	 * @param file
	 * @param fileName
	 * @param msg
	 */
	public static void writeFileString(String file, String fileName, String msg)
	{
		// Create folder by default
		try
		{
			File f = new File(file);
			if (!f.exists())
			{
				f.mkdir();
			}

			File mSavePath = new File(file, fileName);
			FileOutputStream mFileOutputStream;
			try
			{
				mFileOutputStream = new FileOutputStream(mSavePath);
				mFileOutputStream.write(msg.getBytes());
				mFileOutputStream.close();
			}
			catch (IOException e)
			{
				iqlog.i(TAG, "IOException:" + e.toString());
			}
		}
		catch (Exception e)
		{
			iqlog.i(TAG, "Write Exception:" + e.toString());
		}
	}

	/**
	 * 寫圖片
	 * 
	 * @param file
	 * @param fileName
	 * @param bitmap
	 */
	public static void writeFileBitmap(String file, String fileName, Bitmap bitmap)
	{
		// Create folder by default
		try
		{
			File f = new File(file);
			if (!f.exists())
			{
				f.mkdir();
			}

			File mSaveImage = new File(file, fileName);
			FileOutputStream fos;
			try
			{
				fos = new FileOutputStream(mSaveImage);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}
			catch (IOException e)
			{
				iqlog.i(TAG, "IOException:" + e.toString());
			}
		}
		catch (Exception e)
		{
			iqlog.i(TAG, "Write Exception:" + e.toString());
		}
	}

	/**
	 * 讀檔
	 * 
	 * @param file
	 * @param fileName
	 */
	public static String readFileString(String file, String fileName)
	{
		// readLine strips line terminators, so lines are joined with no separator: "a\nb" comes
		// back as "ab". On failure the method returns whatever text was read before the error, or
		// an empty string.
		FileReader fr;
		String msgBuffer = "";
		try
		{
			fr = new FileReader(file + "/" + fileName);
			BufferedReader br = new BufferedReader(fr);
			String readString;
			for (readString = br.readLine(); readString != null; readString = br.readLine())
			{
				msgBuffer += readString;
			}
			br.close();
		}
		catch (Exception e)
		{
			iqlog.i(TAG, "Read Exception:" + e.toString());
		}

		return msgBuffer;

	}

	/**
	 * Returns null when the file is missing, cannot be opened or decoding runs out of memory. The
	 * options go straight to decodeStream. With inJustDecodeBounds set, that call returns null and
	 * only fills in the size fields of opt.
	 */
	public static Bitmap readFileBitmap(BitmapFactory.Options opt, String path)
	{
		Bitmap bpResult = null;
		InputStream is = null;
		File file = new File(path);
		if (file.exists())
		{
			try
			{
				is = new FileInputStream(file);
				bpResult = BitmapFactory.decodeStream(is, null, opt);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (is != null)
					{
						is.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bpResult;
	}

	/**
	 * 讀檔清單
	 * 
	 * @param file
	 */
	public static String[] readFileList(String file)
	{
		File fileList = new File(file);
		// File.list returns null when the path is not a folder or an I/O error occurs, so callers
		// must check for null.
		return fileList.list();
	}

	/**
	 * The result of delete is ignored, so a missing or undeletable file produces no log.
	 */
	public static void deleteFile(String strFile)
	{
		try
		{
			File f = new File(strFile);
			f.delete();
		}
		catch (Exception e)
		{
			iqlog.i(TAG, "Delete Exception:" + e.toString());
		}
	}
}
