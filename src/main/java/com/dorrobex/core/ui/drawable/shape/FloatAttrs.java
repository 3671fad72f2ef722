package com.dorrobex.core.ui.drawable.shape;

import java.util.HashMap;
import java.util.Map;

/**
 * Float values by slot. Slot 6 stands for all sides: a slot without its own value reads slot 6.
 */
public class FloatAttrs {

  public static final int ALL = 6;

  private final Map<Integer, Float> values = new HashMap<>();

  /**
   * The slot's own value is read first, then slot ALL, then the fallback.
   */
  public float get(int slot, float fallback) {
    Float value = values.get(slot);
    if (value == null) value = values.get(ALL);
    return value != null ? value : fallback;
  }

  /** True when the value changed. */
  public boolean put(int slot, float value) {
    Float old = values.put(slot, value);
    // old is unboxed, so the two floats are compared by value. A NaN always reports a change.
    return old == null || old != value;
  }
}
