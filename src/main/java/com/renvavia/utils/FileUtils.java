package com.renvavia.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The folder that cropped photos are written to.
 */
public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/**
	 * Whether the file (or, given "", the folder itself) exists.
	 */
	public static boolean isFileExist(String name) {
		return new File(SDPATH + name).exists();
	}

	public static File createSDDir(String dir) throws IOException {
		File file = new File(SDPATH + dir);
		if (!file.exists() && !file.mkdirs()) {
			throw new IOException("cannot create " + file);
		}
		return file;
	}
}
