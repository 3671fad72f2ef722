package com.dorrobex.engine.ui.component.dialog;

import android.app.Dialog;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;
import com.dorrobex.widget.container.ContentLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "dialog" component in its plain form: a dialog, shown while the object exists, whose
 * content is a container for its children, held in a frame of the engine's layout so that it
 * takes the engine's layout params.
 */
public class DialogComponent extends CompositeViewFactory {

  private final Map<View, Dialog> shown = new WeakHashMap<>();

  public DialogComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "dialog";
  }

  @Override
  public View createView(AttributeMap params) {
    ContentLayout content = new ContentLayout(getScope());
    Dialog dialog = new Dialog(getContext());
    // The content sits in a second ContentLayout, so its layout params are the engine's rather
    // than the dialog window's.
    ContentLayout frame = new ContentLayout(getScope());
    frame.addView(content);
    dialog.setContentView(frame);
    // Shown at creation. The dialog is keyed by the content, the view handed back, so destroy can
    // find it.
    dialog.show();
    shown.put(content, dialog);
    return content;
  }

  @Override
  public void destroy(View content) {
    // Dismissed before the base destroy releases the content's listeners and detaches it from the
    // frame.
    shown.remove(content).dismiss();
    super.destroy(content);
  }
}
