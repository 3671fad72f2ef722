package com.dorrobex.engine.operator;

import java.util.Map;

/**
 * The page's channel to the script: each event that a component fires for a listened event.
 */
public interface Dispatcher {

  /**
   * From ComponentRef the payload is never null, and id is the ref's id.
   */
  void onEvent(String id, String event, Map<String, ?> payload);
}
