package com.dorrobex.image;

/**
 * Where a page reports what went wrong in a script's call, and opens the locations its links
 * lead to.
 */
public interface Navigator {

  void reportError(String message, Throwable cause);

  /**
   * Anchors pass a URL here that has already been resolved against the page.
   */
  void openUrl(String url);
}
