/*
 * Hash map from string keys to arbitrary values, used for event payloads here.
 */
package com.dorrobex.layout.style.event;

import java.util.HashMap;

public class StringMap extends HashMap<String, Object> {
  private static final long serialVersionUID = -1473135592246146427L;
}
