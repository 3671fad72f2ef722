package com.dorrobex.layout.style;

import com.dorrobex.layout.style.event.StringMap;

/**
 * A view's data-* attributes, by name without the prefix.
 */
public class Dataset extends StringMap {

  private static final long serialVersionUID = 1L;

  /** A fresh copy that an event may add to. */
  public StringMap toMap() {
    // A shallow copy: entries added to it leave the dataset as it was, but the values are shared.
    StringMap map = new StringMap();
    map.putAll(this);
    return map;
  }
}
