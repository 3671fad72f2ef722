/*
 * Parses a CSS transform string into a TransformValue. parse finds each name(args) function in
 * turn, lower-cases the name and splits its arguments on commas. apply then sets the matching
 * fields on a single TransformValue that every function shares. Lengths drop a px or dp suffix,
 * and angles come out in degrees.
 */
package com.dorrobex.layout.css.support;

import com.dorrobex.layout.css.TransformValue;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses transform functions: translate, translateX/Y/Z, translate3d, rotate, rotateX/Y/Z,
 * scale, scaleX/Y and elevation.
 */
public final class TransformParser {

  /**
   * The name is letters and digits, and the arguments run to the first closing parenthesis, so
   * "rotate(45deg) scale(2)" gives two matches.
   */
  private static final Pattern FUNCTION = Pattern.compile("([a-zA-Z0-9]+)\\(([^)]*)\\)");

  private TransformParser() {
  }

  /** The transform, or null when the text holds no function. */
  public static TransformValue parse(String text) {
    Matcher matcher = FUNCTION.matcher(text);
    TransformValue value = null;
    while (matcher.find()) {
      String name = matcher.group(1).toLowerCase(Locale.ROOT);
      String[] args = matcher.group(2).split(",");
      // The value is made only on the first match, so text with no function gives null. A later
      // function of the same kind overwrites an earlier one.
      if (value == null) value = new TransformValue();
      apply(value, name, args);
    }
    return value;
  }

  private static void apply(TransformValue v, String name, String[] args) {
    switch (name) {
      case "translate":
        v.translationX = length(args[0]);
        // With one argument, Y is 0, so translate(10px) gives 10 and 0.
        v.translationY = args.length > 1 ? length(args[1]) : 0;
        break;
      case "translate3d":
        v.translationX = length(args[0]);
        v.translationY = args.length > 1 ? length(args[1]) : 0;
        v.translationZ = args.length > 2 ? length(args[2]) : 0;
        break;
      case "translatex":
        v.translationX = length(args[0]);
        break;
      case "translatey":
        v.translationY = length(args[0]);
        break;
      case "translatez":
        v.translationZ = length(args[0]);
        break;
      case "rotate":
      case "rotatez":
        v.rotation = angle(args[0]);
        break;
      case "rotatex":
        v.rotationX = angle(args[0]);
        break;
      case "rotatey":
        v.rotationY = angle(args[0]);
        break;
      case "scale":
        v.scaleX = Float.parseFloat(args[0].trim());
        // One argument scales both axes: scale(2) gives 2 and 2, while scale(2, 3) gives 2 and 3.
        v.scaleY = args.length > 1 ? Float.parseFloat(args[1].trim()) : v.scaleX;
        break;
      case "scalex":
        v.scaleX = Float.parseFloat(args[0].trim());
        break;
      case "scaley":
        v.scaleY = Float.parseFloat(args[0].trim());
        break;
      case "elevation":
        v.elevation = length(args[0]);
        break;
      // An unknown name changes nothing, but the value parse returns is still non-null.
      default:
        break;
    }
  }

  private static float length(String text) {
    // Only a trailing px or dp is removed, so "10px" gives 10. Any other unit makes
    // Float.parseFloat throw NumberFormatException.
    return Float.parseFloat(text.trim().replaceAll("(px|dp)$", ""));
  }

  /** Degrees from deg, rad or turn; a bare number is degrees. */
  private static float angle(String text) {
    String a = text.trim().toLowerCase(Locale.ROOT);
    // "3.14159rad" gives about 180, "0.25turn" gives 90, and "45deg" gives 45.
    if (a.endsWith("rad")) return (float) Math.toDegrees(Float.parseFloat(a.substring(0, a.length() - 3)));
    if (a.endsWith("turn")) return Float.parseFloat(a.substring(0, a.length() - 4)) * 360f;
    return Float.parseFloat(a.replace("deg", ""));
  }
}
