package com.dorrobex.layout.style;

import com.dorrobex.engine.AttributeMap;

/**
 * What the engine keeps on a view besides its Android state: its markup id, style scope, form
 * name, data-* attributes and child elements.
 */
public class ViewInfo {

  String id;
  String scopeKey;
  String name;
  /**
   * Null outside a list.
   */
  Integer index;
  String bindTarget;
  /**
   * Made together with the info, so a view's dataset is never null.
   */
  final Dataset dataset = new Dataset();
  /**
   * Null until setElements is called.
   */
  AttributeMap elements;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getScopeKey() {
    return scopeKey;
  }
}
