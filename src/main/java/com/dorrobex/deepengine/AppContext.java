package com.dorrobex.deepengine;

import android.content.Context;

import com.dorrobex.deepengine.apiadapt.FetcherIntercept;

/**
 * The app-wide engine settings: the application context and the fetcher that loads code and
 * images. The app sets them once at start.
 */
public class AppContext {

  /**
   * Created eagerly; get() always returns this one object.
   */
  private static final AppContext INSTANCE = new AppContext();

  private Context context;
  private FetcherIntercept fetcher;

  public static AppContext get() {
    return INSTANCE;
  }

  public void init(Context context, FetcherIntercept fetcher) {
    // Keeps the application context, so an activity passed in is not held.
    this.context = context.getApplicationContext();
    this.fetcher = fetcher;
  }

  public Context getContext() {
    // Null until init has run.
    return context;
  }

  public FetcherIntercept getFetcher() {
    return fetcher;
  }
}
