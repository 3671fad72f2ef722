/*
 * Stand-in for the page's JavaScript runtime, a host that this build cannot have. A page script
 * here is JSON: a list of calls applied in order, each an object whose first key names it:
 *   {"create": id, "type": t, "props": {...}}   {"set": id, "props": {...}}
 *   {"get": id, "name": n}                      {"call": id, "method": m, "params": {...}}
 *   {"listen": id, "event": e}                  {"unlisten": id, "event": e}
 *   {"destroy": id}
 *   {"module": name, "method": m, "params": {...}}, answered on jsmethod_m of the declared module
 * and what a person does, on the screen in front (the page, or a screen that it started):
 *   {"tap": id}  {"longpress": id}  {"drag": id, "dx": px, "dy": px}  {"type": id, "text": s}
 *   {"key": id} (the keyboard's action key)  {"choose": id, "index": i} (an item of an open list)
 *   {"back": true} (the back key)  {"wait": ms}
 * where id names one of the page's objects or, on any screen, a view by its text: {"tap": "Take"}.
 * It prints one line for each result, for each event the engine sends through the page's
 * Dispatcher, for each link opened and for each error; a bad call prints its error and the script
 * goes on.
 */
package com.huozanhunlian.script;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ExecContext;
import com.dorrobex.engine.operator.Dispatcher;
import com.dorrobex.image.Navigator;
import com.dorrobex.operator.ObjectManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.function.Predicate;

public class ScriptRuntime implements Dispatcher, Navigator {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private ModuleContext context;
  private ObjectManager manager;
  private UZWebView window;
  private Activity front;
  private JSONArray calls;
  private int next;

  /** Runs the script on the page, one call after another on the main thread. */
  public void run(String script, ModuleContext context, ObjectManager manager, UZWebView window) {
    this.context = context;
    this.manager = manager;
    this.window = window;
    front = window.getActivity();
    front.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override public void onActivityResumed(Activity activity) { front = activity; }
      @Override public void onActivityCreated(Activity activity, Bundle state) { }
      @Override public void onActivityStarted(Activity activity) { }
      @Override public void onActivityPaused(Activity activity) { }
      @Override public void onActivityStopped(Activity activity) { }
      @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
      @Override public void onActivityDestroyed(Activity activity) { }
    });
    try {
      calls = new JSONArray(script);
    } catch (JSONException | NullPointerException e) {
      print("error script: " + e.getMessage());
      return;
    }
    handler.post(this::step);
  }

  private void step() {
    if (next >= calls.length()) {
      print("done");
      return;
    }
    JSONObject call = calls.optJSONObject(next++);
    long delay = 0;
    try {
      delay = apply(call);
    } catch (RuntimeException e) {
      print("error " + call + ": " + e.getMessage());
    }
    handler.postDelayed(this::step, delay);
  }

  /** Applies one call; the time to wait before the next. */
  private long apply(JSONObject call) {
    String name = call.keys().next();
    String id = call.optString(name);
    switch (name) {
      case "create":
        Object created = manager.createObject(id, call.optString("type"), call.optJSONObject("props"));
        print("create " + id + " " + (created != null ? created.getClass().getSimpleName() : "null"));
        return 0;
      case "set":
        manager.setObject(id, call.optJSONObject("props"));
        print("set " + id);
        return 0;
      case "get":
        print("get " + id + "." + call.optString("name") + " = " + manager.getProperty(id, call.optString("name")));
        return 0;
      case "call":
        Object result = manager.callMethod(id, call.optString("method"), call.optJSONObject("params"), new ExecContext() {
        });
        print("call " + id + "." + call.optString("method") + " = " + result);
        return 0;
      case "listen":
      case "unlisten":
        manager.setListener(id, call.optString("event"), "listen".equals(name));
        print(name + " " + id + " " + call.optString("event"));
        return 0;
      case "destroy":
        manager.destroyObject(id);
        print("destroy " + id);
        return 0;
      case "module":
        print("module " + id + "." + call.optString("method"));
        window.callModule(id, call.optString("method"), call.optJSONObject("params"), new UZModuleContext.Callback() {
          @Override
          public void onCallback(String module, JSONObject ret, JSONObject err) {
            print("callback " + module + " " + ret + (err != null ? " error " + err : ""));
          }
        });
        return 0;
      case "wait":
        return call.optLong("wait");
      case "back":
        print("back");
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return 0;
      default:
        return act(name, view(id), call);
    }
  }

  /** One of the page's objects while the page is in front, else a view of the front screen by its text. */
  private View view(String id) {
    View view = front == window.getActivity() ? context.getObjectStore().findView(id, View.class) : null;
    if (view == null) {
      view = find(front.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && id.equals(((TextView) v).getText().toString()));
    }
    if (view == null) {
      throw new IllegalArgumentException("No view with id or text \"" + id + "\"");
    }
    return view;
  }

  /** What a person does to the view; the time it takes. */
  private long act(String name, final View view, JSONObject call) {
    print(name + " " + call.optString(name));
    final float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
    switch (name) {
      case "tap":
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        return 0;
      case "longpress":
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        long hold = ViewConfiguration.getLongPressTimeout() + 100;
        handler.postDelayed(() -> touch(view, MotionEvent.ACTION_UP, x, y), hold);
        return hold;
      case "drag":
        float dx = (float) call.optDouble("dx"), dy = (float) call.optDouble("dy");
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
          touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        return 0;
      case "type":
        view.requestFocus();
        EditText edit = (EditText) view;
        edit.getText().insert(edit.getSelectionEnd() < 0 ? edit.length() : edit.getSelectionEnd(), call.optString("text"));
        return 0;
      case "key":
        ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & 0xff);
        return 0;
      case "choose":
        AdapterView<?> list = (AdapterView<?>) find(view, v -> v instanceof AdapterView);
        if (list == null) {
          throw new IllegalArgumentException("No list in \"" + call.optString(name) + "\"");
        }
        list.setSelection(call.optInt("index"));
        return 0;
      default:
        throw new IllegalArgumentException("Unknown call \"" + name + "\"");
    }
  }

  /** The first view of the tree, depth first, that matches. */
  private static View find(View view, Predicate<View> match) {
    if (match.test(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), match);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  @Override
  public void onEvent(String id, String event, Map<String, ?> payload) {
    print("event " + id + " " + event + " " + new JSONObject(payload));
  }

  @Override
  public void reportError(String message, Throwable cause) {
    print("error " + message + (cause != null ? ": " + cause : ""));
  }

  @Override
  public void openUrl(String url) {
    print("navigate " + url);
  }

  private static void print(String line) {
    System.out.println("[script] " + line);
  }
}
