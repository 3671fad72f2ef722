/*
 * A container that takes a single child and stretches that child's height to fill it. A second
 * addView throws IllegalStateException before anything is added.
 */
package com.dorrobex.a.h.a.body;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.ContentLayout;

public class BodyView extends ContentLayout {
	
	public BodyView(ModuleContext context) {
		super(context);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (getChildCount() != 0) {
			throw new IllegalStateException("Body view only one child allowed.");
		}
		// 必须为match_parent
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		super.addView(child, index, params);
	}
}
