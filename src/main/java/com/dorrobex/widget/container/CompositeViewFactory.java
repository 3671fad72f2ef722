/*
 * Creates views of type "composite". Each one is a fresh ContentLayout bound to the module scope,
 * and the single ContainerHandler built in the constructor is the property handler for all of
 * them.
 */
package com.dorrobex.widget.container;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.engine.component.ViewComponent;

public class CompositeViewFactory extends ViewComponent {
    private final ComponentHandler handler;

    public CompositeViewFactory(ModuleContext moduleContext) {
        super(moduleContext);
        handler = new ContainerHandler<>(moduleContext);
    }

    @Override
    public String getType() {
        return "composite";
    }

    public ComponentHandler<View> getHandler(View view) {
        return handler;
    }

    @Override
    public View createView(AttributeMap params) {
        // params is not read here, so every composite starts with the ContentLayout defaults.
        return new ContentLayout(getScope());
    }

    @Override
    public ComponentHandler getPropertyHandler(Object component) {
        // The cast requires the component passed in to be a View.
        return getHandler((View) component);
    }
}
