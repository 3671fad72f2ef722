/*
 * Stand-in for the OCR SDK (com.baidu.ocr.sdk), whose recognition runs on a sign-in server that
 * this build cannot reach. Getting a token always fails, and recognition without a token reports
 * an OCRError. Only the members that the project calls.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
  void onResult(T result);

  void onError(OCRError error);
}
