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
}
