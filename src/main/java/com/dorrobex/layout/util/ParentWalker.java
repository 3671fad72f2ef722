package com.dorrobex.layout.util;

import android.view.ViewParent;

/**
 * Visits the ancestors of a view, nearest first.
 */
public final class ParentWalker {

  private ParentWalker() {
  }

  public static class Visitor<T> {
    private final Class<T> type;

    public Visitor(Class<T> type) {
      this.type = type;
    }

    public void visit(T parent) {
    }
  }

  /** Calls visit for each ancestor from start upwards that is of the visitor's class. */
  public static <T> void walk(ViewParent start, Visitor<T> visitor) {
    // Starts with start itself and goes on to the root; every match is visited, not just the
    // nearest.
    for (ViewParent parent = start; parent != null; parent = parent.getParent()) {
      // isInstance also matches subclasses of the visitor's class.
      if (visitor.type.isInstance(parent)) {
        visitor.visit(visitor.type.cast(parent));
      }
    }
  }
}
