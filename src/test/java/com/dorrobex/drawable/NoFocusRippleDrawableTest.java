/*
 * Checks that the ripple drops the focused state from a state set before applying it, and leaves
 * the other states in their order.
 */
package com.dorrobex.drawable;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoFocusRippleDrawableTest {

    @Test
    public void focusIsDroppedAndOtherStatesKeepTheirOrder() {
        // A one-slot array lets the anonymous subclass store the set it was given.
        final int[][] seen = new int[1][];
        NoFocusRippleDrawable ripple = new NoFocusRippleDrawable(Color.RED) {
            @Override
            boolean applyStateSet(int[] stateSet) {
                seen[0] = stateSet;
                return super.applyStateSet(stateSet);
            }
        };
        ripple.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused, android.R.attr.state_enabled});
        // Pressed and enabled remain in their original order, without focused.
        assertArrayEquals(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, seen[0]);
    }
}
