/*
 * Builds the view for "h2" elements: the bold text view from HeadingBase, enlarged to 24 scaled
 * pixels.
 */
package com.dorrobex.a.h.b.heading;

import android.util.TypedValue;
import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;

/**
 * Representation of the HTML <h2> tag.
 */

public class Heading2 extends HeadingBase {

    public Heading2(ModuleContext context) {
        super(context);
    }

    @Override
    public TextView onCreateView(AttributeMap model) {
        TextView text = super.onCreateView(model);
        // This runs after the base has set the bold typeface, so only the size is added here.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        return text;
    }

    @Override
    public String getType() {
        return "h2";
    }

}
