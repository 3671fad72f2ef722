package com.baidu.ocr.ui.util;

import android.graphics.BitmapFactory;

public class ImageUtil {

  /** The largest power of two that keeps the decoded image at least the requested size. */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    int sample = 1;
    // Both sides must stay at least the requested size: 4000×3000 asked for 1000×750 gives 4, and
    // 8 would make it 500 wide.
    while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
      sample *= 2;
    }
    return sample;
  }
}
