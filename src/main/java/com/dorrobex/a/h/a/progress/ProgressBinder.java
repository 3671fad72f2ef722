/*
 * Applies style attributes to a ProgressBarView by dispatching each map key through
 * applyAttribute. Color keys are parsed with ColorParser. On Lollipop and later, colors are set as
 * tint lists; on older versions they are set as a color filter on the drawable for the current
 * mode. Named states map to fixed foreground colors. Value, max and percent go to the view's own
 * setters, which apply its offset and scaling. A foreground color that fails to parse falls back
 * to the default color, while a background color that fails to parse leaves the previous one in
 * place.
 */
package com.dorrobex.a.h.a.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.style.ColorParseException;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.util.ThemeUtils;
import com.dorrobex.operator.ComponentHandler;

public class ProgressBinder extends ComponentHandler {

    public ProgressBinder(ModuleContext scope) {
        super(scope);
    }

    private Drawable resolveDrawable(ProgressBarView progress) {
        // The indeterminate drawable is chosen only while the bar is indeterminate, so the filter
        // path tints just the drawable for the current mode.
        return progress.isIndeterminate() ? progress.getIndeterminateDrawable() : progress.getProgressDrawable();
    }

    private void applyStateValue(ProgressBarView progress, String state) {
        // "normal" resets to the default color, "paused" uses a fixed grey, "error" uses red, and
        // any other state changes nothing, though applyState still stores it on the view.
        switch (state) {
            case "normal":
                applyColor(progress, null);
                break;
            case "paused":
                applyColor(progress, 0xffb2b2b2);
                break;
            case "error":
                applyColor(progress, Color.RED);
                break;
            default:
                // do nothing
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTintList(ProgressBarView progress, Integer tint) {
        if (tint != null) {
            // A tint list built from one color gives every view state that same color.
            ColorStateList csl = ColorStateList.valueOf(tint);
            progress.setProgressTintList(csl);
        } else {
            // A null tint falls back to the color behind the theme's colorAccent attribute, so a
            // "normal" state or a bad color string gives the accent color, not the blue set at
            // creation.
            Resources res = getContext().getResources();
            Context context = getContext();
            progress.setProgressTintList(ColorStateList.valueOf(res.getColor(ThemeUtils.resolveThemeAttribute(context, android.R.attr.colorAccent))));
        }
    }

    private void applyMax(ProgressBarView progress, AttributeMap style) {
        Integer max = style.getInteger("max");
        if (max != null) {
            progress.setMax(max);
        }
    }

    private void applyTintFilter(ProgressBarView progress, Integer tint) {
        if (tint != null) {
            Drawable dr = resolveDrawable(progress);
            ThemeUtils.applyColor(dr, tint);
        } else {
            // With no tint, the filter is cleared from the drawable of the current mode only.
            resolveDrawable(progress).clearColorFilter();
        }
    }

    private void applyState(ProgressBarView progress, AttributeMap style) {
        String state = style.optString("state");
        if (state != null) {
            progress.setState(state);
            applyStateValue(progress, state);
        }
    }

    private void applyActive(ProgressBarView progress, AttributeMap style) {
        Boolean active = style.getBoolean("active");
        if (active != null) {
            // This only stores the flag; it decides whether later value and percent updates
            // animate on API N and above, and does not redraw the current value.
            progress.setAnimate(active);
        }
    }

    private void applyActiveMode(ProgressBarView progress, AttributeMap style) {
        String mode = style.optString("active-mode");
        if (mode != null) {
            progress.setActiveMode(mode);
        }
    }

    private void applyTint(ProgressBarView progress, AttributeMap style) {
        String c = style.optString("tintColor");
        // An absent or empty string skips the key entirely; a non-empty one that fails to parse,
        // such as "notacolor", resets the foreground to the default color.
        if (!CssParser.isEmpty(c)) {
            try {
                Integer tint = ColorParser.parseColor(c);
                applyColor(progress, tint);
            } catch (ColorParseException e) {
                applyColor(progress, null);
            }
        }
    }

    private void applyProgressBarColor(ProgressBarView progress, AttributeMap style) {
        // If the map contains "progressBarColor", even as an empty string, "backgroundColor" is
        // never read. Since both keys dispatch here, a map holding both runs this method twice
        // with the same value.
        String c = style.containsKey("progressBarColor") ? style.optString("progressBarColor") : style.optString("backgroundColor");
        if (!CssParser.isEmpty(c)) {
            try {
                Integer tint = ColorParser.parseColor(c);
                applyProgressBackgroundColor(progress, tint);
            } catch (ColorParseException e) {
                // applyProgressBackgroundColor ignores null, so a bad background color keeps
                // whatever track color was set before.
                applyProgressBackgroundColor(progress, null);
            }
        }
    }

    private void applyActiveColor(ProgressBarView progress, AttributeMap style) {
        // Same alias rule as the background: the presence of "activeColor" alone decides that
        // "progressValueColor" is never read.
        String c = style.containsKey("activeColor") ? style.optString("activeColor") : style.optString("progressValueColor");
        if (!CssParser.isEmpty(c)) {
            try {
                Integer tint = ColorParser.parseColor(c);
                applyColor(progress, tint);
            } catch (ColorParseException e) {
                applyColor(progress, null);
            }
        }
    }

    public void applyAttributes(ProgressBarView progress, AttributeMap style) {
        // "tintColor", the active-color pair and "state" all write the same foreground color, so
        // whichever comes last in key order wins. Order matters for "value" and "max" as well:
        // with the default max of 100, a value of 150 handled before a max of 200 is clamped to
        // 100 and stays there.
        for (String name : style.keySet()) {
            applyAttribute(name, style, progress);
        }
    }

    void applyColor(ProgressBarView progress, Integer color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyTintList(progress, color);
        } else {
            applyTintFilter(progress, color);
        }
    }

    /**
     * backgroundColor and progressBarColor are aliases, as are activeColor and progressValueColor;
     * where both keys of a pair are given, progressBarColor and activeColor win. Unknown names are
     * skipped.
     */
    protected void applyAttribute(String name, AttributeMap attrs, ProgressBarView view) {
        switch (name) {
            case "backgroundColor":
            case "progressBarColor":
                applyProgressBarColor(view, attrs);
                break;
            case "activeColor":
            case "progressValueColor":
                applyActiveColor(view, attrs);
                break;
            case "tintColor":
                applyTint(view, attrs);
                break;
            case "value":
                applyValue(view, attrs);
                break;
            case "max":
                applyMax(view, attrs);
                break;
            case "state":
                applyState(view, attrs);
                break;
            case "active":
                applyActive(view, attrs);
                break;
            case "active-mode":
                applyActiveMode(view, attrs);
                break;
            case "percent":
                applyPercent(view, attrs);
                break;
        }
    }

    protected void applyValue(ProgressBarView progress, AttributeMap style) {
        Integer value = style.getInteger("value");
        if (value != null) {
            // The view subtracts its offset from the value before passing it to the base bar.
            progress.setProgress(value);
        }
    }

    void applyProgressBackgroundColor(ProgressBarView view, Integer tint) {
        // A null tint leaves the background untouched.
        if (tint != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList csl = ColorStateList.valueOf(tint);
                view.setProgressBackgroundTintList(csl);
            } else {
                // Before Lollipop there is no separate track tint, so the color goes to the same
                // drawable the foreground uses, and the two share one filter.
                Drawable dr = resolveDrawable(view);
                ThemeUtils.applyColor(dr, tint);
            }
        }
    }

    protected void applyPercent(ProgressBarView progress, AttributeMap data) {
        Integer percent = data.getInteger("percent");
        if (percent != null) {
            // The view scales the percent against its current max with integer math: 33 with max
            // 200 gives 66, and 50 with max 3 gives 1.
            progress.setPercent(percent);
        }
    }

    @Override
    public void set(View view, AttributeMap style) {
        // Casts without checking, so only ProgressBarView instances are accepted.
        ProgressBarView progress = (ProgressBarView) view;
        applyAttributes(progress, style);
    }
}
