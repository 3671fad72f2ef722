/*
 * Builds components through the EnginePage harness and checks both the resulting Android views and
 * the event lines the page records. Most tests first create a 320px-wide div under body and then
 * add components under it by id, type and JSON props, changing them later with set. Events are
 * turned on with setListener and then show up in page.lines as "event <id> <name> <json>". layout
 * is called before any size is read, and idle before any timed event is checked.
 */
package com.dorrobex.widget.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.EnginePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text, container and page-root components, and the events of any view. */
@RunWith(RobolectricTestRunner.class)
public class TextAndEventsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh page.
     */
    private final EnginePage page = new EnginePage();

    /**
     * Components name "root" as their parent, so this must run before they are created.
     */
    private ViewGroup root() throws Exception {
        return page.create("root", "div", "{\"style\": \"width: 320px\"}", "body");
    }

    @Test
    public void textPropertiesAndMarkup() throws Exception {
        root();
        TextView text = page.create("t", "text", "{\"text\": \"hello\", \"style\": \"color: #00ff00; font-size: 20px; "
                + "font-weight: bold; text-align: center; max-lines: 2; text-decoration: underline\"}", "root");
        assertEquals("hello", page.manager.getProperty("t", "text"));
        // The colour #00ff00 reads back as the opaque 0xff00ff00.
        assertEquals(0xff00ff00, text.getCurrentTextColor());
        assertEquals(20f, text.getTextSize(), 0.01f);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        // Only the horizontal bits are compared, so vertical gravity may be anything.
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(2, text.getMaxLines());
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // With markup on, "<b>bold</b> text" shows as "bold text"; turning it off shows the raw
        // tags again, so the flag re-renders text that is already set.
        page.set("t", "{\"markupEnabled\": true, \"text\": \"<b>bold</b> text\"}");
        assertEquals("bold text", text.getText().toString());
        page.set("t", "{\"markupEnabled\": false, \"style\": \"text-shadow: 2px 3px\"}");
        assertEquals("<b>bold</b> text", text.getText().toString());
        // "text-shadow: 2px 3px" gives a shadow offset of dx 2 and dy 3.
        assertEquals(2f, text.getShadowDx(), 0.01f);
        assertEquals(3f, text.getShadowDy(), 0.01f);
        // Layout runs before the percent indent so the view has a width; 50% then becomes a
        // first-line leading margin of width / 2, for example 160 for a 320-wide view.
        page.layout();
        page.set("t", "{\"style\": \"text-indent: 50%\"}");
        android.text.style.LeadingMarginSpan[] indents = ((Spanned) text.getText()).getSpans(0, text.length(), android.text.style.LeadingMarginSpan.class);
        assertEquals(text.getWidth() / 2, indents[0].getLeadingMargin(true));
    }

    @Test
    public void paragraphsHeadingsAndSpans() throws Exception {
        root();
        TextView p = page.create("p", "p", "{\"text\": \"para\"}", "root");
        TextView h1 = page.create("h1", "h1", "{\"text\": \"big\"}", "root");
        TextView h6 = page.create("h6", "h6", "{\"text\": \"small\"}", "root");
        TextView span = page.create("s", "span", "{\"text\": \"run\"}", "root");
        // A paragraph keeps top-left gravity, headings are bold with h1 larger than h6, and a span
        // keeps its text.
        assertEquals(Gravity.TOP | Gravity.LEFT, p.getGravity());
        assertEquals(Typeface.BOLD, h1.getTypeface().getStyle() & Typeface.BOLD);
        assertTrue(h1.getTextSize() > h6.getTextSize());
        assertEquals("run", span.getText().toString());
    }

    @Test
    public void anAnchorOpensItsHrefThroughTheNavigator() throws Exception {
        root();
        TextView a = page.create("a", "a", "{\"text\": \"more\", \"href\": \"next.json\"}", "root");
        a.performClick();
        // The relative href is resolved against the asset folder, and the click is logged as a
        // navigate line; only the last line is checked.
        assertEquals("navigate file:///android_asset/next.json", page.lines.get(page.lines.size() - 1));
    }

    @Test
    public void aLinkTappedInRichTextReachesTheScript() throws Exception {
        root();
        TextView rich = page.create("r", "rich-text", "{\"nodes\": \"go <a href='https://example.org/x'>there</a>\"}", "root");
        // The listener is turned on before the span is clicked; the link becomes a ClickableSpan
        // whose click sends the href as payload, with slashes JSON-escaped, and it must be the
        // first recorded line.
        page.manager.setListener("r", "linkclick", true);
        ClickableSpan[] spans = ((Spanned) rich.getText()).getSpans(0, rich.length(), ClickableSpan.class);
        spans[0].onClick(rich);
        assertEquals("event r linkclick {\"href\":\"https:\\/\\/example.org\\/x\"}", page.lines.get(0));
    }

    @Test
    public void thePageRootAndTheSafeArea() throws Exception {
        // body exists without being created, is kept in the object store and sits under page.root;
        // a safe-area created with no props or parent is still a ViewGroup.
        View body = (View) page.context.getObjectStore().get("body");
        assertTrue(page.root.indexOfChild(body) >= 0);
        View safe = page.create("safe", "safe-area", null, null);
        assertTrue(safe instanceof ViewGroup);
        View frame = page.create("frame", "frame", null, "body");
        assertTrue(frame.getParent() == body);
    }

    /**
     * Sends a single-pointer event at (5, 5) through the view's normal dispatch and then recycles
     * it; passing the same downTime makes several calls one gesture.
     */
    private static void touch(View view, int action, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void clicksCarryTheDatasetAndTouchesTheirPhases() throws Exception {
        root();
        View box = page.create("box", "div", "{\"style\": \"width: 50px; height: 50px\", \"data-role\": \"card\"}", "root");
        page.manager.setListener("box", "click", true);
        page.manager.setListener("box", "touchstart", true);
        page.manager.setListener("box", "touchend", true);
        page.manager.setListener("box", "longpress", true);
        page.manager.setListener("box", "touchcancel", true);
        page.layout();
        long down = SystemClock.uptimeMillis();
        touch(box, MotionEvent.ACTION_DOWN, down);
        // Holding for one simulated second between down and up lets the long press fire before
        // touchend.
        page.idle(1000);
        touch(box, MotionEvent.ACTION_UP, down);
        box.performClick();
        String all = String.join("\n", page.lines);
        assertTrue(all, all.contains("event box touchstart"));
        assertTrue(all, all.contains("event box longpress"));
        assertTrue(all, all.contains("event box touchend"));
        // The click payload carries the dataset, so data-role becomes "role":"card".
        assertTrue(all, all.contains("event box click {\"role\":\"card\"}"));
        // A second gesture that ends in cancel reports touchcancel instead of touchend.
        touch(box, MotionEvent.ACTION_DOWN, down);
        touch(box, MotionEvent.ACTION_CANCEL, down);
        assertTrue(String.join("\n", page.lines), String.join("\n", page.lines).contains("event box touchcancel"));
    }

    @Test
    public void resizeFocusAndBlur() throws Exception {
        root();
        View box = page.create("box", "div", "{\"style\": \"width: 50px; height: 30px\"}", "root");
        page.manager.setListener("box", "resize", true);
        page.layout();
        page.idle(10);
        // After layout and idle, resize reports bounds that match the 50x30 box at the origin.
        assertTrue(String.join("\n", page.lines), page.lines.contains("event box resize {\"bounds\":[0,0,50,30]}"));
        View input = page.create("in", "input", "{\"value\": \"v\"}", "root");
        page.manager.setListener("in", "focus", true);
        page.manager.setListener("in", "blur", true);
        // Focus moving from the input to the box gives the input focus and then blur, each
        // carrying detail.value "v".
        page.context.getFocusHandler().onFocusChange(input, true);
        page.context.getFocusHandler().onFocusChange(box, true);
        assertTrue(String.join("\n", page.lines), page.lines.contains("event in focus {\"detail\":{\"value\":\"v\"}}"));
        assertTrue(String.join("\n", page.lines), page.lines.contains("event in blur {\"detail\":{\"value\":\"v\"}}"));
        // Focusing the input again and then destroying it yields a second blur, so destroying a
        // focused input reports its blur.
        page.context.getFocusHandler().onFocusChange(input, true);
        input.requestFocus();
        page.manager.destroyObject("in");
        assertEquals(2, java.util.Collections.frequency(page.lines, "event in blur {\"detail\":{\"value\":\"v\"}}"));
    }

    @Test
    public void highlightOnTouchPutsARippleOnTheView() throws Exception {
        root();
        View box = page.create("box", "div", "{\"highlightOnTouch\": true}", "root");
        // highlightOnTouch puts a NoFocusRippleDrawable on the view as its foreground.
        assertTrue(box.getForeground() instanceof com.dorrobex.drawable.NoFocusRippleDrawable);
    }
}
