/*
 * Path and file helpers with no state. getFilePath joins parts with "/", searchFile uses it to
 * check two file names in one folder, and moveFile moves a found file into another folder.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds file paths from parts and finds and moves the user's background pictures.
 */
public class IQQIPathOperator {

	public IQQIPathOperator() {
	}

	/**
	 * The context is not used.
	 */
	public IQQIPathOperator(Context context) {
	}

	/** Joins the parts with "/"; a last part "" leaves a trailing "/" (a folder path). */
	public String getFilePath(String... parts) {
		// Example: ("a", "b", "") gives "a/b/", and no parts give "". Separators are not merged,
		// so ("a/", "b") gives "a//b".
		StringBuilder path = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				path.append('/');
			}
			path.append(parts[i]);
		}
		return path.toString();
	}

	/** The files named name1 or name2 that exist in the folder root/folder. */
	public ArrayList<File> searchFile(String root, String folder, String name1, String name2) {
		ArrayList<File> found = new ArrayList<File>();
		// name1 is checked before name2; the same name passed twice is added twice.
		for (String name : new String[] { name1, name2 }) {
			File file = new File(getFilePath(root, folder, name));
			if (file.isFile()) {
				found.add(file);
			}
		}
		return found;
	}

	/** Moves the file into the folder destFolder (created when missing), keeping its name. */
	public void moveFile(File file, String destFolder) {
		File folder = new File(destFolder);
		// Folders that already exist are fine.
		folder.mkdirs();
		// On failure the file stays where it was; the problem is only logged and no exception is
		// thrown.
		if (!file.renameTo(new File(folder, file.getName()))) {
			iqlog.i("IQQIPathOperator", "moveFile failed: " + file);
		}
	}
}
