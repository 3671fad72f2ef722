/*
 * Turns CSS colour text into packed ARGB ints, and linear-gradient text into a GradientDrawable.
 * parseColor trims and lowercases the text, then picks hex for a leading #, functional notation
 * for a leading rgb, and otherwise the name table. Every failure, number parse errors included,
 * comes out as ColorParseException. parse and isColor wrap it for callers that want a fallback or
 * a yes or no, and parseGradient splits its arguments and runs each colour through parseColor.
 */
package com.dorrobex.engine.style;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parses CSS colours to ARGB: #rgb, #rgba, #rrggbb, #rrggbbaa, rgb(r,g,b), rgba(r,g,b,a) with a
 * from 0 to 1, and colour names including transparent.
 */
public final class ColorParser {

  /**
   * Keys are lowercase because parseColor lowercases before the lookup, so "Red" matches "red".
   */
  private static final Map<String, Integer> NAMES = new HashMap<>();

  static {
    NAMES.put("transparent", 0x00000000);
    NAMES.put("black", 0xFF000000);
    NAMES.put("white", 0xFFFFFFFF);
    NAMES.put("red", 0xFFFF0000);
    NAMES.put("green", 0xFF008000);
    NAMES.put("lime", 0xFF00FF00);
    NAMES.put("blue", 0xFF0000FF);
    NAMES.put("yellow", 0xFFFFFF00);
    NAMES.put("cyan", 0xFF00FFFF);
    NAMES.put("aqua", 0xFF00FFFF);
    NAMES.put("magenta", 0xFFFF00FF);
    NAMES.put("fuchsia", 0xFFFF00FF);
    NAMES.put("gray", 0xFF808080);
    NAMES.put("grey", 0xFF808080);
    NAMES.put("silver", 0xFFC0C0C0);
    NAMES.put("maroon", 0xFF800000);
    NAMES.put("olive", 0xFF808000);
    NAMES.put("navy", 0xFF000080);
    NAMES.put("purple", 0xFF800080);
    NAMES.put("teal", 0xFF008080);
    NAMES.put("orange", 0xFFFFA500);
    NAMES.put("pink", 0xFFFFC0CB);
  }

  private ColorParser() {
  }

  public static int parseColor(String color) throws ColorParseException {
    if (color == null) {
      throw new ColorParseException("No colour");
    }
    // Locale.ROOT keeps the lowercasing the same whatever the device language.
    String value = color.trim().toLowerCase(Locale.ROOT);
    try {
      if (value.startsWith("#")) {
        return parseHex(value.substring(1));
      }
      if (value.startsWith("rgb")) {
        return parseRgb(value);
      }
    } catch (NumberFormatException e) {
      throw new ColorParseException("Not a colour: " + color);
    }
    Integer named = NAMES.get(value);
    if (named == null) {
      throw new ColorParseException("Not a colour: " + color);
    }
    return named;
  }

  public static int parse(String color, int fallback) {
    try {
      return parseColor(color);
    } catch (ColorParseException e) {
      return fallback;
    }
  }

  private static int parseHex(String hex) throws ColorParseException {
    // Three or four digits double each one: "f0a" becomes "ff00aa", giving 0xFFFF00AA, and "f0a8"
    // becomes eight digits for the branch below.
    if (hex.length() == 3 || hex.length() == 4) {
      StringBuilder full = new StringBuilder();
      for (char c : hex.toCharArray()) full.append(c).append(c);
      hex = full.toString();
    }
    if (hex.length() == 6) {
      // Six digits carry no alpha, so the colour is opaque.
      return 0xFF000000 | Integer.parseInt(hex, 16);
    }
    if (hex.length() == 8) {
      // A long is used because eight hex digits can exceed Integer.MAX_VALUE. The trailing alpha
      // byte moves to the top: "11223344" gives 0x44112233.
      long rgba = Long.parseLong(hex, 16);
      return (int) ((rgba >>> 8) | ((rgba & 0xFF) << 24));
    }
    // Reached for any other digit count, such as "#12345".
    throw new ColorParseException("Not a hex colour: #" + hex);
  }

  private static int parseRgb(String value) throws ColorParseException {
    int open = value.indexOf('('), close = value.lastIndexOf(')');
    // Needs an opening parenthesis and a closing one after it, so "rgb" alone fails here.
    if (open < 0 || close < open) {
      throw new ColorParseException("Not a colour: " + value);
    }
    String[] parts = value.substring(open + 1, close).split(",");
    if (parts.length != 3 && parts.length != 4) {
      throw new ColorParseException("Not a colour: " + value);
    }
    // Alpha is a 0 to 1 fraction scaled to 255: 0.5 gives round(127.5) = 128, and with no fourth
    // part the colour is opaque. Each channel is clamped, so 300 becomes 255 and -5 becomes 0.
    int alpha = parts.length == 4 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
    return Color.argb(clamp(alpha), clamp(Integer.parseInt(parts[0].trim())),
        clamp(Integer.parseInt(parts[1].trim())), clamp(Integer.parseInt(parts[2].trim())));
  }

  private static int clamp(int channel) {
    return Math.max(0, Math.min(255, channel));
  }

  /** True when the whole text is one colour. */
  public static boolean isColor(String color) {
    try {
      parseColor(color);
      return true;
    } catch (ColorParseException e) {
      return false;
    }
  }

  /**
   * linear-gradient([angle | to side,] colour [stop], colour [stop] ...) as a GradientDrawable;
   * the default direction is top to bottom, and stops are spread evenly.
   */
  public static Drawable parseGradient(String gradient) throws ColorParseException {
    int open = gradient.indexOf('('), close = gradient.lastIndexOf(')');
    if (open < 0 || close < open) {
      throw new ColorParseException("Not a gradient: " + gradient);
    }
    List<String> args = new ArrayList<>();
    int depth = 0, start = open + 1;
    // Commas split arguments only at depth 0, so rgba(0,0,0,0.5) stays one argument.
    for (int i = open + 1; i < close; i++) {
      char c = gradient.charAt(i);
      if (c == '(') depth++;
      if (c == ')') depth--;
      if (c == ',' && depth == 0) {
        args.add(gradient.substring(start, i).trim());
        start = i + 1;
      }
    }
    args.add(gradient.substring(start, close).trim());
    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    String first = args.get(0).toLowerCase(Locale.ROOT);
    // An optional first argument gives the direction by side ("to right") or by angle ("45deg");
    // without it the gradient runs top to bottom.
    if (first.startsWith("to ") || first.endsWith("deg")) {
      orientation = orientationOf(first);
      args.remove(0);
    }
    // Counted after the direction is removed, so "to right, red" fails.
    if (args.size() < 2) {
      throw new ColorParseException("A gradient needs two colours: " + gradient);
    }
    int[] colors = new int[args.size()];
    for (int i = 0; i < colors.length; i++) {
      String arg = args.get(i);
      int space = arg.lastIndexOf(' ');
      // A trailing stop such as "red 20%" is cut off at the last space, but only when the first
      // ')' comes before that space. In "rgba(0, 0, 0, 0.5)" the last space is inside the
      // parentheses, so the whole text is kept. Stop positions are ignored and the colours spread
      // evenly.
      colors[i] = parseColor(space > 0 && arg.indexOf(')') < space ? arg.substring(0, space) : arg);
    }
    return new GradientDrawable(orientation, colors);
  }

  private static GradientDrawable.Orientation orientationOf(String direction) throws ColorParseException {
    int degrees;
    switch (direction) {
      case "to top": degrees = 0; break;
      case "to top right": case "to right top": degrees = 45; break;
      case "to right": degrees = 90; break;
      case "to bottom right": case "to right bottom": degrees = 135; break;
      case "to bottom": degrees = 180; break;
      case "to bottom left": case "to left bottom": degrees = 225; break;
      case "to left": degrees = 270; break;
      case "to top left": case "to left top": degrees = 315; break;
      default:
        try {
          // Any other text must be a number of degrees, so "to middle" fails here.
          degrees = Math.round(Float.parseFloat(direction.replace("deg", "").trim()));
        } catch (NumberFormatException e) {
          throw new ColorParseException("Not a gradient direction: " + direction);
        }
    }
    GradientDrawable.Orientation[] byEighth = {
        GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BL_TR,
        GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TL_BR,
        GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TR_BL,
        GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.BR_TL};
    // Degrees round to the nearest eighth of a turn and wrap into 0 to 7, so negative angles work.
    // 135deg gives 3, TL_BR; -90deg gives -2, then 6, RIGHT_LEFT; 100deg rounds to 2, LEFT_RIGHT.
    return byEighth[((Math.round(degrees / 45f) % 8) + 8) % 8];
  }

  /** The alpha channel, 0 to 255. */
  public static int alpha(int argb) {
    // The unsigned shift makes an opaque colour, which is negative as an int, still give 255.
    return argb >>> 24;
  }
}
