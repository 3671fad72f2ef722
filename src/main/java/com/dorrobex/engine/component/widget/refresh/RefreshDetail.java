package com.dorrobex.engine.component.widget.refresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view that a refresh container takes as its refresh header; type 0 follows the scrolling
 * instead.
 */
public class RefreshDetail extends FrameLayout {

  /**
   * RefreshContainer does not read this type; it lays out every header the same way.
   */
  private final int detailType;

  public RefreshDetail(Context context, int detailType) {
    super(context);
    this.detailType = detailType;
  }

  public int getDetailType() {
    return detailType;
  }
}
