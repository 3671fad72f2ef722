/*
 * Stand-in for the ID card quality check (com.baidu.idcardquality), a licensed native library that
 * this build cannot have. Its init always refuses, and without a model every check fails.
 */
package com.baidu.idcardquality;

import android.graphics.Bitmap;

public class IDcardQualityProcess {

  /** The model is not loaded. */
  public static final int ERROR_NO_MODEL = -1;

  private static final IDcardQualityProcess INSTANCE = new IDcardQualityProcess();

  public static IDcardQualityProcess getInstance() {
    return INSTANCE;
  }

  /** The licence token is refused, so the model never loads. */
  public int init(String token) {
    return ERROR_NO_MODEL;
  }

  public int idcardQualityDetectionImg(Bitmap bitmap, boolean front) {
    return ERROR_NO_MODEL;
  }

  public void releaseModel() {
  }
}
