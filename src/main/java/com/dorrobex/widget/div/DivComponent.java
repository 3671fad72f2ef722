package com.dorrobex.widget.div;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;

/**
 * Container for grouping components.
 * Similar to the &lt;div&gt; element.
 *
 */
public class DivComponent extends CompositeViewFactory {

    public DivComponent(ModuleContext context) {
        super(context);
    }

    @Override
    public String getType() {
        return "div";
    }

}
