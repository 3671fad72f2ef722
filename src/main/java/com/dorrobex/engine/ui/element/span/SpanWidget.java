package com.dorrobex.engine.ui.element.span;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.ui.component.richtext.SpanComponent;

/**
 * The "span" element: the span component under the element's name.
 */
public class SpanWidget extends SpanComponent {

  public SpanWidget(ModuleContext scope) {
    // Adds nothing to the span component, so it keeps the type span.
    super(scope);
  }
}
