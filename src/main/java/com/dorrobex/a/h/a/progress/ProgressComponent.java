/*
 * Provides the "progress" component type. It builds each ProgressBarView with a fixed light-grey
 * track and blue foreground. Attribute updates for all views go through one shared ProgressBinder,
 * and event listening is passed unchanged to the base class.
 */
package com.dorrobex.a.h.a.progress;

import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.engine.component.ViewComponent;

public class ProgressComponent extends ViewComponent {
    private final ProgressBinder binder;

    public ProgressComponent(ModuleContext scope) {
        super(scope);
        binder = new ProgressBinder(scope);
    }

    public ProgressBarView createProgressView(AttributeMap style) {
        ProgressBarView view = new ProgressBarView(getContext());
        // These defaults are set before any style attributes arrive, so style keys override them;
        // a later reset to the default color gives the theme accent, not this blue.
        binder.applyProgressBackgroundColor(view, 0xffebebeb);
        binder.applyColor(view, 0xff006bff);
        return view;
    }

    public ProgressBinder getBinder(ProgressBarView progressBarView) {
        // One binder serves every progress view, whatever the argument.
        return binder;
    }

    @Override
    public String getType() {
        return "progress";
    }

    public void listenProgress(String id, ProgressBarView view, String event, boolean add) {
        super.listen(id, view, event, add);
    }

    @Override
    public View createView(AttributeMap param) {
        return createProgressView(param);
    }

    @Override
    public ComponentHandler getPropertyHandler(Object view) {
        return getBinder((ProgressBarView) view);
    }

    @Override
    public void listen(String id, Object view, String event, boolean add) {
        // The cast throws for any view that is not a ProgressBarView; otherwise the call reaches
        // the base listen unchanged.
        listenProgress(id, (ProgressBarView) view, event, add);
    }
}
