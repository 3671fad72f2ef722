package com.dorrobex.deepengine.apiadapt;

import android.graphics.Bitmap;

import com.dorrobex.drawable.ImageDrawable;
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
    target.onBitmapLoaded(bitmap);
  }

  /** The target receives an empty ImageDrawable. */
  public void onFailure() {
    target.onDrawableLoaded(new ImageDrawable());
  }
}
