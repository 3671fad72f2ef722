/*
 * Builds form containers as FormField views and turns listener registration for the submit and
 * reset events into flags on that view, so the field fires those events only once a listener is
 * on. Every other event goes to the base component's handling.
 */
package com.dorrobex.widget.form;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;

/**
 * Container for submit form.
 *
 * Similar to the &lt;form&gt; element.
 */
public class FormComponent extends ViewComponent {

    public FormComponent(ModuleContext container) {
        super(container);
    }

    public FormField createInput(AttributeMap attrs) {
        return new FormField(getScope());
    }

    @Override
    public String getType() {
        return "form";
    }

    /**
     * Assumes every view it gets was made by createView and so is a FormField; any other view
     * fails the cast.
     */
    @Override
    public void listen(String id, Object view, String event, boolean on) {
        dispatchListen(id, (FormField)view, event, on);
    }

    public void dispatchListen(String id, FormField view, String event, boolean on) {
        switch (event) {
            case "submit":
                view.setSubmitEnabled(on);
                return;
            case "reset":
                view.setResetEnabled(on);
                return;
        }
        super.listen(id, view, event, on);
    }


    @Override
    public View createView(AttributeMap attrs) {
        return createInput(attrs);
    }

}
