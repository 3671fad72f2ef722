/*
 * Turns an NV21 camera frame into a Bitmap by encoding the whole frame as a JPEG at quality 100
 * and then decoding that JPEG.
 */
package com.dorrobex.arcfacepublic.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /** A camera frame in NV21 as a bitmap, or null when it does not convert. */
    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
            byte[] jpeg = out.toByteArray();
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
