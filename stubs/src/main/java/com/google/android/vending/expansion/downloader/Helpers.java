package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Google's APK-expansion downloader library, which no registry serves: the
 * expansion file's name and whether it is delivered in the app's OBB folder.
 */
public class Helpers {

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/**
	 * True when the file is in the OBB folder (none while storage is unmounted) with exactly
	 * fileSize bytes; a file of another size is deleted when deleteFileOnMismatch is set.
	 */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File obbDir = c.getObbDir();
		File file = obbDir == null ? null : new File(obbDir, fileName);
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.length() == fileSize) {
			return true;
		}
		if (deleteFileOnMismatch) {
			file.delete();
		}
		return false;
	}
}
