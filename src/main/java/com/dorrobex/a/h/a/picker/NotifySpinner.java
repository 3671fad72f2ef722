/*
 * Spinner that calls its selection listener again when setSelection targets the position already
 * selected. It reads the old position, lets the base class select, and invokes the listener by
 * hand only when the two positions match.
 */
package com.dorrobex.a.h.a.picker;

import android.content.Context;
import android.widget.Spinner;

/**
 * 一个在重复选中同一位置时也会主动触发onItemSelected事件的Spinner
 */
class NotifySpinner extends Spinner {

    NotifySpinner(Context context) {
        super(context);
    }


    private void notifyItemSelected(int position) {
        OnItemSelectedListener selectedListener = getOnItemSelectedListener();
        if (selectedListener != null) {
            // The view argument is getChildAt(position), which can be null when no child sits at
            // that index, and the id is always 0, so listeners should rely on position alone.
            selectedListener.onItemSelected(this, getChildAt(position), position, 0L);
        }
    }

    @Override
    public void setSelection(int position) {
        // Read before calling super so the comparison sees the selection as it was prior to this
        // call.
        int oldSelection = getSelectedItemPosition();
        super.setSelection(position);
        if (oldSelection == position) {
            notifyItemSelected(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        int oldSelection = getSelectedItemPosition();
        super.setSelection(position, animate);
        if (oldSelection == position) {
            notifyItemSelected(position);
        }
    }
}
