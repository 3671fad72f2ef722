package com.dorrobex.layout.css.keyword;

/**
 * CSS keywords as the codes the style handlers test.
 */
public final class KeywordParser {

  /**
   * Same code as none among CssParser's keywords.
   */
  public static final int DISPLAY_NONE = -12;

  private KeywordParser() {
  }

  /** none is -12; any other display, or none given, is 0. */
  public static Integer parseDisplay(String display) {
    // Only an exact lower-case none counts, after trimming.
    return display != null && "none".equals(display.trim()) ? DISPLAY_NONE : 0;
  }
}
