package com.valdatro.codec.camera

/**
 * YUV frame conversions in Kotlin: NV21, YV12 or I420 in, rotated by a multiple of 90 degrees and
 * mirrored, to I420; and I420 to NV21. Each returns the bytes written, or -1 when a buffer is too
 * small.
 */
object LibYuvUtils {
    const val FOURCC_I420 = 0x30323449
    const val FOURCC_YV12 = 0x32315659
    const val FOURCC_NV21 = 0x3132564E
    const val SCALE_FILTER_NONE = 0

    /** The frame keeps its size; rotation 90 or 270 swaps its width and height. */
    @JvmStatic
    fun scaleRotationAndMirrorToI420(
        src: ByteArray, srcLen: Int, dst: ByteArray, srcW: Int, srcH: Int, dstW: Int, dstH: Int,
        filter: Int, rotation: Int, mirror: Boolean, fourcc: Int
    ): Int {
        val ySize = srcW * srcH
        val cw = srcW / 2
        val ch = srcH / 2
        // Both buffers need 1.5 bytes per pixel, so 640x480 needs 460800.
        if (srcLen < ySize * 3 / 2 || dst.size < ySize * 3 / 2) return -1
        // The angle is brought into 0..359, so -90 acts as 270. Angles other than 90, 180 and 270
        // leave the frame unturned.
        val turn = ((rotation % 360) + 360) % 360
        val outW = if (turn == 90 || turn == 270) srcH else srcW
        val outH = if (turn == 90 || turn == 270) srcW else srcH
        // The mirror flips x before the turn. The same mapping serves the luma plane and each
        // quarter-size chroma plane.
        fun target(x: Int, y: Int, w: Int, h: Int): Int {
            val mx = if (mirror) w - 1 - x else x
            return when (turn) {
                // At 90 the output row is the mirrored x and the column is h - 1 - y.
                90 -> mx * h + (h - 1 - y)
                180 -> (h - 1 - y) * w + (w - 1 - mx)
                270 -> (w - 1 - mx) * h + y
                else -> y * w + mx
            }
        }
        for (y in 0 until srcH) for (x in 0 until srcW) dst[target(x, y, srcW, srcH)] = src[y * srcW + x]
        val uOut = ySize
        // The output is I420: the U plane, then the V plane, each cw*ch bytes.
        val vOut = ySize + cw * ch
        for (y in 0 until ch) for (x in 0 until cw) {
            val (u, v) = when (fourcc) {
                // NV21 interleaves V then U after the luma, and YV12 puts the V plane before U.
                // Any other fourcc is read as I420, U first.
                FOURCC_NV21 -> Pair(src[ySize + y * srcW + x * 2 + 1], src[ySize + y * srcW + x * 2])
                FOURCC_YV12 -> Pair(src[ySize + cw * ch + y * cw + x], src[ySize + y * cw + x])
                else -> Pair(src[ySize + y * cw + x], src[ySize + cw * ch + y * cw + x])
            }
            val t = target(x, y, cw, ch)
            dst[uOut + t] = u
            dst[vOut + t] = v
        }
        return outW * outH * 3 / 2
    }

    @JvmStatic
    fun i420ToNV21(src: ByteArray, srcLen: Int, dst: ByteArray, w: Int, h: Int): Int {
        val ySize = w * h
        // Each chroma plane is a quarter of the luma, so 640x480 gives 76800.
        val cSize = ySize / 4
        if (srcLen < ySize + 2 * cSize || dst.size < ySize + 2 * cSize) return -1
        System.arraycopy(src, 0, dst, 0, ySize)
        for (i in 0 until cSize) {
            // NV21 puts V first in each pair, and I420's V plane starts at ySize + cSize.
            dst[ySize + i * 2] = src[ySize + cSize + i]
            dst[ySize + i * 2 + 1] = src[ySize + i]
        }
        return ySize + 2 * cSize
    }
}
