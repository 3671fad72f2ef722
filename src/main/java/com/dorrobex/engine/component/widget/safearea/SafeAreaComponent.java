/*
 * Describes the "safe-area" component: createView builds a StatusBarPaddingLayout on the module
 * scope, and set passes the attributes straight to the base ViewComponent handling. The generic
 * overrides cast the View or Object they receive and call the typed methods buildView, applyTo and
 * getHandler, so a view of any other class fails with a ClassCastException.
 */
package com.dorrobex.engine.component.widget.safearea;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.operator.ComponentHandler;

public class SafeAreaComponent extends ViewComponent {
	public SafeAreaComponent(ModuleContext scope) {
		super(scope);
	}

	@Override
	public String getType() {
		return "safe-area";
	}

	public ComponentHandler<StatusBarPaddingLayout> getHandler(StatusBarPaddingLayout view) {
		return null;
	}

	@Override
	public ComponentHandler getPropertyHandler(Object view) {
		return getHandler((StatusBarPaddingLayout) view);
	}

	public StatusBarPaddingLayout buildView(AttributeMap args) {
		return new StatusBarPaddingLayout( getScope() );
	}

	public void applyTo(StatusBarPaddingLayout view, AttributeMap args) {
		super.set(view, args);
	}

	@Override
	public View createView(AttributeMap data) {
		return buildView(data);
	}

	@Override
	public void set(View view, AttributeMap args) {
		applyTo((StatusBarPaddingLayout)view, args);
	}

	@Override
	public AttributeMap getDefault() {
		return new AttributeMap();
	}

}
