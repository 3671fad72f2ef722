/*
 * Stand-in for the module host's page window (com.uzmap.pkg.uzcore.UZWebView). The host program
 * that loads script modules cannot be had here. This window is MainActivity's root: it holds the
 * page and the views that modules insert, creates each module from the module declaration that
 * ships in assets (module.json: name -> class), answers getFeatureValue from the feature config in
 * assets (feature.json), and runs a script's module calls on jsmethod_<method>.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrobex.util.StreamLoader;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UZWebView extends RelativeLayout {

  private final Activity activity;
  private final JSONObject modules;
  private final JSONObject features;
  private final Map<String, UZModule> loaded = new HashMap<>();
  private final Map<Integer, UZModule> waiting = new HashMap<>();

  public UZWebView(Activity activity) {
    super(activity);
    this.activity = activity;
    modules = readAsset("module.json");
    features = readAsset("feature.json");
  }

  private static JSONObject readAsset(String name) {
    try {
      return new JSONObject(StreamLoader.readFile("file:///android_asset/" + name));
    } catch (JSONException | NullPointerException e) {
      throw new IllegalStateException("assets/" + name + " is missing or not JSON", e);
    }
  }

  public Activity getActivity() {
    return activity;
  }

  public String getFeatureValue(String feature, String key) {
    JSONObject entry = features.optJSONObject(feature);
    return entry != null ? entry.optString(key, null) : null;
  }

  /** Calls jsmethod_<method> of the named module; the module answers through the callback. */
  public void callModule(String name, String method, JSONObject params, UZModuleContext.Callback callback) {
    try {
      UZModule module = loaded.get(name);
      if (module == null) {
        String className = modules.optString(name, null);
        if (className == null) {
          throw new IllegalArgumentException("No module \"" + name + "\" is declared");
        }
        module = (UZModule) Class.forName(className).getConstructor(UZWebView.class).newInstance(this);
        loaded.put(name, module);
      }
      module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
          .invoke(module, new UZModuleContext(name + "." + method, params, callback));
    } catch (java.lang.reflect.InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No method \"" + method + "\" in module \"" + name + "\"", e);
    }
  }

  public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
    waiting.put(requestCode, module);
    activity.startActivityForResult(intent, requestCode);
  }

  /** Hands an activity result to the module that asked for it. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    UZModule module = waiting.remove(requestCode);
    if (module != null) {
      module.onActivityResult(requestCode, resultCode, data);
    }
  }

  /** The page closes: each module cleans up. */
  public void onClean() {
    for (UZModule module : loaded.values()) {
      module.clean();
    }
    loaded.clear();
  }

  public void insert(View view, RelativeLayout.LayoutParams params) {
    addView(view, params);
  }
}
