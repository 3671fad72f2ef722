/*
 * Immutable pair of a key and an arbitrary value, which may be null.
 */
package com.dorrobex.layout.style.event;

public class NamedValue {

  public final String key;
  public final Object value;

  public NamedValue(String key, Object value) {
    this.key = key;
    this.value = value;
  }

}
