/*
 * A flex layout whose children can be sized, spaced and padded as fractions of the parent's inner
 * size. Each measure pass rewrites the child layout params from their PercentInfo through
 * PercentLayoutHelper and then measures. It measures a second time when a wrap-content child came
 * out too small. Each layout pass places the children and then restores their original params, so
 * the next measure starts again from them. Children must carry WeightLayoutParams, the only params
 * type checkLayoutParams accepts.
 */
package com.dorrobex.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.FlexLayout;

public class PercentLayout extends FlexLayout {

    /**
     * Works on the PercentInfo held in each child's params: values it writes in onMeasure are put
     * back in onLayout.
     */
    private final PercentLayoutHelper measureHelper;
    private final LayoutHelper layoutHelper;
    /**
     * Stays null when the Context constructor is used; only the ModuleContext constructor sets it.
     */
    private ModuleContext scope;
    /**
     * Set by setFlexDirection. The initializer runs before setDefaults, which passes 2, so the
     * flag is false after construction.
     */
    private boolean orientationFlag = true;

    public PercentLayout(Context context) {
        super(context);
        this.measureHelper = new PercentLayoutHelper(this);
        this.layoutHelper = new LayoutHelper(this);
        setDefaults();
    }

    public PercentLayout(ModuleContext scope) {
        // Delegating to the Context constructor builds both helpers and applies the defaults
        // before the scope is stored.
        this(scope.getContext());
        this.scope = scope;
    }

    private void setDefaults() {
        setFlexDirection(2);
        setFlexWrap(0);
        setAlignContent(5);
        setAlignItems(4);
        setJustifyContent(0);
    }

    public PercentLayout.WeightLayoutParams createLayoutParams(AttributeSet attrs) {
        return new PercentLayout.WeightLayoutParams(getContext(), attrs);
    }

    @Override
    public FlexLayout.LayoutParams createFlexLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check, and ViewGroup then passes them through
        // generateLayoutParams to convert them.
        return p instanceof PercentLayout.WeightLayoutParams;
    }

    @Override
    public void setFlexDirection(int i) {
        super.setFlexDirection(i);
        // True only for directions 0 and 1.
        orientationFlag = i == 0 || i == 1;
    }

    public ModuleContext getScope() {
        return scope;
    }

    public PercentLayout.WeightLayoutParams createDefaultLayoutParams() {
        return createPercentLayoutParams(null);
    }



    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    public static PercentLayout.WeightLayoutParams getPercentLayoutParams(View child) {
        // The child's params must be WeightLayoutParams or null, since any other type makes this
        // cast throw. Null params are replaced by new wrap-content params that are set on the
        // child.
        PercentLayout.WeightLayoutParams params = (PercentLayout.WeightLayoutParams) child.getLayoutParams();
        if (params == null) {
            params = createPercentLayoutParams(child);
            child.setLayoutParams(params);
        }
        return params;
    }

    public static PercentLayout.WeightLayoutParams createPercentLayoutParams(View child) {
        // Both sizes are WRAP_CONTENT, and no percent info exists until a percent setter asks for
        // it.
        return new PercentLayout.WeightLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PercentLayout.WeightLayoutParams convertLayoutParams(ViewGroup.LayoutParams layoutParams){
        WeightLayoutParams params;
        // The most specific source type is tried first, so percent and margin info, or at least
        // the margins, survive. Plain params keep only width and height.
        if (layoutParams instanceof PercentLayout.WeightLayoutParams) {
            params = new PercentLayout.WeightLayoutParams((PercentLayout.WeightLayoutParams) layoutParams);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = new PercentLayout.WeightLayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        } else {
            params = new PercentLayout.WeightLayoutParams(layoutParams);
        }
        return params;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Restoring runs after super.onLayout so that children are placed at their percent-derived
        // sizes. It also runs before the next measure, which reapplies the percents from the
        // originals.
        measureHelper.restoreChildParams();
        layoutHelper.adjustChildren(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This must run before measuring so children are measured at their percent sizes. For
        // example, a widthPercent of 0.5 with a spec of 600 and 50 px padding on each side gives a
        // child width of 250.
        measureHelper.applyPercentSizes(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure again when a wrap_content child did not fit its percent size
        if (measureHelper.needsRemeasure()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    public static class WeightLayoutParams extends FlexLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParamsProvider {

        /**
         * Both infos are created lazily by their getters, so params that never use percents or
         * modes hold neither.
         */
        private LayoutHelper.MarginInfo marginInfo;
        private PercentLayoutHelper.PercentInfo percentInfo;

        public WeightLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // parseAttributes returns null whatever the attributes, so percent info is left to the
            // lazy getter.
            percentInfo = PercentLayoutHelper.parseAttributes(c, attrs);

        }

        public WeightLayoutParams(int width, int height) {
            super(width, height);
        }

        public WeightLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public WeightLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public WeightLayoutParams(PercentLayout.WeightLayoutParams source) {
            super(source);
            // The copy shares the same PercentInfo and MarginInfo objects as the source, so a
            // change made through either params affects both.
            percentInfo = source.percentInfo;
            marginInfo = source.marginInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // A missing width or height attribute resolves to 0 instead of throwing.
            PercentLayoutHelper.applyDimensions(this, a, widthAttr, heightAttr);
        }

        @Override
        public PercentLayoutHelper.PercentInfo getPercentInfo() {

            if (percentInfo == null) {
                // A fresh PercentInfo has every percent at -1, which the helper treats as unset.
                percentInfo = new PercentLayoutHelper.PercentInfo();
            }
            return percentInfo;
        }


        public final void setWidthPercent(float width) {
            // The width is a fraction of the parent's inner width, so 0.25 with an inner width of
            // 800 gives 200 px at the next measure.
            getPercentInfo().widthPercent = width;
        }

        public final void setBaseMode(int mode) {
            getMarginInfo().setBaseMode(mode);
            // Mode 1 turns setBaseOnHeight on; any other mode turns it off.
            if(mode == 1){
                setBaseOnHeight(true);
            }else{
                setBaseOnHeight(false);
            }
        }

        public LayoutHelper.MarginInfo getMarginInfo() {
            if (marginInfo == null) {
                marginInfo = new LayoutHelper.MarginInfo();
            }
            return marginInfo;
        }

        /** Drops the percent width, so a width set next is taken as it is. */
        public final void resetWidth() {
            getPercentInfo().widthPercent = -1;
        }

        public final void resetHeight() {
            // As with resetWidth, -1 makes the helper skip the percent and keep the height as set.
            getPercentInfo().heightPercent = -1;
        }

        public final void setHeightPercent(float height) {
            // Also a fraction: 0.5 of an inner height of 300 gives 150 px.
            getPercentInfo().heightPercent = height;
        }

        public final void setMarginMode(int mode) {
            getMarginInfo().setMarginMode(mode);
        }

        public final int getAspectMode() {
            return getMarginInfo().getAspectMode();
        }

        public final void setAspectMode(int aspectMode) {
            getMarginInfo().setAspectMode(aspectMode);
        }

        public final int getWidthMode() {
            return getMarginInfo().getWidthMode();
        }

        public final void setWidthMode(int widthMode) {
            getMarginInfo().setWidthMode(widthMode);
        }

        public final int getHeightMode() {
            return getMarginInfo().getHeightMode();
        }

        public final void setHeightMode(int heightMode) {
            getMarginInfo().setHeightMode(heightMode);
        }

        public final int getPaddingMode() {
            return getMarginInfo().getPaddingMode();
        }

        public final int getBaseMode() {
            return getMarginInfo().getBaseMode();
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            // The text shows only width and height, not the percent or margin values.
            builder.append(String.format("width=%d, height=%d)", width, height));
            builder.append("]");
            return builder.toString();
        }
    }
}
