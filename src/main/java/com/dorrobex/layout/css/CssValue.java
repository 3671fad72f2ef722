package com.dorrobex.layout.css;

/**
 * A parsed CSS value: a number with its unit, a keyword code, or a list of values.
 */
public class CssValue {

  public static final int UNIT_NONE = 0;
  /** A length in dp; px and dp suffixes read the same. */
  public static final int UNIT_DP = 1;
  /** A keyword; intValue is its code. */
  public static final int UNIT_KEYWORD = 2;
  /** A percent, kept as a fraction: 50% is 0.5. */
  public static final int UNIT_PERCENT = 3;

  /**
   * Shared value 0 with no unit, which missing sides and missing values fall back to.
   */
  private static final CssValue DEFAULT = new CssValue(0, UNIT_NONE);

  private final float value;
  private final int unit;
  private final CssValue[] values;

  public CssValue(float value, int unit) {
    this.value = value;
    this.unit = unit;
    this.values = null;
  }

  /** A list; it reads as its first value. */
  public CssValue(CssValue[] values) {
    this.value = values[0].value;
    this.unit = values[0].unit;
    this.values = values;
  }

  public static CssValue defaultValue() {
    return DEFAULT;
  }

  public int getUnit() {
    return unit;
  }

  public float floatValue() {
    return value;
  }

  /**
   * Truncates toward zero, e.g. 2.7 gives 2 and -2.7 gives -2.
   */
  public int intValue() {
    return (int) value;
  }

  /** The values of a list; a single value gives itself. */
  public CssValue[] getValues() {
    return values != null ? values : new CssValue[]{this};
  }

  @Override
  public String toString() {
    return values != null ? java.util.Arrays.toString(values) : value + "/" + unit;
  }
}
