package com.dorrobex.engine.component.widget.refresh;

import android.content.Context;

import com.dorrobex.ui.scroll.ScrollListener;

/**
 * A detail of type 0: it follows the scroll view and shows itself while the content is scrolled
 * within the threshold of the top.
 */
public class ScrollRefreshDetail extends RefreshDetail implements ScrollListener {

  /**
   * Starts at 0, so until setThreshold it shows only when the content is at the very top.
   */
  private int threshold;

  public ScrollRefreshDetail(Context context) {
    super(context, 0);
  }

  @Override
  public void setThreshold(int px) {
    threshold = px;
  }

  @Override
  public void setLowerOffset(int px) {
  }

  @Override
  public void onScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    // With threshold 45, a scroll top of 30 shows it and 46 hides it. INVISIBLE keeps its space in
    // the layout.
    setVisibility(t <= threshold ? VISIBLE : INVISIBLE);
  }
}
