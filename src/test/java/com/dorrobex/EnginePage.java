package com.dorrobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.deepengine.AppContext;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.operator.Dispatcher;
import com.dorrobex.image.Navigator;
import com.dorrobex.operator.ObjectManager;
import com.dorrobex.operator.OperatorRegistrar;
import com.huozanhunlian.PageFetcher;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page joined as MainActivity joins it (page context, registrar, object manager, content-view
 * root), in a 320x480 window, for tests that look at the views. Events, errors and opened links
 * are recorded as lines.
 */
public class EnginePage implements Dispatcher, Navigator {

    /**
     * setup() takes the activity through create, start and resume before the page is joined.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final FrameLayout root = new FrameLayout(activity);
    public final List<String> lines = new ArrayList<>();
    public final ModuleContext context;
    public final ObjectManager manager;

    public EnginePage() {
        activity.setContentView(root);
        // AppContext is set before the context is built, in the same order MainActivity uses.
        AppContext.get().init(activity, new PageFetcher());
        // The page is both dispatcher and navigator, so events and opened links land in lines.
        context = new ModuleContext(activity, root, "file:///android_asset/", this, this);
        OperatorRegistrar.create(context);
        manager = new ObjectManager(context);
        // The content-view root is created first, so objects can be put into body.
        manager.createObject("body", "content-view", null);
    }

    /** Creates the object with the JSON properties and puts it into the parent, when given. */
    public <T> T create(String id, String type, String props, String parent) throws Exception {
        Object object = manager.createObject(id, type, props != null ? new JSONObject(props) : null);
        if (parent != null) {
            // The parent is set by a second call after creation, not among the creation
            // properties.
            manager.setObject(id, new JSONObject().put("parent", parent));
        }
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        @SuppressWarnings("unchecked") T result = (T) object;
        return result;
    }

    public void set(String id, String props) throws Exception {
        manager.setObject(id, new JSONObject(props));
    }

    /** Lays the window out at 320x480 px and runs what is due on the main looper. */
    public void layout() {
        // Tasks already due run first, so views posted during creation exist before measuring.
        idle(0);
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 480);
    }

    public void idle(long millis) {
        // The paused main looper runs only what is due within the given time; 0 runs what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Override
    public void onEvent(String id, String event, Map<String, ?> payload) {
        // The payload is written as JSON, so tests compare whole lines.
        lines.add("event " + id + " " + event + " " + new JSONObject(payload));
    }

    @Override
    public void reportError(String message, Throwable cause) {
        lines.add("error " + message);
    }

    @Override
    public void openUrl(String url) {
        lines.add("navigate " + url);
    }
}
