/*
 * Cheap string checks that look only at the first and last characters, plus an absolute hash of a
 * key.
 */
package com.dorrobex.util;

public class StringChecks {

	public static int absHash(Object key) {
		return Math.abs(key.hashCode());
	}

	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * Only the two ends are checked, so "1a2" passes while "-5" and "" fail.
	 */
	public static boolean isNumeric(String value) {
		if (value != null && value.length() > 0) {
			char first = value.charAt(0);
			char last = value.charAt(value.length() - 1);
			return isDigit(first) && isDigit(last);
		}
		return false;
	}

	public static boolean isLowerAscii(char c) {
		return c >= 'a' && c <= 'z';
	}

	/**
	 * After lowercasing, "#fff", "rgb(0,0,0)" and words like "Red" pass; "123" fails because its
	 * ends are neither letters nor the marked forms.
	 */
	public static boolean isHashOrAlpha(String color) {
		if(color != null && color.length() > 0) {
			String lower = color.toLowerCase();
			char first = lower.charAt(0);
			char last = lower.charAt(lower.length() - 1);
			return ('#' == first) || ('r' == first && ')' == last) || (isLowerAscii(first) && isLowerAscii(last));
		}
		return false;
	}
}
