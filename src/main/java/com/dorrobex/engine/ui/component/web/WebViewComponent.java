package com.dorrobex.engine.ui.component.web;

import android.webkit.WebView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;

/**
 * The "web-view" component in its plain form: a WebView.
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
}
