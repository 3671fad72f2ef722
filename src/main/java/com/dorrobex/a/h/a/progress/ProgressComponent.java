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

    /**
     * Defaults are a light gray track and blue progress; the track is set first so that below API
     * 21, where both tint one drawable, the progress color is the one left.
     */
    public ProgressBarView createProgressView(AttributeMap style) {
        ProgressBarView view = new ProgressBarView(getContext());
        int p_color = 0xffebebeb; // progress background color
        binder.applyProgressBackgroundColor(view, p_color);
        int s_color = 0xff006bff;
        binder.applyColor(view, s_color);
        return view;
    }

    public ProgressBinder getBinder(ProgressBarView progressBarView) {
        return binder;
    }

    @Override
    public String getType() {
        return "progress";
    }

    public void listenProgress(String type, ProgressBarView nativeView, String event, boolean status) {
        super.listen(type, nativeView, event, status);
    }

    @Override
    public View createView(AttributeMap param) {
        return createProgressView(param);
    }

    @Override
    public ComponentHandler getPropertyHandler(Object moduleObject) {
        return getBinder((ProgressBarView)moduleObject);
    }

    @Override
    public void listen(String type, Object nativeView, String event, boolean status) {
        ProgressBarView p = (ProgressBarView) nativeView;
        listenProgress(type, p, event, status);
    }
}
