/*
 * Provides the "picker" component type. Each created PickerView gets a fresh PickerAdapter and its
 * own ItemSelectedListener bound to the scope. All attribute updates for every picker go through
 * one shared PickerBinder. The only bridge call, "setData", routes its list to that binder's
 * setItems.
 */
package com.dorrobex.a.h.a.picker;

import android.view.View;
import android.widget.SpinnerAdapter;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ExecContext;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.engine.component.ViewComponent;

import java.util.List;

public class PickerComponent extends ViewComponent {

    /**
     * These names are passed to BridgeUtils; dispatch acts only on "setData", and any other name
     * returns null with no effect.
     */
    private static String[] bridgeMethods = new String[]{"setData"};
    private final PickerBinder binder;

    public PickerComponent(ModuleContext scope) {
        super(scope);
        binder = new PickerBinder(scope);
    }

    private void applyData(PickerView picker, AttributeMap data) {
        List<String> d = data.getList("data", null);
        // When the map yields no list, the current items are kept.
        if (d != null) {
            binder.setItems(picker, d);
        }
    }

    private void attachAdapter(PickerView view) {
        final SpinnerAdapter adapter = new PickerAdapter(getContext());
        view.setSpinnerAdapter(adapter);
    }

    public PickerView createPickerView(AttributeMap param) {
        PickerView view = new PickerView(getContext());
        // The adapter must be attached before the binder runs, because PickerBinder casts the
        // spinner's adapter to PickerAdapter for items, color and font size.
        attachAdapter(view);
        // A new listener per view gives each picker its own skip-first flag.
        view.setSelectionListener(new ItemSelectedListener(getScope()));
        return view;
    }

    @Override
    public View createView(AttributeMap param) {
        return createPickerView(param);
    }

    @Override
    public Object getBridgeObject() {
        return BridgeUtils.createBridgeObject(bridgeMethods);
    }

    @Override
    public ComponentHandler getPropertyHandler(Object view) {
        return getBinder((PickerView) view);
    }

    public PickerBinder getBinder(PickerView picker) {
        // Every picker shares the single binder built in the constructor, and the argument does
        // not change which binder is returned.
        return binder;
    }

    @Override
    public String getType() {
        return "picker";
    }

    public Object dispatch(PickerView picker, String name, AttributeMap data, ExecContext cb) {
        switch (name) {
            case "setData":
                applyData(picker, data);
                break;
        }
        // Every call returns null, whether or not the name was handled.
        return null;
    }

    @Override
    public Object call(Object view, String name, AttributeMap data, ExecContext cb) {
        PickerView picker = (PickerView) view;
        return dispatch(picker, name, data, cb);
    }
}
