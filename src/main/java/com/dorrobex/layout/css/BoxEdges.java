package com.dorrobex.layout.css;

/**
 * The four sides of a margin or padding; a side that is not given is 0.
 */
public class BoxEdges {

  final CssValue[] sides = new CssValue[4];

  private CssValue side(int index) {
    return sides[index] != null ? sides[index] : CssValue.defaultValue();
  }

  public CssValue getTop() {
    return side(0);
  }

  public CssValue getRight() {
    return side(1);
  }

  public CssValue getBottom() {
    return side(2);
  }

  public CssValue getLeft() {
    return side(3);
  }
}
