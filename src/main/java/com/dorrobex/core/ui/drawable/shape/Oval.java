package com.dorrobex.core.ui.drawable.shape;

import android.graphics.RectF;

/**
 * The bounding box of an ellipse.
 */
public class Oval extends RectF {

  /**
   * Takes a size instead of right and bottom: x 10 with width 30 gives right 40.
   */
  public void setFrame(float x, float y, float width, float height) {
    set(x, y, x + width, y + height);
  }
}
