/*
 * Opens one camera with the builder's settings, picks the preview size nearest the view's area,
 * sets the display orientation and runs an NV21 preview on the view's surface texture. Every
 * frame, plus the open, close and error events, goes to the listener. started records that a
 * preview is wanted, and both start and the texture-available callback try to open the camera, so
 * whichever comes second does the work. release closes the camera and also runs when the texture
 * is destroyed. start and release are synchronized, so calls from different threads do not
 * interleave.
 */
package com.dorrobex.arcfacepublic.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;
import java.util.List;

/**
 * Runs a camera's NV21 preview into a TextureView and hands each frame to the CameraListener.
 * start may come before the texture exists; the preview then starts once it does.
 */
public class CameraHelper implements TextureView.SurfaceTextureListener {

    private final Point previewViewSize;
    private final int rotation;
    /**
     * Null means camera 0.
     */
    private final Integer specificCameraId;
    /**
     * Flips the view in init and is reported to the listener as it stands.
     */
    private final boolean isMirror;
    private final View previewDisplayView;
    private final CameraListener cameraListener;
    private Camera camera;
    private int cameraId;
    /**
     * Set by start even when the camera cannot open yet, and cleared by release.
     */
    private boolean started;

    private CameraHelper(Builder builder) {
        previewViewSize = builder.previewViewSize;
        rotation = builder.rotation;
        specificCameraId = builder.specificCameraId;
        isMirror = builder.isMirror;
        previewDisplayView = builder.previewDisplayView;
        cameraListener = builder.cameraListener;
    }

    public void init() {
        // Only a TextureView gets the listener. Any other view has no texture, so start never
        // opens a camera for it. init must run before the texture becomes available, or the
        // deferred start is never triggered.
        if (previewDisplayView instanceof TextureView) {
            ((TextureView) previewDisplayView).setSurfaceTextureListener(this);
        }
        if (isMirror) {
            // A scaleX of -1 mirrors only the on-screen preview; the frame bytes handed to the
            // listener are not flipped.
            previewDisplayView.setScaleX(-1);
        }
    }

    public synchronized void start() {
        // Set before the checks below, so a texture that arrives later still starts the preview.
        started = true;
        SurfaceTexture texture = previewDisplayView instanceof TextureView ? ((TextureView) previewDisplayView).getSurfaceTexture() : null;
        // A camera that is already open makes a repeated start do nothing.
        if (camera != null || texture == null) {
            return;
        }
        try {
            // An id at or past the camera count falls back to 0. For example, an id of 2 on a
            // device with two cameras opens camera 0.
            cameraId = specificCameraId != null && specificCameraId < Camera.getNumberOfCameras() ? specificCameraId : 0;
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
            // A null result keeps the camera's own default preview size.
            Camera.Size size = closest(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // Continuous video focus is set only when the camera lists it.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // Rejected parameters throw a RuntimeException, which the catch below reports.
            camera.setParameters(parameters);
            int displayOrientation = displayOrientation();
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewTexture(texture);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    if (cameraListener != null) cameraListener.onPreview(data, c);
                }
            });
            camera.startPreview();
            // The listener receives the orientation actually applied, so it can map frame
            // coordinates to the view.
            if (cameraListener != null) cameraListener.onCameraOpened(camera, cameraId, displayOrientation, isMirror);
        } catch (IOException | RuntimeException e) {
            if (cameraListener != null) cameraListener.onCameraError(e);
        }
    }

    /** The supported size nearest to the view's shape and area. */
    private Camera.Size closest(List<Camera.Size> sizes) {
        // Without sizes or a view size, there is nothing to match.
        if (sizes == null || sizes.isEmpty() || previewViewSize == null) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        // Computed as long so that large areas cannot overflow int.
        long wanted = (long) previewViewSize.x * previewViewSize.y;
        for (Camera.Size size : sizes) {
            // Only the area is compared, and only a strictly smaller difference wins, so the first
            // of two equal sizes is kept. For a 1080 × 1920 view (2,073,600), a 1920 × 1080 size
            // differs by 0 and is chosen.
            if (Math.abs((long) size.width * size.height - wanted) < Math.abs((long) best.width * best.height - wanted)) {
                best = size;
            }
        }
        return best;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Turns the Surface rotation constant into degrees; any other value counts as 0.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        // For a front camera with orientation 270 and rotation 90: (270 + 90) % 360 = 0, then (360
        // − 0) % 360 = 0. For a back camera with orientation 90 and rotation 0: (90 − 0 + 360) %
        // 360 = 90.
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
    }

    public synchronized void release() {
        // Cleared first, so a texture that becomes available later does not reopen the camera.
        started = false;
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches the listener once
            // release has begun.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // onCameraClosed is called only when a camera was actually open.
            if (cameraListener != null) cameraListener.onCameraClosed();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The camera opens here only if start was asked for before the texture existed.
        if (started) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        // Returning true lets the TextureView free the texture; the camera has already let go of
        // it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * Unset fields mean rotation 0, the default camera and no mirroring. previewOn must be set
     * when isMirror is true, because init calls setScaleX on that view.
     */
    public static class Builder {
        private Point previewViewSize;
        private int rotation;
        private Integer specificCameraId;
        private boolean isMirror;
        private View previewDisplayView;
        private CameraListener cameraListener;

        public Builder previewViewSize(Point size) {
            previewViewSize = size;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder specificCameraId(Integer cameraId) {
            specificCameraId = cameraId;
            return this;
        }

        public Builder isMirror(boolean mirror) {
            isMirror = mirror;
            return this;
        }

        public Builder previewOn(View view) {
            previewDisplayView = view;
            return this;
        }

        public Builder cameraListener(CameraListener listener) {
            cameraListener = listener;
            return this;
        }

        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }
}
