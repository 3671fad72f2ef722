/*
 * Installs or removes a checked-change listener on a compound button. Each toggle then sends the
 * named event to the handler component, carrying the new state and the button's dataset as it was
 * fetched at bind time.
 */
package com.dorrobex.layout.style.event;

import android.widget.CompoundButton;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.layout.style.Dataset;

public class CheckedChangeBinder {

	/**
	 * Passing false for addListener clears whatever checked-change listener the button holds,
	 * because a button keeps only one.
	 */
	public static void bind(CompoundButton button, String eventName, boolean addListener, ComponentRef handler) {
		if (addListener) {
			Dataset viewRegistry = BridgeUtils.getDataset(button);
			CompoundButton.OnCheckedChangeListener listener = new CheckedChangeListener(eventName, handler, viewRegistry);
			button.setOnCheckedChangeListener(listener);
		} else {
			button.setOnCheckedChangeListener(null);
		}
	}

	private static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private final String eventName;
		private final ComponentRef handler;
		private final Dataset context;

		private CheckedChangeListener(String eventName, ComponentRef handler, Dataset context) {
			this.eventName = eventName;
			this.handler = handler;
			this.context =  context;
		}

		@Override
		public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			if (handler != null) {
				// Both checked and value carry the same boolean inside the nested detail map. A
				// null handler makes the listener do nothing, and a null dataset is simply left
				// out.
				EventDetail detail = new EventDetail();
				detail.putDetail("checked", checked);
				detail.putDetail("value", checked);
				if(context != null) {
					detail.withDataset(context);
				}
				handler.fireEvent(eventName, detail);
			}
		}

	}

}
