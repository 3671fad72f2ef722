/*
 * Removes the transition keys and "transform" from a view's style map and returns the remaining
 * keys. The transition keys are dropped without any effect. "transform" is parsed and applied to
 * the view's translation, rotation and scale. isTransitionKey both decides whether a key is
 * consumed and performs the transform as a side effect.
 */
package com.dorrobex.layout.style.flex;

import android.os.Build;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.css.TransformValue;
import com.dorrobex.layout.css.support.TransformParser;

import java.util.Set;

/**
 * Excludes the transition styles from processing.
 */

class TransitionOperator extends StyleHandler {

    public TransitionOperator(ModuleContext context) {
        super(context);
    }

    @Override
    public AttributeMap apply(View obj, AttributeMap model) {
        return filterStyles(obj, model);
    }

    private AttributeMap filterStyles(View obj, AttributeMap model) {
        Set<String> names = model.keySet();
        AttributeMap filtered = model.createEmpty();
        for (String key : names) {
            // Each key is tested against the original model. Only keys that isTransitionKey
            // reports as not consumed are copied.
            if (!isTransitionKey(key, model, obj)) {
                Object val = model.get(key);
                filtered.put(key, val);
            }
        }
        return filtered;
    }

    /**
     * Returns true if the style is consumed by this operator.
     */
    protected boolean isTransitionKey(String key, AttributeMap model, View obj) {
        boolean consumed = true;
        switch (key) {
            case "transition":
            case "transitionProperty":
            case "transitionDuration":
            case "transitionDelay":
            case "transitionTimingFunction":
                // These keys are consumed without being applied to the view.
                break;
            case "transform":
                applyTransform(obj, model);
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    private void applyTransform(View obj, AttributeMap model) {
        String transform = model.optString("transform");
        if (transform != null) {
            TransformValue value = TransformParser.parse(transform);
            // A transform is applied only when the value parsed and reports one. All listed
            // properties are then written, including ones the string did not mention. Lengths go
            // through dpToPx, but angles and scales do not.
            if (value != null && value.hasTransform()) {
                obj.setTranslationX(dpToPx(value.translationX));
                obj.setTranslationY(dpToPx(value.translationY));
                // translationZ and elevation exist only from API 21 onward and are skipped below
                // that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    obj.setTranslationZ(dpToPx(value.translationZ));
                    obj.setElevation(dpToPx(value.elevation));
                }
                obj.setRotation(value.rotation);
                obj.setRotationX(value.rotationX);
                obj.setRotationY(value.rotationY);
                obj.setScaleX(value.scaleX);
                obj.setScaleY(value.scaleY);
            }
        }
    }

}
