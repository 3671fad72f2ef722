/*
 * Runs a bank-card recognition on an image file through the OCR SDK and hands the outcome to the
 * caller's listener.
 */
package com.dorrobex.baiduocr.zhaofei;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;

import java.io.File;

/** The OCR SDK's card recognitions that the module asks for. */
public class RecognizeService {

    public static void recBankCard(Context context, String filePath, OnResultListener<BankCardResult> listener) {
        BankCardParams params = new BankCardParams();
        // The path goes into the request as a File without any check here.
        params.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeBankCard(params, listener);
    }
}
