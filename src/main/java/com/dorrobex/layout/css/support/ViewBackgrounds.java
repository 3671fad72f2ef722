package com.dorrobex.layout.css.support;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrobex.layout.style.view.BackgroundHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The BackgroundHelper of each styled view.
 */
public final class ViewBackgrounds {

  private static final Map<View, BackgroundHelper> HELPERS = new WeakHashMap<>();

  private ViewBackgrounds() {
  }

  /** The view's helper; with create, one is made and installed when the view has none. */
  public static BackgroundHelper obtain(View view, boolean create) {
    BackgroundHelper helper = HELPERS.get(view);
    if (helper == null && create) {
      helper = new BackgroundHelper(view);
      HELPERS.put(view, helper);
    }
    return helper;
  }

  public static Drawable getBackground(View view, boolean create) {
    BackgroundHelper helper = obtain(view, create);
    return helper != null ? helper.getDrawable() : null;
  }
}
