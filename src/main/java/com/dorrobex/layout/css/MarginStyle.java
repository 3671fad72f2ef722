package com.dorrobex.layout.css;

/**
 * The margin shorthand and its per-side keys.
 */
public class MarginStyle extends EdgeStyle {

  /**
   * Reads margin, marginTop, marginRight, marginBottom and marginLeft.
   */
  public MarginStyle() {
    super("margin");
  }
}
