/*
 * Extends the rounded shape with an optional check-like mark of two line segments drawn over its
 * fill and border. The type picks corner radius and line color, the segment coordinates come from
 * the bounds width when bounds change, and draw paints them only while showLines is true.
 */
package com.dorrobex.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class LineIndicatorDrawable extends RoundCornerDrawable {
    private class Segment {
        final float startX;
        final float startY;
        final float endX;
        final float endY;

        Segment(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }
    }

    private int fillColor;
    private int lineColor;
    private int inset;

    private boolean showLines;
    private Paint linePaint;
    private Segment lineStart;
    private Segment lineEnd;

    private void init(int type) {
        // linePaint must exist before setLineColor runs below.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(4.0f);
        linePaint.setAntiAlias(true);

        // Type 1 gives 8px corners and a blue line; any other type gives radius 100 and a white
        // line.
        if (type == 1) {
            setCornerRadius(8.0f);
            setLineColor(0xFF006BFF);
        }else{
            setCornerRadius(100.0f);
            setLineColor(Color.WHITE);
        }

        setFillColor(0);
        // The inset value is stored and applied as the stroke color, with stroke width 4 unless
        // the value is zero, in which case the width is 0.
        setInset(0xFFDFDFDF);
    }

    public LineIndicatorDrawable(int type){
        init(type);
    }

    public void setShowLines(boolean shouldShowLines) {
        if (showLines != shouldShowLines) {
            showLines = shouldShowLines;
        }
    }

    public void setInset(int toInset) {
        if (inset != toInset) {
            inset = toInset;

            if (toInset == 0) {
                setStroke(0.0f, toInset);
            } else {
                setStroke(4.0f, toInset);
            }

        }
    }

    public void setLineColor(int toColor) {
        if (lineColor != toColor) {
            lineColor = toColor;
            linePaint.setColor(toColor);
        }
    }

    /**
     * Forwards to the parent's setColor, which rebuilds the shape only when the color actually
     * differs.
     */
    public void setFillColor(int color) {
        fillColor = color;
        setColor(fillColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (showLines) {
            canvas.drawLine(lineStart.startX, lineStart.startY, lineStart.endX, lineStart.endY, linePaint);
            canvas.drawLine(lineEnd.startX, lineEnd.startY, lineEnd.endX, lineEnd.endY, linePaint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Segments are only built here, so lines appear only if showLines was already true when
        // bounds were last set. Only the width is used, also for the vertical centre. Example
        // width 100: x = y = 50, startX = 30, displaceAmount = 45, displaceX = displaceY = 15,
        // giving lineStart (30,50)-(45,65) and lineEnd (44,65)-(75,35).
        if (showLines) {
            int width = bounds.width();
            int x = width / 2;
            int y = x;
            int startX = x - (width / 5);
            int startY = y;
            int displaceAmount = (width / 2) - 5;
            int displaceX = displaceAmount / 3;
            int displaceY = displaceX;

            lineStart = new Segment(startX, startY, startX + displaceX, startY + displaceY);
            lineEnd = new Segment(startX + displaceX - 1, startY + displaceY, startX + displaceAmount, startY + displaceY * -1);
        }
    }
}
