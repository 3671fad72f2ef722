/*
 * Carries the location of code to load, fixed when the request is made.
 */
package com.dorrobex.deepengine.apiadapt;

import android.net.Uri;

public class CodeRequest {

  public final Uri uri;

  public CodeRequest(Uri uri) {
    this.uri = uri;
  }
}
