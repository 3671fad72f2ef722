package com.dorrobex.layout.style;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.util.UrlUtils;

import java.util.Arrays;
import java.util.Collections;

/**
 * Static helpers between the script and the views: the ViewInfo kept in each view's tag, and the
 * script's value conventions.
 */
public final class BridgeUtils {

  private BridgeUtils() {
  }

  /** The view's info, created on first use. */
  public static ViewInfo getViewInfo(View view) {
    // Any tag that is not a ViewInfo is replaced by a new ViewInfo, so no other code may use this
    // view's tag.
    Object tag = view.getTag();
    if (tag instanceof ViewInfo) {
      return (ViewInfo) tag;
    }
    ViewInfo info = new ViewInfo();
    view.setTag(info);
    return info;
  }

  public static String getScopeKey(View view) {
    return getViewInfo(view).scopeKey;
  }

  public static void setScope(View view, String key) {
    getViewInfo(view).scopeKey = key;
  }

  public static void setName(View view, String name) {
    getViewInfo(view).name = name;
  }

  /** The name under which a form control submits its value. */
  public static String getViewName(View view) {
    return getViewInfo(view).name;
  }

  public static void setData(View view, String name, Object value) {
    getViewInfo(view).dataset.put(name, value);
  }

  public static Dataset getDataset(View view) {
    return getViewInfo(view).dataset;
  }

  /** The view's position among its list's items, or null outside a list. */
  public static Integer getIndex(View view) {
    return getViewInfo(view).index;
  }

  public static void setElements(View view, AttributeMap elements) {
    getViewInfo(view).elements = elements;
  }

  /** The selector of the control that a label is bound to, or null. */
  public static String getBindTarget(View view) {
    return getViewInfo(view).bindTarget;
  }

  /** "#id" and "id" both give "id". */
  public static String parseId(String selector) {
    // Only one leading '#' is removed, so "##a" gives "#a"; null stays null.
    return selector != null && selector.startsWith("#") ? selector.substring(1) : selector;
  }

  /** The script's text for a missing value. */
  public static boolean isNullValue(String value) {
    // The match is case-sensitive: "Null" or "UNDEFINED" are not taken as missing.
    return "null".equals(value) || "undefined".equals(value);
  }

  /** A source that names no resource to load: script or about: URLs. */
  public static boolean isLocalScheme(String src) {
    return UrlUtils.isJavascript(src) || UrlUtils.isAbout(src);
  }

  /** The methods that a script may call on an object. */
  public static Object createBridgeObject(String[] methods) {
    // The list cannot be added to or removed from, but it is backed by the given array, so later
    // writes to that array show through.
    return Collections.unmodifiableList(Arrays.asList(methods));
  }
}
