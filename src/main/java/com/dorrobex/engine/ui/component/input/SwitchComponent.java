package com.dorrobex.engine.ui.component.input;

import android.widget.Switch;

import com.dorrobex.drawable.StateDrawable;
import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.compoundbutton.CompoundButtonHandler;

/**
 * The "switch" component: a Switch, whose background is an empty state drawable for the icons that
 * the compound button styles set.
 */
public class SwitchComponent extends CompoundButtonHandler<Switch> {

  public SwitchComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "switch";
  }

  @Override
  public Switch onCreateView(AttributeMap properties) {
    Switch view = new Switch(getContext());
    // The empty state drawable is the background so that the compound button styles have something
    // to set their icons on.
    view.setBackground(new StateDrawable());
    return view;
  }
}
