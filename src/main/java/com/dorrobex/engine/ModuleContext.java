/*
 * Holds one page's services over its activity and answers the ActivityHandler calls that reach it.
 * The constructor builds the asset resolver over baseUrl, then the focus handler and image loader,
 * which both receive this context. Lifecycle calls only change the active and visible flags, and
 * activity results go to every registered view that handles results. Work posted through this
 * context runs on the main thread.
 */
package com.dorrobex.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.deepengine.apiadapt.TabItem;
import com.dorrobex.engine.base.Theme;
import com.dorrobex.engine.core.RequestQueue;
import com.dorrobex.engine.core.UriResolver;
import com.dorrobex.engine.core.storage.Storage;
import com.dorrobex.engine.operator.Dispatcher;
import com.dorrobex.engine.support.Utils;
import com.dorrobex.image.ActivityHandler;
import com.dorrobex.image.AssetUriResolver;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.image.Navigator;
import com.dorrobex.image.Page;
import com.dorrobex.image.PageManager;
import com.dorrobex.image.ResultHandler;
import com.dorrobex.layout.css.StyleSheet;
import com.dorrobex.layout.operator.ListenerScope;
import com.dorrobex.layout.style.event.FocusHandler;
import com.dorrobex.operator.ObjectStore;
import com.dorrobex.operator.TypeRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * One page's services over its activity window: the operators by type, the objects by id, their
 * listeners, focus tracking, image and code loading, and the channels to the script.
 */
public class ModuleContext implements ActivityHandler {

  private final Activity activity;
  private final ViewGroup rootView;
  private final Dispatcher dispatcher;
  private final Navigator navigator;
  /**
   * Bound to the main looper, so post and postDelayed run their work on the UI thread whichever
   * thread calls them.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final TypeRegistry typeRegistry = new TypeRegistry();
  private final ListenerScope listeners = new ListenerScope();
  private final StyleSheet styleSheet = new StyleSheet();
  /**
   * Declared after listeners, which it shares; placed above it, it would get null. It receives
   * this before the constructor body has assigned activity or the other final fields.
   */
  private final ObjectStore objectStore = new ObjectStore(this, listeners);
  private final UriResolver uriResolver;
  private final FocusHandler focusHandler;
  private final ImageLoader imageLoader;
  private final List<Page> pages = new ArrayList<>();
  private final List<View> views = new ArrayList<>();
  /**
   * Starts active but not visible; onResume makes it visible, and onDestroy clears both, with
   * nothing here setting active back.
   */
  private boolean active = true;
  private boolean visible;

  /** baseUrl is the page's location, which relative paths resolve against. */
  public ModuleContext(Activity activity, ViewGroup rootView, String baseUrl, Dispatcher dispatcher, Navigator navigator) {
    this.activity = activity;
    this.rootView = rootView;
    this.dispatcher = dispatcher;
    this.navigator = navigator;
    // Reads assets through the activity's AssetManager and resolves relative paths against
    // baseUrl.
    this.uriResolver = new AssetUriResolver(activity.getAssets(), baseUrl, null, null);
    // Built after activity, dispatcher, navigator and the resolver are assigned, so these are in
    // place if read through this context.
    this.focusHandler = new FocusHandler(this);
    this.imageLoader = new ImageLoader(this);
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public ImageLoader getImageLoader() {
    return imageLoader;
  }

  @Override
  public Theme getTheme() {
    return null;
  }

  @Override
  public Navigator getNavigator() {
    return navigator;
  }

  @Override
  public Dispatcher getDispatcher() {
    return dispatcher;
  }

  @Override
  public UriResolver getUriResolver() {
    return uriResolver;
  }

  @Override
  public RequestQueue getRequestQueue() {
    return null;
  }

  @Override
  public TypeRegistry getTypeRegistry() {
    return typeRegistry;
  }

  @Override
  public ObjectStore getObjectStore() {
    return objectStore;
  }

  @Override
  public ListenerScope getListeners() {
    return listeners;
  }

  @Override
  public StyleSheet getStyleSheet() {
    return styleSheet;
  }

  @Override
  public Context getContext() {
    // The activity itself, so views built from it get the activity's theme.
    return activity;
  }

  @Override
  public View getRootView() {
    return rootView;
  }

  @Override
  public FocusHandler getFocusHandler() {
    return focusHandler;
  }

  @Override
  public Storage getStorage() {
    return null;
  }

  @Override
  public PageManager getPageManager() {
    return null;
  }

  @Override
  public Utils getUtils() {
    return null;
  }

  @Override
  public void post(Runnable runnable) {
    handler.post(runnable);
  }

  @Override
  public void postDelayed(Runnable runnable, long delayMillis) {
    handler.postDelayed(runnable, delayMillis);
  }

  @Override
  public void reload() {
    activity.recreate();
  }

  /**
   * Read on every call, so a density change after a configuration change is picked up.
   */
  private float density() {
    return activity.getResources().getDisplayMetrics().density;
  }

  @Override
  public float toDp(float px) {
    return px / density();
  }

  @Override
  public int pxToDp(int px) {
    // 25px at density 2 gives 12.5, which rounds to 13.
    return Math.round(px / density());
  }

  @Override
  public float toPixels(float dp) {
    return dp * density();
  }

  @Override
  public int dipToPx(int dp) {
    // 3dp at density 1.5 gives 4.5, which rounds to 5.
    return Math.round(dp * density());
  }

  /** Keeps a view that lives with the page; a ResultHandler view gets the activity's results. */
  @Override
  public void registerView(View view) {
    // A plain list: a view registered twice is held twice and gets each result twice, and
    // unregisterView removes one occurrence.
    views.add(view);
  }

  @Override
  public void unregisterView(View view) {
    views.remove(view);
  }

  @Override
  public void onResume() {
    visible = true;
  }

  @Override
  public void onPause() {
    visible = false;
  }

  @Override
  public void onDestroy() {
    visible = false;
    active = false;
  }

  @Override
  public void attachPage(Page page) {
    pages.add(page);
  }

  @Override
  public void detachPage(Page page) {
    pages.remove(page);
  }

  @Override
  public void onNewIntent(int index, Intent intent) {
  }

  @Override
  public void onActivityResult(int index, int code, Intent intent) {
    // Loops over a copy so a handler may register or unregister views during the loop; index is
    // ignored and every ResultHandler view gets every result.
    for (View view : new ArrayList<>(views)) {
      if (view instanceof ResultHandler) {
        ((ResultHandler) view).onResult(code, intent);
      }
    }
  }

  @Override
  public void selectTab(TabItem tabItem) {
  }

  @Override
  public boolean onKeyUp(KeyEvent event) {
    return false;
  }

  @Override
  public boolean onKeyDown(KeyEvent event) {
    return false;
  }

  @Override
  public void onPermissionsResult(int index, String[] permissions, int[] grantResult) {
  }

  @Override
  public void onTouch(MotionEvent ev) {
  }

  @Override
  public void setOrientation(int type) {
    activity.setRequestedOrientation(type);
  }
}
