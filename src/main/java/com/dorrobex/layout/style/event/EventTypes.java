/*
 * Classifies event type names: click, tap and select count as clicks, while input and change count
 * as input.
 */
package com.dorrobex.layout.style.event;

public class EventTypes {

  public static boolean isClickEvent(String eventType) {
    return "click".equals(eventType) || "tap".equals(eventType) || "select".equals(eventType);
  }

  public static boolean isInputEvent(String eventType) {
    return "input".equals(eventType) || "change".equals(eventType);
  }

}
