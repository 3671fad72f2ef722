package com.dorrobex.baiduface.zhaofei;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The face-login screen: the front camera's preview inside the face frame, the prompt texts above
 * and below it, the close button, and the spoken prompt when sound is on. The detection itself is
 * the face SDK's, which works only once its licence is granted. A camera that cannot open is
 * reported to the listening script as an OnError event.
 */
public class FaceDetectService implements TextureView.SurfaceTextureListener {

    /**
     * One service for the whole process; obtain() creates it on first use and every later call
     * gets the same object.
     */
    private static FaceDetectService instance;

    private boolean isStatusBar;
    private View loginView;
    private TextView topText;
    private TextView bottomText;
    private Camera camera;
    private SurfaceTexture texture;
    private MediaPlayer prompt;
    private UZModuleContext listener;
    private int soundType;
    private Context context;

    /**
     * Synchronized so that two first calls at once still create only one instance.
     */
    public static synchronized FaceDetectService obtain() {
        if (instance == null) {
            instance = new FaceDetectService();
        }
        return instance;
    }

    /** The page draws under the status bar, so the screen keeps clear of it. */
    public void setmIsStatusBar(boolean isStatusBar) {
        this.isStatusBar = isStatusBar;
    }

    /**
     * The screen for the UI asked for: the plain preview without the default UI, else the second
     * design for uiType 2 or the first. soundType picks the prompts' language: 0 Chinese, 1 English,
     * 2 the third set.
     */
    public View initFaceLoginView(Context context, Activity activity, int soundType, boolean defaultUI, int uiType,
            View.OnClickListener onClose) {
        this.context = context;
        this.soundType = soundType;
        // Without the default UI the plain preview is used whatever uiType is. Any uiType other
        // than 2 gets the first design.
        int layout = !defaultUI ? R.layout.baiduface_nouilogin_detected
                : uiType == 2 ? R.layout.baiduface_ui2_detected : R.layout.baiduface_login_detected;
        loginView = LayoutInflater.from(context).inflate(layout, null);
        if (isStatusBar) {
            // The status bar height comes from the system dimen. When the platform has no such
            // resource the id is 0 and no top padding is added.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            loginView.setPadding(0, id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, 0, 0);
        }
        View close = loginView.findViewById(R.id.closeIv);
        // A layout without closeIv gets no close handler.
        if (close != null) {
            close.setOnClickListener(onClose);
        }
        topText = loginView.findViewById(R.id.remind_text_view);
        bottomText = loginView.findViewById(R.id.bottom_text_view);
        ((TextureView) loginView.findViewById(R.id.preview_view)).setSurfaceTextureListener(this);
        // Here the preview surface is usually not ready yet, so openCamera returns early. The
        // camera then opens in onSurfaceTextureAvailable.
        start();
        return loginView;
    }

    public void setFaceDetectListener(UZModuleContext listener) {
        this.listener = listener;
    }

    public View getLoginDetectedView() {
        return loginView;
    }

    /** Starts again after a stop: the preview and the first prompt. */
    public void setContinueFaceDetect() {
        // Needs initFaceLoginView first, because start reads the context set there.
        start();
    }

    public void setTopText(String text) {
        if (topText != null) topText.setText(text);
    }

    public void setButtomText(String text) {
        if (bottomText != null) bottomText.setText(text);
    }

    private void start() {
        setTopText(context.getString(R.string.detect_face_in));
        if (FaceSDKManager.getInstance().getFaceConfig().isSound()) {
            // Any soundType other than 1 or 2 plays the Chinese prompt.
            int sound = soundType == 1 ? R.raw.detect_face_in_en : soundType == 2 ? R.raw.detect_face_in_ml : R.raw.detect_face_in_zh;
            // Releases the previous player before creating a new one, so repeated starts keep at
            // most one player.
            stopPrompt();
            prompt = MediaPlayer.create(context, sound);
            // MediaPlayer.create gives null when it cannot prepare the sound; the prompt is then
            // skipped.
            if (prompt != null) prompt.start();
        }
        openCamera();
    }

    private void openCamera() {
        // An open camera is kept as it is. Without a surface this waits for the surface callback.
        if (camera != null || texture == null) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The last front-facing camera found wins. With no front camera, camera 0 is opened.
            int front = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) front = i;
            }
            camera = Camera.open(front);
            // The preview is always turned a fixed 90 degrees, whatever the device rotation is.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The field is left null, so a later start or a new surface tries to open the camera
            // again.
            camera = null;
            report("OnError", "camera: " + e.getMessage());
        }
    }

    private void report(String evenType, String msg) {
        if (listener == null) {
            return;
        }
        try {
            listener.success(new JSONObject().put("evenType", evenType).put("msg", msg), false);
        } catch (JSONException e) {
            // Only literal keys and string values go in, so put is not expected to throw here.
            throw new IllegalStateException(e);
        }
    }

    private void stopPrompt() {
        if (prompt != null) {
            prompt.release();
            prompt = null;
        }
    }

    /** Stops the camera and the prompt; the screen stays this service's until the next one. */
    public void onStop() {
        stopPrompt();
        if (camera != null) {
            // The preview is stopped before the camera is released.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        texture = surface;
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        texture = null;
        // True lets the view release the surface. openCamera then waits until a new surface
        // arrives.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
