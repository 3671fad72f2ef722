package com.valdatro.codec.camera

import com.valdatro.camera.CameraView
import java.io.File

/** Writes each picture taken to the output file and reports its path, or the failure. */
abstract class CapturePictureHandler(private val outputPath: String) : CameraView.Callback {

    override fun onPictureTaken(cameraView: CameraView, data: ByteArray) {
        try {
            // Missing parent folders are created and an existing file is overwritten. The path is
            // reported only after every byte is written.
            File(outputPath).apply { parentFile?.mkdirs() }.writeBytes(data)
            onPictureCapturedResult(cameraView, outputPath, null)
        } catch (e: Exception) {
            // Any failure reports a null path together with its cause.
            onPictureCapturedResult(cameraView, null, e)
        }
    }

    open fun onPictureCapturedResult(cameraView: CameraView?, result: String?, cause: Throwable?) {}
}
