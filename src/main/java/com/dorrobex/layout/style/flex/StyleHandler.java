/*
 * Base for handlers that apply a CSS attribute map to a view, with shared helpers for parsing
 * values, converting units and looking up layout params. create always returns a StyleApplier.
 */
package com.dorrobex.layout.style.flex;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.CssValue;
import com.dorrobex.widget.percent.PercentLayout.WeightLayoutParams;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.core.util.DimensionUtils;

public abstract class StyleHandler {

    protected ModuleContext context;

    StyleHandler(ModuleContext context) {
        this.context = context;
    }


    public static StyleHandler create(ModuleContext context){
        return new StyleApplier(context);
    }

    /**
     * The default returns null, while LayoutStyleHandler returns the keys it left unapplied.
     */
    public AttributeMap apply(View view, AttributeMap css){
        return null;
    }

    ModuleContext getContext() {
        return context;
    }

    static int dpToPx(float dp) {
        return DimensionUtils.dpToPx(dp);
    }

    static CssValue parseValue(AttributeMap css, String key) {
        CssValue cssValue = CssParser.parse(css.optString(key));
        // Falls back to CssValue.defaultValue() whenever the parser returns null.
        if(cssValue == null){
            cssValue = CssValue.defaultValue();
        }
        return cssValue;
    }

    /**
     * Zero stays zero, and any other value becomes its distance from 1. For example, 0.5 and 1.5
     * both give 0.5, and 1 gives 0.
     */
    static float scaleOffset(float origin) {
        if(origin != 0) {
            origin = Math.abs(origin - 1);
        }
        return origin;
    }

    static WeightLayoutParams layoutParamsOf(View view){
        return ContentLayout.getPercentLayoutParams(view);
    }

}
