/*
 * adjustRect rotates a face rectangle by the display orientation, scales it from frame size to
 * canvas size, then flips it horizontally and/or vertically as the flags require. draw replaces a
 * FaceRectView's faces with the given list.
 */
package com.dorrobex.arcfacepublic.facerect;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.List;

/**
 * Maps face rectangles from camera frame coordinates to the preview view's, through the display
 * rotation and the mirroring of the front camera.
 */
public class DrawHelper {
    private final int previewWidth, previewHeight, canvasWidth, canvasHeight, displayOrientation, cameraId;
    private final boolean isMirror, mirrorHorizontal, mirrorVertical;

    public DrawHelper(int previewWidth, int previewHeight, int canvasWidth, int canvasHeight, int displayOrientation,
            int cameraId, boolean isMirror, boolean mirrorHorizontal, boolean mirrorVertical) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.displayOrientation = displayOrientation;
        this.cameraId = cameraId;
        this.isMirror = isMirror;
        this.mirrorHorizontal = mirrorHorizontal;
        this.mirrorVertical = mirrorVertical;
    }

    /** A new rectangle in view coordinates. */
    public Rect adjustRect(Rect frameRect) {
        // On a sideways display the frame's width runs along the canvas height, so the scale
        // factors swap their divisors.
        boolean sideways = displayOrientation % 180 == 90;
        // For example, a 640 × 480 frame at orientation 90 on a 1080 × 1440 canvas gives sx =
        // 1080/480 = 2.25 and sy = 1440/640 = 2.25.
        float sx = canvasWidth / (float) (sideways ? previewHeight : previewWidth);
        float sy = canvasHeight / (float) (sideways ? previewWidth : previewHeight);
        Rect r = new Rect(frameRect);
        switch (displayOrientation) {
            case 90:
                // With previewHeight 480, the rect (100, 50, 200, 150) becomes (330, 100, 430,
                // 200).
                r.set(previewHeight - frameRect.bottom, frameRect.left, previewHeight - frameRect.top, frameRect.right);
                break;
            case 180:
                r.set(previewWidth - frameRect.right, previewHeight - frameRect.bottom, previewWidth - frameRect.left, previewHeight - frameRect.top);
                break;
            case 270:
                r.set(frameRect.top, previewWidth - frameRect.right, frameRect.bottom, previewWidth - frameRect.left);
                break;
            // Any other orientation, including 0, keeps the frame coordinates.
            default:
                break;
        }
        Rect out = new Rect(Math.round(r.left * sx), Math.round(r.top * sy), Math.round(r.right * sx), Math.round(r.bottom * sy));
        // The camera id is compared with the front-facing constant.
        boolean front = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The rect is flipped when the front test and isMirror disagree, and mirrorHorizontal
        // inverts that choice. For example, a front camera with isMirror false and
        // mirrorHorizontal false is flipped, while one with isMirror true is not.
        if ((front != isMirror) ^ mirrorHorizontal) {
            // Each x becomes canvasWidth − x, and the sides are swapped so that left stays ≤
            // right.
            out.set(canvasWidth - out.right, out.top, canvasWidth - out.left, out.bottom);
        }
        if (mirrorVertical) {
            out.set(out.left, canvasHeight - out.bottom, out.right, canvasHeight - out.top);
        }
        return out;
    }

    public void draw(FaceRectView view, List<DrawInfo> infos) {
        view.clearFaceInfo();
        view.addFaceInfo(infos);
    }
}
