/*
 * Builds underlined, clickable text views that open a link. AnchorHandler stores the href property
 * on the AnchorView and answers reads of it, leaving other properties to the text style handler.
 * AnchorView's performClick runs the normal click first and then opens the href through the
 * scope's Navigator, resolving relative ones with the scope's UriResolver.
 */
package com.dorrobex.engine.ui.element.anchor;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.widget.text.StyledTextView;
import com.dorrobex.widget.text.TextComponent;
import com.dorrobex.widget.text.TextStyleHandler;

/**
 * The "a" element: underlined text whose href, resolved against the page, opens through the
 * page's Navigator when it is clicked, whether or not the script listens to the click.
 */
public class AnchorWidget extends TextComponent {

  private final AnchorHandler handler;

  public AnchorWidget(ModuleContext scope) {
    super(scope);
    handler = new AnchorHandler(scope);
  }

  @Override
  public String getType() {
    return "a";
  }

  @Override
  public TextView createTextView(AttributeMap attrs) {
    AnchorView view = new AnchorView(getScope());
    view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    // Without being clickable the view would not receive the taps that lead to performClick.
    view.setClickable(true);
    return view;
  }

  @Override
  public ComponentHandler getPropertyHandler(Object view) {
    return handler;
  }

  static class AnchorView extends StyledTextView {
    private final ModuleContext scope;
    String href;

    AnchorView(ModuleContext scope) {
      super(scope.getContext());
      this.scope = scope;
    }

    @Override
    public boolean performClick() {
      // The base click runs first so script listeners see the click, and true is returned whatever
      // the base reported.
      super.performClick();
      if (href != null) {
        android.net.Uri uri = android.net.Uri.parse(href);
        scope.getNavigator().openUrl((uri.isAbsolute() ? uri : scope.getUriResolver().resolve(href)).toString());
      }
      return true;
    }
  }

  static class AnchorHandler extends TextStyleHandler<TextView> {

    AnchorHandler(ModuleContext scope) {
      super(scope);
    }

    @Override
    public void set(View view, AttributeMap properties) {
      // The key is checked with containsKey so an update without href keeps the stored one.
      if (properties.containsKey("href")) {
        ((AnchorView) view).href = properties.optString("href");
      }
      super.set(view, properties);
    }

    @Override
    public Object get(View view, String property) {
      return "href".equals(property) ? ((AnchorView) view).href : super.get(view, property);
    }
  }
}
