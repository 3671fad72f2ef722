package com.dorrobex.layout.css;

/**
 * The padding shorthand and its per-side keys.
 */
public class PaddingStyle extends EdgeStyle {

  /**
   * Reads padding, paddingTop, paddingRight, paddingBottom and paddingLeft.
   */
  public PaddingStyle() {
    super("padding");
  }
}
