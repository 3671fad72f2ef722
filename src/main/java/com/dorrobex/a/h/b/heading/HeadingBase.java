/*
 * Shared parent of the heading components. It takes the text view built by TextComponent, gives it
 * a bold default typeface and reports the generic type "h". Each numbered subclass then sets its
 * own text size on top of this.
 */
package com.dorrobex.a.h.b.heading;

import android.graphics.Typeface;
import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.text.TextComponent;

/**
 * Base class for <h*> tags.
 */

public class HeadingBase extends TextComponent {


    public HeadingBase(ModuleContext context) {
        super(context);
    }

    @Override
    public TextView onCreateView(AttributeMap model) {
        TextView text = super.onCreateView(model);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return text;
    }

    @Override
    public String getType() {
        return "h";
    }

}
