/*
 * Gives page code the services of its page: image loading, theme, navigation, dispatching, URI
 * resolution, requests, the type registry and object store, storage, focus and listeners. It also
 * posts Runnables and converts between dp and px. It extends Lifecycle, and ActivityHandler
 * extends it in turn.
 */
package com.dorrobex.image;

import android.content.Context;
import android.view.View;

import com.dorrobex.engine.base.Lifecycle;
import com.dorrobex.engine.base.Theme;
import com.dorrobex.engine.core.RequestQueue;
import com.dorrobex.engine.core.UriResolver;
import com.dorrobex.engine.core.storage.Storage;
import com.dorrobex.engine.operator.Dispatcher;
import com.dorrobex.engine.support.Utils;
import com.dorrobex.layout.css.StyleSheet;
import com.dorrobex.layout.operator.ListenerScope;
import com.dorrobex.layout.style.event.FocusHandler;
import com.dorrobex.operator.ObjectStore;
import com.dorrobex.operator.TypeRegistry;

public interface PageContext extends Lifecycle {

  boolean isActive();

  boolean isVisible();

  ImageLoader getImageLoader();

  Theme getTheme();

  Navigator getNavigator();

  Dispatcher getDispatcher();

  /**
   * ImageLoader uses this resolver for relative paths outside the app's files and cache
   * directories.
   */
  UriResolver getUriResolver();
  
  RequestQueue getRequestQueue();

  TypeRegistry getTypeRegistry();

  ObjectStore getObjectStore();

  Context getContext();

  View getRootView();

  FocusHandler getFocusHandler();

  Storage getStorage();

  PageManager getPageManager();

  Utils getUtils();


  /**
   * Runs the Runnable later instead of in the calling frame; postDelayed adds a wait given in
   * milliseconds.
   */
  void post(Runnable runnable);

  void postDelayed( Runnable runnable, long delayMillis);

  void reload();

  ListenerScope getListeners();

  /** The page's style sheets. */
  StyleSheet getStyleSheet();

  /** px to dp, exact and rounded; dp to px, exact and rounded. */
  float toDp(float px);

  int pxToDp(int px);

  float toPixels(float dp);

  /**
   * ImageLoader passes whole dp values here to size its image requests.
   */
  int dipToPx(int dp);

  void registerView(View view);

  void unregisterView(View view);

}
