/*
 * Routes events and styling for compound buttons. Events in the "change" namespace are bound to a
 * checked-state listener, and all other events go to the button handling this class extends. Every
 * style or property request, for any component, is answered by one CompoundButtonStyler built in
 * the constructor.
 */
package com.dorrobex.widget.compoundbutton;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.layout.style.event.CheckedChangeBinder;
import com.dorrobex.engine.view.widget.button.ButtonHandler;
import com.dorrobex.engine.view.widget.button.ButtonStyler;

public class CompoundButtonHandler<T extends CompoundButton> extends ButtonHandler {

    /**
     * One styler instance serves every component this handler sees, so it holds no per-component
     * state.
     */
    private final CompoundButtonStyler styler;

    public CompoundButtonHandler(ModuleContext moduleContext) {
        super(moduleContext);
        styler = new CompoundButtonStyler<>(moduleContext);
    }


    public ButtonStyler<T> getStyler(T component) {
        return styler;
    }


    public void fireEvent(String eventType, T component, String ns, boolean isCapture) {
        if ("change".equals(ns)) {
            dispatchChange(eventType, component, ns, isCapture);
        } else {
            // Calls the base implementation directly, because this class's fireButtonEvent
            // override calls back into fireEvent and would loop without end.
            super.fireButtonEvent(eventType, component, ns, isCapture);
        }
    }

    protected void dispatchChange(String eventType, T component, String ns, boolean isCapture) {
        // The target starts as the component itself and is replaced only when the bind target
        // resolves to a view. The listener is still attached to the component, and only the
        // target's reference changes.
        T target = component;
        // The change listener is held by the bound view when one is found
        String bindTarget = BridgeUtils.getBindTarget(component);
        if (bindTarget != null) {
            View view = queryViewById(BridgeUtils.parseId(bindTarget));
            if (view != null) {
                target = (T) view;
            }
        }
        CheckedChangeBinder.bind(component, ns, isCapture, getComponentRef(target));
    }

    @Override
    public void fireButtonEvent(String eventType, Button component, String ns, boolean isCapture) {
        // Casts unchecked to T, then lets fireEvent choose between change handling and plain
        // button handling.
        fireEvent(eventType, (T) component, ns, isCapture);
    }

    @Override
    public ButtonStyler getButtonStyler(Button component) {
        return getStyler((T) component);
    }


    @Override
    public ComponentHandler getPropertyHandler(Object component) {
        return getStyler((T) component);
    }

    @Override
    public String getType() {
        return "compoundButton";
    }
}
