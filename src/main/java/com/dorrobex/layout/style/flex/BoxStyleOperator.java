/*
 * Pulls the box style keys, those that BoxProperties.isBoxStyle accepts, out of a view's style map
 * and gathers them into one BoxProperties. It applies their corner radii and borders to the view
 * and returns the other keys for later handlers. Radii and borders go into the view's
 * BackgroundHelper, and border widths are also added to the view's padding. The helper's
 * borderWidths and borderedPadding arrays carry state between calls, so applying the same border
 * again does not grow the padding a second time.
 */
package com.dorrobex.layout.style.flex;

import android.os.Build;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.css.BoxProperties;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.layout.css.support.ViewBackgrounds;
import com.dorrobex.layout.style.view.BackgroundHelper;
import com.dorrobex.drawable.RoundRectOutlineProvider;

import java.util.Set;

/**
 * Excludes some specific box styles from processing.
 *
 * - border
 * - border-radius
 */

class BoxStyleOperator extends StyleHandler {


    public BoxStyleOperator(ModuleContext context) {
        super(context);
    }

    @Override
    public AttributeMap apply(View obj, AttributeMap model) {
        return applyBoxStyles(obj, model);
    }

    private AttributeMap applyBoxStyles(View obj, AttributeMap model) {
        if (model.containsKey("boxShadow")) {
            Object boxShadow = model.get("boxShadow");

            applyNothing(obj, boxShadow);
        }
        AttributeMap retained = model.createEmpty();
        Set<String> attrs = model.keySet();
        // This is created lazily, so a map without box keys skips all radius and border work.
        BoxProperties boxStyles = null;
        for (String attr : attrs) {
            if (BoxProperties.isBoxStyle(attr)) {
                if (boxStyles == null) {
                    boxStyles = new BoxProperties();
                }
                boxStyles.set(attr, model.get(attr));
            } else {
                retained.put(attr, model.get(attr));
            }
        }
        if (boxStyles != null) {
            if (boxStyles.hasRadius()) { // border-radius styles are present
                // Differing corners take the per-corner path. Equal corners use a single radius,
                // which also sets up an outline clip.
                if (!boxStyles.hasUniformRadius()) {
                    applyCornerRadius(obj, boxStyles);
                } else {
                    applyBorderRadius(obj, boxStyles.getRadius());
                }
            }
            // Padding and border drawing change only when at least one border is set.
            if (!boxStyles.isBorderEmpty()) {
                applyPadding(obj, boxStyles);
            }
        }
        return retained;
    }

    private void applyPadding(View obj, BoxProperties styles) {
        BackgroundHelper spec = ViewBackgrounds.obtain(obj, true);
        // The border widths are added to the existing padding, less the width that an earlier
        // border added to a side whose padding still stands, so the same style applied twice
        // adds the widths once.
        int top = obj.getPaddingTop(), bottom = obj.getPaddingBottom();
        int left = obj.getPaddingLeft(), right = obj.getPaddingRight();
        if (styles.hasUniformBorder()) {
            // A uniform border overrides the per-side borders.
            int padding = dpToPx(styles.getBorderWidth());
            int color = styles.getBorderColor();
            spec.setBorder((float) padding, color);
            top = addBorder(spec, 1, top, padding);
            right = addBorder(spec, 2, right, padding);
            bottom = addBorder(spec, 3, bottom, padding);
            left = addBorder(spec, 0, left, padding);
        } else {
            // A side is handled only when it has a border. Sides without one keep the padding read
            // from the view.
            BoxProperties.Side side = styles.getLeftBorder();
            if (!side.isEmpty()) {
                int p = dpToPx(side.getWidth());
                left = addBorder(spec, 0, left, p);
                int color = side.getColor();
                spec.setSideBorder(0, p, color);
            }
            side = styles.getTopBorder();
            if (!side.isEmpty()) {
                int p = dpToPx(side.getWidth());
                top = addBorder(spec, 1, top, p);
                int color = side.getColor();
                spec.setSideBorder(1, p, color);
            }
            side = styles.getRightBorder();
            if (!side.isEmpty()) {
                int p = dpToPx(side.getWidth());
                right = addBorder(spec, 2, right, p);
                int color = side.getColor();
                spec.setSideBorder(2, p, color);
            }
            side = styles.getBottomBorder();
            if (!side.isEmpty()) {
                int p = dpToPx(side.getWidth());
                bottom = addBorder(spec, 3, bottom, p);
                int color = side.getColor();
                spec.setSideBorder(3, p, color);
            }
        }
        // setPadding takes left, top, right and bottom, which matches the side indexes 0 to 3 used
        // by addBorder.
        obj.setPadding(left, top, right, bottom);
        spec.applyBorders();
    }

    /** Side 0 left, 1 top, 2 right, 3 bottom. */
    private static int addBorder(BackgroundHelper spec, int side, int padding, int width) {
        // Example: padding 10 with no earlier border recorded gives base 10, and width 2 returns
        // 12, which is stored as borderedPadding. Applied again with width 3, padding 12 matches
        // that record, so base is 12 - 2 = 10 and the result is 13, not 15. If the padding had
        // been changed elsewhere to 20, it would not match, so 20 is kept as the base and 23 is
        // returned.
        int base = padding == spec.borderedPadding[side] ? padding - spec.borderWidths[side] : padding;
        spec.borderWidths[side] = width;
        spec.borderedPadding[side] = base + width;
        return base + width;
    }

    private void applyNothing(View obj, Object boxShadow) {
    }

    private void applyCornerRadius(View obj, BoxProperties styles) {
        BackgroundHelper spec = ViewBackgrounds.obtain(obj, true);
        CssValue topLeft = styles.getTopLeftRadius(), topRight = styles.getTopRightRadius(), bottomRight = styles.getBottomRightRadius(), bottomLeft = styles.getBottomLeftRadius();
        // A missing corner becomes 0, so only the corners that were given are rounded.
        spec.setRadii(topLeft != null ? dpToPx(topLeft.floatValue()) : 0,
               topRight != null ? dpToPx(topRight.floatValue()) : 0,
               bottomRight != null ? dpToPx(bottomRight.floatValue()) : 0,
               bottomLeft != null ? dpToPx(bottomLeft.floatValue()) : 0);
    }


    /**
     * Applies border-radius.
     */
    private void applyBorderRadius(View obj, CssValue value) {
        BackgroundHelper spec = ViewBackgrounds.obtain(obj, true);
        spec.setRadius((float) dpToPx(value.floatValue()));
        // The outline clip needs API 21 (Lollipop). Older versions get only the rounded background
        // from the helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (value != null) {
                obj.setClipToOutline(true);
                obj.setOutlineProvider(new RoundRectOutlineProvider(value.floatValue()));
            }
        }
    }

}
