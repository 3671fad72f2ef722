/*
 * Supplies a rounded-rectangle outline covering the whole view, with the radius taken as a
 * fraction of the shorter side or as a fixed value.
 */
package com.dorrobex.drawable;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.dorrobex.core.util.DimensionUtils;

public class RoundRectOutlineProvider extends ViewOutlineProvider {
    private float radius;

    /**
     *
     * @param percentOrPixelRadius <= 1.0 for a fraction of the shortest side, otherwise the radius itself;
     *                             both are passed through dpToPx.
     */
    public RoundRectOutlineProvider(float percentOrPixelRadius) {
        radius = percentOrPixelRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();

        // A zero width or height leaves the outline as it was.
        if (width * height == 0) return;

        int minSide = width < height ? width : height;

        float pxRadius = radius <= 1.0f ? DimensionUtils.dpToPx(radius * minSide) : DimensionUtils.dpToPx(radius);

        // The radius is capped at half the shorter side; for a 100x60 view any larger result
        // becomes 30.
        int maxRadius = minSide / 2;
        if (pxRadius > maxRadius) pxRadius = maxRadius;

        outline.setRoundRect(0, 0, width, height, pxRadius);
    }
}
