package com.dorrobex.operator;

import com.dorrobex.engine.AttributeMap;

/**
 * The operator of a type that no registered operator knows: its objects are plain property bags.
 */
public class DefaultOperator extends Operator<AttributeMap> {

  private final String type;

  public DefaultOperator(String type) {
    this.type = type;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public Object create(String id, AttributeMap properties) {
    // The new bag starts empty; properties reach it only through set.
    return new AttributeMap();
  }

  @Override
  public void set(AttributeMap object, AttributeMap properties) {
    // Merges: keys absent from properties keep their old values.
    object.putAll(properties);
  }

  @Override
  public Object get(AttributeMap object, String name) {
    // Null for a name that was never set.
    return object.get(name);
  }
}
