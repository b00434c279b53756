/*
 * Background thread that unpacks one downloaded page archive and registers its images with the
 * page's JavaScript. run takes localUrl, pageId and lun from the parameter table and passes them
 * to extractZippedImages. That method extracts the archive into the BrasaVia storage paths, reads
 * each file's pixel size without decoding the pixels, sorts files by name suffix, and sends each
 * known file as an INSERT statement wrapped in an xc_insertImage call. If extraction yields no
 * list, it sends both process-finished callbacks instead.
 */
package com.brasavia.android;

import android.graphics.BitmapFactory;

import com.brasavia.android.util.DebugLog;
import com.brasavia.android.util.BrasaViaUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

class ZipExtractThread extends Thread {
	BrasaVia brasaVia;
	String url;
	Hashtable<String, String> params;

	ZipExtractThread(BrasaVia aBrasaVia, String aUrl, Hashtable<String, String> aParams) {
		brasaVia = aBrasaVia;
		url = aUrl;
		params = aParams;
	}

	public void run() {
		DebugLog.log("D", "DownloadTaskQueueDebug (extract thread) starting zip extraction for " + url);
		
		// A missing key gives null, which sqlText and jsText turn into the text "null".
		extractZippedImages(params.get("localUrl"), params.get("pageId"), params.get("lun"));

		DebugLog.log("D", "DownloadTasKQueueDebug (extract thread) finished zip extraction for " + url);
	}

	public void extractZippedImages(String localUrl, String pageId, final String lun) {

		// extract all the images
		// Update DB and call xc_insertImage
		String javascriptCall = null;
		String query = null;
		String imageType = "";
		// localUrl is joined to the paths as is, so "/p1/" gives dataStorage + "/p1/archive.zip".
		final ArrayList<String> imageFiles = BrasaViaUtil.getFileListAndExtractAll(brasaVia.dataStorage + localUrl + "archive.zip", brasaVia.dataStorage, brasaVia.localStorage);

		DebugLog.log("D", "extractZippedImages ciao" + imageFiles);

		if (imageFiles != null) {
			// Prepare the bitmap factory to decode the images
			final Iterator<String> iter = imageFiles.iterator();
			String fileName = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only outWidth and outHeight are filled and no bitmap is allocated; the one options
			// object is reused for every file, and an unreadable file reports -1 for both.
			options.inJustDecodeBounds = true;
			int outWidth = 0;
			int outHeight = 0;

			while (iter.hasNext()) {
				fileName = iter.next();

				imageType = "";
				if (!fileName.endsWith("pagetext.pdf")) {
					BitmapFactory.decodeFile(brasaVia.dataStorage + localUrl + fileName, options);
					outWidth = options.outWidth;
					outHeight = options.outHeight;
				} else {
					// The text PDF is not decoded as an image and gets a fixed size of 100 by 100.
					outWidth = 100;
					outHeight = 100;
				}
				DebugLog.log("D", "extractZippedImages fileName=" + fileName + " outWidth=" + outWidth + " outHeight=" + outHeight);
				// Files with any other suffix get no type and are only logged.
				if (fileName.endsWith("pagetext.pdf") || fileName.endsWith("text.gif")) {
					imageType = "LT";
				} else if (fileName.endsWith("graph.jpg")) {
					imageType = "LG";
				} else if (fileName.endsWith("low.jpg")) {
					imageType = "LL";
				}

				if (imageType.compareTo("") != 0) {
					// The base64image column gets a relative path, not image data: localUrl "/p1/"
					// with "low.jpg" gives "./p1/low.jpg".
					query = String.format("INSERT INTO images (pageId, type, base64image, sizeX, sizeY) VALUES ('%s', '%s', '%s', '%s', '%s')", sqlText(pageId), imageType, sqlText("." + localUrl + fileName), outWidth,
							outHeight);
					DebugLog.log("D", "extractZippedImages2 pageId " + pageId + " type " + imageType + " base64image ." + localUrl + fileName);
					
					// only the last image carries the lun
					String lunForLastCall = "";
					// lun is sent only with the call made for the last file in the list.
					if(!iter.hasNext()) {
						lunForLastCall = lun;
					}
					// PERFORM CALL
					javascriptCall = "xc_insertImage(\"" + jsText(query) + "\", '" + jsText(lunForLastCall) + "');";
					DebugLog.log("extractZippedImages", javascriptCall);
					BrasaVia.executeJavascript(javascriptCall);
					DebugLog.log("extractZippedImages", query);
				} else {
					DebugLog.log("extractZippedImages", "extractZippedImages imageType==''");
				}
			}
			DebugLog.log("extractZippedImages", "extractZippedImages imageFiles==null");
		} else {
			// If imageFiles == null -> something wrong has happened
			javascriptCall = String.format("xc_msg_process_finished('%s',true); xc_ajax_process_finished('%s',true);", jsText(lun), jsText(lun));
				BrasaVia.executeJavascript(javascriptCall);
				DebugLog.log("extractZippedImages", "extractZippedImages hola imageFiles==null");
		}
	}

	/**
	 * Doubles single quotes for a SQL string literal, so "O'Brien" becomes "O''Brien"; null
	 * becomes "null".
	 */
	private static String sqlText(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Escapes backslashes, both quote kinds and line breaks, including U+2028 and U+2029, so the
	 * value can sit in either kind of quoted script literal; the 16 extra characters of capacity
	 * leave room for escapes.
	 */
	private static String jsText(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
