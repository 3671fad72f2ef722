package com.dorrobex.ui.style.value;

import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;

/**
 * A font as styles give it: a size in sp, or the shorthand "italic bold 14px".
 */
public class FontSize {

  private boolean bold;
  private boolean italic;
  private Float size;

  public boolean isBold() {
    return bold;
  }

  public boolean isItalic() {
    return italic;
  }

  /** The size in sp, or null when none is given. */
  public Float getSize() {
    return size;
  }

  /** A number, a length or the shorthand; null when nothing in it is a font. */
  public static FontSize parse(Object value) {
    if (value == null) {
      return null;
    }
    FontSize font = new FontSize();
    // A bare number is taken as the size in sp, with no bold or italic.
    if (value instanceof Number) {
      font.size = ((Number) value).floatValue();
      return font;
    }
    boolean any = false;
    for (String part : CssParser.split(value.toString())) {
      CssValue number = CssParser.parseNumber(part);
      // Words match in any case. A later size replaces an earlier one.
      if ("bold".equalsIgnoreCase(part)) {
        font.bold = any = true;
      } else if ("italic".equalsIgnoreCase(part)) {
        font.italic = any = true;
      } else if (number != null && number.getUnit() == CssValue.UNIT_DP) {
        font.size = number.floatValue();
        any = true;
      }
    }
    // A text with no font word and no length gives null, not an empty font.
    return any ? font : null;
  }
}
