package com.dorrobex.engine.support;

/**
 * A page service that PageContext names; nothing in the app reads it yet.
 */
public interface Utils {
}
