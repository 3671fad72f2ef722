/*
 * Maps any object to a boolean: a Boolean unboxes, a String counts only "true" in any case, a
 * Number is true when its int value is nonzero, and everything else, null included, gives false.
 */
package com.dorrobex.util;

public class BooleanConverter {

	public static boolean toBoolean(Object obj) {
		boolean result = false;
		if (obj != null) {
			if (obj instanceof Boolean) {
				result = (Boolean) obj;
			} else if (obj instanceof String) {
				String str = (String) obj;
				if ("true".equalsIgnoreCase(str)) {
					result = true;
				}
			} else if (obj instanceof Number && ((Number) obj).intValue() != 0) {
				result = true;
			}
		}
		return result;
	}

}
