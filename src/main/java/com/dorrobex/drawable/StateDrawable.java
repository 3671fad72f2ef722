package com.dorrobex.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A state list whose entries can be read and swapped by state. getStateDrawable takes a state, not
 * an entry index as StateListDrawable's does.
 */
public class StateDrawable extends StateListDrawable {

    /**
     * Parallel lists with one index per entry. They are filled only through addState.
     */
    private final List<int[]> stateSets = new ArrayList<>();
    private final List<Drawable> drawables = new ArrayList<>();

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        stateSets.add(stateSet);
        drawables.add(drawable);
    }

    /** The drawable of the entry whose state set is just {state}, or null. */
    @Override
    public Drawable getStateDrawable(int state) {
        // Only the first entry for the state is found.
        int index = indexOf(state);
        return index >= 0 ? drawables.get(index) : null;
    }

    /** A copy with the drawable of the entry {state} replaced, the other entries kept in order. */
    public StateDrawable setStateDrawable(int state, Drawable drawable) {
        // For a state that is absent, the index is -1. The copy then keeps every old entry and the
        // new drawable is not used.
        int index = indexOf(state);
        // This object stays unchanged; callers must use the returned copy.
        StateDrawable copy = new StateDrawable();
        for (int i = 0; i < stateSets.size(); i++) {
            copy.addState(stateSets.get(i), i == index ? drawable : drawables.get(i));
        }
        return copy;
    }

    private int indexOf(int state) {
        for (int i = 0; i < stateSets.size(); i++) {
            // Matches only a set holding exactly that one state. A set of pressed and enabled does
            // not match pressed.
            if (Arrays.equals(stateSets.get(i), new int[]{state})) return i;
        }
        return -1;
    }
}
