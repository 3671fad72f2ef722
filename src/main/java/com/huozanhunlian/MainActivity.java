package com.huozanhunlian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dorrobex.deepengine.AppContext;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ObjectManager;
import com.dorrobex.operator.OperatorRegistrar;
import com.huozanhunlian.script.ScriptRuntime;

/**
 * The app's page: the window's root holds the page that the script builds. The intent's "page"
 * extra names the page script; without it the page that ships in assets opens.
 */
public class MainActivity extends Activity {

  public static final String EXTRA_PAGE = "page";
  static final String DEFAULT_PAGE = "file:///android_asset/index.json";

  private ModuleContext context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout root = new FrameLayout(this);
    setContentView(root);
    AppContext.get().init(this, new PageFetcher());

    String page = getIntent().getStringExtra(EXTRA_PAGE);
    if (page == null) {
      page = DEFAULT_PAGE;
    }
    ScriptRuntime runtime = new ScriptRuntime();
    context = new ModuleContext(this, root, page.substring(0, page.lastIndexOf('/') + 1), runtime, runtime);
    OperatorRegistrar.create(context);
    ObjectManager manager = new ObjectManager(context);
    manager.createObject("body", "content-view", null);
    runtime.run(context.getImageLoader().loadCode(page), context, manager);
  }

  @Override
  protected void onResume() {
    super.onResume();
    context.onResume();
  }

  @Override
  protected void onPause() {
    context.onPause();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    context.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    context.onActivityResult(0, requestCode, data);
  }
}
