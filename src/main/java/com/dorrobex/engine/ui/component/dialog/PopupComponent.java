package com.dorrobex.engine.ui.component.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;
import com.dorrobex.widget.container.ContentLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "popup" component in its plain form: a popup window over the page, shown while the object
 * exists, whose content is a container for its children, held in a frame of the engine's layout
 * so that it takes the engine's layout params.
 */
public class PopupComponent extends CompositeViewFactory {

  private final Map<View, PopupWindow> shown = new WeakHashMap<>();

  public PopupComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "popup";
  }

  @Override
  public View createView(AttributeMap params) {
    final ContentLayout content = new ContentLayout(getScope());
    ContentLayout frame = new ContentLayout(getScope());
    frame.addView(content);
    // Wrap-content sized. The content sits in a frame so it takes the engine's layout params.
    final PopupWindow popup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    shown.put(content, popup);
    final View root = getScope().getRootView();
    // Posted to the root view, so the window is shown after the current pass rather than during
    // creation.
    root.post(new Runnable() {
      @Override
      public void run() {
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
      }
    });
    return content;
  }

  @Override
  public void destroy(View content) {
    // Removed from the map and dismissed before the base destroy detaches the content from the
    // frame.
    shown.remove(content).dismiss();
    super.destroy(content);
  }
}
