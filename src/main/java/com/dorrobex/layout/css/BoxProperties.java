package com.dorrobex.layout.css;

import android.graphics.Color;
import android.view.ViewGroup;

import com.dorrobex.engine.style.ColorParseException;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.widget.percent.PercentLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A view's border and border-radius styles, gathered so that they apply together.
 */
public class BoxProperties {

  private static final String[] SIDES = {"Top", "Right", "Bottom", "Left"};
  private static final String[] CORNERS = {"TopLeft", "TopRight", "BottomRight", "BottomLeft"};

  /** One side's border: its width in dp and its colour. */
  public static class Side {
    /**
     * -1 marks a width never set; isEmpty treats it as no border and getWidth reports it as 0.
     */
    float width = -1;
    int color = Color.BLACK;

    public boolean isEmpty() {
      return width <= 0;
    }

    public float getWidth() {
      return Math.max(width, 0);
    }

    public int getColor() {
      return color;
    }
  }

  private final Side[] sides = {new Side(), new Side(), new Side(), new Side()};
  private final Map<String, CssValue> radii = new HashMap<>();

  public static boolean isMarginKey(String key) {
    return key.equals("margin") || isSideKey(key, "margin");
  }

  public static boolean isPaddingKey(String key) {
    return key.equals("padding") || isSideKey(key, "padding");
  }

  private static boolean isSideKey(String key, String prefix) {
    for (String side : SIDES) {
      if (key.equals(prefix + side)) return true;
    }
    return false;
  }

  public static boolean isBoxStyle(String key) {
    // Matches every border key, the radius keys included; set() handles those apart from the rest.
    return key.startsWith("border");
  }

  /** A fixed width in px, which replaces a percent width. */
  public static void setWidth(int px, ViewGroup.LayoutParams params) {
    params.width = px;
    if (params instanceof PercentLayout.WeightLayoutParams) {
      ((PercentLayout.WeightLayoutParams) params).resetWidth();
    }
  }

  public static void setHeight(int px, ViewGroup.LayoutParams params) {
    params.height = px;
    if (params instanceof PercentLayout.WeightLayoutParams) {
      ((PercentLayout.WeightLayoutParams) params).resetHeight();
    }
  }

  /**
   * Takes border ("1px solid #ccc"), borderWidth and borderColor (1 to 4 values), borderStyle
   * (none clears the widths), the per-side forms such as borderLeftWidth, and the radii.
   */
  public void set(String key, Object value) {
    String text = value != null ? value.toString().trim() : "";
    if (key.endsWith("Radius")) {
      // borderRadius gives the empty corner name, which corner() falls back to for every corner;
      // borderTopLeftRadius gives TopLeft.
      String corner = key.substring("border".length(), key.length() - "Radius".length());
      String[] values = CssParser.splitValues(text);
      // Two to four values spread over the corners in CSS order, e.g. "4 8" gives TopLeft 4,
      // TopRight 8, BottomRight 4, BottomLeft 8. A single value, or a per-corner key, is kept
      // whole under that corner.
      if (corner.isEmpty() && values.length > 1 && values.length <= 4) {
        for (int i = 0; i < 4; i++) {
          putRadius(CORNERS[i], values[BoxEdges.SPREAD[values.length][i]]);
        }
      } else {
        putRadius(corner, text);
      }
      return;
    }
    // The rest of the key, such as LeftWidth or Width; a side name at its start limits the change
    // to that side.
    String rest = key.substring("border".length());
    for (int i = 0; i < 4; i++) {
      if (rest.startsWith(SIDES[i])) {
        setSide(new Side[]{sides[i]}, rest.substring(SIDES[i].length()), text);
        return;
      }
    }
    setSide(sides, rest, text);
  }

  /** A bad value is left out, as other bad style values are. */
  private void putRadius(String corner, String text) {
    CssValue value = CssParser.parse(text);
    if (value != null) {
      radii.put(corner, value);
    }
  }

  private static void setSide(Side[] targets, String part, String text) {
    String[] values = CssParser.splitValues(text);
    if (part.isEmpty()) {
      // Each shorthand token is tried in turn: a number sets the width, none clears it, a colour
      // sets the colour. Other tokens such as solid are passed over, and a later token wins.
      for (String token : values) {
        CssValue width = CssParser.parseNumber(token);
        if (width != null) {
          for (Side side : targets) side.width = width.floatValue();
        } else if ("none".equals(token)) {
          for (Side side : targets) side.width = 0;
        } else if (ColorParser.isColor(token)) {
          for (Side side : targets) side.color = ColorParser.parse(token, side.color);
        }
      }
    } else if (part.equals("Width") || part.equals("Color")) {
      // Any other count of values changes nothing.
      if (values.length < 1 || values.length > 4) return;
      for (int i = 0; i < targets.length; i++) {
        // A per-side key reads only its first value; the all-sides key spreads 1 to 4 values, e.g.
        // borderWidth "1 2" gives top 1, right 2, bottom 1, left 2.
        String token = values[targets.length == 1 ? 0 : BoxEdges.SPREAD[values.length][i]];
        if (part.equals("Width")) {
          CssValue width = CssParser.parseNumber(token);
          if (width != null) targets[i].width = width.floatValue();
        } else {
          try {
            targets[i].color = ColorParser.parseColor(token);
          } catch (ColorParseException e) {
            e.printStackTrace();
          }
        }
      }
    } else if (part.equals("Style") && "none".equals(text)) {
      // Any other border style leaves the widths as they are.
      for (Side side : targets) side.width = 0;
    }
  }

  public boolean hasRadius() {
    return !radii.isEmpty();
  }

  /** True when only border-radius is given, or every corner has the same radius. */
  public boolean hasUniformRadius() {
    CssValue first = corner(CORNERS[0]);
    for (String corner : CORNERS) {
      CssValue value = corner(corner);
      // Two missing corners match, and so do two present corners with the same number; a missing
      // corner beside a present one does not. Units are not compared.
      if (value == null ? first != null : first == null || value.floatValue() != first.floatValue()) return false;
    }
    return true;
  }

  public CssValue getRadius() {
    return corner(CORNERS[0]);
  }

  private CssValue corner(String corner) {
    CssValue value = radii.get(corner);
    return value != null ? value : radii.get("");
  }

  public CssValue getTopLeftRadius() {
    return corner("TopLeft");
  }

  public CssValue getTopRightRadius() {
    return corner("TopRight");
  }

  public CssValue getBottomRightRadius() {
    return corner("BottomRight");
  }

  public CssValue getBottomLeftRadius() {
    return corner("BottomLeft");
  }

  public boolean isBorderEmpty() {
    for (Side side : sides) {
      if (!side.isEmpty()) return false;
    }
    return true;
  }

  public boolean hasUniformBorder() {
    for (Side side : sides) {
      // Compares raw widths, so an unset -1 and a given 0 count as different.
      if (side.width != sides[0].width || side.color != sides[0].color) return false;
    }
    return true;
  }

  public float getBorderWidth() {
    // Reads the top side only, so it stands for the whole border when hasUniformBorder holds.
    return sides[0].getWidth();
  }

  public int getBorderColor() {
    return sides[0].color;
  }

  public Side getTopBorder() {
    return sides[0];
  }

  public Side getRightBorder() {
    return sides[1];
  }

  public Side getBottomBorder() {
    return sides[2];
  }

  public Side getLeftBorder() {
    return sides[3];
  }
}
