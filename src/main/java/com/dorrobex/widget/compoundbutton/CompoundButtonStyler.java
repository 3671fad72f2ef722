/*
 * Applies style attributes to compound buttons and reads back their checked state. applyStyle
 * walks every key of the attribute map, and applyProperty sends "value", "checked", "icon",
 * "selectedIcon" and "color" to their own setters while ignoring any other key. Icons and the
 * checked color work on a StateDrawable background, which the styler edits state by state. Icons
 * load asynchronously and reach the background only when the image loader calls back.
 */
package com.dorrobex.widget.compoundbutton;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.image.ImageCallback;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.engine.style.ColorParseException;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.util.BooleanConverter;
import com.dorrobex.util.StringUtils;
import com.dorrobex.drawable.LineIndicatorDrawable;
import com.dorrobex.drawable.StateDrawable;
import com.dorrobex.engine.view.widget.button.ButtonStyler;
import com.dorrobex.engine.component.widget.form.FormInputView;
import com.huozanhunlian.R;

public class CompoundButtonStyler<T extends CompoundButton> extends ButtonStyler<T> {

    public CompoundButtonStyler(ModuleContext moduleContext) {
        super(moduleContext);
    }

    /**
     * The background must be a StateDrawable or null, since any other drawable makes this cast
     * throw ClassCastException.
     */
    private StateDrawable getBackgroundDrawable(View view) {
        return (StateDrawable) view.getBackground();
    }

    private void setIconState(T component, int state, Drawable icon) {
        StateDrawable background = getBackgroundDrawable(component);
        if (background != null) {
            // The background is replaced by whatever setStateDrawable returns rather than edited
            // in place. When there is no background, the icon is dropped.
            component.setBackground(background.setStateDrawable(state, icon));
        }
    }


    private void loadIcon(final T component, final int state, String options) {
        ImageLoader.ImageOptions imageOptions = ImageLoader.newOptions(options);
        imageOptions.width = -2;
        imageOptions.height = -2;
        // The icon is set only in onSuccess, so it appears after loading finishes, and
        // setIconState checks the background again at that moment.
        getScope().getImageLoader().loadWithScale(imageOptions, new ImageCallback() {
            @Override
            public void onSuccess(Drawable drawable) {
                setIconState(component, state, drawable);
            }
        }, ImageLoader.ScaleMethod.PHYSICAL);
    }

    private void applyChecked(T component, AttributeMap params) {
        component.setChecked(BooleanConverter.toBoolean(params.get("checked")));
    }

    private void applyColor(T component, AttributeMap params) {
        String color = params.optString("color");
        int intColor;
        try {
            // A color that fails to parse is logged and the method returns, leaving the previous
            // color in place.
            intColor = ColorParser.parseColor(color);
        } catch (ColorParseException e) {
            e.printStackTrace();
            return;
        }
        StateDrawable drawable = getBackgroundDrawable(component);
        if (drawable == null) {
            return;
        }
        Drawable checked = drawable.getStateDrawable(android.R.attr.state_checked);
        // Only a LineIndicatorDrawable registered for the checked state can be recolored; any
        // other drawable leaves the button unchanged.
        if (checked == null || !(checked instanceof LineIndicatorDrawable)) {
            return;
        }
        boolean isForm = false;
        if (component instanceof FormInputView) {
            FormInputView inputView = (FormInputView) component;
            // Mode 1 of a FormInputView selects the line color. Every other mode, and any button
            // that is not a FormInputView, gets the fill color instead.
            isForm = (1 == inputView.getMode());
        }
        if (isForm) {
            ((LineIndicatorDrawable) checked).setLineColor(intColor);
        } else {
            ((LineIndicatorDrawable) checked).setFillColor(intColor);
        }
    }

    private void applyIcon(T component, AttributeMap params) {
        String icon = params.optString("icon");
        if (icon != null) {
            // Icon shown while the button is not checked
            loadIcon(component, -android.R.attr.state_checked, icon);
        }
    }

    private void applySelectedIcon(T component, AttributeMap params) {
        String selectedIcon = params.optString("selectedIcon");
        if (selectedIcon != null) {
            loadIcon(component, android.R.attr.state_checked, selectedIcon);
        }
    }

    private void applyValue(T component, AttributeMap params) {
        String value = params.optString("value");
        // The value is stored as a view tag under a resource id key, with an empty string stored
        // when the value is empty.
        component.setTag(R.anim.slide_out_to_top, StringUtils.isEmpty(value) ? "" : value);
    }

    @Override
    public void applyStyle(T component, AttributeMap params) {
        // Each setter reads only its own key from params, so one key's handling does not read
        // another key's value.
        for (String prop : params.keySet()) {
            applyProperty(prop, params, component);
        }
    }

    @Override
    public void applyProperty(String prop, AttributeMap params, T component) {

        switch (prop) {
            case "value":
                applyValue(component, params);
                break;
            case "checked":
                applyChecked(component, params);
                break;
            case "selectedIcon":
                applySelectedIcon(component, params);
                break;
            case "icon":
                applyIcon(component, params);
                break;
            case "color":
                applyColor(component, params);
                break;
            default:
                break;
        }
    }

    @Override
    public Object readProperty(T component, String prop) {
        // "checked" is read live from the widget and returned boxed as a Boolean; every other
        // property goes to the button styler.
        return "checked".equals(prop) ? component.isChecked() : super.readProperty(component, prop);
    }

}
