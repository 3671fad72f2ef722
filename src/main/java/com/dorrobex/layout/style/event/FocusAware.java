/*
 * Views implementing this are told the focus state around focus and blur events.
 */
package com.dorrobex.layout.style.event;

public interface FocusAware {

	enum FocusChange {
		LOOSING, GAINING
	}

	void onStateChanged(FocusChange focusChange);

}
