package com.dorrobex.operator;

import android.content.Context;
import android.view.View;

import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.operator.ListenerScope;

/**
 * The property handler of one kind of view. The base view properties are applied by the
 * ViewComponent before set is called with what they leave.
 */
public class ComponentHandler<T extends View> implements PropertyHandler<T> {

  private final ModuleContext scope;

  public ComponentHandler(ModuleContext scope) {
    this.scope = scope;
  }

  public ModuleContext getScope() {
    return scope;
  }

  public Context getContext() {
    return scope.getContext();
  }

  /** Null lets ObjectManager fall back to the operator's own get. */
  @Override
  public Object get(T view, String name) {
    return null;
  }

  @Override
  public void set(T view, AttributeMap properties) {
  }

  protected ComponentRef getComponentRef(Object view) {
    // Null when the view was never stored in the page's ObjectStore.
    return scope.getObjectStore().findComponent(view);
  }

  protected ListenerScope getListenerManager() {
    return scope.getListeners();
  }

  /** A CSS length in px. */
  protected int getValue(String cssLength) {
    // The parsed number is taken as dp and converted to px.
    return DimensionUtils.dpToPx(CssParser.parseValue(cssLength).floatValue());
  }

  /** The length under the key in px, or -1 when there is none. */
  protected int getDimension(AttributeMap style, String key) {
    String value = style.optString(key);
    // -1 marks a missing key, so callers must test for it before using the value.
    return value != null ? getValue(value) : -1;
  }

  protected View queryViewById(String id) {
    // An object id is tried first, then a markup id; null when what is found is not a View.
    return scope.getObjectStore().findView(id, View.class);
  }
}
