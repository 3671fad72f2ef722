/*
 * Ordered list of listeners with lookup and removal by type. Subclasses can react to each removal
 * through onRemoved.
 */
package com.dorrobex.layout.style.event;

import java.util.ArrayList;

public class ListenerList<T> {
  private final ArrayList<T> listeners;

  public ListenerList() {
    listeners = new ArrayList<T>();
  }

  /**
   * Returns the live backing list, so any change made to it changes this object.
   */
  public ArrayList<T> getListeners() {
    return listeners;
  }

  /**
   * Matches the exact class only, so instances of subclasses stay in the list. Walking backwards
   * keeps the indices valid while entries are removed.
   */
  public void removeListenersOf(Class<? extends T> type) {
    for (int i = listeners.size() - 1; i >= 0; i--) {
      T listener = listeners.get(i);
      if (listener.getClass().equals(type)) {
        onRemoved(listener);
        listeners.remove(listener);
      }
    }
  }

  protected void onRemoved(T listener) {

  }

  public void addListener(T listener) {
    listeners.add(listener);
  }

  public boolean hasListener(Class<? extends T> type) {
    return findListener(type) != null;
  }

  @SuppressWarnings("unchecked")
  public T findListener(Class<? extends T> type) {
    Object result = null;
    for (int i = listeners.size() - 1; i >= 0; i--) {
      T listener = listeners.get(i);
      if (type.isInstance(listener)) {
        if (result == null) {
          result = listener;
        } else {
          throw new IllegalStateException("Found two matching listeners for " + type);
        }
      }
    }
    return (T) result;
  }
}
