/*
 * Drives scroll containers made through an EnginePage (scroll-view, list-view, a refresh with its
 * header, and a swiper) by script calls and by synthetic touch gestures. It then checks scroll
 * offsets, script properties and the event lines the page records. Tests call page.layout after
 * creating views and after scrollTo calls, before reading offsets. Animated scrolls are advanced
 * with drawFrames, which idles and draws the root frame by frame.
 */
package com.dorrobex.ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dorrobex.EnginePage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** scroll-view, pull-to-refresh, list-view and swiper from a page script, a person's drag included. */
@RunWith(RobolectricTestRunner.class)
public class ScrollingTest {

    private final EnginePage page = new EnginePage();

    private String all() {
        // Used both to search for "event id name" entries and as the failure message, so a failing
        // test shows everything the page logged.
        return String.join("\n", page.lines);
    }

    /** A scroll view of the type, 200 px high, holding ten 100 px rows. */
    private ScrollContainer scrollView(String type) throws Exception {
        // The 200 px scroll view holds 1000 px of rows, so its furthest vertical offset is 800.
        page.create("root", "div", "{\"style\": \"width: 320px; height: 480px\"}", "body");
        ScrollContainer view = page.create("sv", type, "{\"scroll-y\": true, \"style\": \"width: 320px; height: 200px\"}", "root");
        for (int i = 0; i < 10; i++) {
            page.create("row" + i, "div", "{\"style\": \"height: 100px\"}", "sv");
        }
        // Lays out the rows so the content height is known before any scroll.
        page.layout();
        return view;
    }

    private static void drag(View view, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        // A single gesture at x 100: down at fromY, a move halfway, a move to toY, then up, all
        // sharing one down time.
        int[][] steps = {{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, (fromY + toY) / 2},
                {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}};
        for (int[] step : steps) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], 100, step[1], 0);
            view.dispatchTouchEvent(event);
            // Each event is dispatched synchronously and then returned to the pool.
            event.recycle();
        }
    }

    @Test
    public void scrollToAndTheScrollEvents() throws Exception {
        ScrollContainer view = scrollView("scroll-view");
        page.manager.setListener("sv", "scroll", true);
        page.manager.setListener("sv", "scrolltolower", true);
        page.manager.callMethod("sv", "scrollTo", new JSONObject("{\"y\": 300, \"animated\": false}"), null);
        page.layout();
        // The scroll may sit on the container or on its last child, so the test sums both; either
        // way the total is 300.
        assertEquals(300, view.getChildAt(view.getChildCount() - 1).getScrollY() + view.getScrollY());
        assertEquals(300, page.manager.getProperty("sv", "offsetY"));
        // Dragging up 140 px from y 150 to y 10 scrolls further; the scroll event shows after
        // idling.
        drag(view, 150, 10);
        page.idle(100);
        assertTrue(all(), all().contains("event sv scroll"));
    }

    @Test
    public void aScrollXViewScrollsSideways() throws Exception {
        page.create("root", "div", "{\"style\": \"width: 320px; height: 480px\"}", "body");
        ScrollContainer view = page.create("sv", "scroll-view", "{\"scroll-x\": true, \"style\": \"width: 320px; height: 100px\"}", "root");
        page.create("wide", "div", "{\"style\": \"width: 1000px; height: 100px\"}", "sv");
        page.layout();
        page.manager.setListener("sv", "scroll", true);
        // scrolledX searches descendants, since the sideways scroll may sit on an inner
        // HorizontalScrollView.
        page.manager.callMethod("sv", "scrollToX", new JSONObject("{\"x\": 200}"), null);
        page.layout();
        assertEquals(200, scrolledX(view));
        // Lets the first scroll settle before the second.
        page.idle(1000);
        // With no "animated": false, the scroll moves only as frames are drawn, hence drawFrames
        // before checking 500.
        page.manager.callMethod("sv", "scrollTo", new JSONObject("{\"x\": 500}"), null);
        drawFrames();
        assertEquals(500, scrolledX(view));
    }

    @Test
    public void aChildScrolledIntoViewShowsAndEachUserScrollIsReported() throws Exception {
        ScrollContainer view = scrollView("scroll-view");
        // row3 starts at 3 × 100 px, giving offset 300; row5 gives 500.
        page.set("sv", "{\"scroll-into-view\": \"row3\"}");
        assertEquals(300, page.manager.getProperty("sv", "offsetY"));
        page.manager.callMethod("sv", "scrollTo", new JSONObject("{\"view\": \"row5\", \"animated\": false}"), null);
        assertEquals(500, page.manager.getProperty("sv", "offsetY"));
        page.manager.setListener("sv", "scroll", true);
        view.getChildAt(view.getChildCount() - 1).requestLayout();
        page.layout();
        // An upward swipe of 100 px at x 100.
        swipe(view, new int[][]{{MotionEvent.ACTION_DOWN, 100, 150}, {MotionEvent.ACTION_MOVE, 100, 50}, {MotionEvent.ACTION_UP, 100, 50}});
        page.idle(100);
        assertTrue(all(), all().contains("event sv scroll"));
    }

    @Test
    public void aScrollXViewReportsEachUserScrollGoesToItsRightEdgeAndHoldsStillWhileDisabled() throws Exception {
        page.create("root", "div", "{\"style\": \"width: 320px; height: 480px\"}", "body");
        ScrollContainer view = page.create("sv", "scroll-view", "{\"scroll-x\": true, \"style\": \"width: 320px; height: 100px\"}", "root");
        page.create("wide", "div", "{\"style\": \"width: 1000px; height: 100px\"}", "sv");
        page.layout();
        page.manager.setListener("sv", "scroll", true);
        ((ViewGroup) view.getChildAt(view.getChildCount() - 1)).getChildAt(0).requestLayout();
        page.layout();
        // A leftward swipe of 100 px at y 50 must report a scroll event at once, with no idling.
        swipe(view, new int[][]{{MotionEvent.ACTION_DOWN, 300, 50}, {MotionEvent.ACTION_MOVE, 200, 50}, {MotionEvent.ACTION_UP, 200, 50}});
        assertTrue(all(), all().contains("event sv scroll"));
        // The lower position is the right edge: 1000 px content minus 320 px width gives 680.
        page.manager.callMethod("sv", "scrollTo", new JSONObject("{\"position\": \"lower\", \"animated\": false}"), null);
        page.layout();
        assertEquals(680, scrolledX(view));
        page.set("sv", "{\"scroll-enabled\": false}");
        // With scrolling disabled, a 200 px rightward drag leaves the offset at 680.
        swipe(view, new int[][]{{MotionEvent.ACTION_DOWN, 100, 50}, {MotionEvent.ACTION_MOVE, 200, 50}, {MotionEvent.ACTION_MOVE, 300, 50}, {MotionEvent.ACTION_UP, 300, 50}});
        assertEquals(680, scrolledX(view));
    }

    /**
     * Like drag, but each step gives its own action, x and y, so sideways gestures can be built.
     */
    private static void swipe(View view, int[][] steps) {
        long down = SystemClock.uptimeMillis();
        for (int[] step : steps) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], step[1], step[2], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A second of frames, drawn as a device draws them, so that smooth scrolls go on. */
    private void drawFrames() {
        // The bitmap matches the 320 × 480 root.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        // 60 frames, each after 16 ms of idling, make about 960 ms.
        for (int i = 0; i < 60; i++) {
            page.idle(16);
            page.root.draw(canvas);
        }
    }

    /**
     * Returns the scroll of the view itself if it is a HorizontalScrollView, else the first
     * positive offset found depth-first among descendants, else the view's own scrollX, which may
     * be 0.
     */
    private static int scrolledX(View view) {
        if (view instanceof HorizontalScrollView) return view.getScrollX();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int x = scrolledX(((ViewGroup) view).getChildAt(i));
                if (x > 0) return x;
            }
        }
        return view.getScrollX();
    }

    @Test
    public void pullToRefreshFiresRefreshThenRestore() throws Exception {
        ScrollContainer view = scrollView("scroll-view");
        // A 20 px threshold; the drag from y 10 to y 150 pulls down 140 px, well past it.
        page.set("sv", "{\"refresher-enabled\": true, \"refresher-threshold\": 20}");
        page.manager.setListener("sv", "refresherrefresh", true);
        page.manager.setListener("sv", "refresherrestore", true);
        drag(view, 10, 150);
        page.idle(500);
        assertTrue(all(), all().contains("event sv refresherrefresh {}"));
        // Clearing refresher-triggered from the script ends the refresh, and the restore event
        // follows after idling.
        page.set("sv", "{\"refresher-triggered\": false}");
        page.idle(500);
        assertTrue(all(), all().contains("event sv refresherrestore {}"));
    }

    @Test
    public void aRefreshAroundContentAndItsHeader() throws Exception {
        page.create("root", "div", "{\"style\": \"width: 320px; height: 480px\"}", "body");
        // The header and content are children of the refresh; the 190 px downward drag below
        // triggers refresh.
        ViewGroup refresh = page.create("rf", "refresh", "{\"refresher-enabled\": true, \"style\": \"height: 200px\"}", "root");
        page.create("head", "refresh-header", null, "rf");
        page.create("content", "div", "{\"style\": \"height: 100px\"}", "rf");
        page.manager.setListener("rf", "refresherrefresh", true);
        page.layout();
        drag(refresh, 10, 200);
        page.idle(500);
        assertTrue(all(), all().contains("event rf refresherrefresh {}"));
    }

    @Test
    public void aListViewScrollsItsItems() throws Exception {
        ScrollContainer list = scrollView("list-view");
        page.manager.setListener("sv", "scrolltolower", true);
        // Five 190 px upward drags add up to 950 px, past the 800 px limit, so scrolltolower must
        // fire.
        drag(list, 190, 0);
        drag(list, 190, 0);
        drag(list, 190, 0);
        drag(list, 190, 0);
        drag(list, 190, 0);
        page.idle(1000);
        assertTrue(all(), all().contains("event sv scrolltolower"));
    }

    @Test
    public void aSwiperLaysItsPagesInARow() throws Exception {
        page.create("root", "div", "{\"style\": \"width: 320px; height: 480px\"}", "body");
        HorizontalScrollView swiper = page.create("sw", "swiper", "{\"style\": \"width: 320px; height: 100px\"}", "root");
        View first = page.create("p1", "div", "{\"style\": \"width: 320px; height: 100px\"}", "sw");
        View second = page.create("p2", "div", "{\"style\": \"width: 320px; height: 100px\"}", "sw");
        page.layout();
        // Pages lie side by side: the second starts one 320 px page width right of the first.
        assertEquals(320, second.getLeft() - first.getLeft());
        page.manager.setListener("sw", "change", true);
        long down = SystemClock.uptimeMillis();
        // A 200 px leftward drag on a 320 px page; once frames are drawn the swiper settles on
        // page 1 at scrollX 320.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], step[1], 50, 0);
            swiper.dispatchTouchEvent(event);
            event.recycle();
        }
        drawFrames();
        assertEquals(320, swiper.getScrollX());
        assertEquals(1, page.manager.getProperty("sw", "current"));
        // The change payload carries the new page index.
        assertTrue(all(), all().contains("event sw change {\"current\":1}"));
        // Setting current from the script jumps straight back: scrollX is 0 right after set, with
        // no frames drawn.
        page.set("sw", "{\"current\": 0}");
        assertEquals(0, swiper.getScrollX());
        assertEquals(0, page.manager.getProperty("sw", "current"));
    }
}
