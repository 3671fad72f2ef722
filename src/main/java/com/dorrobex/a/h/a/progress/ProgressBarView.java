package com.dorrobex.a.h.a.progress;

import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;

/**
 * Horizontal bar where value and max are shifted down by offset; percent is taken as a share of
 * the bar's range, without that shift.
 */
public class ProgressBarView extends ProgressBar {
    String activeMode;
    private int offset;
    /**
     * Just save it. Nobody need it.
     */
    private String state;

    private boolean animate;

    public ProgressBarView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void setPercent(int percent) {
        // The animated setProgress overload exists only from API 24, so older devices never
        // animate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.setProgress(percent * getMax() / 100);
        } else {
            super.setProgress(percent * getMax() / 100, animate);
        }
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setActiveMode(String activeMode) {
        this.activeMode = activeMode;
    }

    @Override
    public synchronized void setMax(int max) {
        // With offset 10 and max 110, the bar's range becomes 0..100; setProgress subtracts the
        // same offset so the ratio stays right.
        super.setMax(max - offset);
    }

    @Override
    public void setProgress(int progress) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.setProgress(progress - offset);
        } else {
            super.setProgress(progress - offset, animate);
        }
    }
}
