package com.dorrobex.engine.ui.component.swiper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.widget.percent.PercentLayout;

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

    /** Children go into the row as pages, which keep their size. */
    @Override
    public void addView(View child) {
      addView(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : row.generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
      PercentLayout.WeightLayoutParams page = row.convertLayoutParams(params);
      page.setFlexShrink(0);
      row.addView(child, index, page);
    }

    @Override
    public void removeView(View child) {
      row.removeView(child);
    }
  }
}
