/*
 * Stand-in for the OCR SDK (com.baidu.ocr.sdk), whose recognition runs on a sign-in server that
 * this build cannot reach. Getting a token always fails, and recognition without a token reports
 * an OCRError. Only the members that the project calls.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
  private File imageFile;
  private String idCardSide;
  private boolean detectDirection;
  private int imageQuality;

  public void setImageFile(File imageFile) {
    this.imageFile = imageFile;
  }

  public void setIdCardSide(String idCardSide) {
    this.idCardSide = idCardSide;
  }

  public void setDetectDirection(boolean detectDirection) {
    this.detectDirection = detectDirection;
  }

  public void setImageQuality(int imageQuality) {
    this.imageQuality = imageQuality;
  }
}
