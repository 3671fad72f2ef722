/*
 * Base operator for a view type: it turns the script's create, set, listen and destroy calls into
 * work on Android views. create builds the view through createView or onCreateView and applies
 * getDefault. set runs the style chain, then hands what is left to the type's handler. postCreate
 * gives each view a ComponentHolder, registered under the view's id in the page's listener scope;
 * later touch bindings and destroy look it up there. Events are routed by name to click, gesture,
 * layout-change or checked-change listeners, and each listener is stored so that removal finds the
 * same instance.
 */
package com.dorrobex.engine.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.operator.ListenerScope;
import com.dorrobex.layout.style.event.CheckedChangeBinder;
import com.dorrobex.layout.style.event.ClickBinder;
import com.dorrobex.layout.style.event.EventTypes;
import com.dorrobex.layout.style.event.GestureTouchListener;
import com.dorrobex.layout.style.event.LayoutChangeListener;
import com.dorrobex.layout.style.event.ResettableTouchListener;
import com.dorrobex.layout.style.flex.StyleHandler;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.operator.Operator;
import com.dorrobex.operator.PropertyHandler;
import com.dorrobex.widget.container.ComponentHolder;

import java.util.ArrayList;

/**
 * The operator of a view type. It joins the two ways subclasses name each step: createView or
 * onCreateView, getPropertyHandler or getHandler, listen or bindEvent. Each view gets a ComponentHolder
 * for its touch listeners and the page's focus tracking.
 */
public abstract class ViewComponent<T extends View> extends Operator<T> {

  /**
   * All five of these events share one GestureTouchListener per view; bindEvent and hasTouchEvent
   * both test against this list.
   */
  private static final String[] TOUCH_EVENTS = {"touchstart", "touchmove", "touchend", "touchcancel", "longpress"};

  private final ModuleContext scope;

  protected ViewComponent(ModuleContext scope) {
    this.scope = scope;
  }

  public ModuleContext getScope() {
    return scope;
  }

  public Context getContext() {
    return scope.getContext();
  }

  /** Properties every new view of this type starts with, or null. */
  public AttributeMap getDefault() {
    return null;
  }

  /** The defaults apply first, so the script's properties, its style among them, replace them. */
  @SuppressWarnings("unchecked")
  @Override
  public Object create(String id, AttributeMap properties) {
    // A null view from createView is returned without defaults.
    View view = createView(properties);
    AttributeMap defaults = getDefault();
    if (view != null && defaults != null) {
      set((T) view, defaults);
    }
    return view;
  }

  public View createView(AttributeMap properties) {
    return onCreateView(properties);
  }

  /**
   * Reached only when a subclass overrides neither createView nor onCreateView, so such a type
   * fails on its first create.
   */
  public T onCreateView(AttributeMap properties) {
    throw new UnsupportedOperationException("No view for type " + getType());
  }

  @SuppressWarnings("unchecked")
  @Override
  public PropertyHandler getPropertyHandler(Object view) {
    // The unchecked cast assumes the object came from this operator's create.
    return getHandler((T) view);
  }

  /**
   * Null by default: set then stops after the style chain, and any property the chain leaves is
   * dropped.
   */
  public ComponentHandler<T> getHandler(T view) {
    return null;
  }

  /** The style chain takes the view properties first; the type's handler gets what it leaves. */
  @SuppressWarnings("unchecked")
  @Override
  public void set(T view, AttributeMap properties) {
    // apply takes the properties the style chain handles and returns the rest; a null rest leaves
    // nothing for the handler.
    AttributeMap rest = StyleHandler.create(scope).apply(view, properties);
    PropertyHandler handler = getPropertyHandler(view);
    if (handler != null && rest != null) {
      handler.set(view, rest);
    }
  }

  @Override
  public void postCreate(String id, T view) {
    // The holder is the view's single touch listener. The focus handler goes in first so every
    // touch also reaches focus tracking. The holder is registered under the id so bindEvent and
    // destroy can find it.
    ComponentHolder holder = new ComponentHolder();
    holder.addListener(scope.getFocusHandler());
    view.setOnTouchListener(holder);
    view.setOnFocusChangeListener(scope.getFocusHandler());
    scope.getListeners().add(id, holder);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void listen(String id, Object view, String event, boolean add) {
    bindEvent(id, (T) view, event, add);
  }

  /** Click, touch and long-press, resize, and a compound button's change; focus needs nothing. */
  public void bindEvent(String id, T view, String event, boolean add) {
    ComponentRef ref = scope.getObjectStore().getRef(id);
    ListenerScope listeners = scope.getListeners();
    if (EventTypes.isClickEvent(event)) {
      ClickBinder.bind(view, event, add, ref);
    } else if (isTouchEvent(event)) {
      // This lookup expects the holder that postCreate registered under the same id.
      ComponentHolder holder = listeners.find(id, ComponentHolder.class);
      // One GestureTouchListener serves all five touch events, so adding a second touch event
      // finds it bound and adds nothing.
      boolean bound = holder.hasListener(GestureTouchListener.class);
      if (add && !bound) {
        holder.addListener(new GestureTouchListener(scope, view));
      } else if (!add && bound && !hasTouchEvent(ref)) {
        holder.removeListenersOf(GestureTouchListener.class);
      }
    } else if ("resize".equals(event)) {
      // The listener is kept in the scope under the id. Removal then detaches the same instance it
      // attached, and a repeated add does not attach a second one.
      LayoutChangeListener listener = listeners.find(id, LayoutChangeListener.class);
      if (add && listener == null) {
        listener = new LayoutChangeListener(scope);
        view.addOnLayoutChangeListener(listener);
        listeners.add(id, listener);
      } else if (!add && listener != null) {
        view.removeOnLayoutChangeListener(listener);
        listeners.remove(id, listener);
      }
    } else if (EventTypes.isInputEvent(event) && view instanceof CompoundButton) {
      CheckedChangeBinder.bind((CompoundButton) view, event, add, ref);
    }
  }

  private static boolean isTouchEvent(String event) {
    for (String touch : TOUCH_EVENTS) {
      if (touch.equals(event)) return true;
    }
    return false;
  }

  private static boolean hasTouchEvent(ComponentRef ref) {
    for (String touch : TOUCH_EVENTS) {
      if (ref.hasEvent(touch)) return true;
    }
    return false;
  }

  @Override
  public Object get(T view, String name) {
    return null;
  }

  /** Drops the view's focus and touch listeners and takes it out of its parent. */
  @Override
  public void destroy(T view) {
    scope.getFocusHandler().releaseFocus(view);
    ComponentRef ref = scope.getObjectStore().findComponent(view);
    // A view with no ref, or no holder under its id, keeps its listeners and is only detached from
    // its parent.
    ComponentHolder holder = ref != null ? scope.getListeners().find(ref.getId(), ComponentHolder.class) : null;
    if (holder != null) {
      // The loop runs over a copy because removeListenersOf changes the holder's listeners as it
      // goes; removing by class drops every listener of that class.
      for (ResettableTouchListener listener : new ArrayList<>(holder.getListeners())) {
        holder.removeListenersOf(listener.getClass());
      }
    }
    ViewParent parent = view.getParent();
    // Only a ViewGroup parent can remove the view; a view with no parent is left as it is.
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(view);
    }
  }

  protected ComponentRef getComponentRef(Object view) {
    return scope.getObjectStore().findComponent(view);
  }

  protected View queryViewById(String id) {
    return scope.getObjectStore().findView(id, View.class);
  }
}
