package com.dorrobex.engine.style.layout;

import android.view.ViewGroup;

/**
 * Writes a computed size into layout params, leaving any percent information in place.
 */
public final class LayoutParamsUtil {

  private LayoutParamsUtil() {
  }

  public static void setWidth(int px, ViewGroup.LayoutParams params) {
    // Only the size field is written; every other field of params keeps its value.
    params.width = px;
  }

  public static void setHeight(int px, ViewGroup.LayoutParams params) {
    params.height = px;
  }
}
