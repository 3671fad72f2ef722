/*
 * Stand-in for the OCR SDK (com.baidu.ocr.sdk), whose recognition runs on a sign-in server that
 * this build cannot reach. Getting a token always fails, and recognition without a token reports
 * an OCRError. Only the members that the project calls.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
  /** No access token has been granted. */
  public static final int ACCESS_TOKEN_ERROR = 110;
  /** The token server could not be reached. */
  public static final int NETWORK_ERROR = 283504;

  private final int errorCode;

  public OCRError(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
