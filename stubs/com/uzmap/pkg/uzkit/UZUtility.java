/*
 * Stand-in for the module host's UZUtility (com.uzmap.pkg.uzkit): the host app's static helpers,
 * which ship with the host and not with this project. Only the members that the project calls.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UZUtility {

    /** The image file at the path, or null when there is none. */
    public static Bitmap getLocalImage(String path) {
        return path != null ? BitmapFactory.decodeFile(path) : null;
    }

    /** The external storage folder, with a trailing separator. */
    public static String getExternaStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /**
     * A CSS pixel size ("12", "12px") in device pixels; "auto" fills the parent; null or anything
     * else is 0.
     */
    public static int parseCssPixel(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        if ("auto".equals(text)) {
            return -1;
        }
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        try {
            return Math.round(Integer.parseInt(text) * Resources.getSystem().getDisplayMetrics().density);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String toMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
