/*
 * Emits the "refresherrefresh" and "refresherrestore" events through the ComponentRef that the
 * module's object store returns for the container at construction. Each event fires only after its
 * flag has been enabled, and both flags start false. Neither event fires when the lookup found no
 * component, and both are sent with a null payload.
 */
package com.dorrobex.ui.scroll;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.engine.component.widget.refresh.RefreshContainer;

public class RefreshEvents {
	private ModuleContext scope;
	private ComponentRef eventEmitter;
	private final RefreshContainer view;
	private boolean refreshEnabled;
	private boolean restoreEnabled;
	public RefreshEvents(ModuleContext scope, RefreshContainer view) {
		this.scope = scope;
		this.view = view;
		eventEmitter = this.scope.getObjectStore().findComponent( this.view );
	}
	public void fireRefresh() {
		if (refreshEnabled && eventEmitter != null) {
			 eventEmitter.fireEvent("refresherrefresh", null);  
		}
	}
	public void setRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
	}
	
	public void onRefreshEnd() {
		 
	}
	public void setRestoreEnabled(boolean enabled) {
		this.restoreEnabled = enabled;
	}
	public void fireRestore() {
		if (restoreEnabled && eventEmitter != null) {
			eventEmitter.fireEvent("refresherrestore", null);
		}
	}
	public void onRestoreEnd() {
	}
}
