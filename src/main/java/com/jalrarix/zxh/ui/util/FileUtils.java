package com.jalrarix.zxh.ui.util;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes the files directly inside the folder; its sub-folders are kept.
	 */
	public static void delAllFileWithoutDir(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			}
		}
	}

}
