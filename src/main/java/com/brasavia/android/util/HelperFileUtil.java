package com.brasavia.android.util;

import java.io.File;
import java.nio.file.Files;

public class HelperFileUtil {

	/**
	 * The file's text, "" when it is missing or unreadable.
	 */
	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Deletes the file, or the folder with all its contents.
	 */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
