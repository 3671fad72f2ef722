/*
 * Implements the "slider" component. createSlider builds a SliderView with a SliderChangeListener
 * and default colours. Property updates go to the one SliderStyler, and listen switches the
 * listener's change and changing flags. Because the listener is attached at creation, applyChange
 * can read it back from the view without a null check for views built by createSlider.
 */
package com.dorrobex.ui.slider;

import android.graphics.Color;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.engine.component.ViewComponent;

public class SliderComponent extends ViewComponent {

    private final SliderStyler sliderStyler;

    public SliderComponent(ModuleContext scope) {
        super(scope);
        sliderStyler = new SliderStyler(scope);
    }


    @Override
    public ComponentHandler getPropertyHandler(Object view) {
        return getStyler((SliderView) view);
    }

    public SliderStyler getStyler(SliderView view) {
        return sliderStyler;
    }

    @Override
    public void listen(String ctrlId, Object view, String eventType, boolean enable) {
        listenSlider(ctrlId, (SliderView) view, eventType, enable);
    }

    public void listenSlider(String ctrlId, SliderView view, String eventType, boolean enable) {
        applyChange(view, eventType, enable);
    }

    /**
     * Event types other than change and changing are ignored here and, unlike the scroll view, are
     * not passed on to ViewComponent.listen.
     */
    protected void applyChange(SliderView view, String eventType, boolean enable) {
        SliderChangeListener listener = view.getEventListener();
        switch (eventType) {
            case "change": {
                if (enable) {
                    listener.setChangeEnabled(true);
                } else {
                    listener.setChangeEnabled(false);
                }
            }
            break;
            case "changing": {
                if (enable) {
                    listener.setChangingEnabled(true);
                } else {
                    listener.setChangingEnabled(false);
                }
            }
            break;
        }
    }

    @Override
    public String getType() {
        return "slider";
    }

    @Override
    public View createView(AttributeMap property) {
        return createSlider(property);
    }

    public SliderView createSlider(AttributeMap property) {
        SliderView slider = new SliderView(getContext());
        // setOnSeekBarChangeListener is overridden in SliderView to remember this listener, which
        // is how getEventListener finds it later.
        SliderChangeListener listener = new SliderChangeListener(getScope());
        slider.setOnSeekBarChangeListener(listener);
        // Default active, track and thumb colours; later activeColor, backgroundColor and
        // blockColor properties replace them through the same helpers.
        sliderStyler.applyTint(slider, 0xff006bff);
        sliderStyler.applyBackgroundTint(slider, 0xffebebeb);
        sliderStyler.applyBlockColorFilter(slider, Color.WHITE);
        return slider;
    }

    @Override
    public AttributeMap getDefault() {
        AttributeMap map = new AttributeMap();
        map.put("height", 31);
        map.put("width", 160);
        return map;
    }
}
