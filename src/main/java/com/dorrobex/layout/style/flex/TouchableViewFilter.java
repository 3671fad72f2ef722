/*
 * Decides whether a view may receive generic touch handling. It may not when, from API 23, its
 * foreground is a NoFocusRippleDrawable, or when its component's holder already has a
 * GestureTouchListener or TouchInterceptor.
 */
package com.dorrobex.layout.style.flex;

import android.os.Build;
import android.view.View;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.operator.ListenerScope;
import com.dorrobex.operator.ObjectStore;
import com.dorrobex.drawable.NoFocusRippleDrawable;
import com.dorrobex.layout.style.event.GestureTouchListener;
import com.dorrobex.widget.container.ComponentHolder;
import com.dorrobex.layout.style.widget.touch.TouchInterceptor;

public class TouchableViewFilter {

	private ObjectStore viewRegistry;
	private ListenerScope componentLocator;

	public TouchableViewFilter(ObjectStore viewRegistry, ListenerScope componentLocator) {
		this.viewRegistry = viewRegistry;
		this.componentLocator = componentLocator;
	}

	private static boolean hasCustomForeground(View view) {
		// View.getForeground exists only from API 23, so older devices count as having no custom
		// foreground.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && view.getForeground() instanceof NoFocusRippleDrawable;
	}

	private boolean hasTouchHandler(View view) {
		ComponentRef component = viewRegistry.findComponent(view);
		// A view without a registered component counts as having no touch handler.
		if (component == null) {
			return false;

		} else {
			ComponentHolder holder = componentLocator.find(component.getId(), ComponentHolder.class);
            return  holder.hasListener(GestureTouchListener.class) || holder.hasListener(TouchInterceptor.class);
        }
	}

    public boolean isTouchAllowed(View view) {
        return !hasCustomForeground(view) && !hasTouchHandler(view);
	}

}
