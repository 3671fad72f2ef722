/*
 * Provides the "content-view" component. The first createView builds a clickable BodyView sized to
 * fill the root view and attaches it to that root. Later calls return the same instance, so the
 * body is attached only once per module.
 */
package com.dorrobex.a.h.a.body;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;

public class ContentViewModule extends ViewComponent {
	private BodyView bodyView;
	private ModuleContext scope;

	public ContentViewModule(ModuleContext scope) {
		super(scope);
		this.scope = scope;
	}

	@Override
	public View createView(AttributeMap options) {
		if (bodyView == null) {
			bodyView = new BodyView(scope);
			bodyView.setClickable(true);

			// 设置包裹容器(root-view)大小
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			bodyView.setLayoutParams(params);

			// The root view must be a ViewGroup, or this cast throws ClassCastException.
			ViewGroup root = (ViewGroup) scope.getRootView();
			root.addView(bodyView);
			// 将焦点挪到识图上
			root.setFocusableInTouchMode(true);
		}
		return bodyView;
	}

	@Override
	public String getType() {
		return "content-view";
	}
}
