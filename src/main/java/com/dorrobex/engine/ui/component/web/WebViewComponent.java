package com.dorrobex.engine.ui.component.web;

import android.net.Uri;
import android.webkit.WebView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.operator.ComponentHandler;

/**
 * The "web-view" component in its plain form: a WebView that loads its "src", a URL or a path
 * resolved against the page as an image's is.
 */
public class WebViewComponent extends ViewComponent<WebView> {

  public WebViewComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "web-view";
  }

  @Override
  public WebView onCreateView(AttributeMap properties) {
    return new WebView(getContext());
  }

  @Override
  public ComponentHandler<WebView> getHandler(WebView view) {
    return new ComponentHandler<WebView>(getScope()) {
      @Override
      public void set(WebView view, AttributeMap properties) {
        String src = properties.optString("src");
        if (src != null) {
          Uri uri = Uri.parse(src);
          // A relative src goes through the page's resolver, and an absolute one loads as given.
          view.loadUrl((uri.isRelative() ? getScope().getUriResolver().resolve(src) : uri).toString());
        }
      }
    };
  }

  @Override
  public Object get(WebView view, String name) {
    // This reads the URL the WebView itself reports, not the stored src.
    return "src".equals(name) ? view.getUrl() : null;
  }
}
