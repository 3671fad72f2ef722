/*
 * Compares two colour ints exactly, all 32 bits alike.
 */
package com.dorrobex.core.ui.drawable.shape;

public final class StateUtil {

  private StateUtil() {
  }

  public static boolean sameColor(int a, int b) {
    return a == b;
  }
}
