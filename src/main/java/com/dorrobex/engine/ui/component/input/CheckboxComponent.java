package com.dorrobex.engine.ui.component.input;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrobex.drawable.DrawableFactory;
import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.widget.form.FormInputView;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.layout.style.event.NamedValue;
import com.dorrobex.widget.compoundbutton.CompoundButtonHandler;
import com.huozanhunlian.R;

/**
 * The "checkbox" component: a CheckBox drawn by the state drawable of kind 1, whose value a form
 * submits while it is checked.
 */
public class CheckboxComponent extends CompoundButtonHandler<CheckBox> {

  public CheckboxComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "checkbox";
  }

  @Override
  public CheckBox onCreateView(AttributeMap properties) {
    CheckBox box = new FormCheckBox(getContext());
    // The platform check image is dropped; the kind 1 state drawable in the background draws the
    // box instead.
    box.setButtonDrawable(null);
    box.setBackground(DrawableFactory.createStateDrawable(1));
    return box;
  }

  /** The form value of a checked button: its name and the value that the script gave it. */
  static NamedValue checkedValue(CompoundButton button) {
    String name = BridgeUtils.getViewName(button);
    // Null when the button has no name or is unchecked, so a form skips it. The value is the tag
    // stored under R.anim.slide_out_to_top.
    return name != null && button.isChecked() ? new NamedValue(name, button.getTag(R.anim.slide_out_to_top)) : null;
  }

  static class FormCheckBox extends CheckBox implements FormInputView {
    FormCheckBox(Context context) {
      super(context);
    }

    @Override
    public NamedValue getFormValue() {
      return checkedValue(this);
    }

    @Override
    public void clearValue() {
      // setChecked tells any OnCheckedChangeListener when the state changes.
      setChecked(false);
    }

    @Override
    public int getMode() {
      // Kind 1, the same as its state drawable.
      return 1;
    }
  }
}
