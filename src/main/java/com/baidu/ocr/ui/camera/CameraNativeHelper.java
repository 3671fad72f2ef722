package com.baidu.ocr.ui.camera;

import android.content.Context;

import com.baidu.idcardquality.IDcardQualityProcess;

/**
 * Loads the on-device ID card quality check with the OCR licence. Errors: 10 the native library did
 * not load, 11 no licence, 12 the check did not start.
 */
public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onSuccZhaofei();

        void onError(int errorCode, Throwable e);
    }

    /**
     * Answers through the callback on the calling thread before it returns.
     */
    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        if (license == null) {
            callback.onError(CameraViewFrame.NATIVE_AUTH_FAIL, new IllegalStateException("no OCR licence"));
        } else if (IDcardQualityProcess.getInstance().init(license) != 0) {
            callback.onError(CameraViewFrame.NATIVE_INIT_FAIL, new IllegalStateException("quality check refused"));
        } else {
            callback.onSuccZhaofei();
        }
    }

    /**
     * Frees the model that init loaded.
     */
    public static void release() {
        IDcardQualityProcess.getInstance().releaseModel();
    }
}
