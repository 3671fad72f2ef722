package com.dorrobex.image;

import android.graphics.drawable.Drawable;

/**
 * An image load callback for callers that only handle success.
 */
public abstract class ImageCallback implements ImageLoader.LoadCallback {

  /**
   * Failures are ignored, and the error drawable goes unused.
   */
  @Override
  public void onFailure(Drawable error) {
  }
}
