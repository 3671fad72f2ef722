/*
 * Stand-in for the OCR SDK (com.baidu.ocr.sdk), whose recognition runs on a sign-in server that
 * this build cannot reach. Getting a token always fails, and recognition without a token reports
 * an OCRError. Only the members that the project calls.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {
  private File imageFile;

  public void setImageFile(File imageFile) {
    this.imageFile = imageFile;
  }
}
