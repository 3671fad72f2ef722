/*
 * Builds the header a refresh container shows while pulled: a RefreshDetail holding one ImageView
 * with the theme's refresh arrow.
 */
package com.dorrobex.engine.ui.component.refresh;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.engine.component.widget.refresh.RefreshDetail;
import com.dorrobex.util.ThemeUtils;

/**
 * The "refresh-header" component: the header that a refresh container shows while pulled, with
 * the pull-down arrow.
 */
public class RefreshHeaderComponent extends ViewComponent<RefreshDetail> {

  public RefreshHeaderComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "refresh-header";
  }

  @Override
  public RefreshDetail onCreateView(AttributeMap properties) {
    // RefreshView's addView takes any RefreshDetail child as its header rather than as content.
    RefreshDetail header = new RefreshDetail(getContext(), 1);
    ImageView arrow = new ImageView(getContext());
    arrow.setImageDrawable(ThemeUtils.getRefreshArrowDrawable(getContext()));
    // The arrow is wrap-content with centre gravity, so it sits in the middle of the header
    // whatever the header's size.
    header.addView(arrow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    return header;
  }
}
