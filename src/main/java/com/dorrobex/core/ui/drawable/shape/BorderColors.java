/*
 * Holds one colour int per side; all four are set together and can be checked for being one
 * colour.
 */
package com.dorrobex.core.ui.drawable.shape;

/**
 * Border colours of the four sides.
 */
public class BorderColors {

  public int top, left, bottom, right;

  public void set(int top, int left, int bottom, int right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /**
   * Three chained equalities tie all four sides to one colour.
   */
  public boolean isUniform() {
    return top == left && left == bottom && bottom == right;
  }
}
