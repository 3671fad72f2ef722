package com.dorrobex.engine.ui.component.frame;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;

/**
 * The "frame" component in its plain form: a container.
 */
public class FrameComponent extends CompositeViewFactory {

  public FrameComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    // Adds nothing to CompositeViewFactory but the type name frame.
    return "frame";
  }
}
