/*
 * SeekBar whose public range can start at a non-zero minimum. setMax and setProgress take values
 * in that range and store them shifted down by minOffset, and getValue shifts them back up. It
 * also keeps the change listener so SliderComponent can get it back, and it reports its value to
 * forms under its bridge name.
 */
package com.dorrobex.ui.slider;

import android.content.Context;
import android.widget.SeekBar;

import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.layout.style.event.NamedValue;
import com.dorrobex.engine.component.widget.form.FormInputView;

public class SliderView extends SeekBar implements FormInputView {

    private OnSeekBarChangeListener userListener;

    /**
     * Minimum value; raw SeekBar progress 0 corresponds to this value.
     */
    private int minOffset;

    public SliderView(Context context) {
        super(context, null, android.R.attr.seekBarStyle);
        // The default range is 0 to 100, since minOffset is still 0 here.
        setMax(100);
    }

    public final int getValue() {
        return getProgress() + minOffset;
    }

    /**
     * Re-applies max and value so they are rebased on the new minimum.
     */
    public void setMinValue(int minValue) {
        // Example: max 100, progress 40, offset 0, then min 10. value stays 40 and max 100, the
        // offset becomes 10, the raw max becomes 90 and raw progress 30, so getValue still returns
        // 40.
        int value = getValue();
        int max = getMax() + minOffset;
        minOffset = minValue;
        setMax(max);
        setProgress(value);
    }

    public SliderChangeListener getEventListener() {
        return (SliderChangeListener) userListener;
    }

    @Override
    public void clearValue() {
        setProgress(0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        userListener = listener;
    }
    @Override
    public NamedValue getFormValue() {
        String name = BridgeUtils.getViewName(this);
        // A slider without a bridge name contributes nothing to the form.
        if (null == name) {
            return null;
        }
        return new NamedValue(name, getValue());
    }

    @Override
    public int getMode() {
        return 7;
    }

    @Override
    public void setMax(int max) {
        super.setMax(max - minOffset);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress - minOffset);
    }
}
