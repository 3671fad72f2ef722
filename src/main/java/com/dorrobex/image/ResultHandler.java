package com.dorrobex.image;

import android.content.Intent;

/**
 * A view that waits for an activity result, registered with the page context.
 */
public interface ResultHandler {

  /**
   * Receives the request code and data of a finished activity.
   */
  void onResult(int requestCode, Intent data);
}
