/*
 * Stand-in for the module host's UZModule, the base of a script module: its window, activity and
 * feature config, the views it inserts into the window, its activity results and its clean-up when
 * the page closes. Paths such as cache://dir/file and fs://dir/file map to the app's cache and
 * files folders.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {

  private final UZWebView webView;

  public UZModule(UZWebView webView) {
    this.webView = webView;
  }

  public Context context() {
    return webView.getContext();
  }

  public Activity activity() {
    return webView.getActivity();
  }

  public String getFeatureValue(String feature, String key) {
    return webView.getFeatureValue(feature, key);
  }

  public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
    webView.insert(view, params);
  }

  /** The frame name and the fixed flag place a view within a named frame; this window has one. */
  public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String frameName, boolean fixed) {
    insertViewToCurWindow(view, params);
  }

  public void removeViewFromCurWindow(View view) {
    if (view != null && view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  /** The page's own script is the host's; the stand-in prints what it was asked to run. */
  public void execScript(String window, String frame, String script) {
    System.out.println("[module] execScript " + script);
  }

  /** Whether the page draws under the status bar. */
  public boolean inImmerseState() {
    // Fixed at false in this stub, while the host reports whether the page really draws under the
    // status bar.
    return false;
  }

  public void startActivityForResult(Intent intent, int requestCode) {
    webView.startActivityForResult(this, intent, requestCode);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public String makeRealPath(String path) {
    if (path == null) {
      return null;
    }
    if (path.startsWith("cache://")) {
      return new File(context().getCacheDir(), path.substring("cache://".length())).getAbsolutePath();
    }
    if (path.startsWith("fs://")) {
      return new File(context().getFilesDir(), path.substring("fs://".length())).getAbsolutePath();
    }
    return path.startsWith("file://") ? path.substring("file://".length()) : path;
  }

  protected void onClean() {
  }

  /** Called by the window when the page closes. */
  public final void clean() {
    onClean();
  }
}
