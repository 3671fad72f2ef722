/*
 * Wraps android.util.Log so every message goes out under one fixed tag, switched by the DEBUG
 * constant. writeToFile also appends timestamped lines to a log file under the external storage
 * path, switched separately by IN_DEBUG, which callers change through setDebug.
 */
package com.dorrobex.arcfacepublic.Utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "uz_arcFacePublic";
    /**
     * Compile-time switch checked by every Log-based method; writeToFile ignores it and checks
     * IN_DEBUG instead.
     */
    private static final boolean DEBUG = true;//只在log时生效

    private static DateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH-mm-ss", Locale.getDefault());

    /**
     * Runtime switch read only by writeToFile.
     */
    private static boolean IN_DEBUG = true;


    public static void log(String tag, String log) {
        if (DEBUG) {
            // Prefixing "" turns a null message into the text "null" instead of passing null to
            // Log.
            Log.i(tag, "" + log);
        }
    }

    public static void logi(String log) {
        if (DEBUG) {
            Log.i(TAG, "" + log);
        }
    }

    public static void logd(String log) {
        if (DEBUG) {
            Log.d(TAG, "" + log);
        }
    }

    public static void logw(String log) {
        if (DEBUG) {
            Log.w(TAG, "" + log);
        }
    }

    public static void loge(String log) {
        if (DEBUG) {
            Log.e(TAG, "" + log);
        }
    }

    public static void logv(String log) {
        if (DEBUG) {
            Log.v(TAG, "" + log);
        }
    }

    /**
     * Starts at class-load time, so the first logTimeCamp call measures from then.
     */
    static long sLastTimeCamp = System.currentTimeMillis();

    public static void logTimeCamp(String log) {
        if (DEBUG) {
            long now = System.currentTimeMillis();
            // Integer division drops the remainder: last stamp 10,000 ms and now 12,700 ms gives
            // "2s".
            int t = (int) ((now - sLastTimeCamp) / 1000);
            sLastTimeCamp = now;
            Log.v(TAG, t + "s, " + log);
        }
    }

    private static String nowTimeFormatStr() {
        return formatter.format(new Date());
    }

    public static void setDebug(boolean debug) {
        IN_DEBUG = debug;
    }

    public static final void writeToFile(String log) {
        if (IN_DEBUG) {
            logv(log);
            try {
                String uzPath = UZUtility.getExternaStoragePath();
                // The log ends up at this path plus "info.log"; missing parent directories are
                // created before the first write.
                uzPath = uzPath + ".timer/";

                File pkgConfig = new File(
                        uzPath, "info.log");
                if(!pkgConfig.getParentFile().exists()){
                    pkgConfig.getParentFile().mkdirs();
                }

                // The true flag opens the file in append mode, so each call adds one line and
                // keeps earlier ones.
                FileOutputStream nFout = new FileOutputStream(pkgConfig, true);
                nFout.write((nowTimeFormatStr() + ":" + log + "\n").getBytes());
                nFout.flush();
                nFout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
