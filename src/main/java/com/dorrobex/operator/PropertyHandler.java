package com.dorrobex.operator;

import com.dorrobex.engine.AttributeMap;

/**
 * Reads and writes the properties of one kind of object.
 */
public interface PropertyHandler<T> {

  /**
   * A null result means the handler gives no value for the name.
   */
  Object get(T object, String name);

  void set(T object, AttributeMap properties);
}
