/*
 * Keeps a width and a height for each corner in four Size objects that are created once and
 * changed in place by set, so references to them stay valid.
 */
package com.dorrobex.core.ui.drawable.shape;

/**
 * The horizontal and vertical extent of each rounded corner.
 */
public class CornerSizes {

  public final Size topLeft = new Size(), topRight = new Size(), bottomLeft = new Size(), bottomRight = new Size();

  public void set(float topLeftW, float topLeftH, float topRightW, float topRightH,
      float bottomLeftW, float bottomLeftH, float bottomRightW, float bottomRightH) {
    topLeft.width = topLeftW;
    topLeft.height = topLeftH;
    topRight.width = topRightW;
    topRight.height = topRightH;
    bottomLeft.width = bottomLeftW;
    bottomLeft.height = bottomLeftH;
    bottomRight.width = bottomRightW;
    bottomRight.height = bottomRightH;
  }

  /**
   * True when any corner has a nonzero width or height; a corner 0 wide and 5 high still counts as
   * rounded.
   */
  public boolean isRounded() {
    return topLeft.isNonZero() || topRight.isNonZero() || bottomLeft.isNonZero() || bottomRight.isNonZero();
  }
}
