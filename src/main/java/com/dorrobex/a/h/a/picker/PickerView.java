/*
 * Wraps a NotifySpinner in a layout and forwards adapter, listener and selection calls to it. The
 * spinner is added as the only child at construction. A click anywhere on the layout opens the
 * spinner. After each layout pass that changes the bounds, the dropdown width is set to the
 * layout's own width.
 */
package com.dorrobex.a.h.a.picker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.dorrobex.engine.component.widget.form.FormInputView;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.widget.percent.PercentLayout.WeightLayoutParams;
import com.dorrobex.layout.style.event.NamedValue;

public class PickerView extends ContentLayout implements FormInputView {

    private NotifySpinner spinner;

    public PickerView(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        setFlexDirection(2);
        setAlignItems(0);
        spinner = new NotifySpinner(context);
        // The spinner fills this layout's width and takes the height of its chosen item.
        WeightLayoutParams params = new WeightLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        spinner.setLayoutParams(params);
        addView(spinner);
        // Forwarding the layout's click to the spinner's performClick lets taps on the area around
        // the spinner open its list as well.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSpinner();
            }
        });
    }

    private void clickSpinner() {
        spinner.performClick();
    }

    @Override
    public NamedValue getFormValue() {
        return null;
    }

    @Override
    public void clearValue() {

    }

    /**
     * Because the spinner is a NotifySpinner, selecting the already selected position still
     * reaches the listener.
     */
    public void selectItem(int position, boolean animate) {
        spinner.setSelection(position, animate);
    }

    /**
     * Passing null detaches the listener; PickerBinder does this to select rows without firing
     * change events.
     */
    public void setSelectionListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    public void setSpinnerAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public SpinnerAdapter getSpinnerAdapter() {
        return spinner.getAdapter();
    }

    public AdapterView.OnItemSelectedListener getSelectionListener() {
        return spinner.getOnItemSelectedListener();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = r - l;
        // The width comes from the new bounds, so l=0 and r=320 give a 320 px dropdown; a zero
        // width is skipped and the dropdown keeps its previous width.
        if (changed && w > 0) {
            spinner.setDropDownWidth(w);
        }
    }

    @Override
    public int getMode() {
        return 4;
    }

}
