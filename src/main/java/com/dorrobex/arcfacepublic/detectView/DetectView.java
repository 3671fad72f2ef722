/*
 * Builds a camera preview (a TextureView) with a face-box overlay on top, and reports detected
 * faces back to a UZModuleContext caller. Once the view is laid out, a posted task reports "show",
 * starts the face engine and camera, and starts DetectThread. Each preview frame only replaces the
 * frame that DetectThread reads. About every 200 ms the thread detects faces, runs age, gender and
 * liveness, may draw boxes, and sends a "face" callback with JSON for each face. Clearing
 * detectIng (onClean or camera close) ends the loop, and the thread then releases the engine and
 * camera itself.
 */
package com.dorrobex.arcfacepublic.detectView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrobex.arcfacepublic.Utils.ImageUtil;
import com.dorrobex.arcfacepublic.Utils.LogUtil;
import com.dorrobex.arcfacepublic.Utils.MouleUtil;
import com.dorrobex.arcfacepublic.camera.CameraHelper;
import com.dorrobex.arcfacepublic.camera.CameraListener;
import com.dorrobex.arcfacepublic.facerect.DrawHelper;
import com.dorrobex.arcfacepublic.facerect.DrawInfo;
import com.dorrobex.arcfacepublic.facerect.FaceRectView;
import com.arcsoft.face.AgeInfo;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.GenderInfo;
import com.arcsoft.face.LivenessInfo;
import com.arcsoft.face.VersionInfo;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.arcsoft.face.util.ImageUtils;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class DetectView extends RelativeLayout {
    private TextureView textureView;
    private Context mContext;
    private UZModuleContext uzModuleContext;
    private FaceEngine faceEngine;
    private Integer rgbCameraId = 0;
    private FaceRectView faceRectView;
    private CameraHelper cameraHelper;
    private DrawHelper faceDrawHelper;

    private Camera.Size previewSize;

    private int afCode = -1;
    /**
     * Used by process; it is a subset of the features enabled in initEngine, which also enables
     * detection, recognition and 3D angle. Feature extraction relies on recognition being enabled
     * there.
     */
    private int processMask = FaceEngine.ASF_AGE | FaceEngine.ASF_GENDER | FaceEngine.ASF_LIVENESS;
    private int cameraId = 1;
    private boolean mirror = false;
    /**
     * Only a starting value; initParameter always replaces it, and its default of "ALL" maps to
     * ASF_OP_ALL_OUT.
     */
    private DetectFaceOrientPriority faceOri = DetectFaceOrientPriority.ASF_OP_270_ONLY;
    /**
     * Volatile because the UI and camera callbacks write it while DetectThread reads it on every
     * loop pass.
     */
    private volatile boolean detectIng = false;
    /**
     * Created once per view and started once in the constructor's posted task; a Thread cannot be
     * started again, so detection cannot restart after the loop ends.
     */
    private DetectThread detectThread = new DetectThread();
    /**
     * When false, no boxes are drawn, but face callbacks are still sent.
     */
    private boolean preFaceRect = false;//是否画框

    CameraListener cameraListener = new CameraListener() {
        ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(3);

        @Override
        public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
            // DetectThread reads previewSize for every frame; frames only arrive after the camera
            // opens, so it is set before first use.
            previewSize = camera.getParameters().getPreviewSize();
            // DrawHelper gets both preview and view sizes, so boxes can be mapped from frame
            // coordinates to the overlay.
            faceDrawHelper = new DrawHelper(previewSize.width, previewSize.height, textureView.getWidth(), textureView.getHeight(),
                    displayOrientation, cameraId, isMirror, false, false);
            LogUtil.logi("cameraOpened - " + cameraId + " - " + isMirror);
        }

        @Override
        public void onPreview(byte[] nv21, Camera camera) {
            // Stores only a reference to the latest frame; frames arriving faster than the 200 ms
            // cycle overwrite each other and are never queued.
            detectThread.setData(nv21);
        }

        @Override
        public void onCameraClosed() {
            LogUtil.logi("onCameraClosed: ");
            // Ends the detection loop, which then releases the engine and camera from its own
            // thread.
            detectIng = false;
        }

        @Override
        public void onCameraError(Exception e) {
            LogUtil.logi("onCameraError: " + e.getMessage());
        }

        @Override
        public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
            LogUtil.logi("onCameraConfigurationChanged: " + cameraID + "  " + displayOrientation);
        }
    };


    public boolean isPreFaceRect() {
        return preFaceRect;
    }

    public void setPreFaceRect(boolean preFaceRect) {
        this.preFaceRect = preFaceRect;
    }

    /**
     * The context is cast to Activity here and in initCamera, so it must be an Activity.
     */
    public DetectView(Context context, UZModuleContext uzModuleContext) {
        super(context);
        this.uzModuleContext = uzModuleContext;
        mContext = context;
        initTextureView(context);
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        initParameter();
        //start engine, camera and detection once laid out
        post(new Runnable() {
            @Override
            public void run() {
                // The deferral also matters for initCamera, which reads the TextureView's measured
                // size; this would be zero before layout.
                callBack("show");
                initEngine();
                initCamera();
                detectIng = true;
                detectThread.start();
            }
        });
    }

    private void initParameter() {
        // Any value other than 0, including the default 1, selects camera 1.
        cameraId = uzModuleContext.optInt("cameraId", 1) == 0 ? 0 : 1;
        mirror = uzModuleContext.optBoolean("mirror", false);
        String faceOrintation = uzModuleContext.optString("faceOrientation", "ALL");
        parseFaceOrintation(faceOrintation);
    }

    private void parseFaceOrintation(String orinatation) {
        // Values other than "0", "90", "180" and "270" (including the default "ALL") all fall
        // through to ASF_OP_ALL_OUT.
        switch (orinatation) {
            case "0":
                faceOri = DetectFaceOrientPriority.ASF_OP_0_ONLY;
                break;

            case "90":
                faceOri = DetectFaceOrientPriority.ASF_OP_90_ONLY;
                break;

            case "180":
                faceOri = DetectFaceOrientPriority.ASF_OP_180_ONLY;
                break;

            case "270":
                faceOri = DetectFaceOrientPriority.ASF_OP_270_ONLY;
                break;

            default:
                faceOri = DetectFaceOrientPriority.ASF_OP_ALL_OUT;
                break;
        }
    }

    private void initTextureView(Context context) {
        textureView = new TextureView(context);
        LayoutParams par = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(par);
        addView(textureView);
        faceRectView = new FaceRectView(context);
        LayoutParams faceRectPar = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        faceRectView.setLayoutParams(faceRectPar);
        addView(faceRectView);
    }

    private void initEngine() {
        faceEngine = new FaceEngine();
        // Runs in video mode with the orientation chosen by initParameter; the result code is kept
        // in afCode so unInitEngine knows whether to uninit.
        afCode = faceEngine.init(mContext, DetectMode.ASF_DETECT_MODE_VIDEO, faceOri,
                16, 10, FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION | FaceEngine.ASF_AGE | FaceEngine.ASF_GENDER | FaceEngine.ASF_FACE3DANGLE | FaceEngine.ASF_LIVENESS);
        VersionInfo versionInfo = new VersionInfo();
        FaceEngine.getVersion(versionInfo);
        // An init failure is reported to the caller with its code, but initCamera and the detect
        // thread still start afterwards.
        if (afCode != 0) {
            LogUtil.logi("faceEngine init error");
            HashMap<String, Object> par = new HashMap<>();
            par.put("errCode", afCode);
            MouleUtil.error(uzModuleContext, par, true);
        }
    }

    private void initCamera() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        cameraHelper = new CameraHelper.Builder()
                .previewViewSize(new Point(textureView.getMeasuredWidth(), textureView.getMeasuredHeight()))
                .rotation(((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(cameraId)
                .isMirror(mirror)
                .previewOn(textureView)
                .cameraListener(cameraListener)
                .build();
        cameraHelper.init();
        cameraHelper.start();
    }

    private void unInitEngine() {
        // Uninit runs only if init returned 0; afCode then takes unInit's result.
        if (afCode == 0) {
            afCode = faceEngine.unInit();
        }
    }

    public void onClean() {
        // Only clears the flag; DetectThread leaves its loop on its next check and does the
        // teardown in unInit.
        detectIng = false;
    }

    /**
     * Called at the end of DetectThread.run, so the engine and camera are released on the
     * detection thread. Setting the helper to null prevents a second release.
     */
    private void unInit() {
        unInitEngine();
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
    }

    public void callBack(String action) {
        HashMap<String, Object> backPar = new HashMap<>();
        backPar.put("action", action);
        // Sends a map holding only the "action" key through MouleUtil.success; used for the "show"
        // event.
        MouleUtil.success(uzModuleContext, backPar, true);
    }

    class DetectThread extends Thread {
        byte[] nv21Data;
        /**
         * Time of the last processed frame; it throttles processing to one frame per more than 200
         * ms. With parTime 1,000, a pass at 1,150 is skipped and one at 1,201 is processed.
         */
        long parTime = 0;

        private void setData(byte[] data) {
            nv21Data = data;
        }

        @Override
        public void run() {
            super.run();
            // The loop spins without sleeping between checks until detectIng turns false.
            while (detectIng) {
                if (System.currentTimeMillis() - parTime > 200) {
                    if (nv21Data != null) {
                        // Stamped before detection, so a frame that fails part way still waits the
                        // full 200 ms before the next try.
                        parTime = System.currentTimeMillis();
                        faceRectView.clearFaceInfo();
                        synchronized (nv21Data) {
                            List<FaceInfo> faceInfoList = new ArrayList<>();
                            // Fills faceInfoList; later engine calls in this pass use this list
                            // and this frame.
                            int code = faceEngine.detectFaces(nv21Data, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfoList);
                            if (code == ErrorInfo.MOK && faceInfoList.size() > 0) {
                                // The getAge, getGender and getLiveness calls below take no image,
                                // so they read the results of this process call; it must succeed
                                // first.
                                code = faceEngine.process(nv21Data, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfoList, processMask);
                                if (code != ErrorInfo.MOK) {
                                    LogUtil.logi("process error - " + code);
                                    continue;
                                }

                                List<AgeInfo> ageInfoList = new ArrayList<>();
                                List<GenderInfo> genderInfoList = new ArrayList<>();
                                List<LivenessInfo> faceLivenessInfoList = new ArrayList<>();
                                int ageCode = faceEngine.getAge(ageInfoList);
                                int genderCode = faceEngine.getGender(genderInfoList);
                                int livenessCode = faceEngine.getLiveness(faceLivenessInfoList);
                                LogUtil.logi("detected face: " + faceInfoList.size());

                                // The three result codes are combined with bitwise OR and compared
                                // to MOK; a mismatch drops the whole frame before drawing or
                                // reporting.
                                if ((ageCode | genderCode | livenessCode) != ErrorInfo.MOK) {
                                    continue;
                                }
                                if (faceRectView != null && faceDrawHelper != null && preFaceRect) {
                                    List<DrawInfo> drawInfoList = new ArrayList<>();
                                    for (int i = 0; i < faceInfoList.size(); i++) {
                                        // Index i is used across all four lists, assuming each
                                        // result list has one entry per face in faceInfoList
                                        // order.
                                        drawInfoList.add(new DrawInfo(faceDrawHelper.adjustRect(faceInfoList.get(i).getRect()), genderInfoList.get(i).getGender(), ageInfoList.get(i).getAge(), faceLivenessInfoList.get(i).getLiveness(), null));
                                    }
                                    faceDrawHelper.draw(faceRectView, drawInfoList);
                                }
                                JSONArray faceS = new JSONArray();

                                for (int i = 0; i < faceInfoList.size(); i++) {
                                    JSONObject face = new JSONObject();
                                    JSONObject img = new JSONObject();
                                    JSONObject faceRect = new JSONObject();
                                    // Converts the whole preview frame rather than a crop, once
                                    // per face; "img" is the full frame rotated to suit that
                                    // face's orientation.
                                    Bitmap faceBitmap = ImageUtil.nv21ToBitmap(nv21Data, previewSize.width, previewSize.height);
                                    if (faceBitmap != null) {
                                        // Orientations other than 90, 180 and 270 leave the bitmap
                                        // unrotated.
                                        switch (faceInfoList.get(i).getOrient()) {
                                            case FaceEngine.ASF_OC_90:
                                                faceBitmap = ImageUtils.rotateBitmap(faceBitmap, 90);
                                                break;

                                            case FaceEngine.ASF_OC_270:
                                                faceBitmap = ImageUtils.rotateBitmap(faceBitmap, 270);
                                                break;

                                            case FaceEngine.ASF_OC_180:
                                                faceBitmap = ImageUtils.rotateBitmap(faceBitmap, 180);
                                                break;
                                        }
                                        byte[] faceByte = MouleUtil.bitmapToByte(faceBitmap);
                                        try {
                                            img.put("content", Base64.encodeToString(faceByte, Base64.DEFAULT));
                                            // Width and height are the rotated image's.
                                            img.put("width", faceBitmap.getWidth());
                                            img.put("height", faceBitmap.getHeight());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Stored in raw preview-frame coordinates, unlike the
                                            // drawn boxes, which go through adjustRect.
                                            faceRect.put("left", faceInfoList.get(i).getRect().left);
                                            faceRect.put("top", faceInfoList.get(i).getRect().top);
                                            faceRect.put("right", faceInfoList.get(i).getRect().right);
                                            faceRect.put("bottom", faceInfoList.get(i).getRect().bottom);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        FaceFeature faceFeature = new FaceFeature();
                                        // 提取人脸特征
                                        int featureCode = faceEngine.extractFaceFeature(nv21Data, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfoList.get(i), faceFeature);
                                        try {
                                            // If extraction fails, the face object is still sent
                                            // but has no "feature" key.
                                            if (featureCode == ErrorInfo.MOK) {
                                                face.put("feature", Base64.encodeToString(faceFeature.getFeatureData(), Base64.DEFAULT));
                                            }
                                            face.put("img", img);
                                            face.put("faceRect", faceRect);
                                            face.put("age", ageInfoList.get(i).getAge());
                                            face.put("sex", genderInfoList.get(i).getGender());
                                            // Only a liveness value of 1 gives true; any other
                                            // value gives false.
                                            face.put("isAlive", faceLivenessInfoList.get(i).getLiveness() == 1);
                                            faceS.put(face);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Recycled only after its bytes and size have been copied
                                        // into the JSON.
                                        faceBitmap.recycle();
                                    }
                                }
                                // One callback per processed frame carries every face; if no
                                // bitmap could be made, an empty faceS array is still sent.
                                HashMap<String, Object> par = new HashMap<>();
                                par.put("action", "face");
                                par.put("faceS", faceS);
                                MouleUtil.success(uzModuleContext, par, true);

                            } else {
                                // Also reached when detection succeeds but finds no face; no
                                // callback is sent for such frames.
                                LogUtil.logi("detectFaces error - " + code);
                            }
                        }
                    }
                }
            }
            // Runs once the loop exits, whether onClean or a camera close cleared detectIng.
            unInit();
        }
    }
}
