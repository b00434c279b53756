package com.brasavia.android.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BrasaViaUtil {

	/**
	 * Parses key=value&key=value text; the values stay URL-encoded. Empty or null text gives an
	 * empty table.
	 */
	public static Hashtable<String, String> getParams(String text) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		if (text == null) return params;
		for (String pair : text.trim().split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) params.put(pair.substring(0, i), pair.substring(i + 1));
		}
		return params;
	}

	/**
	 * Screen size class large or bigger.
	 */
	public static boolean isTablet() {
		return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Extracts every entry of the zip into the zip's own folder and returns the entry names; null
	 * when the extraction fails.
	 */
	public static ArrayList<String> getFileListAndExtractAll(String zipPath, String dataStorage, String localStorage) {
		ArrayList<String> names = new ArrayList<String>();
		File folder = new File(zipPath).getParentFile();
		try {
			ZipFile zip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				FileOutputStream os = new FileOutputStream(out);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
				os.close();
				in.close();
				names.add(entry.getName());
			}
			zip.close();
		} catch (Exception e) {
			DebugLog.log("D", "getFileListAndExtractAll failed " + e);
			return null;
		}
		return names;
	}
}
