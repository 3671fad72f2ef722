package com.dorrobex.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;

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

  public static class LayoutParams extends FlexboxLayout.LayoutParams {

    /** An inset that is not set. */
    public static final int UNSET = Integer.MIN_VALUE;

    /** Insets as fractions of the parent's size; -1 is unset. */
    public static class PercentInsets {
      public float left = -1, top = -1, right = -1, bottom = -1;
    }

    private int position;
    private int index = -1;
    private int left = UNSET, top = UNSET, right = UNSET, bottom = UNSET;
    private PercentInsets percentInsets;
    private boolean baseOnHeight;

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

    public LayoutParams(LayoutParams source) {
      super(source);
      position = source.position;
      index = source.index;
      left = source.left;
      top = source.top;
      right = source.right;
      bottom = source.bottom;
      percentInsets = source.percentInsets;
      baseOnHeight = source.baseOnHeight;
    }

    /** 0 relative, 1 absolute, 2 fixed. */
    public void setPosition(int position) {
      this.position = position;
    }

    public boolean isAbsolute() {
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
