/*
 * Touch listener that can also hand back the view it belongs to.
 */
package com.dorrobex.gesture;

import android.view.View;

public interface GestureHandler extends View.OnTouchListener {
    public View getView();
}
