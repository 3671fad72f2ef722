/*
 * Touch listener that also exposes a reset method to its owner.
 */
package com.dorrobex.layout.style.event;

import android.view.View;

public interface ResettableTouchListener extends View.OnTouchListener {

	void reset();

}
