package com.dorrobex.engine.ui.component.nav;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;
import com.dorrobex.widget.container.ContentLayout;

/**
 * The "nav-bar" component in its plain form: a bar that lays its items out in a row.
 */
public class NavBarComponent extends CompositeViewFactory {

  public NavBarComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "nav-bar";
  }

  @Override
  public View createView(AttributeMap params) {
    ContentLayout bar = new ContentLayout(getScope());
    // Flex direction 0 lays the items out in a row. Another value would change the bar's axis.
    bar.setFlexDirection(0);
    return bar;
  }
}
