package com.dorrobex.engine.core;

import android.net.Uri;

/**
 * Resolves the page's relative locations against its base URL.
 */
public interface UriResolver {

  Uri resolve(String url);

  String getBaseUrl();

  String combinePath(String base, String path);
}
