/*
 * Builds ready-made drawables: a checked/unchecked pair of line indicators wrapped in a
 * StateDrawable, and bordered RoundCornerDrawable backgrounds installed on views. The background
 * helpers leave an existing RoundCornerDrawable in place, so styling applied to it earlier
 * survives repeated calls.
 */
package com.dorrobex.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrobex.core.util.DimensionUtils;

public final class DrawableFactory {
    public static StateDrawable createStateDrawable(int type) {
        // Two separate instances are needed because the checked one is changed below while the
        // unchecked one keeps the defaults set by its type.
        LineIndicatorDrawable singleOff = new LineIndicatorDrawable(type);
        LineIndicatorDrawable singleOn = new LineIndicatorDrawable(type);

        singleOn.setShowLines(true);
        // Only type 5 gets a blue fill on the checked indicator; other types keep the zero fill
        // set when the indicator was built.
        if (type == 5) {
            singleOn.setFillColor(0xFF006BFF);
        }

        StateDrawable outerDrawable = new StateDrawable();
        outerDrawable.addState(new int[] { -android.R.attr.state_checked }, singleOff);
        outerDrawable.addState(new int[] { android.R.attr.state_checked }, singleOn);
        outerDrawable.addState(new int[] {}, singleOff);

        return outerDrawable;
    }

    /**
     * Replaces the background only when it is not already a RoundCornerDrawable, so repeated calls
     * keep the existing one.
     */
    public static void applyCardBackground(View card) {
        Drawable background = card.getBackground();
        if (background == null || !(background instanceof RoundCornerDrawable)) {
            RoundCornerDrawable d = new RoundCornerDrawable(0xFFF8F8F8);
            d.setStroke(DimensionUtils.dpToPx(1), 0xFFDFDFDF);
            d.setCornerRadius(DimensionUtils.dpToPx(4));
            card.setBackground(d);
        }
    }

    /**
     * Same guard as applyCardBackground, but with a white fill and no corner radius, giving a
     * square-cornered 1dp grey border.
     */
    public static void applyFlatBackground(View item) {
        Drawable background = item.getBackground();
        if (background == null || !(background instanceof RoundCornerDrawable)) {
            RoundCornerDrawable d = new RoundCornerDrawable(Color.WHITE);
            d.setStroke(DimensionUtils.dpToPx(1), 0xFFDFDFDF);
            item.setBackground(d);
        }
    }
}
