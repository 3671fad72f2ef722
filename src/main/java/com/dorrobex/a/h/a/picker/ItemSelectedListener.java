/*
 * Turns spinner selections into "change" events on the component that owns the spinner's parent
 * view, sending the chosen position as the "value" detail. The first selection callback each
 * listener receives is dropped. Later callbacks look up the component through the scope's object
 * store, and no event fires when none is found.
 */
package com.dorrobex.a.h.a.picker;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.event.EventDetail;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Starts true so that exactly one callback is swallowed; after that the flag stays false for
     * the life of this listener.
     */
    private boolean ignoreNextSelection = true;
    private final ModuleContext scope;

    public ItemSelectedListener(ModuleContext scope) {
        this.scope = scope;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (ignoreNextSelection) {
            ignoreNextSelection = false;
        } else {
            // In a PickerView the spinner's parent is the PickerView itself, which is the view the
            // component store is searched for.
            ViewParent p = parent.getParent();
            ComponentRef ref = scope.getObjectStore().findComponent(p);
            if (ref != null) {
                EventDetail d = new EventDetail();
                d.putDetail("value", position);
                ref.fireEvent("change", d);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
