/*
 * A layout that acts as a form. submit gathers a name-value pair from each FormInputView in its
 * view tree and fires a submit event carrying them; reset clears those inputs and fires a reset
 * event. Both events go through the component reference that the scope's object store finds for
 * this view. Each is fired only while its flag, set by FormComponent's listener handling, is on.
 */
package com.dorrobex.widget.form;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.event.EventDetail;
import com.dorrobex.layout.style.event.NamedValue;
import com.dorrobex.layout.style.event.StringMap;
import com.dorrobex.engine.component.widget.form.FormControl;
import com.dorrobex.engine.component.widget.form.FormInputView;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.util.ViewTreeWalker;

public class FormField extends ContentLayout implements FormControl {

    private StringMap collectValues(final ViewGroup group) {
        final StringMap map = new StringMap();
        ViewTreeWalker.walk(this, new ViewTreeWalker.ViewVisitor<View>(View.class) {
            @Override
            public void visit(View v) {
                // Descendants that are not form inputs, and inputs whose getFormValue returns
                // null, add nothing to the map.
                if (v instanceof FormInputView) {
                    NamedValue nv = ((FormInputView)v).getFormValue();
                    if (nv != null) {
                        map.put(nv.key, nv.value);
                    }
                }
            }
        });
        return map;
    }

    private void resetChildren() {
        ViewTreeWalker.walk(this, new ViewTreeWalker.ViewVisitor<View>(View.class) {
            @Override
            public void visit(View v) {
                if (v instanceof FormInputView) {
                    ((FormInputView)v).clearValue();
                }
            }
        });
    }

    /**
     * Starts false, so submit fires nothing until a submit listener is turned on.
     */
    private boolean submitEnabled;

    public FormField(ModuleContext context) {
        super(context);
    }

    @Override
    public void submit() {
        if (submitEnabled) {
            // If no component reference is registered for this view, submit does nothing, and
            // values are collected only after one is found.
            ComponentRef ref = getScope().getObjectStore().findComponent(this);
            if (ref != null) {
                EventDetail detail = new EventDetail();
                detail.putDetail("value", collectValues(this));
                ref.fireEvent("submit", detail);
            }
        }
    }

    public void setSubmitEnabled(boolean submitEnabled) {
        this.submitEnabled = submitEnabled;
    }

    private boolean resetEnabled;

    @Override
    public void reset() {
        // The inputs are cleared even when no reset listener is on; only the event depends on the
        // flag, and it carries no detail.
        resetChildren();
        if (resetEnabled) {
            ComponentRef ref = getScope().getObjectStore().findComponent(this);
            if (ref != null) {
                ref.fireEvent("reset", null);
            }
        }
    }

    public void setResetEnabled(boolean resetEnabled) {
        this.resetEnabled = resetEnabled;
    }

}
