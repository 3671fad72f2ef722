package com.dorrobex.deepengine.apiadapt;

import android.net.Uri;

/**
 * An image to load: the size wanted in pixels (0 for none), and ImageLoader.ScaleMethod's ordinal.
 */
public class ImageRequest {

  /**
   * Only the uri is fixed. The other fields are set after construction.
   */
  public final Uri uri;
  public int width;
  public int height;
  public float scaleFactor;
  public boolean thumbnail;
  public int scaleMethod;

  public ImageRequest(Uri uri) {
    this.uri = uri;
  }
}
