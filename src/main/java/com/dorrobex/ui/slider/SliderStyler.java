/*
 * Applies slider properties to a SliderView. set walks every key of the incoming map, and
 * applyProp routes each known key to a setter while ignoring the rest. Colour keys are parsed from
 * CSS strings and applied as tints: tint lists from Lollipop on, and direct drawable colouring
 * before that. SliderComponent uses the same package-level helpers for its default colours. Keys
 * are applied in the order the map yields them, so min, max and value are rebased through
 * SliderView's offset in that order.
 */
package com.dorrobex.ui.slider;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.util.ThemeUtils;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.operator.ComponentHandler;

public class SliderStyler extends ComponentHandler {


    public SliderStyler(ModuleContext context) {
        super(context);
    }

    @Override
    public void set(View view, AttributeMap data) {
        applyProps((SliderView) view, data);
    }

    public void applyProps(SliderView view, AttributeMap map) {
        for (String key : map.keySet()) {
            applyProp(key, map, view);
        }
    }

    /**
     * A null colour leaves the slider unchanged; both the thumb and the progress drawable get the
     * same colour.
     */
    void applyTint(SliderView dest, Integer value) {
        if (null != value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTint(dest, value);
            } else {
                ThemeUtils.applyColor(dest.getThumb(), value);
                ThemeUtils.applyColor(dest.getProgressDrawable(), value);
            }
        }
    }

    /**
     * Only called behind the SDK check in applyTint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTint(SliderView dest, int value) {
        dest.setProgressTintList(ColorStateList.valueOf(value));
        dest.setThumbTintList(ColorStateList.valueOf(value));
    }

    protected void applyProp(String key, AttributeMap map, SliderView dest) {
        switch (key) {
            case "step": {
                applyStep(dest, map);
            }
            break;
            case "max": {
                applyMax(dest, map);
            }
            break;
            case "min": {
                applyMin(dest, map);
            }
            break;
            case "value": {
                applyValue(dest, map);
            }
            break;
            // Both hyphenated and camelCase spellings reach the same setter.
            case "block-size":
            case "blockSize": {
                applyBlockSize(dest, map);
            }
            break;
            case "block-color":
            case "blockColor": {
                applyBlockColor(dest, map);
            }
            break;
            case "activeColor": {
                applyTintColor(dest, map);
            }
            break;
            case "backgroundColor": {
                applyBackgroundColor(dest, map);
            }
            break;
        }
    }

    private void applyTintColor(SliderView dest, AttributeMap map) {
        String color = map.optString("activeColor");
        // An empty colour string returns early, keeping the current tint.
        if (CssParser.isEmpty(color)) {
            return;
        }
        int value = ThemeUtils.parseColor(color);
        applyTint(dest, value);
    }

    private void applyBackgroundColor(SliderView dest, AttributeMap map) {
        String color = map.optString("backgroundColor");
        if (CssParser.isEmpty(color)) {
            return;
        }
        int value = ThemeUtils.parseColor(color);
        applyBackgroundTint(dest, value);
    }

    private void applyBlockSize(SliderView dest, AttributeMap map) {
        map.getInteger("blockSize");
    }

    private void applyBlockColor(SliderView dest, AttributeMap map) {
        // When both spellings are present, the camelCase key wins.
        String color = map.containsKey("blockColor") ? map.optString("blockColor") : map.optString("block-color");
        if (CssParser.isEmpty(color)) {
            return;
        }
        int value = ThemeUtils.parseColor(color);
        applyBlockColorFilter(dest, value);
    }

    /**
     * The value is in user units; SliderView.setProgress subtracts the minimum. For example, min
     * 10 and value 30 store raw progress 20.
     */
    private void applyValue(SliderView dest, AttributeMap map) {
        Integer value = map.getInteger("value");
        if (null != value) {
            dest.setProgress(value);
        }
    }

    private void applyMin(SliderView dest, AttributeMap map) {
        Integer minValue = map.getInteger("min");
        if (null != minValue) {
            // setMinValue rebases the current max and value so both keep their user-facing
            // numbers.
            dest.setMinValue(minValue);
        }
    }

    private void applyMax(SliderView dest, AttributeMap map) {
        Integer maxValue = map.getInteger("max");
        if (null != maxValue) {
            dest.setMax(maxValue);
        }
    }

    private void applyStep(SliderView dest, AttributeMap map) {
        map.getInteger("step");
    }

    void applyBlockColorFilter(SliderView dest, Integer value) {
        if (null != value) {
            // SRC_ATOP paints the colour only over the thumb's existing pixels, keeping its shape.
            dest.getThumb().setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Colours the unfilled track; before Lollipop it colours whichever drawable selectDrawable
     * picks.
     */
    void applyBackgroundTint(SliderView dest, Integer value) {
        if (null != value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dest.setProgressBackgroundTintList(ColorStateList.valueOf(value));
            } else {
                ThemeUtils.applyColor(selectDrawable(dest), value);
            }
        }
    }

    private Drawable selectDrawable(SliderView dest) {
        return dest.isIndeterminate() ? dest.getIndeterminateDrawable()
                : dest.getProgressDrawable();
    }
}
