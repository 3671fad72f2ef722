/*
 * Gives CameraView callbacks an empty onPreviewSizes, so subclasses can ignore size updates.
 */
package com.valdatro.codec.camera

import com.valdatro.camera.CameraView

abstract class PreviewSizesHandler : CameraView.Callback {

    override fun onPreviewSizes(cameraView: CameraView, width: Int, height: Int) {}
}
