package com.dorrobex.deepengine.apiadapt;

import android.graphics.Bitmap;

import com.dorrobex.image.ImageTarget;

/**
 * Hands a loaded image, or the failure, to the image's target.
 */
public class ImageRespon {

  private final ImageTarget target;

  public ImageRespon(ImageTarget target) {
    this.target = target;
  }

  public void onSuccess(Bitmap bitmap) {
    // Reaches the target on the calling thread.
    target.onBitmapLoaded(bitmap);
  }

  /** The target receives no drawable, so what the view shows (its placeholder) stays. */
  public void onFailure() {
    target.onDrawableLoaded(null);
  }
}
