package com.dorrobex.layout.operator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native listeners that the page keeps for each component id, so they can be found and
 * removed again.
 */
public class ListenerScope {

  private final Map<String, List<Object>> listeners = new HashMap<>();

  public void add(String id, Object listener) {
    List<Object> list = listeners.get(id);
    if (list == null) {
      list = new ArrayList<>();
      listeners.put(id, list);
    }
    // A listener added twice is kept twice, and remove takes out only one of them.
    list.add(listener);
  }

  /** The first listener of the given class kept for the id, or null. */
  public <T> T find(String id, Class<T> type) {
    List<Object> list = listeners.get(id);
    if (list != null) {
      for (Object listener : list) {
        // Also matches subclasses and implemented interfaces, in the order added.
        if (type.isInstance(listener)) {
          return type.cast(listener);
        }
      }
    }
    return null;
  }

  public void remove(String id, Object listener) {
    List<Object> list = listeners.get(id);
    if (list != null) {
      list.remove(listener);
    }
  }

  public void clear(String id) {
    // Drops every listener kept for the id.
    listeners.remove(id);
  }
}
