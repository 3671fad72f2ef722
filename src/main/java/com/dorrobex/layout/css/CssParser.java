package com.dorrobex.layout.css;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parses CSS value text: numbers in dp (px reads the same), percents as fractions, keywords as
 * codes, and the lists and shorthands that styles use.
 */
public final class CssParser {

  /**
   * Keyword codes. fill and match-parent share -1, and none is -12, the same code as
   * KeywordParser.DISPLAY_NONE.
   */
  private static final Map<String, Integer> KEYWORDS = new HashMap<>();

  static {
    KEYWORDS.put("auto", -2);
    KEYWORDS.put("fill", -1);
    KEYWORDS.put("match-parent", -1);
    KEYWORDS.put("none", -12);
    KEYWORDS.put("visible", 0);
    KEYWORDS.put("hidden", 4);
    KEYWORDS.put("collapse", 8);
    KEYWORDS.put("left", -20);
    KEYWORDS.put("center", -21);
    KEYWORDS.put("right", -22);
    KEYWORDS.put("top", -23);
    KEYWORDS.put("bottom", -24);
    KEYWORDS.put("cover", -25);
    KEYWORDS.put("contain", -26);
  }

  private CssParser() {
  }

  public static boolean isEmpty(CharSequence text) {
    return text == null || text.toString().trim().length() == 0;
  }

  /** A number, percent or keyword; null when the text is none of them. */
  public static CssValue parse(String text) {
    if (isEmpty(text)) {
      return null;
    }
    // Keywords match in any case; text that is no keyword falls through to the number forms.
    String value = text.trim().toLowerCase(Locale.ROOT);
    Integer keyword = KEYWORDS.get(value);
    if (keyword != null) {
      return new CssValue(keyword, CssValue.UNIT_KEYWORD);
    }
    return parseNumber(value);
  }

  /** Like parse, but the default value instead of null. */
  public static CssValue parseValue(String text) {
    CssValue value = parse(text);
    return value != null ? value : CssValue.defaultValue();
  }

  /** A number with an optional px or dp suffix, or a percent; null otherwise. */
  public static CssValue parseNumber(String text) {
    if (isEmpty(text)) {
      return null;
    }
    String value = text.trim().toLowerCase(Locale.ROOT);
    try {
      // 50% becomes 0.5; a bad number before the % lands in the catch and gives null.
      if (value.endsWith("%")) {
        return new CssValue(Float.parseFloat(value.substring(0, value.length() - 1)) / 100f, CssValue.UNIT_PERCENT);
      }
      // Both suffixes are dropped, so 12px and 12dp each give 12 in dp.
      if (value.endsWith("px") || value.endsWith("dp")) {
        value = value.substring(0, value.length() - 2);
      }
      return new CssValue(Float.parseFloat(value), CssValue.UNIT_DP);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * The flex shorthand as grow, shrink and basis: none is 0 0 auto, auto is 1 1 auto, initial is
   * 0 1 auto, where an auto basis is -1.
   */
  public static CssValue parseFlexShorthand(String text) {
    if (isEmpty(text)) {
      return null;
    }
    String value = text.trim().toLowerCase(Locale.ROOT);
    // The keyword forms are rewritten as their three parts and then parsed like any other list.
    if ("none".equals(value)) value = "0 0 auto";
    if ("auto".equals(value)) value = "1 1 auto";
    if ("initial".equals(value)) value = "0 1 auto";
    List<CssValue> parts = new ArrayList<>();
    for (String part : split(value)) {
      // An auto basis is -1 with no unit; any part that is neither auto nor a number makes the
      // whole result null.
      CssValue number = "auto".equals(part) ? new CssValue(-1, CssValue.UNIT_NONE) : parseNumber(part);
      if (number == null) {
        return null;
      }
      parts.add(number);
    }
    return parts.isEmpty() ? null : new CssValue(parts.toArray(new CssValue[0]));
  }

  /** A list of values separated by white space; null when one part does not parse. */
  public static CssValue parseList(String text) {
    List<CssValue> parts = new ArrayList<>();
    for (String part : split(text)) {
      CssValue value = parse(part);
      if (value == null) {
        return null;
      }
      parts.add(value);
    }
    return parts.isEmpty() ? null : new CssValue(parts.toArray(new CssValue[0]));
  }

  /** The parts between runs of white space. */
  public static String[] split(String text) {
    // Null or blank text gives an empty array.
    return isEmpty(text) ? new String[0] : text.trim().split("\\s+");
  }

  /** Like split, but a part in parentheses, such as rgba(0, 0, 0, .5), stays whole. */
  public static String[] splitValues(String text) {
    List<String> parts = new ArrayList<>();
    if (text != null) {
      StringBuilder part = new StringBuilder();
      int depth = 0;
      // Depth counts parentheses, so the spaces inside rgba(0, 0, 0, .5) do not split it; runs of
      // white space outside give no empty parts.
      for (char c : text.trim().toCharArray()) {
        if (c == '(') depth++;
        if (c == ')') depth--;
        if (Character.isWhitespace(c) && depth == 0) {
          if (part.length() > 0) parts.add(part.toString());
          part.setLength(0);
        } else {
          part.append(c);
        }
      }
      if (part.length() > 0) parts.add(part.toString());
    }
    return parts.toArray(new String[0]);
  }

  /** The families of a font-family list, unquoted and in lower case; null for no text. */
  public static String[] parseFontFamilies(String text) {
    if (text == null) {
      return null;
    }
    // Quotes are removed wherever they stand, e.g. "My Font", serif gives my font and serif.
    String[] families = text.split(",");
    for (int i = 0; i < families.length; i++) {
      families[i] = families[i].trim().replace("\"", "").replace("'", "").toLowerCase(Locale.ROOT);
    }
    return families;
  }
}
