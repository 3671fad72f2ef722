/*
 * Fires the watched event when an edit changes the text view's line count. The event carries the
 * new count and the view's height.
 */
package com.dorrobex.layout.style.html.textarea;

import android.text.Editable;
import android.widget.TextView;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.component.input.TextInputWatcher;
import com.dorrobex.layout.style.event.EventDetail;

/**
 * Listener for linechange event.
 */
public class TextareaLineListener extends TextInputWatcher {

    private int lineCount = 0;

    public TextareaLineListener(TextView watchedView,
                                String event,
                                ComponentRef componentRef) {
        super(watchedView, event, componentRef);
        // Starting from the current count means an edit that keeps the same number of lines fires
        // nothing.
        lineCount = view.getLineCount();
    }

    @Override
    public void afterTextChanged(Editable s) {
        int count = view.getLineCount();
        if (lineCount != count) {
            // The count is updated even while the listener is inactive, so a change made during
            // that time is not reported later.
            lineCount = count;
            if (isActive()) {
                EventDetail detail = new EventDetail();
                detail.putDetail("lineCount", count);
                detail.putDetail("height", view.getHeight());
                fireEvent(detail);
            }
        }
    }
}
