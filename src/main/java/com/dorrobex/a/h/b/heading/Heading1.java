/*
 * Builds the view for "h1" elements: the bold text view from HeadingBase, enlarged to 32 scaled
 * pixels.
 */
package com.dorrobex.a.h.b.heading;

import android.util.TypedValue;
import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;

/**
 * Representation of the HTML <h1> tag.
 */

public class Heading1 extends HeadingBase {


    public Heading1(ModuleContext context) {
        super(context);
    }

    @Override
    public TextView onCreateView(AttributeMap model) {
        TextView text = super.onCreateView(model);
        // This runs after the base has set the bold typeface, so only the size is added here.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        return text;
    }

    @Override
    public String getType() {
        return "h1";
    }

}
