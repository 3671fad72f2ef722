/*
 * Exposes the picker component under the element type "select", adding nothing beyond that type
 * name.
 */
package com.dorrobex.layout.style.html.select;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.a.h.a.picker.PickerComponent;

/**
 * Implements the HTML select component.
 */

public class SelectWidget extends PickerComponent {

    public SelectWidget(ModuleContext context) {
        super(context);
    }

    @Override
    public String getType() {
        return "select";
    }
}
