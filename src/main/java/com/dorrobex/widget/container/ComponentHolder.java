/*
 * Groups resettable touch listeners behind one View.OnTouchListener. Each touch goes to every
 * listener in list order, and a listener is reset when it leaves the list.
 */
package com.dorrobex.widget.container;

import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.layout.style.event.ListenerList;
import com.dorrobex.layout.style.event.ResettableTouchListener;

import java.util.ArrayList;

public class ComponentHolder extends ListenerList<ResettableTouchListener> implements View.OnTouchListener {

    @Override
    protected void onRemoved(ResettableTouchListener object) {
        object.reset();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        ArrayList<ResettableTouchListener> listeners = getListeners();
        for (int i = 0; i < listeners.size(); i++) {
            ResettableTouchListener listener = listeners.get(i);
            // The |= lets every listener see the event even after one has consumed it; onTouch
            // returns true if any listener did.
            result |= listener.onTouch(v, event);
        }
        return result;
    }
}
