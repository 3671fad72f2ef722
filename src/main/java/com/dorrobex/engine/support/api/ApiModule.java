package com.dorrobex.engine.support.api;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.operator.Operator;

/**
 * The "api" object in its plain form: the page's context, which the script's api calls go to.
 */
public class ApiModule extends Operator<ModuleContext> {

  private final ModuleContext scope;

  public ApiModule(ModuleContext scope) {
    this.scope = scope;
  }

  @Override
  public String getType() {
    return "api";
  }

  @Override
  public Object create(String id, AttributeMap properties) {
    // Every api object is this same page context; id and properties are ignored.
    return scope;
  }
}
