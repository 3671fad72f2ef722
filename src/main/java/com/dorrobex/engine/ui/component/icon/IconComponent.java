package com.dorrobex.engine.ui.component.icon;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.image2.ImageModule;

/**
 * The "icon" component: an image whose src may name an app drawable (android-drawable://name).
 */
public class IconComponent extends ImageModule {

  public IconComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    // All behaviour comes from ImageModule; only the type name differs.
    return "icon";
  }
}
