package com.dorrobex.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.style.layout.LayoutParamsUtil;

/**
 * Turns percent values held in child params into pixels before measuring, then restores the
 * authored values afterwards. Percents are fractions (0.5 means half), and -1 means unset.
 */
public class PercentLayoutHelper {
    private final ViewGroup host;

    /**
     * @param host the layout whose children are adjusted.
     */
    public PercentLayoutHelper(ViewGroup host) {
        if (host == null) {
            throw new IllegalArgumentException("host must be non-null");
        }
        this.host = host;
    }

    /**
     * Percent values are not read from the attributes, so this always returns {@code null}.
     *
     * @param context  the context to obtain attribute information
     * @param attrs the set of layout attributes
     * @return the percent info object, or {@code null}
     */
    public static  PercentInfo parseAttributes(Context context, AttributeSet attrs){
        PercentInfo info = null;
        float value = -1f;
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.widthPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.heightPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.leftMarginPercent = -1f;
            info.topMarginPercent = -1f;
            info.rightMarginPercent = -1f;
            info.bottomMarginPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.leftMarginPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.topMarginPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.rightMarginPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.bottomMarginPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.startMarginPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.endMarginPercent = -1f;
        }
        if (value != -1f) {
            if (info == null) {
                info = new PercentInfo();
            }
            info.aspectRatio = -1f;
        }
        return info;
    }

    /**
     * Helper method to be called from {@link ViewGroup.LayoutParams#setBaseAttributes}
     * override for resolving dimensions of the layout params.
     */
    public static void applyDimensions(ViewGroup.LayoutParams layoutParams, TypedArray a,
                                       int widthAttr, int heightAttr) {
        // A missing attribute gives 0, so a child without layout_width or layout_height starts at
        // zero size instead of failing to inflate.
        layoutParams.width = a.getLayoutDimension(widthAttr, 0);
        layoutParams.height = a.getLayoutDimension(heightAttr, 0);
    }

    /**
     * Iterates over children and changes their width and height to one calculated from percentage
     * values.
     */
    public void applyPercentSizes(int widthMeasureSpec, int heightMeasureSpec) {
        // The hints exclude the host's padding. Example: a 1080 px spec with 20 px padding on each
        // side gives 1040, and a width percent of 0.5 then yields 520.
        int relativeWidth = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int relativeHeight = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0, N = host.getChildCount(); i < N; i++) {
            View view = host.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutParamsProvider) {
                PercentInfo info = ((PercentLayoutParamsProvider) params).getPercentInfo();
                if (info != null) {
                    // Padding is written straight to the child view and is not undone by
                    // restoreChildParams.
                    info.applyPadding(relativeWidth, relativeHeight, view);
                    // The margin path applies the size percents too, so each child takes exactly
                    // one of the two branches.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.applyMarginPercent(view, (ViewGroup.MarginLayoutParams) params, relativeWidth, relativeHeight);
                    } else {
                        info.applySizePercent(params, relativeWidth, relativeHeight);
                    }
                }
            }
        }
    }

    private static boolean shouldRemeasureWidth(View view, PercentInfo info) {
        boolean widthSpecLed = (view.getMeasuredWidthAndState() & ViewCompat.MEASURED_STATE_MASK)
                == ViewCompat.MEASURED_STATE_TOO_SMALL;
        // Remeasure only a child that reported MEASURED_STATE_TOO_SMALL, has a width percent, and
        // was authored as wrap_content.
        return widthSpecLed && info.widthPercent >= 0
                && info.originalParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static boolean shouldRemeasureHeight(View view, PercentInfo info) {
        boolean heightSpecLed = (view.getMeasuredHeightAndState()
                & ViewCompat.MEASURED_STATE_MASK) == ViewCompat.MEASURED_STATE_TOO_SMALL;
        return heightSpecLed && info.heightPercent >= 0
                && info.originalParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Iterates over children and restores their original dimensions that were changed for
     * percentage values. Calling this method only makes sense if you previously called
     * {@link #applyPercentSizes(int, int)}.
     */
    public void restoreChildParams() {
        // Must follow applyPercentSizes. The originals put back here are the values captured
        // during that call.
        for (int i = 0, N = host.getChildCount(); i < N; i++) {
            View v = host.getChildAt(i);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params instanceof PercentLayoutParamsProvider) {
                PercentInfo info = ((PercentLayoutParamsProvider) params).getPercentInfo();
                if (info != null) {
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.restoreMargins((ViewGroup.MarginLayoutParams) params);
                    } else {
                        info.restoreSize(params);
                    }
                }
            }
        }
    }

    /**
     * Call after the base measure, because this reads each child's measured state and the
     * originals from the same pass. Matching children get wrap_content back so a second measure
     * can size them to their content. Returns true if any child matched.
     */
    public boolean needsRemeasure() {
        boolean result = false;
        for (int i = 0, N = host.getChildCount(); i < N; i++) {
            View view = host.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutParamsProvider) {
                PercentInfo info = ((PercentLayoutParamsProvider) params).getPercentInfo();
                if (info != null) {
                    if (shouldRemeasureWidth(view, info)) {
                        result = true;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    if (shouldRemeasureHeight(view, info)) {
                        result = true;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Container class for percent values of dimensions and margins.
     */
    public static class PercentInfo {

        /**
         * Percent value of the width or -1.
         */
        public float widthPercent;

        /**
         * Percent value of the height or -1.
         */
        public float heightPercent;

        /**
         * Percent value of the left margin or -1.
         */
        public float leftMarginPercent;

        /**
         * Percent value of the top margin or -1.
         */
        public float topMarginPercent;

        /**
         * Percent value of the right margin or -1.
         */
        public float rightMarginPercent;

        /**
         * Percent value of the bottom margin or -1.
         */
        public float bottomMarginPercent;

        /**
         * Percent value of the start margin or -1.
         */
        public float startMarginPercent;

        /**
         * Percent value of the end margin or -1.
         */
        public float endMarginPercent;

        /**
         * The aspect ratio of the width or height.
         */
        public float aspectRatio;

        /**
         * Percent value of the left padding or -1.
         */
        public float paddingLeftPercent;

        /**
         * Percent value of the right padding or -1.
         */
        public float paddingRightPercent;


        /**
         * Percent value of the top padding or -1.
         */
        public float paddingTopPercent;

        /**
         * Percent value of the bottom padding or -1.
         */
        public float paddingBottomPercent;
        // We need to remember some values unchanged so that we can restore LayoutParams to
        // the original state.
        final OriginalLayoutParams originalParams;

        /**
         * Every percent listed starts at -1, meaning unset. originalParams holds 0 x 0 until
         * applySizePercent records the real values.
         */
        public PercentInfo() {
            widthPercent
                    = heightPercent = leftMarginPercent = topMarginPercent = rightMarginPercent =
                    bottomMarginPercent = startMarginPercent = endMarginPercent = paddingLeftPercent
                    = paddingTopPercent = paddingRightPercent = paddingBottomPercent = -1;
            originalParams = new OriginalLayoutParams(0, 0);
        }

        private boolean hasPaddingPercent() {
            return paddingLeftPercent >= 0 || paddingTopPercent >= 0
                    || paddingRightPercent >= 0 || paddingBottomPercent >= 0;
        }

        /**
         * Padding percents are truncated, not rounded. Top and bottom also use the width hint:
         * with a 1040 px hint and 0.05, each side gets 52 px. Sides without a percent keep the
         * view's current padding.
         */
        public void applyPadding(int widthHint, int heightHint, View view) {
            if (hasPaddingPercent()) {
                int paddingLeft = view.getPaddingLeft();
                int paddingRight = view.getPaddingRight();
                int paddingTop = view.getPaddingTop();
                int paddingBottom = view.getPaddingBottom();

                if (paddingLeftPercent >= 0) {
                    paddingLeft = (int) (widthHint * paddingLeftPercent);
                }
                if (paddingRightPercent >= 0) {
                    paddingRight = (int) (widthHint * paddingRightPercent);
                }
                if (paddingTopPercent >= 0) {
                    paddingTop = (int) (widthHint * paddingTopPercent);
                }
                if (paddingBottomPercent >= 0) {
                    paddingBottom = (int) (widthHint * paddingBottomPercent);
                }
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }

        /**
         * Fills {@code ViewGroup.MarginLayoutParams} with dimension values calculated
         * from
         * percentage values.
         *
         * @param view       the child view, used to resolve the layout direction
         * @param params     {@code ViewGroup.MarginLayoutParams} instance.
         * @param widthHint  width hint for resolving percentage values of margins and dimensions
         * @param heightHint height hint for resolving percentage values of margins and dimensions
         */
        public void applyMarginPercent(View view,
                                       ViewGroup.MarginLayoutParams params,
                                       int widthHint, int heightHint) {
            applySizePercent(params, widthHint, heightHint);
            // Margins are saved after the size step and before being overwritten, so
            // restoreMargins can put them back.
            originalParams.leftMargin = params.leftMargin;
            originalParams.topMargin = params.topMargin;
            originalParams.rightMargin = params.rightMargin;
            originalParams.bottomMargin = params.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(originalParams,
                    MarginLayoutParamsCompat.getMarginStart(params));
            MarginLayoutParamsCompat.setMarginEnd(originalParams,
                    MarginLayoutParamsCompat.getMarginEnd(params));
            boolean hasStartEndMargin = false;
            // Example: a 1040 px width hint with leftMarginPercent 0.1 gives a 104 px left margin.
            // Top and bottom margins use the height hint.
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(widthHint * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = Math.round(heightHint * topMarginPercent);
            }
            if (rightMarginPercent >= 0) {
                params.rightMargin = Math.round(widthHint * rightMarginPercent);
            }
            if (bottomMarginPercent >= 0) {
                params.bottomMargin = Math.round(heightHint * bottomMarginPercent);
            }
            if (startMarginPercent >= 0) {
                MarginLayoutParamsCompat.setMarginStart(params,
                        Math.round(widthHint * startMarginPercent));
                hasStartEndMargin = true;
            }
            if (endMarginPercent >= 0) {
                MarginLayoutParamsCompat.setMarginEnd(params,
                        Math.round(widthHint * endMarginPercent));
                hasStartEndMargin = true;
            }
            // Start and end margins map onto left and right only after being resolved against the
            // child's layout direction. Without a view they stay unresolved.
            if (hasStartEndMargin && view != null) {
                MarginLayoutParamsCompat.resolveLayoutDirection(params,
                        ViewCompat.getLayoutDirection(view));
            }
        }

        /**
         * A dimension flagged as derived from the aspect ratio keeps its derived value instead of
         * being restored. Both flags are then cleared for the next pass.
         */
        public void restoreSize(ViewGroup.LayoutParams params) {
            if (!originalParams.widthRestored) {
                params.width = originalParams.width;
            }
            if (!originalParams.heightRestored) {
                params.height = originalParams.height;
            }
            originalParams.widthRestored = false;
            originalParams.heightRestored = false;
        }

        /**
         * Fills {@code ViewGroup.LayoutParams} with width and height values calculated from
         * percentage values.
         *
         * @param layoutParams {@code ViewGroup.LayoutParams} instance.
         * @param widthHint    width hint for resolving percentage values of margins and dimensions
         * @param heightHint   height hint for resolving percentage values of margins and dimensions
         */
        public void applySizePercent(ViewGroup.LayoutParams layoutParams, int widthHint, int heightHint) {
            // Record the current values before any percent overwrites them, so restoreSize can put
            // them back.
            originalParams.width = layoutParams.width;
            originalParams.height = layoutParams.height;
            // A dimension is derived from the aspect ratio only when it has no percent and is
            // either 0 or was derived in an earlier pass not yet followed by restoreSize.
            boolean shouldResetHeight = (originalParams.heightRestored
                    || originalParams.height == 0) && heightPercent < 0;
            boolean shouldResetWidth = (originalParams.widthRestored
                    || originalParams.width == 0) && widthPercent < 0;

            if (widthPercent >= 0) {
                LayoutParamsUtil.setWidth(Math.round(widthHint * widthPercent), layoutParams);
            }
            if (heightPercent >= 0) {
                LayoutParamsUtil.setHeight(Math.round(heightHint * heightPercent), layoutParams);
            }
            // Derive the missing dimension from the aspect ratio
            if (aspectRatio > 0) {
                // Example: height 400 and ratio 1.5 give width 600, and width 600 gives height
                // 400. Width is computed first, so when both are reset the height follows the new
                // width.
                if (shouldResetWidth) {
                    LayoutParamsUtil.setWidth(Math.round(layoutParams.height * aspectRatio), layoutParams);
                    originalParams.widthRestored = true;
                }
                if (shouldResetHeight) {
                    LayoutParamsUtil.setHeight(Math.round(layoutParams.width / aspectRatio), layoutParams);
                    originalParams.heightRestored = true;
                }
            }

        }

        /**
         * Restores original dimension values if they were changed based on percentage dimensions.
         * Calling this method only makes sense if you previously called
         * {@link #applyMarginPercent(View, ViewGroup.MarginLayoutParams,
         * int, int)}.
         *
         * @param params {@code ViewGroup.MarginLayoutParams} instance to restore original
         *               dimensions.
         */
        public void restoreMargins(ViewGroup.MarginLayoutParams params) {
            // Size first, then margins. All values come from the last applyMarginPercent call.
            restoreSize(params);
            params.leftMargin = originalParams.leftMargin;
            params.topMargin = originalParams.topMargin;
            params.rightMargin = originalParams.rightMargin;
            params.bottomMargin = originalParams.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(params, MarginLayoutParamsCompat.getMarginStart(originalParams));
            MarginLayoutParamsCompat.setMarginEnd(params, MarginLayoutParamsCompat.getMarginEnd(originalParams));
        }

        @Override
        public String toString() {
            return String.format("percent width: %f height %f, margins (%f, %f,  %f, %f, %f, %f)",
                    widthPercent, heightPercent,
                    leftMarginPercent, topMarginPercent,
                    rightMarginPercent, bottomMarginPercent,
                    startMarginPercent, endMarginPercent);
        }
    }

    /**
     * Implemented by params that carry percent values. The helper skips children whose params do
     * not implement it.
     */
    public interface PercentLayoutParamsProvider {
        PercentLayoutHelper.PercentInfo getPercentInfo();
    }

    /**
     * Extends MarginLayoutParams so MarginLayoutParamsCompat can store the saved start and end
     * margins on it. The flags mark dimensions derived from the aspect ratio.
     */
    static class OriginalLayoutParams extends ViewGroup.MarginLayoutParams {
        private boolean heightRestored;
        private boolean widthRestored;

        public OriginalLayoutParams(int width, int height) {
            super(width, height);
        }
    }

}
