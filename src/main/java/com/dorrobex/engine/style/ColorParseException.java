package com.dorrobex.engine.style;

/**
 * A colour string that is not a colour.
 */
public class ColorParseException extends Exception {

  /**
   * Thrown by ColorParser; parse and isColor catch it and return the fallback or false.
   */
  public ColorParseException(String message) {
    super(message);
  }
}
