/*
 * Makes the "radio" component. Each view is a FormRadioButton whose platform button graphic is
 * removed and replaced by a state drawable as its background. As a FormInputView it gives a form
 * its name and value through the checkbox's shared checkedValue, so an unchecked or unnamed radio
 * gives null.
 */
package com.dorrobex.engine.ui.component.input;

import android.content.Context;
import android.widget.RadioButton;

import com.dorrobex.drawable.DrawableFactory;
import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.widget.form.FormInputView;
import com.dorrobex.layout.style.event.NamedValue;
import com.dorrobex.widget.compoundbutton.CompoundButtonHandler;

/**
 * The "radio" component: a RadioButton drawn by the filled state drawable of kind 5, whose value a
 * form submits while it is checked.
 */
public class RadioComponent extends CompoundButtonHandler<RadioButton> {

  public RadioComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "radio";
  }

  @Override
  public RadioButton onCreateView(AttributeMap properties) {
    RadioButton radio = new FormRadioButton(getContext());
    radio.setButtonDrawable(null);
    radio.setBackground(DrawableFactory.createStateDrawable(5));
    return radio;
  }

  static class FormRadioButton extends RadioButton implements FormInputView {
    FormRadioButton(Context context) {
      super(context);
    }

    @Override
    public NamedValue getFormValue() {
      return CheckboxComponent.checkedValue(this);
    }

    @Override
    public void clearValue() {
      // A reset only unchecks the radio; the value the script gave it stays.
      setChecked(false);
    }

    @Override
    public int getMode() {
      // The same number as the state drawable kind passed in onCreateView.
      return 5;
    }
  }
}
