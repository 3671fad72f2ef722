package com.dorrobex.engine.util;

/**
 * Code or data that cannot be loaded from the given location.
 */
public class LoadException extends RuntimeException {

  public LoadException(String message) {
    // The exception is unchecked, so loaders need not declare it.
    super(message);
  }
}
