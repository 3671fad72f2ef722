package com.dorrobex.engine.ui.component.richtext;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.text.TextComponent;

/**
 * The span component: a run of styled text. The "span" element, registered after it, takes the
 * same type.
 */
public class SpanComponent extends TextComponent {

  public SpanComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    // SpanWidget inherits this type, so both register as span.
    return "span";
  }
}
