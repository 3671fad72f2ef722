package com.dorrobex.layout.style.view;

import android.view.View;

import com.dorrobex.drawable.RoundCornerDrawable;

/**
 * A view's CSS background: one RoundCornerDrawable with its colour, borders and corners, set as
 * the view's background.
 */
public class BackgroundHelper {

  private final RoundCornerDrawable drawable = new RoundCornerDrawable();

  public BackgroundHelper(View view) {
    view.setBackground(drawable);
  }

  public RoundCornerDrawable getDrawable() {
    return drawable;
  }
}
