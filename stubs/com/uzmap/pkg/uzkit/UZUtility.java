/*
 * Stand-in for the module host's UZUtility (com.uzmap.pkg.uzkit): the host app's static helpers,
 * which ship with the host and not with this project. Only the members that the project calls.
 */
package com.uzmap.pkg.uzkit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UZUtility {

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
