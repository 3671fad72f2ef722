package com.dorrobex.core.ui.drawable.shape;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Int values by slot. Slot 6 stands for all sides: a slot without its own value reads slot 6.
 */
public class IntAttrs {

  private final Map<Integer, Integer> values = new HashMap<>();

  public int get(int slot, int fallback) {
    Integer value = values.get(slot);
    // The all-sides slot is the same one FloatAttrs uses.
    if (value == null) value = values.get(FloatAttrs.ALL);
    return value != null ? value : fallback;
  }

  /** True when the value changed. */
  public boolean put(int slot, int value) {
    Integer old = values.put(slot, value);
    // old is unboxed, so the values are compared, not the object identities.
    return old == null || old != value;
  }

  /**
   * A nine-patch chunk that stretches the region from left to right and from top to bottom, for
   * NinePatchDrawable.
   */
  public static byte[] buildPatch(int top, int right, int bottom, int left) {
    // 84 bytes: 4 header bytes, 7 ints, 4 div ints and 9 colour ints (4 + 28 + 16 + 36).
    ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
    buffer.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
    buffer.putInt(0).putInt(0);
    buffer.putInt(0).putInt(0).putInt(0).putInt(0);
    buffer.putInt(0);
    // The x divs are left..right and the y divs are top..bottom; that region is the stretched
    // part.
    buffer.putInt(left).putInt(right);
    buffer.putInt(top).putInt(bottom);
    for (int i = 0; i < 9; i++) buffer.putInt(1);
    return buffer.array();
  }
}
