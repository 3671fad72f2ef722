package com.dorrobex.engine.view.widget.button;

import android.widget.Button;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.text.TextStyleHandler;

/**
 * The property handler of buttons: their text and text styles.
 */
public class ButtonStyler<T extends Button> extends TextStyleHandler<T> {

  public ButtonStyler(ModuleContext scope) {
    super(scope);
  }
}
