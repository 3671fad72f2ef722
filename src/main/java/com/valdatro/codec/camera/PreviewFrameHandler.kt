/*
 * Samples camera preview frames at a fixed interval and turns each sampled frame into a
 * full-quality JPEG. It first rotates the frame into an I420 buffer, then converts that to NV21,
 * then compresses it. Results and failures both go to onPreviewFrameResult, which subclasses
 * override. onPreviewFrame is final, so this chain always runs, and previewFrameCount is the only
 * state kept between frames.
 */
package com.valdatro.codec.camera

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import com.valdatro.camera.CameraView
import com.valdatro.camera.logMED
import java.io.ByteArrayOutputStream
import java.io.IOException

abstract class PreviewFrameHandler(
    //onPreviewFrame等比例采集
    private val count: Int
) : CameraView.Callback {

    var previewFrameCount = 0
    final override fun onPreviewFrame(
        cameraView: CameraView,
        data: ByteArray,
        len: Int,
        width: Int, height: Int,
        format: Int,
        orientation: Int,
        facing: Int,
        timeStampInNs: Long
    ) {
        super.onPreviewFrame(cameraView, data, len, width, height, format, orientation, facing, timeStampInNs)
        // When count <= 0, every frame is handled and the check short-circuits, so the counter
        // never moves; otherwise a frame passes when the counter's value before the increment is a
        // multiple of count, e.g. count 3 keeps frames 0, 3 and 6.
        if (count <= 0 || previewFrameCount++ % count == 0) {
            try {
                // Any format other than YUV_420_888 or YV12 is decoded as NV21.
                val fourCC = if (format == ImageFormat.YUV_420_888) {
                    LibYuvUtils.FOURCC_I420
                } else if (format == ImageFormat.YV12) {
                    LibYuvUtils.FOURCC_YV12
                } else {
                    LibYuvUtils.FOURCC_NV21
                }
                // Only a quarter turn (90 or 270 degrees) swaps the sides.
                val picWidth: Int = if (orientation % 180 != 0) height else width
                val picHeight: Int = if (orientation % 180 != 0) width else height
                logMED(this, "kestrel onPreviewFrame is picWidth: ${picWidth}  picHeight:  ${picHeight}" +"  orientation ${orientation}")
                // I420 holds 1.5 bytes per pixel, so a 480x640 frame needs 460800 bytes.
                val scaleData = ByteArray(picWidth * picHeight * 3 / 2)
                var ret = LibYuvUtils.scaleRotationAndMirrorToI420(
                    data, len,
                    scaleData, width, height,
                    width, height,
                    LibYuvUtils.SCALE_FILTER_NONE, orientation,
                    facing == Camera.CameraInfo.CAMERA_FACING_BACK, fourCC
                )
                if (ret <= 0) {
                    onPreviewFrameResult(cameraView, null, IOException("Camera Data Process Error !"))
                    return
                }
                // Reuses the incoming buffer when it already has the NV21 size, and allocates a
                // new one otherwise.
                val nv21Data =
                    if (data.size == scaleData.size) data else ByteArray(scaleData.size)

                ret = LibYuvUtils.i420ToNV21(scaleData,scaleData.size,nv21Data,picWidth,picHeight)
                if (ret <= 0) {
                    onPreviewFrameResult(cameraView, null, IOException("Camera Data Process Error !"))
                    return
                }

                val baos = ByteArrayOutputStream(nv21Data.size)
                if (!YuvImage(nv21Data, ImageFormat.NV21, picWidth, picHeight, null).compressToJpeg(Rect(0, 0, picWidth, picHeight), 100, baos))
                    onPreviewFrameResult(cameraView, null, IOException("Camera Data Process Error !"))
                else
                    onPreviewFrameResult(cameraView, baos.toByteArray(), null)
            } catch (e: Exception) {
                // Every exception is reported as the same IOException; the original is only
                // printed.
                e.printStackTrace()
                onPreviewFrameResult(cameraView, null, IOException("Camera Data Process Error !"))
            }
        }
    }

    /**
     * Does nothing by default; each call gets either JPEG bytes with a null ex, or null data with
     * an error.
     */
    open fun onPreviewFrameResult(cameraView: CameraView, data: ByteArray?, ex: Throwable?) {}
}
