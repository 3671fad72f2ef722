/*
 * Stand-in for the OCR SDK (com.baidu.ocr.sdk), whose recognition runs on a sign-in server that
 * this build cannot reach. Getting a token always fails, and recognition without a token reports
 * an OCRError. Only the members that the project calls.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

  private static OCR instance;

  public static synchronized OCR getInstance(Context context) {
    if (instance == null) {
      instance = new OCR();
    }
    return instance;
  }

  /** The token server cannot be reached, so no token is granted. */
  public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
    listener.onError(new OCRError(OCRError.NETWORK_ERROR, "token server unreachable"));
  }

  public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
    listener.onError(new OCRError(OCRError.NETWORK_ERROR, "token server unreachable"));
  }

  /** The local licence that the quality check reads; there is none. */
  public String getLicense() {
    return null;
  }

  /**
   * Fails at once, ignoring params; the SDK uploads the image and answers onResult on success.
   */
  public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
    listener.onError(new OCRError(OCRError.ACCESS_TOKEN_ERROR, "no access token"));
  }

  public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
    listener.onError(new OCRError(OCRError.ACCESS_TOKEN_ERROR, "no access token"));
  }
}
