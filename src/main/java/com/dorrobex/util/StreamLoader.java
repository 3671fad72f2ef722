/*
 * Loads bitmaps and text from URLs by opening a stream through StringUtils and closing it after
 * reading; the string and file readers also delegate to StringUtils. Failures come back as null
 * instead of exceptions.
 */
package com.dorrobex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class StreamLoader {
	
	public static final Bitmap loadBitmap(String url) {
		// A null or empty url skips opening and returns null.
		if (!TextUtils.isEmpty(url)) {
			try {
				InputStream is = openStream(url);
				if (is != null) {
					Bitmap bmp = BitmapFactory.decodeStream(is);
					is.close();
					return bmp;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static String readString(InputStream is) {
		// A null encoding is passed on, and StringUtils decides what it means.
		return readStringEncoded(is, null);
	}
	
	public static String readStringEncoded(InputStream is, String encoding) {
		return StringUtils.readStringEncoded(is, encoding);
	}
	
	public static String readFileString(String file, String encoding) {
		return StringUtils.readFileString(file, encoding);
	}
	
	public static InputStream openStream(String url) throws IOException {
		return StringUtils.openStream(url);
	}

	/**
	 * Returns null when no stream opens or an IOException occurs; unlike loadBitmap only
	 * IOException is caught, so other runtime exceptions reach the caller.
	 */
	public static String readFile(String url) {
		try {
			InputStream is = openStream(url);
			if (is != null) {
				String text = readString(is);
				is.close();
				return text;
			}
		} catch (IOException e) {
		}
		return null;
	}

}
