/*
 * Holds a text view, a script event name and a component ref so that text edits can be reported to
 * script through fireEvent. The three TextWatcher callbacks do nothing here, so events are fired
 * only by code that calls fireEvent. The active flag starts true and is only stored and returned;
 * fireEvent does not consult it.
 */
package com.dorrobex.layout.style.component.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.event.EventDetail;

/**
 * Watches a text view's edits for one script event; it fires only while active.
 */
public class TextInputWatcher implements TextWatcher {

  protected final TextView view;
  private final String event;
  private final ComponentRef ref;
  private boolean active = true;

  public TextInputWatcher(TextView view, String event, ComponentRef ref) {
    this.view = view;
    this.event = event;
    this.ref = ref;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void fireEvent(EventDetail detail) {
    // With no component ref the event is dropped without notice.
    if (ref != null) {
      ref.fireEvent(event, detail);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
