package com.dorrobex.layout.css;

/**
 * The four sides of a margin or padding; a side that is not given is 0.
 */
public class BoxEdges {

  /** For 1 to 4 values in CSS order, the value each side (top, right, bottom, left) takes. */
  static final int[][] SPREAD = {{}, {0, 0, 0, 0}, {0, 1, 0, 1}, {0, 1, 2, 1}, {0, 1, 2, 3}};

  final CssValue[] sides = new CssValue[4];

  /**
   * A side left null, because it was never given or its text did not parse, reads as the shared
   * default value.
   */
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
