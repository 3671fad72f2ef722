package com.dorrobex.engine.core;

import com.dorrobex.engine.operator.Dispatcher;
import com.dorrobex.image.PageContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The native half of a script object: its id and the events the script listens to. Events the
 * script does not listen to are dropped.
 */
public class ComponentRef {

  private final String id;
  private final PageContext context;
  /**
   * A set, so adding an event twice and removing it once leaves it unlisted.
   */
  private final Set<String> events = new HashSet<>();

  public ComponentRef(String id, PageContext context) {
    this.id = id;
    this.context = context;
  }

  public String getId() {
    return id;
  }

  public boolean hasEvent(String event) {
    return events.contains(event);
  }

  public void addEvent(String event) {
    events.add(event);
  }

  public void removeEvent(String event) {
    events.remove(event);
  }

  public void fireEvent(String event, Map<String, ?> payload) {
    Dispatcher dispatcher = context.getDispatcher();
    // Dropped when the script does not listen or the page has no dispatcher. A null payload is
    // sent as an empty map.
    if (hasEvent(event) && dispatcher != null) {
      dispatcher.onEvent(id, event, payload != null ? payload : Collections.<String, Object>emptyMap());
    }
  }

  /** Sends the payload {key: value}. */
  public void fireEvent(String event, String key, Object value) {
    Map<String, Object> payload = new HashMap<>();
    payload.put(key, value);
    fireEvent(event, payload);
  }
}
