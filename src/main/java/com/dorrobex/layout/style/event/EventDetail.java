/*
 * Event payload map whose top level holds a nested detail map and an optional dataset entry.
 * Ordinary put calls are redirected into the nested map.
 */
package com.dorrobex.layout.style.event;

import com.dorrobex.layout.style.Dataset;

import java.util.Map;

public class EventDetail extends StringMap {

  private static final long serialVersionUID = 2979035365525047708L;
  private StringMap detail = new StringMap();

  public EventDetail() {
    // super.put bypasses the overridden put, which would otherwise store the detail map inside
    // itself.
    super.put("detail", detail);
  }

  public Object withDataset(Dataset datasetBuilder) {
    if (datasetBuilder != null) {
      super.put("dataset", datasetBuilder);
    }
    return this;
  }

  public Object putDetail(String key, Object value) {
    return detail.put(key, value);
  }

  @Override
  public Object put(String key, Object value) {
    return putDetail(key, value);
  }

  @Override
  public void putAll(Map<? extends String, ? extends Object> map) {
    // Bulk puts are rejected instead of being redirected the way put is.
    throw new UnsupportedOperationException("putAll(Map) is not supported in EventDetail");
  }
}
