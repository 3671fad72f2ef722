/*
 * Base touch listener whose reset does nothing and whose onTouch never consumes the event.
 */
package com.dorrobex.layout.style.event;

import android.view.MotionEvent;
import android.view.View;

public class NoOpTouchListener implements ResettableTouchListener {

  @Override
  public void reset() {
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return false;
  }

}
