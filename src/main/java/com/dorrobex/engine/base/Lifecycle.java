package com.dorrobex.engine.base;

/**
 * The page's share of its activity's life: it is visible while resumed and active until destroyed.
 */
public interface Lifecycle {

  /**
   * Called when the activity resumes; the page is visible from here until onPause.
   */
  void onResume();

  void onPause();

  void onDestroy();
}
