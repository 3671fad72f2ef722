/*
 * Receives the outcome of an image fetch, either as a Bitmap or as a Drawable.
 */
package com.dorrobex.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageTarget {

  void onBitmapLoaded( Bitmap bitmap );

  void onDrawableLoaded( Drawable drawable );

}
