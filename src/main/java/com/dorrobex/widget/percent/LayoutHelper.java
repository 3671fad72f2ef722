package com.dorrobex.widget.percent;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.layout.FlexLayout;

/**
 * Places the absolutely positioned children of a layout after the flex pass, from their insets in
 * px or as fractions of the parent. Children in the flow keep their place.
 */
public class LayoutHelper {

    private final ViewGroup host;

    public LayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public void adjustChildren(int l, int t, int r, int b) {
        // The host's own size, from its new bounds.
        int width = r - l, height = b - t;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (!(child.getLayoutParams() instanceof FlexLayout.LayoutParams)) {
                continue;
            }
            FlexLayout.LayoutParams lp = (FlexLayout.LayoutParams) child.getLayoutParams();
            // Gone children take no place. Children in the flow keep where the flex pass put them.
            if (!lp.isAbsolute() || child.getVisibility() == View.GONE) {
                continue;
            }
            FlexLayout.LayoutParams.PercentInsets percent = lp.getPercentInsets();
            // Horizontal percents are based on the height when isBaseOnHeight is set, else on the
            // width. Vertical percents always use the height.
            int base = lp.isBaseOnHeight() ? height : width;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int x = place(lp.getLeft(), percent.left, lp.getRight(), percent.right, base, width, w, lp.leftMargin, child.getLeft());
            int y = place(lp.getTop(), percent.top, lp.getBottom(), percent.bottom, height, height, h, lp.topMargin, child.getTop());
            // The child keeps its measured size; only its position changes.
            child.layout(x, y, x + w, y + h);
        }
    }

    /** The start edge from the start inset, else from the end inset, else where the flex pass put it. */
    private static int place(int start, float startPercent, int end, float endPercent, int base, int size, int childSize, int margin, int current) {
        // A px start inset wins over a percent one, and either wins over the end insets.
        if (start != FlexLayout.LayoutParams.UNSET) return start + margin;
        // A negative percent counts as unset. For example, 0.25 of a 320 px base plus a 10 px
        // margin gives 90.
        if (startPercent >= 0) return Math.round(startPercent * base) + margin;
        // The far edge sits the inset away from the parent's end: 320 - 20 - 100 = 200 for a 100
        // px child. No margin is added on this side.
        if (end != FlexLayout.LayoutParams.UNSET) return size - end - childSize;
        if (endPercent >= 0) return size - Math.round(endPercent * base) - childSize;
        // With no inset on this axis, the child stays where the flex pass placed it.
        return current;
    }

    /** How a child's percent margins, sizes and padding are based. */
    public static class MarginInfo {
        private int baseMode, marginMode, aspectMode, widthMode, heightMode, paddingMode;

        public int getBaseMode() {
            return baseMode;
        }

        public void setBaseMode(int baseMode) {
            this.baseMode = baseMode;
        }

        public void setMarginMode(int marginMode) {
            this.marginMode = marginMode;
        }

        public int getAspectMode() {
            return aspectMode;
        }

        public void setAspectMode(int aspectMode) {
            this.aspectMode = aspectMode;
        }

        public int getWidthMode() {
            return widthMode;
        }

        public void setWidthMode(int widthMode) {
            this.widthMode = widthMode;
        }

        public int getHeightMode() {
            return heightMode;
        }

        public void setHeightMode(int heightMode) {
            this.heightMode = heightMode;
        }

        public int getPaddingMode() {
            return paddingMode;
        }
    }
}
