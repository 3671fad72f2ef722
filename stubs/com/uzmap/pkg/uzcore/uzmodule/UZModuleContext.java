/*
 * Stand-in for the module host's UZModuleContext: one script call to a module, with its
 * parameters and the callback that the module answers through. A callback whose "delete" flag was
 * set receives nothing more.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

  /** Where the module's answers go. */
  public interface Callback {
    void onCallback(String call, JSONObject ret, JSONObject err);
  }

  private final String call;
  private final JSONObject params;
  private final Callback callback;
  private boolean deleted;

  public UZModuleContext(String call, JSONObject params, Callback callback) {
    this.call = call;
    this.params = params != null ? params : new JSONObject();
    this.callback = callback;
  }

  public String optString(String key) {
    return params.isNull(key) ? "" : params.optString(key);
  }

  public String optString(String key, String fallback) {
    return params.isNull(key) ? fallback : params.optString(key, fallback);
  }

  public boolean optBoolean(String key) {
    return params.optBoolean(key);
  }

  public boolean optBoolean(String key, boolean fallback) {
    return params.optBoolean(key, fallback);
  }

  public int optInt(String key, int fallback) {
    return params.optInt(key, fallback);
  }

  public double optDouble(String key, double fallback) {
    return params.optDouble(key, fallback);
  }

  public JSONObject optJSONObject(String key) {
    return params.optJSONObject(key);
  }

  /** delete: this is the call's last answer. */
  public void success(JSONObject ret, boolean delete) {
    answer(ret, null, delete);
  }

  public void error(JSONObject ret, JSONObject err, boolean delete) {
    answer(ret, err, delete);
  }

  private synchronized void answer(JSONObject ret, JSONObject err, boolean delete) {
    if (!deleted) {
      deleted = delete;
      callback.onCallback(call, ret, err);
    }
  }
}
