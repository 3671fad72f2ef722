/*
 * Stores the four border widths as floats, with rounded int reads and checks for any border and
 * for equal borders.
 */
package com.dorrobex.core.ui.drawable.shape;

/**
 * Border widths of the four sides, in px.
 */
public class Insets {

  public float top, right, bottom, left;

  public void set(float top, float right, float bottom, float left) {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  /**
   * Rounds to nearest with halves going up, so 1.5 gives 2 and 1.4 gives 1.
   */
  public int top() {
    return Math.round(top);
  }

  public int right() {
    return Math.round(right);
  }

  public int bottom() {
    return Math.round(bottom);
  }

  public int left() {
    return Math.round(left);
  }

  public boolean hasInsets() {
    return top > 0 || right > 0 || bottom > 0 || left > 0;
  }

  public boolean isUniform() {
    return top == right && right == bottom && bottom == left;
  }
}
