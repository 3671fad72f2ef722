package com.dorrobex.deepengine.apiadapt;

/**
 * Loads the page's code and images.
 */
public interface FetcherIntercept {

  /** The code at the request's location, or null to let the caller read it itself. */
  CodeRespon shouldInterceptCode(CodeRequest request);

  /** Loads the image and answers through the response, on the main thread. */
  void requestImage(ImageRequest request, ImageRespon respon);
}
