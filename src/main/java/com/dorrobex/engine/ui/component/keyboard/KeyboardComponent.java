/*
 * Exposes the "keyboard" object by fetching the platform input method service from the scope's
 * context on each create call.
 */
package com.dorrobex.engine.ui.component.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.Operator;

/**
 * The "keyboard" object in its plain form: the page's soft keyboard service.
 */
public class KeyboardComponent extends Operator<InputMethodManager> {

  private final ModuleContext scope;

  public KeyboardComponent(ModuleContext scope) {
    this.scope = scope;
  }

  @Override
  public String getType() {
    return "keyboard";
  }

  @Override
  public Object create(String id, AttributeMap properties) {
    // Neither the id nor the properties are read, so every keyboard object of the same scope is
    // whatever service that context hands back.
    return scope.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
