/*
 * A singleton face library kept in two folders, where each file's name is the registered name: the
 * feature folder holds the engine's raw feature bytes and the image folder holds a JPEG crop of
 * the face. init creates the folders and a single image-mode engine for detection and recognition.
 * Registering detects faces on a BGR24 copy of the bitmap, extracts the largest face's feature and
 * writes both files. Listing returns every feature with its image in base64, and ranking compares
 * a probe feature against every stored one. Every instance method is synchronized, so the engine
 * and the folders are used by one caller at a time.
 */
package com.dorrobex.arcfacepublic.faceserver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.FaceSimilar;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.arcsoft.face.util.ImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The face library: each registered name keeps its face feature and face image under the app's
 * files (arcFacePublic/feature and arcFacePublic/image). Recognition runs on an image engine that
 * init starts once; without a running engine, registering and comparing fail.
 */
public class FaceServer {

    private static final FaceServer INSTANCE = new FaceServer();

    /**
     * Null until init runs, and null again after unInit.
     */
    private FaceEngine engine;
    /**
     * False whenever the engine is missing or its init did not return MOK.
     */
    private boolean engineReady;
    private File featureDir;
    private File imageDir;

    public static FaceServer getInstance() {
        return INSTANCE;
    }

    /** Opens the library and starts the engine; later calls keep what is open. */
    public synchronized boolean init(Context context) {
        // The folders are set once, so the first caller's context decides where they live.
        if (featureDir == null) {
            File root = new File(context.getFilesDir(), "arcFacePublic");
            featureDir = new File(root, "feature");
            imageDir = new File(root, "image");
            featureDir.mkdirs();
            imageDir.mkdirs();
        }
        // An engine whose init failed stays in place, so later init calls return false without
        // trying again until unInit clears it.
        if (engine == null) {
            engine = new FaceEngine();
            engineReady = engine.init(context, DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY,
                    16, 1, FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION) == ErrorInfo.MOK;
        }
        return engineReady;
    }

    public synchronized void unInit() {
        // Only an engine that started is shut down.
        if (engine != null && engineReady) {
            engine.unInit();
        }
        // The next init builds a fresh engine.
        engine = null;
        engineReady = false;
    }

    public synchronized boolean isNameExists(String name) {
        // The name is used directly as the file name; "user1" is stored as feature/user1.
        return featureDir != null && new File(featureDir, name).exists();
    }

    /** Registers the largest face in the image under the name. */
    public synchronized boolean registerBitMap(Context context, Bitmap bitmap, int width, int height, String name) {
        if (!init(context)) {
            return false;
        }
        // Every later call uses the aligned copy's width and height.
        Bitmap aligned = ImageUtils.alignBitmapForBgr24(bitmap);
        if (aligned == null) {
            return false;
        }
        byte[] bgr = ImageUtils.bitmapToBgr24(aligned);
        List<FaceInfo> faces = new ArrayList<>();
        // A failed detection, or an image with no face, registers nothing.
        if (engine.detectFaces(bgr, aligned.getWidth(), aligned.getHeight(), FaceEngine.CP_PAF_BGR24, faces) != ErrorInfo.MOK || faces.isEmpty()) {
            return false;
        }
        // Picks the face whose rectangle has the largest area.
        FaceInfo largest = Collections.max(faces, new Comparator<FaceInfo>() {
            @Override
            public int compare(FaceInfo a, FaceInfo b) {
                return Integer.compare(a.getRect().width() * a.getRect().height(), b.getRect().width() * b.getRect().height());
            }
        });
        FaceFeature feature = new FaceFeature();
        if (engine.extractFaceFeature(bgr, aligned.getWidth(), aligned.getHeight(), FaceEngine.CP_PAF_BGR24, largest, feature) != ErrorInfo.MOK) {
            return false;
        }
        // Works on a copy, so the engine's FaceInfo rectangle is left as it is. intersect clips
        // the copy to the bitmap and returns false when the face lies entirely outside it.
        Rect r = new Rect(largest.getRect());
        if (!r.intersect(0, 0, aligned.getWidth(), aligned.getHeight())) {
            return false;
        }
        try {
            // The feature is written first and overwrites any earlier entry with the same name. If
            // the image write then fails, the method returns false but the feature file stays.
            Files.write(new File(featureDir, name).toPath(), feature.getFeatureData());
            try (FileOutputStream out = new FileOutputStream(new File(imageDir, name))) {
                // The crop uses the clipped rectangle and is stored as a JPEG at quality 90.
                Bitmap.createBitmap(aligned, r.left, r.top, r.width(), r.height()).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean delByName(String name) {
        if (!isNameExists(name)) {
            return false;
        }
        // The image's delete result is not checked; only the feature file's deletion decides the
        // return value.
        new File(imageDir, name).delete();
        return new File(featureDir, name).delete();
    }

    /** Each entry's name, feature and image (base64); null when the library cannot be read. */
    public synchronized JSONArray getAllFace() {
        // Before init there are no folders to read.
        if (featureDir == null) {
            return null;
        }
        JSONArray all = new JSONArray();
        try {
            for (File file : featureDir.listFiles()) {
                JSONObject face = new JSONObject();
                face.put("name", file.getName());
                face.put("feature", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                File image = new File(imageDir, file.getName());
                // A feature without an image file gets an empty string.
                face.put("img", image.exists() ? Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.NO_WRAP) : "");
                all.put(face);
            }
        } catch (IOException | JSONException e) {
            return null;
        }
        return all;
    }

    /**
     * The library's faces ranked by their similarity to the feature, best first, as
     * {faces: [{name, score}, ...]}; null when the library is empty or the engine cannot compare.
     */
    public synchronized HashMap<String, Object> getTopOfFaceLib(byte[] featureData) {
        // Comparing needs a running engine as well as the folders.
        if (!engineReady || featureDir == null) {
            return null;
        }
        FaceFeature probe = new FaceFeature();
        probe.setFeatureData(featureData);
        List<JSONObject> ranked = new ArrayList<>();
        try {
            for (File file : featureDir.listFiles()) {
                FaceFeature entry = new FaceFeature();
                entry.setFeatureData(Files.readAllBytes(file.toPath()));
                FaceSimilar similar = new FaceSimilar();
                // A single failed comparison abandons the whole ranking.
                if (engine.compareFaceFeature(probe, entry, similar) != ErrorInfo.MOK) {
                    return null;
                }
                ranked.add(new JSONObject().put("name", file.getName()).put("score", similar.getScore()));
            }
        } catch (IOException | JSONException e) {
            return null;
        }
        // An empty library gives null instead of an empty list.
        if (ranked.isEmpty()) {
            return null;
        }
        Collections.sort(ranked, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // Comparing b before a sorts by descending score; scores 0.42 and 0.91 come out as
                // 0.91 then 0.42.
                return Double.compare(b.optDouble("score"), a.optDouble("score"));
            }
        });
        HashMap<String, Object> result = new HashMap<>();
        // The ranked JSONObjects go into one JSONArray under the key "faces".
        result.put("faces", new JSONArray(ranked));
        return result;
    }
}
