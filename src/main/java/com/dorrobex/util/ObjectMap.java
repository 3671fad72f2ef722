/*
 * A string-keyed map of arbitrary values that iterates in insertion order.
 */
package com.dorrobex.util;

import java.util.LinkedHashMap;

public class ObjectMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 2308983660112569985L;

}
