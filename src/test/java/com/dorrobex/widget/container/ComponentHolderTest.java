/*
 * Tests how ComponentHolder passes one touch to several ResettableTouchListeners and removes or
 * finds them by class. Removal matches the exact class only, while lookup also matches subclasses,
 * which the Counting/Other pair brings out.
 */
package com.dorrobex.widget.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.layout.style.event.NoOpTouchListener;
import com.dorrobex.layout.style.event.ResettableTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentHolderTest {

    /**
     * Counts onTouch and reset calls; consume is the fixed answer that onTouch returns.
     */
    static class Counting implements ResettableTouchListener {
        int touches, resets;
        final boolean consume;

        Counting(boolean consume) {
            this.consume = consume;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touches++;
            return consume;
        }

        @Override
        public void reset() {
            resets++;
        }
    }

    /**
     * A non-consuming subclass, used to tell exact-class matching from subclass matching.
     */
    static class Other extends Counting {
        Other() {
            super(false);
        }
    }

    @Test
    public void everyListenerSeesTheTouchAndAnyConsumes() {
        ComponentHolder holder = new ComponentHolder();
        Counting first = new Counting(true);
        Counting second = new Counting(false);
        holder.addListener(first);
        holder.addListener(second);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The first listener consumes, yet the second is still called once, so dispatch does not
        // stop at a consumer; the result is true because one consumed.
        assertTrue(holder.onTouch(null, down));
        assertEquals(1, second.touches);
    }

    @Test
    public void removalMatchesTheExactClassAndResets() {
        ComponentHolder holder = new ComponentHolder();
        Counting plain = new Counting(false);
        Other other = new Other();
        holder.addListener(plain);
        holder.addListener(other);
        // Only the exact class is removed: plain is reset once, while other stays registered and
        // is never reset.
        holder.removeListenersOf(Counting.class);
        assertEquals(1, plain.resets);
        assertEquals(0, other.resets);
        // Lookup accepts subclasses, so Other is the single match for Counting; a class that was
        // never added is not found.
        assertSame(other, holder.findListener(Counting.class));
        assertFalse(holder.hasListener(NoOpTouchListener.class));
    }

    @Test(expected = IllegalStateException.class)
    public void twoMatchesAreAnError() {
        ComponentHolder holder = new ComponentHolder();
        holder.addListener(new Counting(false));
        holder.addListener(new Other());
        holder.findListener(Counting.class);
    }
}
