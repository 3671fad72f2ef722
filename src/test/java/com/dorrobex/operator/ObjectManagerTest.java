/*
 * Tests, under Robolectric, an ObjectManager built over a ModuleContext: it creates native objects
 * by type name, keeps them in the context's object store by id, reads and writes their properties,
 * passes listened events to the dispatcher, and removes destroyed views. setUp builds a real
 * Activity with a FrameLayout root and initialises the shared AppContext. It gives the context a
 * Dispatcher that records each event as "id event" in events and a Navigator that records each
 * reported message in errors. OperatorRegistrar.create runs on the context before the manager is
 * constructed.
 */
package com.dorrobex.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrobex.deepengine.AppContext;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ExecContext;
import com.dorrobex.engine.operator.Dispatcher;
import com.dorrobex.image.Navigator;
import com.huozanhunlian.PageFetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ObjectManagerTest {

    /**
     * Filled by the dispatcher, so tests compare against exact strings such as "t1 click".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Filled by reportError; the unknown-type test expects exactly one message here.
     */
    private final List<String> errors = new ArrayList<>();
    private ModuleContext context;
    private ObjectManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The shared instance from AppContext.get() is initialised with this activity before the
        // ModuleContext is built.
        AppContext.get().init(activity, new PageFetcher());
        context = new ModuleContext(activity, root, "file:///android_asset/", new Dispatcher() {
            @Override
            public void onEvent(String id, String event, Map<String, ?> payload) {
                events.add(id + " " + event);
            }
        }, new Navigator() {
            @Override
            public void reportError(String message, Throwable cause) {
                errors.add(message);
            }

            @Override
            public void openUrl(String url) {
            }
        });
        // Runs on the context before the ObjectManager below is created from it.
        OperatorRegistrar.create(context);
        manager = new ObjectManager(context);
    }

    @Test
    public void createdObjectsAreFoundByIdAndTheirPropertiesRead() {
        // The "text" type yields a TextView, and the initial map sets its text.
        Object view = manager.createObject("t1", "text", Collections.singletonMap("text", "hello"));
        assertTrue(view instanceof TextView);
        // The context's object store holds the very same instance under the id given to
        // createObject.
        assertSame(view, context.getObjectStore().get("t1"));
        assertEquals("hello", manager.getProperty("t1", "text"));
        // setObject changes the existing view in place, which the check on the TextView itself
        // confirms.
        manager.setObject("t1", Collections.singletonMap("text", "again"));
        assertEquals("again", ((TextView) view).getText().toString());
    }

    @Test
    public void aListenedClickReachesTheScriptUntilUnlistened() {
        TextView view = (TextView) manager.createObject("t1", "text", null);
        // After listening is switched off, the second click adds nothing, so the event count stays
        // at 1.
        manager.setListener("t1", "click", true);
        view.performClick();
        assertEquals(Collections.singletonList("t1 click"), events);
        manager.setListener("t1", "click", false);
        view.performClick();
        assertEquals(1, events.size());
    }

    @Test
    public void destroyTakesTheViewOutOfItsParentAndTheStore() {
        ViewGroup box = (ViewGroup) manager.createObject("box", "view", null);
        TextView view = (TextView) manager.createObject("t1", "text", null);
        // The test attaches t1 to box itself, so destroyObject has to detach the view from
        // whatever parent it has.
        box.addView(view);
        manager.destroyObject("t1");
        assertEquals(0, box.getChildCount());
        assertNull(context.getObjectStore().get("t1"));
        // Destroying an id that is already gone must not throw, or the test fails.
        manager.destroyObject("t1");
    }

    /**
     * setObject on an id that was never created must throw a RuntimeException or a subclass of it.
     */
    @Test(expected = RuntimeException.class)
    public void anUnknownIdIsAnError() {
        manager.setObject("nothing", Collections.singletonMap("text", "x"));
    }

    @Test
    public void anUnknownTypeIsAPropertyBagWhileThePageIsActive() {
        // While the page is active, an unregistered type becomes a bag that keeps the given values
        // as they are; getProperty returns the Integer 1 unchanged.
        manager.createObject("bag", "unknown-type", Collections.singletonMap("a", 1));
        manager.setObject("bag", Collections.singletonMap("b", "two"));
        assertEquals(1, manager.getProperty("bag", "a"));
        assertEquals("two", manager.getProperty("bag", "b"));
        // A method call on a bag returns null; the ExecContext overrides nothing.
        assertNull(manager.callMethod("bag", "anything", null, new ExecContext() {
        }));

        // After onDestroy an unknown type no longer falls back to a bag: createObject returns null
        // and reports one message through the Navigator.
        context.onDestroy();
        assertNull(manager.createObject("late", "other-type", null));
        assertEquals(Collections.singletonList("create type not suport: other-type"), errors);
    }

    @Test
    public void codeLoadsThroughTheFetcherFromAFile() throws Exception {
        File page = File.createTempFile("page", ".json");
        try (FileWriter out = new FileWriter(page)) {
            out.write("[1, 2]");
        }
        assertEquals("[1, 2]", context.getImageLoader().loadCode("file://" + page.getAbsolutePath()));
    }
}
