package com.dorrobex.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The engine's flexbox container, on the flexbox library's layout. Its params add what CSS
 * positioning needs: position, insets in px or as fractions of the parent, and a stacking index.
 */
public class FlexLayout extends FlexboxLayout {

  public FlexLayout(Context context) {
    super(context);
  }

  public LayoutParams createFlexLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return createFlexLayoutParams(attrs);
  }

  private static boolean isAbsolute(View child) {
    return child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).isAbsolute();
  }

  /**
   * The children in flex order with the absolutely positioned ones last: those stay out of the
   * flex lines, and LayoutHelper places them.
   */
  @Override
  public View getReorderedChildAt(int index) {
    // An index out of range gives null, not an exception.
    if (index < 0 || index >= getChildCount()) {
      return null;
    }
    int flow = 0;
    // Pass 0 collects the flow children and pass 1 the absolute ones, both in the library's order.
    // With children A, absolute B and C, index 2 is B.
    for (int pass = 0; pass < 2; pass++) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = super.getReorderedChildAt(i);
        // Because && short-circuits, flow counts only the children of the current pass.
        if (isAbsolute(child) == (pass == 1) && flow++ == index) {
          return child;
        }
      }
    }
    return null;
  }

  @Override
  public View getReorderedFlexItemAt(int index) {
    View child = getReorderedChildAt(index);
    // Absolute children are not flex items, so the library leaves them out of its lines.
    return child == null || isAbsolute(child) ? null : child;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getLayoutParams() instanceof LayoutParams) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // This is set before measuring so that getAlignSelf sees it when the library measures.
        params.crossFixed = (isMainAxisDirectionHorizontal() ? params.height : params.width) >= 0
            && (getAlignItems() == AlignItems.STRETCH);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // Absolute children were left out of flex measuring, so they are measured here against the
      // whole container with no space used.
      if (child.getVisibility() != GONE && isAbsolute(child)) {
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
      }
    }
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    // item lets markFlexDirty reach the view, and it is cleared again on removal.
    if (child.getLayoutParams() instanceof LayoutParams) {
      ((LayoutParams) child.getLayoutParams()).item = child;
    }
  }

  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    if (child.getLayoutParams() instanceof LayoutParams) {
      ((LayoutParams) child.getLayoutParams()).item = null;
    }
  }

  /** Children draw in the order of their z-index, then in their own order. */
  @Override
  protected int getChildDrawingOrder(int childCount, int drawingPosition) {
    Integer[] order = new Integer[childCount];
    for (int i = 0; i < childCount; i++) order[i] = i;
    // Arrays.sort on objects is stable, so children with equal z-indexes keep their order. With
    // z-indexes 1, 0, 0 the children draw as 1, 2, then 0.
    Arrays.sort(order, new Comparator<Integer>() {
      @Override
      public int compare(Integer a, Integer b) {
        return Integer.compare(zIndexOf(getChildAt(a)), zIndexOf(getChildAt(b)));
      }
    });
    return order[drawingPosition];
  }

  private static int zIndexOf(View child) {
    ViewGroup.LayoutParams params = child.getLayoutParams();
    // A child with other params counts as z-index 0.
    return params instanceof LayoutParams ? ((LayoutParams) params).zIndex : 0;
  }

  public static class LayoutParams extends FlexboxLayout.LayoutParams {

    /** An inset that is not set. */
    public static final int UNSET = Integer.MIN_VALUE;

    /** Insets as fractions of the parent's size; -1 is unset. */
    public static class PercentInsets {
      public float left = -1, top = -1, right = -1, bottom = -1;
    }

    private int position;
    private int zIndex;
    /**
     * The index stays -1 until it is set.
     */
    private int index = -1;
    private int left = UNSET, top = UNSET, right = UNSET, bottom = UNSET;
    private PercentInsets percentInsets;
    private boolean baseOnHeight;
    /** The item has a fixed cross size in a stretching container, so it is not stretched. */
    boolean crossFixed;
    /** The view these params belong to while it is in a flex layout. */
    View item;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }

    /**
     * Copies the positioning fields too. percentInsets is shared with the source, not copied.
     */
    public LayoutParams(LayoutParams source) {
      super(source);
      position = source.position;
      zIndex = source.zIndex;
      index = source.index;
      left = source.left;
      top = source.top;
      right = source.right;
      bottom = source.bottom;
      percentInsets = source.percentInsets;
      baseOnHeight = source.baseOnHeight;
    }

    public void setZIndex(int zIndex) {
      this.zIndex = zIndex;
    }

    /** A grown item takes its size from the flex pass: a fixed width or height gives way. */
    public void clearFixedSize() {
      // Only positive sizes give way. MATCH_PARENT, WRAP_CONTENT and 0 stay as they are.
      if (width > 0) width = WRAP_CONTENT;
      if (height > 0) height = WRAP_CONTENT;
    }

    /** Asks for a new flex pass, once the item is in a flex layout. */
    public void markFlexDirty() {
      if (item != null) {
        item.requestLayout();
      }
    }

    /** A maximum size never goes below the smaller of the minimum sizes. */
    public int getMaxSizeFloor() {
      return Math.min(getMinWidth(), getMinHeight());
    }

    /** The fixed width in px, or 0 when the width is not fixed. */
    public int getWidthHint() {
      return Math.max(width, 0);
    }

    public int getHeightHint() {
      // The fixed height in px, or 0 when the height is not fixed.
      return Math.max(height, 0);
    }

    /** A fixed width grows to the minimum width. */
    public void expandWidth() {
      // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are. A width of 20 with a
      // minimum of 40 becomes 40.
      if (width >= 0 && width < getMinWidth()) width = getMinWidth();
    }

    public void expandHeight() {
      if (height >= 0 && height < getMinHeight()) height = getMinHeight();
    }

    @Override
    public int getAlignSelf() {
      int alignSelf = super.getAlignSelf();
      // Only AUTO gives way to FLEX_START, and only when the cross size is fixed. An explicit
      // alignSelf always wins.
      return alignSelf == AlignSelf.AUTO && crossFixed ? AlignSelf.FLEX_START : alignSelf;
    }

    /** 0 relative, 1 absolute, 2 fixed. */
    public void setPosition(int position) {
      this.position = position;
    }

    public boolean isAbsolute() {
      // Fixed counts as absolute too.
      return position != 0;
    }

    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public void setLeft(int px) {
      left = px;
    }

    public void setTop(int px) {
      top = px;
    }

    public void setRight(int px) {
      right = px;
    }

    public void setBottom(int px) {
      bottom = px;
    }

    public int getLeft() {
      return left;
    }

    public int getTop() {
      return top;
    }

    public int getRight() {
      return right;
    }

    public int getBottom() {
      return bottom;
    }

    public PercentInsets getPercentInsets() {
      // The insets are created on first use, so this never returns null.
      if (percentInsets == null) {
        percentInsets = new PercentInsets();
      }
      return percentInsets;
    }

    /** Percent values are fractions of the parent's height instead of its width. */
    public void setBaseOnHeight(boolean baseOnHeight) {
      this.baseOnHeight = baseOnHeight;
    }

    public boolean isBaseOnHeight() {
      return baseOnHeight;
    }
  }
}
