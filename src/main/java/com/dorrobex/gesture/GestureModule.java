/*
 * Operator registered under the type "gesture" whose generic create and destroy calls are
 * forwarded to createGesture and releaseGesture. The handler it builds has no view and returns
 * false from onTouch, which leaves each touch event unconsumed.
 */
package com.dorrobex.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.Operator;

public class GestureModule extends Operator {

	ModuleContext scope;

	public GestureModule(ModuleContext scope) {
		this.scope = scope;
	}

	public GestureHandler createGesture(String id, AttributeMap args) {
		return new GestureHandler() {
			@Override
			public View getView() {
				return null;
			}
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		};
	}

	public void releaseGesture(GestureHandler handler) {

	}

	@Override
	public Object create(String id, AttributeMap attributeMap) {
		return createGesture(id,attributeMap);
	}

	@Override
	public void destroy(Object gesture) {
		// The cast throws ClassCastException for any object that is not a GestureHandler.
		releaseGesture((GestureHandler) gesture);
	}

	@Override
	public String getType() {
		return "gesture";
	}
}
