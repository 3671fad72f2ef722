package com.dorrobex.layout.style.html.textarea;

import android.view.ViewGroup;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.percent.PercentLayout.WeightLayoutParams;
import com.dorrobex.input.InputComponent;

import java.util.Set;

/**
 * Operates height auto of textarea:
 *
 * - auto-height
 * - autoHeight
 *
 */
public class TextareaAutoHeightOperator<T> extends InputComponent<TextareaView> {

    public TextareaAutoHeightOperator(ModuleContext context) {
        super(context);
    }

    @Override
    public void applyText(TextareaView obj, AttributeMap model) {
        super.applyText(obj, model);

        // Only the first auto-height key found is acted on, and the method returns at once, so the
        // rest of the keys are not examined.
        Set<String> attrs = model.keySet();
        for (String key : attrs) {
            switch (key) {
                case "auto-height":
                case "autoHeight":
                    // applied once, even if both keys are present
                    applyAutoHeight(obj, model);
                    return;
            }
        }
    }

    /**
     * Sets the height of the textarea to {@code WRAP_CONTENT} if
     * {@code autoHeight} or {@code auto-height} is set to {@code
     * true}.
     */
    protected void applyAutoHeight(TextareaView obj, AttributeMap model) {
        Boolean flag;
        // The hyphenated key wins when both spellings are present.
        if (model.containsKey("auto-height")) {
            flag = model.getBoolean("auto-height");
        } else {
            flag = model.getBoolean("autoHeight");
        }
        // A missing or false value leaves the current height as it is; nothing resets it back from
        // wrap content.
        if (flag != null) {
            if (flag) {
                // The cast assumes the view already has weight layout params, so this must run
                // after the view is attached.
                WeightLayoutParams params = (WeightLayoutParams) obj.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

}
