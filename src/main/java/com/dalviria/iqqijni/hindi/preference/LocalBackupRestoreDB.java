/*
 * Only clearUserDB does anything: it walks the user dictionary folder and removes everything
 * beneath it, but keeps the folder itself. The constructor ignores its arguments.
 */
package com.dalviria.iqqijni.hindi.preference;

import android.content.Context;

import com.dalviria.iqqijni.hindi.globalconfig.GlobalConfig;

import java.io.File;

/**
 * Local backup and restore of the user dictionary, the engine's files under UserDBPath/UserDB
 * (the Hindi words in UserDB/Hindi). This build only clears it.
 */
public class LocalBackupRestoreDB {

	private static final String USER_DB_PATH = GlobalConfig.UserDBPath + "/UserDB";

	/**
	 * The context, the mode ("BACKUP" or "RESTORE") and the backup's source and target folders;
	 * clearing needs none of them.
	 */
	public LocalBackupRestoreDB(Context context, String mode, String sourcePath, String targetPath) {
	}

	/** Forgets the learned words: deletes every file of the user dictionary. */
	public void clearUserDB() {
		deleteContents(new File(USER_DB_PATH));
	}

	private static void deleteContents(File dir) {
		// listFiles gives null when the path is missing or is not a folder, so a user dictionary
		// that was never created is left alone.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// A subfolder is emptied before its own delete, because a folder that still holds
			// files cannot be deleted. A failed delete is ignored.
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
