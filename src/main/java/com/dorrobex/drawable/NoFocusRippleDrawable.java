/*
 * A single-color ripple that strips the focused state from every state change before the platform
 * ripple sees it, so focus is not part of the state it reacts to.
 */
package com.dorrobex.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.support.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

/**
 * Ripple drawable that ignores the focused state.
 */
public class NoFocusRippleDrawable extends RippleDrawable {
    public NoFocusRippleDrawable(int color) {
        super(ColorStateList.valueOf(color), null, null);
    }

    private int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for (int i = 0; i < list.size(); i++)
            ret[i] = list.get(i);
        return ret;
    }

    /**
     * Keeps every other state in its original order; a set without the focused state passes
     * through with the same contents.
     */
    private int[] removeFocusedState(int[] oldStateSet) {
        List<Integer> newStateSet = new ArrayList<>();
        for (int state : oldStateSet) {
            if (state != android.R.attr.state_focused) newStateSet.add(state);
        }
        return toIntArray(newStateSet);
    }

    @VisibleForTesting
    boolean applyStateSet(int[] stateSet) {
        return super.onStateChange(stateSet);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // remove focused state from stateSet
        return applyStateSet(removeFocusedState(stateSet));
    }
}
