package com.dorrobex.engine.ui.element.span;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.text.TextComponent;

/**
 * The "span" element: a run of text.
 */
public class SpanWidget extends TextComponent {

  public SpanWidget(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "span";
  }
}
