package com.dorrobex.engine.base;

/**
 * A page service that PageContext names; nothing in the app reads it yet.
 */
public interface Theme {
}
