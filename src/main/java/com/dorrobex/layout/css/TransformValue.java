package com.dorrobex.layout.css;

/**
 * A CSS transform: translations and elevation in dp, rotations in degrees, scales as factors.
 */
public class TransformValue {

  public float translationX, translationY, translationZ, elevation;
  public float rotation, rotationX, rotationY;
  /**
   * Scales start at 1 and everything else at 0, which hasTransform reads as no transform.
   */
  public float scaleX = 1, scaleY = 1;

  /** True when any part differs from no transform. */
  public boolean hasTransform() {
    return translationX != 0 || translationY != 0 || translationZ != 0 || elevation != 0
        || rotation != 0 || rotationX != 0 || rotationY != 0 || scaleX != 1 || scaleY != 1;
  }
}
