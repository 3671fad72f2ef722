/*
 * Shows camera 0's preview in a TextureView and passes camera events to the registered callbacks.
 * start sets a flag and opens the camera. The surface callback either attaches an already open
 * camera to the new surface or opens it, so start may come before or after the surface exists.
 * stop also runs when the surface is destroyed; it detaches the frame callback, releases the
 * camera and clears the flag. Each preview frame is kept so that takePicture can answer with it
 * when the capture gives no bytes.
 */
package com.valdatro.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.SystemClock
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import java.io.ByteArrayOutputStream

/**
 * A camera preview on the back camera (android.hardware.Camera) in a TextureView. Callbacks hear
 * when it opens and closes, the preview's size, each NV21 preview frame and each picture taken.
 * A capture that gives no JPEG bytes is answered with the last preview frame as a JPEG.
 */
class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TextureView.SurfaceTextureListener {

    /** Every method has a body, so a callback overrides only what it needs. */
    interface Callback {
        fun onCameraOpened(cameraView: CameraView) {}
        fun onCameraClosed(cameraView: CameraView) {}
        fun onPreviewSizes(cameraView: CameraView, width: Int, height: Int) {}
        fun onPreviewFrame(
            cameraView: CameraView, data: ByteArray, len: Int, width: Int, height: Int,
            format: Int, orientation: Int, facing: Int, timeStampInNs: Long
        ) {
        }

        fun onPictureTaken(cameraView: CameraView, data: ByteArray) {}
    }

    /**
     * Dispatch loops iterate a copy made by toList, so a callback may add another callback while
     * it is being called.
     */
    private val callbacks = mutableListOf<Callback>()
    private val textureView = TextureView(context)
    private var camera: Camera? = null
    private var started = false
    /**
     * The newest NV21 preview frame, read by lastFrameJpeg; stop leaves it set.
     */
    private var lastFrame: ByteArray? = null

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    /** Opens the camera now, or as soon as the preview surface exists. */
    fun start() {
        started = true
        open()
    }

    fun stop() {
        started = false
        camera?.let {
            // The frame callback is removed before release so that no frame reaches the callbacks
            // once the camera is gone; onCameraClosed fires only when a camera was open.
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
            camera = null
            callbacks.toList().forEach { c -> c.onCameraClosed(this) }
        }
    }

    fun takePicture() {
        // Only the JPEG callback is given. With no open camera nothing happens, and when both the
        // bytes and the last frame are missing, no callback hears of the capture.
        camera?.takePicture(null, null) { data, _ ->
            val picture = if (data != null && data.isNotEmpty()) data else lastFrameJpeg()
            if (picture != null) callbacks.toList().forEach { it.onPictureTaken(this, picture) }
        }
    }

    /** The last NV21 preview frame as a JPEG. */
    private fun lastFrameJpeg(): ByteArray? {
        val frame = lastFrame ?: return null
        val size = camera?.parameters?.previewSize ?: return null
        val w = size.width
        val h = size.height
        val pixels = IntArray(w * h)
        // Converts each pixel with the BT.601 limited-range formulas. NV21 keeps all Y bytes
        // first, then interleaved V,U pairs, one pair per 2x2 block. For a 640x480 frame, pixel
        // (3,5) reads Y at 5*640+3 = 3203, V at 307200 + 2*640 + 1*2 = 308482, and U at the next
        // byte.
        for (y in 0 until h) for (x in 0 until w) {
            val luma = (frame[y * w + x].toInt() and 0xff) - 16
            val c = w * h + (y / 2) * w + (x / 2) * 2
            val v = (frame[c].toInt() and 0xff) - 128
            val u = (frame[c + 1].toInt() and 0xff) - 128
            // Truncates toward zero, then clamps to 0..255, so a luma byte of 16 with U and V at
            // 128 gives black.
            fun clamp(value: Float) = value.toInt().coerceIn(0, 255)
            val yy = 1.164f * luma
            pixels[y * w + x] = Color.rgb(clamp(yy + 1.596f * v), clamp(yy - 0.392f * u - 0.813f * v), clamp(yy + 2.017f * u))
        }
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }

    /** Opens the camera once started; the preview shows once the surface exists. */
    private fun open() {
        // Does nothing before start, while a camera is already open, or when the device reports no
        // camera.
        if (!started || camera != null || Camera.getNumberOfCameras() == 0) return
        val opened = Camera.open(0)
        camera = opened
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(0, info)
        opened.setDisplayOrientation(info.orientation)
        // With no surface yet, the preview starts without a target; onSurfaceTextureAvailable
        // attaches one later.
        textureView.surfaceTexture?.let { opened.setPreviewTexture(it) }
        // Read once here and reported with every frame, so it holds until the camera is reopened.
        val size = opened.parameters.previewSize
        opened.setPreviewCallback { data, _ ->
            if (data != null) {
                lastFrame = data
                callbacks.toList().forEach {
                    it.onPreviewFrame(
                        this, data, data.size, size.width, size.height, ImageFormat.NV21,
                        info.orientation, info.facing, SystemClock.elapsedRealtimeNanos()
                    )
                }
            }
        }
        opened.startPreview()
        callbacks.toList().forEach {
            it.onCameraOpened(this)
            it.onPreviewSizes(this, size.width, size.height)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        camera?.let {
            it.stopPreview()
            it.setPreviewTexture(surface)
            it.startPreview()
        } ?: open()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * stop clears started, so the camera stays closed when a new surface appears until start is
     * called again. Returning true lets the TextureView release the surface.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        stop()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
