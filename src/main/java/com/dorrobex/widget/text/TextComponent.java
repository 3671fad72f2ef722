/*
 * Registers the "text" component: it creates StyledTextView views and sends every property read or
 * write for them to one TextStyleHandler built with the component's context.
 */
package com.dorrobex.widget.text;

import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.operator.ComponentHandler;

public class TextComponent extends ViewComponent{

    private final TextStyleHandler styleHandler;

	public TextComponent(ModuleContext context) {
		super(context);
        styleHandler = new TextStyleHandler(context);
	}

    /**
     * The view argument is not used; all views of this component share the same handler.
     */
    public ComponentHandler<TextView> getStyleHandler(TextView view) {
		return styleHandler;
	}

    public TextView createTextView(AttributeMap attrs) {
        return new StyledTextView(getContext());
    }

    @Override
    public TextView onCreateView(AttributeMap attrs) {
        return createTextView(attrs);
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    @Override
    public ComponentHandler getPropertyHandler(Object view) {
        return getStyleHandler((TextView) view);
    }

	@Override
	public String getType() {
		return "text";
	}
}
