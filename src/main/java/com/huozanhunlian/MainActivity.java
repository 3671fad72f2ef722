package com.huozanhunlian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrobex.deepengine.AppContext;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ObjectManager;
import com.dorrobex.operator.OperatorRegistrar;
import com.huozanhunlian.script.ScriptRuntime;
import com.uzmap.pkg.uzcore.UZWebView;

/**
 * The app's page: the window (the module host's UZWebView) holds the page that the script builds
 * and the views that modules insert. The intent's "page"
 * extra names the page script; without it the page that ships in assets opens.
 */
public class MainActivity extends Activity {

  public static final String EXTRA_PAGE = "page";
  static final String DEFAULT_PAGE = "file:///android_asset/index.json";

  private ModuleContext context;
  private UZWebView window;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // AppContext gets the activity and the fetcher before any module or page code runs.
    AppContext.get().init(this, new PageFetcher());
    window = new UZWebView(this);
    setContentView(window);

    String page = getIntent().getStringExtra(EXTRA_PAGE);
    if (page == null) {
      page = DEFAULT_PAGE;
    }
    ScriptRuntime runtime = new ScriptRuntime();
    context = new ModuleContext(this, window, page.substring(0, page.lastIndexOf('/') + 1), runtime, runtime);
    OperatorRegistrar.create(context);
    ObjectManager manager = new ObjectManager(context);
    // The content-view root named body exists before the script runs, so the page's objects can be
    // put into it.
    manager.createObject("body", "content-view", null);
    runtime.run(context.getImageLoader().loadCode(page), context, manager, window);
  }

  @Override
  protected void onResume() {
    super.onResume();
    context.onResume();
  }

  @Override
  protected void onPause() {
    // The context pauses before the activity does, and it is destroyed only after the window is
    // cleaned.
    context.onPause();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    window.onClean();
    context.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The context gets 0, the request code and the data. The result code goes only to the window.
    context.onActivityResult(0, requestCode, data);
    window.onActivityResult(requestCode, resultCode, data);
  }
}
