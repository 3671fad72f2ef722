/*
 * Stand-in for the ArcSoft SDK's image helpers (com.arcsoft.face.util.ImageUtils). These do the
 * bitmap conversions for real.
 */
package com.arcsoft.face.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

  /** The bitmap cut to a width that is a multiple of 4, as BGR24 data needs; null stays null. */
  public static Bitmap alignBitmapForBgr24(Bitmap bitmap) {
    if (bitmap == null || bitmap.getWidth() < 4) {
      return null;
    }
    int width = bitmap.getWidth() & ~3;
    return width == bitmap.getWidth() ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight());
  }

  /** The pixels as blue, green, red bytes, row by row. */
  public static byte[] bitmapToBgr24(Bitmap bitmap) {
    int width = bitmap.getWidth(), height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    byte[] bgr = new byte[pixels.length * 3];
    for (int i = 0; i < pixels.length; i++) {
      bgr[i * 3] = (byte) pixels[i];
      bgr[i * 3 + 1] = (byte) (pixels[i] >> 8);
      bgr[i * 3 + 2] = (byte) (pixels[i] >> 16);
    }
    return bgr;
  }

  public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }
}
