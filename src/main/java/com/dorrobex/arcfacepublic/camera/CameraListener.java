/*
 * Callbacks a camera helper fires on open, on each NV21 preview frame, on close, on error and on
 * configuration change.
 */
package com.dorrobex.arcfacepublic.camera;

import android.hardware.Camera;

public interface CameraListener {

    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    void onPreview(byte[] nv21, Camera camera);

    void onCameraClosed();

    void onCameraError(Exception e);

    void onCameraConfigurationChanged(int cameraID, int displayOrientation);
}
