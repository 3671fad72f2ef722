package com.dorrobex.widget.div;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.widget.container.ContainerComponent;

/**
 * Container for grouping components.
 * Similar to the &lt;div&gt; element.
 *
 */
public class DivComponent extends ContainerComponent {

    public DivComponent(ModuleContext context) {
        super(context);
    }

    @Override
    public String getType() {
        return "div";
    }

}
