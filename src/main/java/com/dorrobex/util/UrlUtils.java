/*
 * Classifies URL strings by prefix: asset and resource file URLs, other file URLs, about:,
 * javascript:, http, https and content. isUrl accepts any of these, or any string that Uri.parse
 * gives a scheme. Each prefix check returns false for null.
 */
package com.dorrobex.util;

import android.net.Uri;

import java.util.regex.Pattern;

/**
 * URL辅助类，提供判定是否符合各种类型URL的方法。
 */
final public class UrlUtils {

	/**
	 * Matches an attachment header value, with group 1 holding an optional quote and group 2 the
	 * filename; the backreference makes the closing quote match the opening one.
	 */
	private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

	public static boolean isAndroidAsset(String url) {
		return url != null && url.startsWith("file:///android_asset/");
	}

	public static boolean isAndroidRes(String url) {
		return url != null && url.startsWith("file:///android_res/");
	}

	/**
	 * Asset and cookieless-proxy paths are excluded, but android_res URLs still count as file
	 * URLs.
	 */
	public static boolean isFileUrl(String url) {
		return url != null && url.startsWith("file://")
				&& !url.startsWith("file:///android_asset/")
				&& !url.startsWith("file:///cookieless_proxy/");
	}

	public static boolean isAbout(String url) {
		return url != null && url.startsWith("about:");
	}

	public static boolean isJavascript(String url) {
		return url != null && url.startsWith("javascript:");
	}

	public static boolean isHttp(String url) {
		return url != null && url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://");
	}

	public static boolean isHttps(String url) {
		return url != null && url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://");
	}

	public static boolean isHttpUrl(String url) {
		return url != null && url.length() != 0 && (isHttp(url) || isHttps(url));
	}

	public static boolean isContent(String url) {
		return url != null && url.startsWith("content:");
	}

	/**
	 * Any exception while parsing counts as false; "mailto:a" has a scheme and passes, while "a/b"
	 * does not.
	 */
	public static boolean isUri(String url) {
		boolean uri = false;
		try {
			Uri parsed = Uri.parse(url);
			uri = parsed != null && parsed.getScheme() != null;
		} catch (Exception err) {
		}
		return uri;
	}

	/**
	 * The checks stop at the first match, and isUri last accepts anything with a scheme that the
	 * prefix checks missed.
	 */
	public static boolean isUrl(String url) {
		return url != null
				&& url.length() != 0
				&& (isAndroidAsset(url)
				|| isAndroidRes(url)
				|| isFileUrl(url)
				|| isAbout(url)
				|| isHttp(url)
				|| isHttps(url)
				|| isJavascript(url)
				|| isContent(url)
				|| isUri(url)
		);
	}

}
