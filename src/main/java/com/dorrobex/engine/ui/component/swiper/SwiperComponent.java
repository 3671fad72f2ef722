package com.dorrobex.engine.ui.component.swiper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.widget.container.ContentLayout;

/**
 * The "swiper" component in its plain form: its children lie in a row that a person swipes
 * through sideways.
 */
public class SwiperComponent extends ViewComponent<HorizontalScrollView> {

  public SwiperComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "swiper";
  }

  @Override
  public HorizontalScrollView onCreateView(AttributeMap properties) {
    return new SwiperView(getScope());
  }

  static class SwiperView extends HorizontalScrollView {
    private final ContentLayout row;

    SwiperView(ModuleContext scope) {
      super(scope.getContext());
      row = new ContentLayout(scope);
      row.setFlexDirection(0);
      super.addView(row, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Children go into the row. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
      row.addView(child, index, params);
    }

    @Override
    public void removeView(View child) {
      row.removeView(child);
    }
  }
}
