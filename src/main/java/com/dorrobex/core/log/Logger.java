package com.dorrobex.core.log;

import android.util.Log;

/**
 * The engine's log lines, in Android's log.
 */
public final class Logger {

  private Logger() {
  }

  /**
   * Passes the tag and message unchanged to Log at info level.
   */
  public static void info(String tag, String message) {
    Log.i(tag, message);
  }

  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }
}
