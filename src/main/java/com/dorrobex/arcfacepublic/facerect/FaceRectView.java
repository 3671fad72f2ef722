package com.dorrobex.arcfacepublic.facerect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent layer over the camera preview that outlines each face and labels it with sex, age
 * and liveness: green for a live face, red otherwise. It may be updated from any thread.
 */
public class FaceRectView extends View {

    /**
     * Guarded by its own lock: writers may be on any thread, while onDraw runs on the UI thread.
     */
    private final List<DrawInfo> faces = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FaceRectView(Context context) {
        super(context);
        paint.setStrokeWidth(4);
        paint.setTextSize(36);
    }

    public void clearFaceInfo() {
        synchronized (faces) {
            faces.clear();
        }
        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    public void addFaceInfo(List<DrawInfo> infos) {
        synchronized (faces) {
            faces.addAll(infos);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (faces) {
            for (DrawInfo face : faces) {
                // Any liveness but 1, unknown values included, is drawn red.
                paint.setColor(face.getLiveness() == 1 ? Color.GREEN : Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(face.getRect(), paint);
                paint.setStyle(Paint.Style.FILL);
                String label = (face.getSex() == 0 ? "M" : face.getSex() == 1 ? "F" : "?") + " " + face.getAge()
                        + (face.getName() != null ? " " + face.getName() : "");
                // The text sits 8 px above the box, so a face at the top edge has its label drawn
                // outside the view.
                canvas.drawText(label, face.getRect().left, face.getRect().top - 8, paint);
            }
        }
    }
}
