package com.dorrobex.engine.ui.component.swiper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.widget.percent.PercentLayout;

/**
 * The "swiper" component in its plain form: its children lie in a row of pages that a person
 * swipes through sideways. On release it settles on the nearest page; "current" is that page's
 * index, and a swipe to another page fires "change" with it.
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

  @Override
  public ComponentHandler<HorizontalScrollView> getHandler(HorizontalScrollView view) {
    // A new handler is made on each call. Setting current jumps straight to that page and does not
    // fire change.
    return new ComponentHandler<HorizontalScrollView>(getScope()) {
      @Override
      public void set(HorizontalScrollView view, AttributeMap properties) {
        Integer current = properties.getInteger("current");
        if (current != null) {
          ((SwiperView) view).show(current);
        }
      }
    };
  }

  @Override
  public Object get(HorizontalScrollView view, String name) {
    // current is the page last shown or settled on; any other name reads as null.
    return "current".equals(name) ? ((SwiperView) view).current : null;
  }

  static class SwiperView extends HorizontalScrollView {
    private final ModuleContext scope;
    private final ContentLayout row;
    private int current;

    SwiperView(ModuleContext scope) {
      super(scope.getContext());
      this.scope = scope;
      row = new ContentLayout(scope);
      row.setFlexDirection(0);
      // This calls super.addView because this class's own addView sends children into the row. The
      // row wraps its content's width and fills the height.
      super.addView(row, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Children go into the row as pages, which keep their size. */
    @Override
    public void addView(View child) {
      // A child with no params gets the row's defaults.
      addView(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : row.generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
      PercentLayout.WeightLayoutParams page = row.convertLayoutParams(params);
      // Shrink 0 stops the row from squeezing the pages to fit its width.
      page.setFlexShrink(0);
      row.addView(child, index, page);
    }

    @Override
    public void removeView(View child) {
      row.removeView(child);
    }

    /** Shows the page at once. */
    void show(int index) {
      // The index is clamped: 5 with 3 pages shows page 2, and a negative index shows page 0. With
      // no pages, current becomes 0.
      current = Math.max(0, Math.min(index, row.getChildCount() - 1));
      scrollTo(pageLeft(current), 0);
    }

    private int pageLeft(int index) {
      View page = row.getChildAt(index);
      return page != null ? page.getLeft() : 0;
    }

    /** A page that was chosen before the pages were laid out is shown once they are. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      // The scroll is put back on the current page only when the layout has changed.
      if (changed) {
        scrollTo(pageLeft(current), 0);
      }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // The scroll view handles the touch first, and settling follows on release or cancel.
      boolean handled = super.onTouchEvent(event);
      int action = event.getActionMasked();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        settle();
      }
      return handled;
    }

    /** Scrolls to the page nearest to the scroll offset, and reports it when it is another. */
    private void settle() {
      int nearest = 0;
      for (int i = 1; i < row.getChildCount(); i++) {
        // On a tie the earlier page is kept, since only a strictly closer page wins.
        if (Math.abs(pageLeft(i) - getScrollX()) < Math.abs(pageLeft(nearest) - getScrollX())) {
          nearest = i;
        }
      }
      smoothScrollTo(pageLeft(nearest), 0);
      // change fires only for a page other than current, through the component that the store
      // finds for this view.
      if (nearest != current) {
        current = nearest;
        scope.getObjectStore().findComponent(this).fireEvent("change", "current", current);
      }
    }
  }
}
