/*
 * Consumes the "opacity" key of a view's style map by setting the view's alpha. It returns a copy
 * of the map without that key for later handlers.
 */
package com.dorrobex.layout.style.flex;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;

import java.util.Set;

class OpacityOperator extends StyleHandler {


    public OpacityOperator(ModuleContext context) {
        super(context);
    }

    @Override
    public AttributeMap apply(View obj, AttributeMap model) {
        return filterOpacity(obj, model);
    }

    private AttributeMap filterOpacity(View obj, AttributeMap model) {
        Set<String> keys = model.keySet();
        AttributeMap filtered = model.createEmpty();
        for (String key : keys) {
            switch (key) {
                case "opacity":
                    applyOpacity(obj, model);
                    break;
                default:
                    filtered.put(key, model.get(key));
                    break;
            }
        }
        return filtered;
    }

    private void applyOpacity(View obj, AttributeMap model) {
        // A null number leaves the alpha unchanged. The value is passed through unscaled, so 0.5
        // makes the view half transparent.
        Number alpha = model.getNumber("opacity");
        if (alpha != null) {
            obj.setAlpha(alpha.floatValue());
        }
    }

}
