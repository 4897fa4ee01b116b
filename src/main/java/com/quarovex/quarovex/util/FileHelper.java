package com.quarovex.quarovex.util;

import java.io.File;

public class FileHelper {

	/**
	 * Creates the folder when it is missing; false when it can't be made.
	 */
	public static boolean ensureDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
