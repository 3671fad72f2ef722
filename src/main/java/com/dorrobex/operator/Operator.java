package com.dorrobex.operator;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.core.ExecContext;

/**
 * Creates and drives the script objects of one type. ObjectManager looks the operator up by the
 * object's type and hands each script operation to it.
 */
public abstract class Operator<T> {

  public abstract String getType();

  /** A new object for the script id, or null when none can be made. */
  public Object create(String id, AttributeMap properties) {
    return null;
  }

  public void postCreate(String id, T object) {
  }

  /**
   * Every operation does nothing or returns null by default, so a subclass overrides only what its
   * type supports.
   */
  public void set(T object, AttributeMap properties) {
  }

  public Object get(T object, String name) {
    return null;
  }

  /**
   * call takes Object, not T, so the operator casts the object itself.
   */
  public Object call(Object object, String method, AttributeMap parameters, ExecContext context) {
    return null;
  }

  public void listen(String id, Object object, String event, boolean add) {
  }

  public void destroy(T object) {
  }

  public PropertyHandler getPropertyHandler(Object object) {
    // Null when the object has no property handler.
    return null;
  }

  /** Describes the methods that a script may call on the object, or null. */
  public Object getBridgeObject() {
    return null;
  }
}
