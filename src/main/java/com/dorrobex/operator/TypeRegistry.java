package com.dorrobex.operator;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's operators by type; a later registration replaces the earlier one.
 */
public class TypeRegistry {

  private final Map<String, Operator<?>> operators = new HashMap<>();

  public void register(String type, Operator<?> operator) {
    operators.put(type, operator);
  }

  public Operator get(String type) {
    // Null for a type never registered; the operator comes back raw and unchecked.
    return operators.get(type);
  }
}
