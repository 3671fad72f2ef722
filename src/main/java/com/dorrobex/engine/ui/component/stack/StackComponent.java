/*
 * Makes a ContentLayout whose addView rewrites each child's params to absolute position at left 0
 * and top 0, so all children are pinned to the top left corner.
 */
package com.dorrobex.engine.ui.component.stack;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.widget.percent.PercentLayout;

/**
 * The "stack" component: its children lie over each other at its top left corner, later ones on
 * top.
 */
public class StackComponent extends CompositeViewFactory {

  public StackComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "stack";
  }

  @Override
  public View createView(AttributeMap params) {
    return new ContentLayout(getScope()) {
      @Override
      public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This runs for every add, so the params a child arrives with are converted and then
        // overridden, and any left or top inset it had becomes 0.
        PercentLayout.WeightLayoutParams stacked = convertLayoutParams(params);
        stacked.setPosition(1);
        stacked.setLeft(0);
        stacked.setTop(0);
        super.addView(child, index, stacked);
      }
    };
  }
}
