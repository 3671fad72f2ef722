package com.dorrobex.layout.css;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A shorthand such as margin ("a [b [c [d]]]", in CSS's top, right, bottom, left order) with its
 * per-side keys such as marginLeft; a per-side key wins over the shorthand whatever their order.
 */
abstract class EdgeStyle {

  private static final String[] SIDES = {"Top", "Right", "Bottom", "Left"};

  private final String prefix;
  private final Map<String, Object> values = new LinkedHashMap<>();

  EdgeStyle(String prefix) {
    this.prefix = prefix;
  }

  public void put(String key, Object value) {
    values.put(key, value);
  }

  public boolean isEmpty() {
    return values.isEmpty();
  }

  /** The four sides, or null when none of them parses. */
  public BoxEdges getEdges() {
    BoxEdges edges = new BoxEdges();
    boolean any = false;
    // The shorthand is applied first and the per-side keys after, so a per-side key wins in
    // whatever order the two were put.
    Object shorthand = values.get(prefix);
    if (shorthand != null) {
      String[] parts = CssParser.split(shorthand.toString());
      // A shorthand of more than four parts is passed over.
      if (parts.length >= 1 && parts.length <= 4) {
        for (int side = 0; side < 4; side++) {
          // e.g. "4 8 2" gives top 4, right 8, bottom 2, left 8; a part that does not parse leaves
          // its side null.
          edges.sides[side] = CssParser.parse(parts[BoxEdges.SPREAD[parts.length][side]]);
          any |= edges.sides[side] != null;
        }
      }
    }
    for (int side = 0; side < 4; side++) {
      Object value = values.get(prefix + SIDES[side]);
      if (value != null) {
        edges.sides[side] = CssParser.parse(value.toString());
        any |= edges.sides[side] != null;
      }
    }
    return any ? edges : null;
  }
}
