package com.dorrobex.engine.component.widget.form;

/**
 * A form that submits and resets the controls inside it.
 */
public interface FormControl {

  void submit();

  /**
   * Clears the controls inside the form.
   */
  void reset();
}
