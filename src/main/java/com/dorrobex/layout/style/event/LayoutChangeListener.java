/*
 * Reports a view's new bounds as a resize event, but only when its layout actually moved or
 * changed size. The report waits for the next pre-draw pass through a one-shot listener, and it is
 * sent as a bounds list of left, top, width and height in dp.
 */
package com.dorrobex.layout.style.event;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.image.PageContext;

import java.util.Arrays;
import java.util.List;

public class LayoutChangeListener implements View.OnLayoutChangeListener {

  private final PageContext context;

  public LayoutChangeListener(PageContext context) {
    this.context = context;
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    boolean boundsChanged = left != oldLeft || top != oldTop || right != oldRight
        || bottom != oldBottom;
    if (boundsChanged) {
      view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          ViewTreeObserver vto = view.getViewTreeObserver();
          // The listener removes itself so that one layout change produces one resize event. The
          // observer is fetched again here because the one seen at registration may no longer be
          // alive.
          if (vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
          }
          dispatchBounds(view, left, top, right, bottom);
          return true;
        }
      });
    }
  }

  private void dispatchBounds(View view, float left, float top, float right, float bottom) {
    float floatLeft = context.toDp(left);
    float floatTop = context.toDp(top);
    // Width and height are taken from the pixel edges before conversion, so left 30 and right 330
    // give 300 px, which is then converted to dp.
    float width = context.toDp(right - left);
    float height = context.toDp(bottom - top);
    List<Float> positions = Arrays.asList(floatLeft, floatTop, width, height);
    ComponentRef component = context.getObjectStore().findComponent(view);
    if (component != null) {
      component.fireEvent("resize", "bounds", positions);
    }
  }

}
