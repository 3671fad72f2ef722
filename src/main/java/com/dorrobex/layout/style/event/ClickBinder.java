/*
 * Installs or removes a click listener on a view. Each click fires the named event on the handler
 * with the view's dataset entries plus its index, when the view has one.
 */
package com.dorrobex.layout.style.event;

import android.view.View;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.layout.style.Dataset;

public class ClickBinder {

	public static void bind(View view, String eventName, boolean addListener, ComponentRef handler) {
		if (addListener) {
			// The Dataset object is fetched once, at bind time, and the same object is reused for
			// every click.
			Dataset viewRegistry = BridgeUtils.getDataset(view);
			View.OnClickListener listener = new ClickListener(eventName, handler, viewRegistry);
			view.setOnClickListener(listener);
		} else {
			view.setOnClickListener(null);
		}
	}

	private static class ClickListener implements View.OnClickListener {

		private final String eventName;
		private final ComponentRef handler;
		private final Dataset context;

		private ClickListener(String eventName, ComponentRef handler, Dataset context) {
			this.eventName = eventName;
			this.handler = handler;
			this.context = context;
		}

		@Override
		public void onClick(View view) {
			if (handler != null) {
				// Unlike the checked-change event, this payload is flat: dataset entries and index
				// sit at the top level, not under a detail key.
				StringMap details = context != null ? context.toMap() : new StringMap();
				Integer index = BridgeUtils.getIndex(view);
				if (index != null) {
					details.put("index", index);
				}
				handler.fireEvent(eventName, details);
			}
		}
	}

}
