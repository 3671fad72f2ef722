/*
 * A percent layout used as a plain container, with touch-mode focus off and custom child drawing
 * order on in both constructors. Adding a child gives it an id when it has none and ties its
 * enabled state to this layout's.
 */
package com.dorrobex.widget.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.percent.PercentLayout;

public class ContentLayout extends PercentLayout {
    public ContentLayout(Context context) {
        super(context);
        setFocusableInTouchMode(false);
        setChildrenDrawingOrderEnabled(true);
    }

    public ContentLayout(ModuleContext moduleContext) {
        super(moduleContext);
        setFocusableInTouchMode(false);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child.getId() == View.NO_ID) {
            // Only children without an id get one, so an id set by the caller is kept;
            // generateViewId returns ids that do not clash with resource-generated ones.
            child.setId(View.generateViewId());
        }
        super.addView(child, index, params);
        // An enabled child follows the enabled state of this layout
        if (child.isEnabled()) {
            // A child that is already disabled stays disabled, whatever this layout's own state.
            child.setEnabled(isEnabled());
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }

    @Override
    public String toString() {
        // The text carries only the hash code, not the children or bounds.
        return "[" + "view" + "]@" + hashCode();
    }
}
