/*
 * Builds the OCR camera screen in code, as a FrameLayout that stacks the camera frame view, a tip
 * line at the top and a take button at the bottom. Intent extras choose the content type, the
 * output file and whether the on-device quality check starts, and the check's init result reaches
 * the frame as a status. The tips callback and the picture callback both go through runOnUiThread
 * before touching views or finishing. The frame follows the activity's lifecycle: it starts on
 * resume, stops on pause and is released on destroy.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;

import java.io.File;

/**
 * The OCR camera screen: the preview under the card's mask, a tip line and the take button. The
 * picture, cropped to the mask, goes to outputFilePath, and the screen returns RESULT_OK with the
 * contentType it was opened for (IDCardFront, IDCardBack or bankCard). With nativeEnable and not
 * nativeEnableManual it scans and takes the picture by itself once the quality check passes.
 */
public class CameraActivity extends Activity {

    /**
     * Kept as a field so the lifecycle methods and the anonymous callbacks can all reach the same
     * frame.
     */
    private CameraViewFrame frame;
    /**
     * Echoed back unchanged in the result intent.
     */
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        contentType = intent.getStringExtra("contentType");
        // The outputFilePath extra must be present, because File's constructor throws
        // NullPointerException on a null path.
        File output = new File(intent.getStringExtra("outputFilePath"));
        boolean nativeEnable = intent.getBooleanExtra("nativeEnable", false);
        // Only matters together with nativeEnable (see setEnableScan below).
        boolean manual = intent.getBooleanExtra("nativeEnableManual", false);

        FrameLayout screen = new FrameLayout(this);
        frame = new CameraViewFrame(this);
        screen.addView(frame);
        final TextView tip = new TextView(this);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        screen.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        Button take = new Button(this);
        take.setText("Take");
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual capture ends in the same done callback as the automatic one.
                frame.takePicture();
            }
        });
        screen.addView(take, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(screen);

        if (nativeEnable) {
            // The shown CameraNativeHelper calls back before init returns, so the status is set
            // during onCreate. A null licence reports NATIVE_AUTH_FAIL and a refused start reports
            // NATIVE_INIT_FAIL.
            CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
                @Override
                public void onSuccZhaofei() {
                    frame.setInitNativeStatus(CameraViewFrame.NATIVE_AUTH_INIT_SUCCESS);
                }

                @Override
                public void onError(int errorCode, Throwable e) {
                    // The error code is passed on as the status unchanged, so the frame sees the
                    // same constants that the helper uses.
                    frame.setInitNativeStatus(errorCode);
                }
            });
        }
        // Automatic scanning needs both flags. For example, nativeEnable true with
        // nativeEnableManual true gives false, which leaves only the button.
        frame.setEnableScan(nativeEnable && !manual);
        frame.setOnTipsMessageCallback(new CameraViewFrame.OnTipsMessageCallback() {
            @Override
            public void onMessage(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tip.setText(message);
                    }
                });
            }
        });
        // "bankCard" gives the bank mask, "IDCardBack" gives the back mask, and anything else,
        // including a null contentType, gives the front mask. Calling equals on the literal keeps
        // a null type from throwing.
        frame.setMaskType("bankCard".equals(contentType) ? MaskView.MASK_TYPE_BANK_CARD
                : "IDCardBack".equals(contentType) ? MaskView.MASK_TYPE_ID_CARD_BACK : MaskView.MASK_TYPE_ID_CARD_FRONT);
        // One callback serves both the automatic path and the manual path.
        CameraViewFrame.OnTakePictureCallback done = new CameraViewFrame.OnTakePictureCallback() {
            @Override
            public void onPictureTaken(final Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap sets no result and leaves the screen open, so another
                        // picture can be taken.
                        if (bitmap != null) {
                            // The result carries only the content type; the picture itself is in
                            // the output file.
                            setResult(RESULT_OK, new Intent().putExtra("contentType", contentType));
                            finish();
                        }
                    }
                });
            }
        };
        frame.setAutoPictureCallback(done);
        frame.setCapturePictureHandler(output, done);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview runs only while the activity is in the foreground.
        frame.start();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause so the camera is given up while the activity is still
        // pausing.
        frame.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the frame's resources for good; start is not called after this.
        frame.release();
        super.onDestroy();
    }
}
