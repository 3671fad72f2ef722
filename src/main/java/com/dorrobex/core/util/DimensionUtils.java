package com.dorrobex.core.util;

import android.content.res.Resources;

/**
 * dp and px conversions at the display's density.
 */
public final class DimensionUtils {

  /** Movement in px below which a drag is not yet a scroll: 8dp. */
  public static int scrollSlop = dpToPx(8);

  private DimensionUtils() {
  }

  private static float density() {
    // Uses the system resources' density, not that of a given context.
    return Resources.getSystem().getDisplayMetrics().density;
  }

  public static int dpToPx(float dp) {
    // At density 2.75, 8dp gives 22px.
    return Math.round(dp * density());
  }

  public static int pxToDp(float px) {
    return Math.round(px / density());
  }

  public static float toDp(float px) {
    return px / density();
  }
}
