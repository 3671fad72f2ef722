package com.dorrobex.layout.style.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Helpers for styled views.
 */
public final class ViewUtils {

  private ViewUtils() {
  }

  /**
   * Lets the text scroll inside the view: a vertical scroll bar, and while the text can scroll the
   * parent does not take the drag.
   */
  @SuppressLint("ClickableViewAccessibility")
  public static void enableScrolling(final TextView view) {
    view.setVerticalScrollBarEnabled(true);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Only while the text can scroll in either direction; otherwise the parent keeps the drag.
        if (v.getParent() != null && (v.canScrollVertically(1) || v.canScrollVertically(-1))) {
          // Held for every action but UP, which hands intercepting back to the parent.
          v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        // False, so the text view still handles the touch itself.
        return false;
      }
    });
  }
}
