package com.dorrobex.core.ui.drawable.shape;

/**
 * The radius of each corner, in px.
 */
public class CornerRadii {

  public float topLeft, topRight, bottomLeft, bottomRight;

  /**
   * The argument order is topLeft, topRight, bottomLeft, bottomRight. toArray, however, puts
   * bottomRight before bottomLeft.
   */
  public void set(float topLeft, float topRight, float bottomLeft, float bottomRight) {
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
  }

  public boolean hasRadius() {
    return topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0;
  }

  /** x/y pairs from the top left clockwise, as GradientDrawable.setCornerRadii takes them. */
  public float[] toArray() {
    return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
  }

  /** The radii inside the borders: each part less the border it meets, at least 0. */
  public float[] toInsetArray(float left, float top, float right, float bottom) {
    // Example: topLeft 10 with a left border of 4 and a top border of 12 gives the pair 6, 0.
    return new float[]{
        Math.max(0, topLeft - left), Math.max(0, topLeft - top),
        Math.max(0, topRight - right), Math.max(0, topRight - top),
        Math.max(0, bottomRight - right), Math.max(0, bottomRight - bottom),
        Math.max(0, bottomLeft - left), Math.max(0, bottomLeft - bottom)};
  }
}
