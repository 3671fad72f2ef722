package com.dorrobex.arcfacepublic.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * The module's answers: success is {status: true, ...values}, an error is {status: false} with
 * the error's values. keep leaves the script's callback open for more answers.
 */
public class MouleUtil {

    public static void success(UZModuleContext moduleContext) {
        success(moduleContext, new HashMap<String, Object>(), false);
    }

    public static void success(UZModuleContext moduleContext, HashMap<String, Object> values, boolean keep) {
        // Values go in first and status last, so a status key in values always ends up true.
        JSONObject ret = new JSONObject(values);
        put(ret, "status", true);
        // The flag passed is the opposite of keep: false here leaves the script's callback open.
        moduleContext.success(ret, !keep);
    }

    /** An error with the message, when there is one. */
    public static void error(UZModuleContext moduleContext, String msg) {
        HashMap<String, Object> err = new HashMap<>();
        if (msg != null) {
            err.put("msg", msg);
        }
        // A plain error always ends the callback.
        error(moduleContext, err, false);
    }

    public static void error(UZModuleContext moduleContext, HashMap<String, Object> err, boolean keep) {
        // Only status goes in the answer; the error's values go as the separate error object.
        JSONObject ret = new JSONObject();
        put(ret, "status", false);
        moduleContext.error(ret, new JSONObject(err), !keep);
    }

    public static void parameterError(UZModuleContext moduleContext) {
        // The message is sent exactly as written.
        error(moduleContext, "paramter error");
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Keys here are constants, so a JSONException is not expected; it goes out unchecked,
            // and callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /** The image in the bytes, or null when they hold none. */
    public static Bitmap byteToBitmap(byte[] bytes) {
        // BitmapFactory also gives null for bytes that decode to no image.
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha, so transparent pixels lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Writes the image as a JPEG file in the app's temporary folder; its path, or null. */
    public static String saveBitmap(Bitmap bitmap) {
        try {
            // Every call makes a new file with a unique name; nothing here deletes them.
            File file = File.createTempFile("arcFacePublic", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
