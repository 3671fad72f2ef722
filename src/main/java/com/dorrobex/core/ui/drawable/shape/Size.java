/*
 * Holds a float width and height, with whole-pixel reads that round up and value comparisons.
 */
package com.dorrobex.core.ui.drawable.shape;

public class Size {

  public float width, height;

  public Size() {
  }

  public Size(float width, float height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Rounds up, never down: 10.2 gives 11 and 10.0 gives 10.
   */
  public int widthPixels() {
    return (int) Math.ceil(width);
  }

  public int heightPixels() {
    return (int) Math.ceil(height);
  }

  public boolean sameAs(Size other) {
    return other != null && other.width == width && other.height == height;
  }

  public boolean isNonZero() {
    return width != 0 || height != 0;
  }
}
