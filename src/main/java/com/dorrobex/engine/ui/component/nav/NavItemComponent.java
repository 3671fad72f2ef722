package com.dorrobex.engine.ui.component.nav;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.text.TextComponent;

/**
 * The "nav-item" component in its plain form: an item's text in a nav bar.
 */
public class NavItemComponent extends TextComponent {

  public NavItemComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    // Only the type differs from the text component it extends.
    return "nav-item";
  }
}
