package com.dorrobex.layout.css.support;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.layout.style.view.BackgroundHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The BackgroundHelper of each styled view.
 */
public final class ViewBackgrounds {

  /**
   * Keyed weakly by view, as WeakHashMap holds its keys.
   */
  private static final Map<View, BackgroundHelper> HELPERS = new WeakHashMap<>();
  private static final List<String> POSITION_KEYWORDS = Arrays.asList("left", "center", "right", "top", "bottom");

  private ViewBackgrounds() {
  }

  /** The view's helper; with create, one is made and installed when the view has none. */
  public static BackgroundHelper obtain(View view, boolean create) {
    // Without create, no helper is made or stored.
    BackgroundHelper helper = HELPERS.get(view);
    if (helper == null && create) {
      helper = new BackgroundHelper(view);
      HELPERS.put(view, helper);
    }
    return helper;
  }

  /** The first part that is a colour, or null. */
  public static String findColor(String[] parts) {
    for (String part : parts) {
      if (ColorParser.isColor(part)) return part;
    }
    return null;
  }

  /** The location of the first url(...) part, or null. */
  public static String findImage(String[] parts) {
    for (String part : parts) {
      String url = extractUrl(part);
      if (url != null) return url;
    }
    return null;
  }

  public static String findRepeat(String[] parts) {
    for (String part : parts) {
      if (part.equals("repeat") || part.equals("repeat-x") || part.equals("repeat-y") || part.equals("no-repeat")) return part;
    }
    return null;
  }

  /** The position parts (keywords, lengths, percents) as x and y, center for a missing one; or null. */
  public static CssValue[] findPosition(String[] parts) {
    List<CssValue> position = new ArrayList<>();
    for (String part : parts) {
      // Only position keywords and numbers count, so repeat words, colours and urls are skipped;
      // parse turns keywords into their codes.
      CssValue value = POSITION_KEYWORDS.contains(part) || CssParser.parseNumber(part) != null ? CssParser.parse(part) : null;
      // Parts past the second position are skipped.
      if (value != null && position.size() < 2) position.add(value);
    }
    if (position.isEmpty()) {
      return null;
    }
    // e.g. "left" alone gives left for x and center for y.
    if (position.size() == 1) position.add(CssParser.parse("center"));
    return position.toArray(new CssValue[0]);
  }

  /** url(x) gives x without quotes; anything else gives null. */
  public static String extractUrl(String value) {
    if (value == null) return null;
    String text = value.trim();
    if (!text.startsWith("url(") || !text.endsWith(")")) return null;
    // url("a.png") and url('a.png') both give a.png; the quote at each end is removed on its own.
    return text.substring(4, text.length() - 1).trim().replaceAll("^[\"']|[\"']$", "");
  }

  public static Drawable getBackground(View view, boolean create) {
    BackgroundHelper helper = obtain(view, create);
    return helper != null ? helper.getDrawable() : null;
  }
}
