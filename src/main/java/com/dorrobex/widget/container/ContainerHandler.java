/*
 * Typed layer over ComponentHandler for ContentLayout views. The View-based get and set cast to T
 * and route to getProperty and setProperty, which subclasses can override.
 */
package com.dorrobex.widget.container;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ComponentHandler;

public class ContainerHandler<T extends ContentLayout> extends ComponentHandler {
    public ContainerHandler(ModuleContext scope) {
        super(scope);
    }

    public Object getProperty(T component, String property) {
        // Calls super.get directly, since this.get would route back into getProperty and recurse
        // without end.
        return super.get(component, property);
    }

    public void setProperty(T component, AttributeMap params) {
        super.set(component, params);
    }

    @Override
    public Object get(View component, String property) {
        return getProperty((T) component, property);
    }

    @Override
    public void set(View component, AttributeMap params) {
        setProperty((T) component, params);
    }
}
