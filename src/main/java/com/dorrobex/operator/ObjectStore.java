package com.dorrobex.operator;

import android.view.View;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.image.PageContext;
import com.dorrobex.layout.operator.ListenerScope;
import com.dorrobex.layout.style.BridgeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The page's script objects by id, each with its type and its ComponentRef.
 */
public class ObjectStore {

  public static class Entry {
    private final Object value;
    private final String type;
    private final ComponentRef ref;

    Entry(Object value, String type, ComponentRef ref) {
      this.value = value;
      this.type = type;
      this.ref = ref;
    }

    public Object getValue() {
      return value;
    }

    public String getType() {
      return type;
    }
  }

  private final PageContext context;
  private final ListenerScope listeners;
  private final Map<String, Entry> entries = new LinkedHashMap<>();

  public ObjectStore(PageContext context, ListenerScope listeners) {
    this.context = context;
    this.listeners = listeners;
  }

  public void put(String id, Object object, String type) {
    // An existing id is replaced with a new ComponentRef, so a ref taken earlier is no longer the
    // one stored.
    entries.put(id, new Entry(object, type, new ComponentRef(id, context)));
  }

  public Object get(String id) {
    Entry entry = entries.get(id);
    return entry != null ? entry.value : null;
  }

  public String getType(String id) {
    Entry entry = entries.get(id);
    return entry != null ? entry.type : null;
  }

  public ComponentRef getRef(String id) {
    Entry entry = entries.get(id);
    return entry != null ? entry.ref : null;
  }

  /** The ref of a stored object, or null when it is not stored. */
  public ComponentRef findComponent(Object object) {
    for (Entry entry : entries.values()) {
      // Compared by identity, not equals, in a linear scan over all entries.
      if (entry.value == object) {
        return entry.ref;
      }
    }
    return null;
  }

  /**
   * The object stored under the id, else the view whose markup id it is, if it is of the given
   * class; else null.
   */
  public <T> T findView(String id, Class<T> type) {
    Object object = get(id);
    // Runs only when the id is not an object id; the first view in insertion order with that
    // markup id wins.
    for (Iterator<Entry> it = entries.values().iterator(); object == null && it.hasNext(); ) {
      Object value = it.next().value;
      // getViewInfo gives each scanned view a ViewInfo tag if it has none.
      if (value instanceof View && id.equals(BridgeUtils.getViewInfo((View) value).getId())) {
        object = value;
      }
    }
    return type.isInstance(object) ? type.cast(object) : null;
  }

  public List<Entry> getEntries() {
    // A copy, so callers may remove entries while iterating over it.
    return new ArrayList<>(entries.values());
  }

  /** Drops the object and the listeners kept for it. */
  public void remove(String id) {
    entries.remove(id);
    // Listeners are cleared by the same id even when no object was stored under it.
    listeners.clear(id);
  }
}
