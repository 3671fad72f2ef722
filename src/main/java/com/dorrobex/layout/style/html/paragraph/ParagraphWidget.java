/*
 * Text component for "p" elements. Its view is the standard text view with its content anchored to
 * the top left.
 */
package com.dorrobex.layout.style.html.paragraph;

import android.view.Gravity;
import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.text.TextComponent;

/**
 * Representation of the HTML <p> tag.
 */

public class ParagraphWidget extends TextComponent {


    public ParagraphWidget(ModuleContext context) {
        super(context);
    }

    @Override
    public TextView onCreateView(AttributeMap model) {
        TextView text = super.onCreateView(model);
        // Gravity places the text within the view's bounds, so any extra height stays below the
        // text.
        text.setGravity(Gravity.TOP | Gravity.LEFT);
        return text;
    }

    @Override
    public String getType() {
        return "p";
    }

}
