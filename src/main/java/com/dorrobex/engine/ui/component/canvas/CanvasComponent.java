package com.dorrobex.engine.ui.component.canvas;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;

/**
 * The "canvas" component in its plain form: a view to draw on.
 */
public class CanvasComponent extends ViewComponent<View> {

  public CanvasComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "canvas";
  }

  @Override
  public View onCreateView(AttributeMap properties) {
    // A plain View. Properties, style and events go through ViewComponent like any other view.
    return new View(getContext());
  }
}
