/*
 * Applies sizing entries of a style map (width, height and their minimum and maximum values,
 * margin and padding) to a view and its WeightLayoutParams. applyAll sends width and height keys
 * to applySizeProperty one at a time. Margin and padding keys are gathered into a MarginStyle and
 * a PaddingStyle and applied once after the loop, so all four edges are resolved together. Entries
 * no branch accepts are returned for the next handler. Percent values go into the params' percent
 * info, and dp values are converted to pixels.
 */
package com.dorrobex.layout.style.flex;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.css.BoxEdges;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.layout.css.MarginStyle;
import com.dorrobex.layout.css.PaddingStyle;
import com.dorrobex.layout.css.BoxProperties;
import com.dorrobex.widget.percent.PercentLayout.WeightLayoutParams;

import java.util.Set;

class SizeStyleHandler extends StyleHandler {


    public SizeStyleHandler(ModuleContext moduleContext) {
        super(moduleContext);
    }

    /**
     * Margin and padding keys are never added to the returned map, so they count as consumed even
     * when their grouped style resolves to no edges.
     */
    private AttributeMap applyAll(View view, AttributeMap style) {
        Set<String> keys = style.keySet();
        MarginStyle margin = null;
        PaddingStyle padding = null;
        AttributeMap excluded = style.createEmpty();
        for (String key : keys) {
            if (BoxProperties.isMarginKey(key)) {
                if (margin == null) {
                    margin = new MarginStyle();
                }
                margin.put(key, style.get(key));
            } else if (BoxProperties.isPaddingKey(key)) {
                if (padding == null) {
                    padding = new PaddingStyle();
                }
                padding.put(key, style.get(key));
            } else {
                boolean applied = applySizeProperty(view, key, style);
                if (!applied) {
                    excluded.put(key, style.get(key));
                }
            }
        }
        // Runs after the loop, so margin-left and a margin shorthand from the same map are merged
        // in one MarginStyle before any edge is set.
        if (margin != null && !margin.isEmpty()) {
            applyMargin(view, margin);
        }
        if (padding != null && !padding.isEmpty()) {
            applyPadding(view, padding);
        }
        return excluded;
    }

    private void applyMargin(View view, MarginStyle style) {
        // A null edge set leaves the margins untouched.
        BoxEdges rect = style.getEdges();
        if (rect == null) {
            return;
        }
        WeightLayoutParams params = layoutParamsOf(view);
        // Starts from the current pixel margins, so an edge given as a percent keeps its old pixel
        // value and only records the percent for later layout.
        int marginLeft = params.leftMargin, marginTop = params.topMargin,
                marginRight = params.rightMargin, marginBottom = params.bottomMargin;
        CssValue left = rect.getLeft(), top = rect.getTop(),
                right = rect.getRight(), bottom = rect.getBottom();
        // Example: left 10% stores 10 in leftMarginPercent, while left 8dp becomes dpToPx(8)
        // pixels in setMargins.
        if (CssValue.UNIT_PERCENT == left.getUnit()) {
            params.getPercentInfo().leftMarginPercent = left.floatValue();
        } else {
            marginLeft = dpToPx(left.intValue());
        }
        if (CssValue.UNIT_PERCENT == top.getUnit()) {
            params.getPercentInfo().topMarginPercent = top.floatValue();
        } else {
            marginTop = dpToPx(top.intValue());
        }
        if (CssValue.UNIT_PERCENT == right.getUnit()) {
            params.getPercentInfo().rightMarginPercent = right.floatValue();
        } else {
            marginRight = dpToPx(right.intValue());
        }
        if (CssValue.UNIT_PERCENT == bottom.getUnit()) {
            params.getPercentInfo().bottomMarginPercent = bottom.floatValue();
        } else {
            marginBottom = dpToPx(bottom.intValue());
        }
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    }

    private void applyPadding(View view, PaddingStyle padding) {
        BoxEdges rect = padding.getEdges();
        if (rect == null) {
            return;
        }
        WeightLayoutParams params = layoutParamsOf(view);
        // Padding lives on the view, not on the params, so the starting values come from the view,
        // while percent paddings are still stored in the params' percent info.
        int paddingLeft = view.getPaddingLeft(), paddingTop = view.getPaddingTop(),
                paddingRight = view.getPaddingRight(), paddingBottom = view.getPaddingBottom();
        CssValue left = rect.getLeft(), top = rect.getTop(),
                right = rect.getRight(), bottom = rect.getBottom();
        if (CssValue.UNIT_PERCENT == left.getUnit()) {
            params.getPercentInfo().paddingLeftPercent = left.floatValue();
        } else {
            paddingLeft = dpToPx(left.intValue());
        }
        if (CssValue.UNIT_PERCENT == top.getUnit()) {
            params.getPercentInfo().paddingTopPercent = top.floatValue();
        } else {
            paddingTop = dpToPx(top.intValue());
        }
        if (CssValue.UNIT_PERCENT == right.getUnit()) {
            params.getPercentInfo().paddingRightPercent = right.floatValue();
        } else {
            paddingRight = dpToPx(right.intValue());
        }
        if (CssValue.UNIT_PERCENT == bottom.getUnit()) {
            params.getPercentInfo().paddingBottomPercent = bottom.floatValue();
        } else {
            paddingBottom = dpToPx(bottom.intValue());
        }
        // Edges given as percents are passed back with their current pixel padding.
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    /**
     * The whole map is passed so each apply method can read its own key; any other key returns
     * false and stays in the excluded map.
     */
    protected boolean applySizeProperty(View view, String property, AttributeMap appearance) {
        switch (property) {
            case "width":
                applyWidth(view, appearance);
                break;
            case "minWidth":
                applyMinWidth(view, appearance);
                break;
            case "maxWidth":
                applyMaxWidth(view, appearance);
                break;
            case "height":
                applyHeight(view, appearance);
                break;
            case "minHeight":
                applyMinHeight(view, appearance);
                break;
            case "maxHeight":
                applyMaxHeight(view, appearance);
                break;
            default:
                return false;
        }
        return true;
    }


    /**
     * Only a dp value is applied; any other unit is ignored, though a layout pass is still
     * requested.
     */
    private void applyMaxHeight(View view, AttributeMap appearance) {
        WeightLayoutParams params = layoutParamsOf(view);
        CssValue height = parseValue(appearance, "maxHeight");
        if (CssValue.UNIT_DP == height.getUnit()) {
            int h = dpToPx(height.floatValue());
            int floor = params.getMaxSizeFloor();
            // The maximum never drops below the floor from the params; for example, with floor 40
            // a computed 30 px is stored as 40.
            params.setMaxHeight(h >= floor ? h : floor);
        }
        view.requestLayout();
    }

    private void applyMaxWidth(View view, AttributeMap appearance) {
        WeightLayoutParams params = layoutParamsOf(view);
        CssValue width = parseValue(appearance, "maxWidth");
        if (CssValue.UNIT_DP == width.getUnit()) {
            int w = dpToPx(width.floatValue());
            int floor = params.getMaxSizeFloor();
            params.setMaxWidth(w >= floor ? w : floor);
        }
        view.requestLayout();
    }

    /**
     * The minimum is stored even when it is below the height hint; expandHeight is called only
     * when it exceeds the hint, for example min 200 with hint 120.
     */
    private void applyMinHeight(View view, AttributeMap appearance) {
        WeightLayoutParams params = layoutParamsOf(view);
        CssValue height = parseValue(appearance, "minHeight");
        if (CssValue.UNIT_DP == height.getUnit()) {
            int h = dpToPx(height.floatValue());
            int hint = params.getHeightHint();
            params.setMinHeight(h);
            if (h > hint) {
                params.expandHeight();
            }
        }
        view.requestLayout();
    }

    private void applyMinWidth(View view, AttributeMap appearance) {
        WeightLayoutParams params = layoutParamsOf(view);
        CssValue width = parseValue(appearance, "minWidth");
        if (CssValue.UNIT_DP == width.getUnit()) {
            int w = dpToPx(width.floatValue());
            int hint = params.getWidthHint();
            params.setMinWidth(w);
            if (w > hint) {
                params.expandWidth();
            }
        }
        view.requestLayout();
    }


    private void applyHeight(View view, AttributeMap style) {
        WeightLayoutParams params = layoutParamsOf(view);
        CssValue height = parseValue(style, "height");
        // dp is converted to pixels and set through BoxProperties.
        if (CssValue.UNIT_DP == height.getUnit()) {
            BoxProperties.setHeight(dpToPx(height.floatValue()), params);
        } else if (CssValue.UNIT_PERCENT == height.getUnit()){
            float weight = height.floatValue();
            params.setHeightPercent(weight);
            // A percent value of exactly 1 also switches the height to MATCH_PARENT, besides
            // recording the percent.
            if (1 == weight) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else if (height.getUnit() != CssValue.UNIT_NONE){
            params.resetHeight();
            params.setHeight(height.intValue());
        }
        view.requestLayout();
    }



    /**
     * Mirrors applyHeight for the horizontal axis, including MATCH_PARENT for a percent of exactly
     * 1 and the raw int for other units.
     */
    private void applyWidth(View view, AttributeMap style) {
        WeightLayoutParams params = layoutParamsOf(view);
        CssValue width = parseValue(style, "width");
        if (CssValue.UNIT_DP == width.getUnit()) {
            BoxProperties.setWidth(dpToPx(width.floatValue()), params);
        } else if (CssValue.UNIT_PERCENT == width.getUnit()){
            float weight = width.floatValue();
            params.setWidthPercent(weight);
            if (1 == weight) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else if (width.getUnit() != CssValue.UNIT_NONE) {
            params.resetWidth();
            params.setWidth(width.intValue());
        }
        view.requestLayout();
    }

    /**
     * Returns the entries this handler did not apply, for the next handler in the chain.
     */
    @Override
    public AttributeMap apply(View view, AttributeMap style) {
        return applyAll(view, style);
    }
}
