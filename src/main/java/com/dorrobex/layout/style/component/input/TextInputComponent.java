/*
 * Registers the "input" component type, which makes an InputView for each element. Every view of
 * this component shares the one InputComponent handler built from the scope. bindEvent handles
 * only the "input" event itself and passes any other event to the superclass.
 */
package com.dorrobex.layout.style.component.input;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.input.InputComponent;
import com.dorrobex.input.InputView;
import com.dorrobex.input.ValueListener;
import com.dorrobex.layout.operator.ListenerScope;
import com.dorrobex.operator.ComponentHandler;

/**
 * The "input" component: an InputView. Its input event comes from a ValueListener kept in the
 * page's listeners; confirm comes from the view's editor action, focus and blur from the page's
 * focus tracking.
 */
public class TextInputComponent<T extends InputView> extends ViewComponent<InputView> {

  private final InputComponent<InputView> handler;

  public TextInputComponent(ModuleContext scope) {
    super(scope);
    handler = new InputComponent<>(scope);
  }

  @Override
  public String getType() {
    return "input";
  }

  @Override
  public InputView onCreateView(AttributeMap properties) {
    return new InputView(getScope());
  }

  @Override
  public ComponentHandler<InputView> getHandler(InputView view) {
    return handler;
  }

  @Override
  public void bindEvent(String id, InputView view, String event, boolean add) {
    if (!"input".equals(event)) {
      super.bindEvent(id, view, event, add);
      return;
    }
    ListenerScope listeners = getScope().getListeners();
    // The listener is stored under the component id in the page's ListenerScope. That lets a later
    // call find and remove it.
    ValueListener listener = listeners.find(id, ValueListener.class);
    // A listener is added only when none is kept for the id. Repeated adds then attach a single
    // text watcher, and a remove with none kept does nothing.
    if (add && listener == null) {
      listener = new ValueListener(view, event, getComponentRef(view));
      view.addTextChangedListener(listener);
      listeners.add(id, listener);
    } else if (!add && listener != null) {
      // The listener is detached from the view and also dropped from the scope. A later add then
      // creates a fresh one.
      view.removeTextChangedListener(listener);
      listeners.remove(id, listener);
    }
  }
}
