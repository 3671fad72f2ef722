/*
 * Relays SeekBar callbacks as component events. It fires "changing" for each progress change made
 * by the user and "change" when tracking stops, each only after its flag has been switched on. The
 * reported value comes from SliderView.getValue, so it already includes the slider's minimum
 * offset.
 */
package com.dorrobex.ui.slider;

import android.widget.SeekBar;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.style.event.EventDetail;

public class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {

    private ModuleContext context;

    /**
     * Both flags start false, so no events fire until SliderComponent.applyChange enables them.
     */
    private boolean changeEnabled;
    private boolean changingEnabled;

    public SliderChangeListener(ModuleContext context) {
        this.context = context;
    }

    public void setChangeEnabled(boolean changeEnabled) {
        this.changeEnabled = changeEnabled;
    }

    public void setChangingEnabled(boolean changingEnabled) {
        this.changingEnabled = changingEnabled;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out progress set from code, such as the value property, so only touch
        // changes fire "changing".
        if (changingEnabled && fromUser) {
            SliderView slider = (SliderView) seekBar;
            EventDetail ev = new EventDetail();
            ev.putDetail("value", ((SliderView) seekBar).getValue());
            // The component is looked up on every event, not cached.
            context.getObjectStore().findComponent(slider).fireEvent("changing", ev);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (changeEnabled) {
            EventDetail ev = new EventDetail();
            ev.putDetail("value", ((SliderView) seekBar).getValue());
            SliderView slider = (SliderView) seekBar;
            context.getObjectStore().findComponent(slider).fireEvent("change", ev);
        }
    }
}
