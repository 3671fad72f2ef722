/*
 * Extends the text input watcher so that after each edit, while active, it fires its event with
 * the whole current text as the value detail.
 */
package com.dorrobex.input;

import android.text.Editable;
import android.widget.TextView;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.component.input.TextInputWatcher;
import com.dorrobex.layout.style.event.EventDetail;

/**
 * Fires the input event with the new value after each edit, unless silenced.
 */
public class ValueListener extends TextInputWatcher {

    public ValueListener(TextView view, String event, ComponentRef ref) {
        super(view, event, ref);
    }

    public void setSilent(boolean silent) {
        // Silent means inactive; afterTextChanged checks that flag, so edits made while silent
        // fire nothing.
        setActive(!silent);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isActive()) {
            EventDetail detail = new EventDetail();
            detail.putDetail("value", s.toString());
            fireEvent(detail);
        }
    }
}
