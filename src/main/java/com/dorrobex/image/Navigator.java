package com.dorrobex.image;

/**
 * Where a page reports what went wrong in a script's call.
 */
public interface Navigator {

  void reportError(String message, Throwable cause);
}
