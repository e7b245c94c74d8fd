// Stand-in for the AndBase library's file helper: empties the library's download folder.
package com.ab.util;

import android.os.Environment;

import java.io.File;

public class AbFileUtil {

	private static final String DOWNLOAD_DIR = "ab/download";

	public static void clearDownloadFile() {
		File[] files = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR).listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
