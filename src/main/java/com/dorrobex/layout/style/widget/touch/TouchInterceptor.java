package com.dorrobex.layout.style.widget.touch;

import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.layout.style.event.NoOpTouchListener;

/**
 * A listener through which a view takes its touches itself: it consumes each one.
 */
public class TouchInterceptor extends NoOpTouchListener {

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Consuming every touch means the view's own onTouchEvent, and so its click handling, never
    // runs.
    return true;
  }
}
