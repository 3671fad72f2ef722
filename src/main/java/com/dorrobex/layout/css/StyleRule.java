package com.dorrobex.layout.css;

import com.dorrobex.engine.AttributeMap;

/**
 * A style sheet's rules by selector, or the declarations that a lookup merged, with the URL that
 * their relative urls resolve against.
 */
public class StyleRule {

  private final AttributeMap map;

  public StyleRule(AttributeMap map) {
    this.map = map;
  }

  /**
   * Sets the URL on the held map itself, so anyone sharing that map sees it.
   */
  public void setBaseUrl(String baseUrl) {
    map.setBaseUrl(baseUrl);
  }

  public AttributeMap getStyle() {
    return map;
  }
}
