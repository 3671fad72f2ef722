/*
 * Applies button properties: formType is stored on FormButtons before the inherited text style
 * handling runs.
 */
package com.dorrobex.engine.view.widget.button;

import android.view.View;
import android.widget.Button;

import com.dorrobex.engine.AttributeMap;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.text.TextStyleHandler;

/**
 * The property handler of buttons: their text and text styles.
 */
public class ButtonStyler<T extends Button> extends TextStyleHandler<T> {

  public ButtonStyler(ModuleContext scope) {
    super(scope);
  }

  @Override
  public void set(View view, AttributeMap properties) {
    // Views that are not FormButtons ignore formType, and an update without the key keeps the
    // stored value.
    if (properties.containsKey("formType") && view instanceof ButtonHandler.FormButton) {
      ((ButtonHandler.FormButton) view).formType = properties.optString("formType");
    }
    super.set(view, properties);
  }
}
