/*
 * Creates FormButtons and styles them through one shared ButtonStyler, which also stores their
 * formType. Event listening goes from listen through fireButtonEvent into the base bindEvent. On
 * click a FormButton runs the normal click and then walks up its parents to the nearest
 * FormControl, submitting or resetting it according to formType.
 */
package com.dorrobex.engine.view.widget.button;

import android.content.Context;
import android.view.ViewParent;
import android.widget.Button;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.engine.component.widget.form.FormControl;
import com.dorrobex.operator.ComponentHandler;

/**
 * The "button" component: a Button with text styles, whose events go through fireButtonEvent. A
 * button whose formType is submit or reset submits or resets the form it is in when clicked.
 */
public class ButtonHandler extends ViewComponent<Button> {

  private final ButtonStyler<Button> styler;

  public ButtonHandler(ModuleContext scope) {
    super(scope);
    styler = new ButtonStyler<>(scope);
  }

  @Override
  public String getType() {
    return "button";
  }

  @Override
  public Button onCreateView(AttributeMap properties) {
    return new FormButton(getContext());
  }

  static class FormButton extends Button {
    String formType;

    FormButton(Context context) {
      super(context);
    }

    @Override
    public boolean performClick() {
      boolean handled = super.performClick();
      ViewParent parent = getParent();
      // The walk only runs when formType is set; if no ancestor is a FormControl, parent ends as
      // null and nothing happens.
      while (formType != null && parent != null && !(parent instanceof FormControl)) {
        parent = parent.getParent();
      }
      // Any formType other than submit or reset finds the form but leaves it untouched.
      if ("submit".equals(formType) && parent != null) {
        ((FormControl) parent).submit();
      } else if ("reset".equals(formType) && parent != null) {
        ((FormControl) parent).reset();
      }
      return handled;
    }
  }

  @Override
  public ComponentHandler getPropertyHandler(Object view) {
    return getButtonStyler((Button) view);
  }

  /**
   * Every view gets the same styler; the view argument is not read.
   */
  public ButtonStyler getButtonStyler(Button view) {
    return styler;
  }

  @Override
  public void listen(String id, Object view, String event, boolean add) {
    fireButtonEvent(id, (Button) view, event, add);
  }

  public void fireButtonEvent(String id, Button view, String event, boolean add) {
    bindEvent(id, view, event, add);
  }
}
