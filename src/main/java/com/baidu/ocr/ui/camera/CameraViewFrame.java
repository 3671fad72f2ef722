/*
 * Shows a camera preview under a mask overlay and turns either a captured photo or sampled preview
 * frames into a bitmap cropped to the mask's frame rectangle. init registers a preview-size
 * callback that fits the preview container to the screen width and fills previewFrame; until that
 * happens, cropping in detect and crop is skipped. setMaskType registers preview-frame handlers,
 * but only if setEnableScan(true) was called first; those handlers pass frames to detect on a
 * worker pool. detect runs the native card-quality check, and the first passing frame flips
 * abortingScan, so only one bitmap reaches the auto-picture callback and later failure tips are
 * dropped. setInitNativeStatus should report the native setup result before scanning; otherwise
 * every frame only repeats that status as a tip.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorrobex.baiduocr.zhaofei.R;
import com.baidu.idcardquality.IDcardQualityProcess;
import com.baidu.ocr.ui.util.ImageUtil;
import com.valdatro.camera.CameraView;
import com.valdatro.camera.LogsKt;
import com.valdatro.codec.camera.CapturePictureHandler;
import com.valdatro.codec.camera.PreviewFrameHandler;
import com.valdatro.codec.camera.PreviewSizesHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraViewFrame extends FrameLayout {

    private CameraView mCameraView;
    private MaskView maskView;
    /**
     * Filled on the main thread once preview sizes arrive. detect and crop only test that its
     * width and height are nonzero, so it acts as a "preview sized" gate.
     */
    private Rect previewFrame = new Rect();
    private int maskType;
    private View rootView;
    /**
     * Shared between worker threads and the tip logic. It only ever goes from false to true,
     * through the compareAndSet in detect.
     */
    private AtomicBoolean abortingScan = new AtomicBoolean(false);
    private OnTakePictureCallback autoPictureCallback;
    private boolean isEnableScan;
    /**
     * Written by the camera open and close callbacks and read by takePicture, so capture requests
     * made before the camera opens are ignored.
     */
    private boolean isCameraOpened = false;
    private OnTipsMessageCallback tipsMessageCallback;
    private View customView;
    /**
     * Quality code for a frame that passed. It is also the only tip code still delivered after a
     * scan has succeeded.
     */
    private final int SCAN_SUCCESS = 0;
    /**
     * Defaults to 0, which equals NATIVE_AUTH_INIT_SUCCESS, so scanning goes ahead unless a
     * failure status is set.
     */
    private int initNativeStatus = 0;
    /**
     * These failure statuses double as tip codes, and getScanMessage maps each one to its own
     * message.
     */
    public static final int NATIVE_INIT_FAIL = 12;
    public static final int NATIVE_AUTH_FAIL = 11;
    public static final int NATIVE_SOLOAD_FAIL = 10;
    public static final int NATIVE_AUTH_INIT_SUCCESS = 0;

    /**
     * Every constructor calls init, which casts the context to Activity, so the view must be
     * created with an Activity context or a ClassCastException follows.
     */
    public CameraViewFrame(Context context) {
        super(context);
        init();
    }

    public CameraViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraViewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setInitNativeStatus(int status) {
        this.initNativeStatus = status;
    }

    public void setEnableScan(boolean enableScan) {
        isEnableScan = enableScan;
    }

    public CameraView getCameraControl() {
        return mCameraView;
    }

    public void setOnTipsMessageCallback(OnTipsMessageCallback callback) {
        this.tipsMessageCallback = callback;
    }

    /**
     * After the base handler runs, crop reads the image at the path it reports, writes the cropped
     * JPEG to outputFile and returns the bitmap. The callback gets null if cropping fails or the
     * preview has not been sized yet.
     */
    public void setCapturePictureHandler(final File outputFile, final OnTakePictureCallback pictureCallback) {
        mCameraView.addCallback(new CapturePictureHandler(outputFile.getPath()) {
            @Override
            public void onPictureCapturedResult(@org.jetbrains.annotations.Nullable CameraView cameraView, @org.jetbrains.annotations.Nullable String result, @org.jetbrains.annotations.Nullable Throwable cause) {
                super.onPictureCapturedResult(cameraView, result, cause);
                Bitmap bitmap = crop(outputFile, result);
                pictureCallback.onPictureTaken(bitmap);
            }
        });
    }


    /**
     * The screen is kept on only while the preview runs; stop clears the flag again.
     */
    public void start() {
        mCameraView.start();
        setKeepScreenOn(true);
    }

    public void stop() {
        mCameraView.stop();
        setKeepScreenOn(false);
    }

    public void takePicture() {
        if (isCameraOpened) {
            mCameraView.takePicture();
        }
    }

    public void setAutoPictureCallback(OnTakePictureCallback callback) {
        this.autoPictureCallback = callback;
    }

    /**
     * The mask type is stored before any frame can reach detect, because both detect and
     * getScanMessage branch on it. Only the two ID card sides get automatic scanning; other mask
     * types just show the overlay.
     */
    public void setMaskType(@MaskView.MaskType int maskType) {
        maskView.setMaskType(maskType);
        maskView.setVisibility(VISIBLE);
        this.maskType = maskType;
        if (maskType == MaskView.MASK_TYPE_ID_CARD_FRONT && isEnableScan) {
            mCameraView.addCallback(new PreviewFrameHandler(8) {
                @Override
                public void onPreviewFrameResult(@org.jetbrains.annotations.Nullable CameraView cameraView, @org.jetbrains.annotations.Nullable byte[] data, @org.jetbrains.annotations.Nullable Throwable cause) {
                    super.onPreviewFrameResult(cameraView, data, cause);
                    // Frames are filtered here so that none are queued after a success. detect
                    // checks the flag again because tasks already queued can still run.
                    if (data != null && !abortingScan.get()) {
                        CameraThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                detect(data);
                            }
                        });
                    }
                }
            });
        }
        if (maskType == MaskView.MASK_TYPE_ID_CARD_BACK && isEnableScan) {
            mCameraView.addCallback(new PreviewFrameHandler(8) {
                @Override
                public void onPreviewFrameResult(@org.jetbrains.annotations.Nullable CameraView cameraView, @org.jetbrains.annotations.Nullable byte[] data, @org.jetbrains.annotations.Nullable Throwable cause) {
                    super.onPreviewFrameResult(cameraView, data, cause);
                    if (data != null && !abortingScan.get()) {
                        CameraThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                detect(data);
                            }
                        });
                    }
                }
            });
        }
        // -1 matches no case in getScanMessage, so it falls to the default prompt to align the
        // card for the current mask type.
        showTipMessage(-1);
    }


    /**
     * Returns 1 if the native status is not ready (after showing that status as a tip) or if
     * decoding fails. It returns 0 when another thread already won the success race, and otherwise
     * returns the quality code. Nothing happens when the mask or preview is still unsized.
     */
    private int detect(byte[] data) {
        int scanCode = 0;
        if (initNativeStatus != NATIVE_AUTH_INIT_SUCCESS) {
            showTipMessage(initNativeStatus);
            scanCode = 1;
        } else {
            if (!abortingScan.get()) {
                // Both sizes must be nonzero before the mapping below, which divides by the mask
                // view's width and height.
                if (maskView.getWidth() != 0 && maskView.getHeight() != 0 &&
                        previewFrame.width() != 0 && previewFrame.height() != 0) {
                    BitmapRegionDecoder decoder;
                    try {
                        decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return 1;
                    }
                    Rect frameRect = maskView.getFrameRect();
                    int previewWidth = decoder.getWidth();
                    int previewHeight = decoder.getHeight();
                    // Scales the mask's frame rectangle from view pixels to image pixels. Example:
                    // with a mask width of 1080, a frame left of 108 and an image width of 1920,
                    // left becomes 108*1920/1080 = 192.
                    int left = frameRect.left * previewWidth / maskView.getWidth();
                    int top = frameRect.top * previewHeight / maskView.getHeight();
                    int right = frameRect.right * previewWidth / maskView.getWidth();
                    int bottom = frameRect.bottom * previewHeight / maskView.getHeight();
                    Rect rect = new Rect();
                    rect.left = left;
                    rect.top = top;
                    rect.right = right;
                    rect.bottom = bottom;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int MAX_PREVIEW_IMAGE_SIZE = 2560;
                    // The limit is the image's shorter side capped at 2560. A 1920x1080 frame
                    // gives 1080.
                    int maxImageSize = Math.min(decoder.getWidth(), decoder.getHeight());
                    maxImageSize = Math.min(maxImageSize, MAX_PREVIEW_IMAGE_SIZE);
                    // The region's size stands in for a bounds pass.
                    options.outWidth = rect.width();
                    options.outHeight = rect.height();
                    options.inSampleSize = ImageUtil.calculateInSampleSize(options, maxImageSize, maxImageSize);
                    options.inScaled = true;
                    // The longer region side becomes inDensity and the limit becomes
                    // inTargetDensity. A 1536-pixel-wide region with a limit of 1080 gives a ratio
                    // of 1080/1536.
                    options.inDensity = Math.max(options.outWidth, options.outHeight);
                    options.inTargetDensity = maxImageSize;
                    // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which matters
                    // because this runs for many preview frames.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    final Bitmap bitmap = decoder.decodeRegion(rect, options);
                    // The decoder is released right after the one region decode; the bitmap it
                    // produced is used after this point.
                    decoder.recycle();

                    switch (maskType) {
                        case MaskView.MASK_TYPE_ID_CARD_FRONT:
                            // The flag passed is true for the card front and false for its back.
                            scanCode = IDcardQualityProcess.getInstance().idcardQualityDetectionImg(bitmap, true);
                            break;
                        case MaskView.MASK_TYPE_ID_CARD_BACK:
                            scanCode = IDcardQualityProcess.getInstance().idcardQualityDetectionImg(bitmap, false);
                            break;
                        default:
                            scanCode = 1;
                            break;
                    }

                    if (scanCode == SCAN_SUCCESS) {
                        // When several worker threads pass the check at once, this compareAndSet
                        // lets exactly one win. The losers recycle their bitmap and return 0
                        // without sending a tip.
                        boolean success = abortingScan.compareAndSet(false, true);
                        if (success) {
                            // Runs on the thread that executed detect, not on the main thread.
                            autoPictureCallback.onPictureTaken(bitmap);
                        } else {
                            bitmap.recycle();
                            return 0;
                        }
                    }
                    // On success this sends code 0 with an empty message; any other code goes
                    // through getScanMessage and is dropped once a scan has succeeded.
                    showTipMessage(scanCode);
                }
            }
        }
        return scanCode;
    }

    interface OnTipsMessageCallback {
        void onMessage(int code, String message);
    }

    /**
     * Success is always delivered. Failure tips are dropped after abortingScan is set, so frames
     * that were still in flight cannot overwrite the success. It may be called from worker
     * threads.
     */
    private void showTipMessage(int code) {
        if (code == SCAN_SUCCESS) {
            tipsMessageCallback.onMessage(code, "");
        } else if (!abortingScan.get()) {
            tipsMessageCallback.onMessage(code, getScanMessage(code));
        }
    }

    // If add new type cards. Should edit here to add new type messages
    private String getScanMessage(int code) {
        String message;
        switch (code) {
            case 0: {
                message = "";
                break;
            }
            case 3: {
                message = "身份证反光，请重新尝试";
                break;
            }
            case 6: {
                message = "请将镜头靠近身份证";
                break;
            }
            case 2: {
                message = "身份证模糊，请重新尝试";
                break;
            }
            case 7: {
                message = "请将身份证完整置于取景框内";
                break;
            }
            case 5: {
                message = "请拿稳镜头和身份证";
                break;
            }
            case 4: {
                message = "请将身份证前后反转再进行识别";
                break;
            }
            case NATIVE_SOLOAD_FAIL: {
                message = "本地SO库加载失败";
                break;
            }
            case NATIVE_AUTH_FAIL: {
                message = "本地质量控制授权失败";
                break;
            }
            case NATIVE_INIT_FAIL: {
                message = "本地模型加载失败";
                break;
            }
            default: {
                if (maskType == MaskView.MASK_TYPE_ID_CARD_FRONT) {
                    message = "请对齐身份证正面";
                } else if (maskType == MaskView.MASK_TYPE_ID_CARD_BACK) {
                    message = "请对齐身份证背面";
                } else if (maskType == MaskView.MASK_TYPE_BANK_CARD) {
                    message = "请将卡片放入框内";
                } else if (maskType == MaskView.MASK_TYPE_PASSPORT) {
                    message = "请将卡片放入框内";
                } else {
                    message = "请将卡片放入框内";
                }
                break;
            }
        }
        return message;
    }

    /**
     * Inflates the preview-and-mask layout and looks up its three views. The screen width read
     * here drives the container sizing. uiHandler is declared further down, but field initializers
     * run before the constructor body, so it is already set when init runs.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.bd_ocr_carmera_mask, null);
        addView(rootView);
        customView = rootView.findViewById(R.id.camera_lly);
        mCameraView = rootView.findViewById(R.id.cameraView);
        maskView = rootView.findViewById(R.id.cameraMaskView);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        final int heightPixels = dm.heightPixels;
        mCameraView.addCallback(new PreviewSizesHandler() {
            @Override
            public void onPreviewSizes(@org.jetbrains.annotations.Nullable CameraView cameraView, int width, final int height) {
                super.onPreviewSizes(cameraView, width, height);
                LogsKt.logMED("ocrcam", "ocrcam>>onPreviewSizes " + width + "  "+height);
                // The sizing is posted to the main looper because view layout params must be
                // changed there.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Keeps the preview's aspect ratio at full screen width. Example:
                            // preview 1920x1080 and screen width 1080 gives 1080*1920/1080 = 1920
                            // pixels of height.
                            int tempHeight = widthPixels*width / height;
                            LogsKt.logMED("ocrcam", "ocrcam>>onPreviewSizes 屏幕大小 "+widthPixels+"  "+heightPixels+"   tempHeight: "+tempHeight);
                            // The cast assumes the container sits inside a RelativeLayout in the
                            // inflated layout. A failure is caught and printed, which leaves
                            // previewFrame empty and cropping disabled.
                            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)customView.getLayoutParams();
                            ll.width = widthPixels;
                            ll.height = tempHeight;
                            customView.setLayoutParams(ll);
                            // This runs only after a preview size is known, so a nonzero
                            // previewFrame also marks the camera as delivering frames.
                            previewFrame.left = 0;
                            previewFrame.top = 0;
                            previewFrame.right = widthPixels;
                            previewFrame.bottom = tempHeight;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onCameraOpened(@org.jetbrains.annotations.Nullable CameraView cameraView) {
                super.onCameraOpened(cameraView);
                // Called on camera state changes, so takePicture only works between open and
                // close.
                isCameraOpened = true;
            }

            @Override
            public void onCameraClosed(@org.jetbrains.annotations.Nullable CameraView cameraView) {
                super.onCameraClosed(cameraView);
                isCameraOpened = false;
            }
        });
    }

    Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lays out the root in this view's own coordinates, so its left and top are 0.
        rootView.layout(0, 0, right - left, bottom - top);
    }

    /**
     * Uses the same view-to-image mapping and decode settings as detect, but reads the saved
     * capture by its path. It then overwrites outputFile with the crop as a JPEG at quality 90.
     * Any exception gives null, and an unsized mask or preview gives null without writing
     * anything.
     */
    private Bitmap crop(File outputFile, String filename) {
        Bitmap bitmap = null;
        try {
            if (maskView.getWidth() != 0 && maskView.getHeight() != 0 &&
                    previewFrame.width() != 0 && previewFrame.height() != 0) {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(filename, true);
                Rect frameRect = maskView.getFrameRect();
                int previewWidth = decoder.getWidth();
                int previewHeight = decoder.getHeight();
                int left = frameRect.left * previewWidth / maskView.getWidth();
                int top = frameRect.top * previewHeight / maskView.getHeight();
                int right = frameRect.right * previewWidth / maskView.getWidth();
                int bottom = frameRect.bottom * previewHeight / maskView.getHeight();
                Rect rect = new Rect();
                rect.left = left;
                rect.top = top;
                rect.right = right;
                rect.bottom = bottom;
                BitmapFactory.Options options = new BitmapFactory.Options();
                int MAX_PREVIEW_IMAGE_SIZE = 2560;
                int maxImageSize = Math.min(decoder.getWidth(), decoder.getHeight());
                maxImageSize = Math.min(maxImageSize, MAX_PREVIEW_IMAGE_SIZE);
                options.outWidth = rect.width();
                options.outHeight = rect.height();
                options.inSampleSize = ImageUtil.calculateInSampleSize(options, maxImageSize, maxImageSize);
                options.inScaled = true;
                options.inDensity = Math.max(options.outWidth, options.outHeight);
                options.inTargetDensity = maxImageSize;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = decoder.decodeRegion(rect, options);
                decoder.recycle();
                // Creates the target file first if it is missing; the stream below then truncates
                // and rewrites it.
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    interface OnTakePictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    /**
     * Frees the native quality model that detect calls through its shared instance.
     */
    public void release() {
        IDcardQualityProcess.getInstance().releaseModel();
    }

}
