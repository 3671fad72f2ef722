package com.dorrobex.util;

import android.content.Context;
import android.net.Uri;

import com.dorrobex.deepengine.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class StringUtils {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** Reads the stream to its end; a null encoding means UTF-8. Null when reading fails. */
	public static String readStringEncoded(InputStream is, String encoding) {
		// The stream is left open here; closing it is the caller's job.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read gives -1 only at the end of the stream, so a short read just loops again.
			for (int n; (n = is.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			// An unknown encoding name throws UnsupportedEncodingException, which is an
			// IOException, so it also gives null.
			return out.toString(encoding != null ? encoding : "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** The text of a file, or null when it cannot be read. */
	public static String readFileString(String file, String encoding) {
		try (InputStream is = new FileInputStream(file)) {
			return readStringEncoded(is, encoding);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Opens a file path or a file://, file:///android_asset/, content: or http(s) URL; assets and
	 * content need the app's context from AppContext.
	 */
	public static InputStream openStream(String url) throws IOException {
		if (UrlUtils.isHttpUrl(url)) {
			return new URL(url).openStream();
		}
		// The context is fetched only after http URLs are handled, so http reads do not need
		// AppContext.
		Context context = AppContext.get().getContext();
		if (UrlUtils.isAndroidAsset(url)) {
			return context.getAssets().open(Uri.parse(url).getPath().substring("/android_asset/".length()));
		}
		if (UrlUtils.isContent(url)) {
			return context.getContentResolver().openInputStream(Uri.parse(url));
		}
		return new FileInputStream(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
	}
}
