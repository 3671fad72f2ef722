package com.dorrobex.engine.component.widget.form;

import com.dorrobex.layout.style.event.NamedValue;

/**
 * A control whose value a form submits and resets.
 */
public interface FormInputView {

  /** The control's name and value, or null when it has no name. */
  NamedValue getFormValue();

  /**
   * Checkbox and radio controls uncheck themselves here.
   */
  void clearValue();

  /** The kind of control. */
  int getMode();
}
