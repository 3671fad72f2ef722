package com.dorrobex.layout.style.widget.container;

import com.dorrobex.engine.AttributeMap;

/**
 * A view that builds its children from an "elements" description.
 */
public interface ElementHost {

  /**
   * Called with the description the view's children are built from.
   */
  void setElements(AttributeMap elements);
}
