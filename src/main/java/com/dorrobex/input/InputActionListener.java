/*
 * Handles the keyboard's editor action for an input. Unless it was built with suppress set, it
 * fires "confirm" on the view's component ref, with the current text under "value". It then hides
 * the keyboard and clears focus, unless keepFocus is set. It always returns true, so TextView's
 * own handling of the action, such as moving focus on "next", never runs.
 */
package com.dorrobex.input;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.event.EventDetail;
import com.dorrobex.util.TextStyles;

public class InputActionListener implements TextView.OnEditorActionListener {

    private final ModuleContext scope;
    private boolean keepFocus;
    private boolean suppressConfirm;

    public InputActionListener(ModuleContext scope, boolean suppress) {
        this.scope = scope;
        this.suppressConfirm = suppress;
    }

    /**
     * The scope is null for inputs built from a bare Context, and then no event is fired.
     */
    private void emitConfirm(TextView view) {
        if (scope != null) {
            ComponentRef ref = scope.getObjectStore().findComponent(view);
            if (ref != null) {
                EventDetail detail = new EventDetail();
                Object value = TextStyles.getTextValue(view);
                detail.putDetail("value", value);
                ref.fireEvent("confirm", detail);
            }
        }
    }

    /**
     * Set through InputView.setKeepFocus from the confirm-hold attribute.
     */
    public void setKeepFocus(boolean keep) {
        keepFocus = keep;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (!suppressConfirm) {
            emitConfirm(textView);
            if (!keepFocus) {
                InputComponent.hideKeyboard(textView);
            }
        }
        return true;
    }
}
