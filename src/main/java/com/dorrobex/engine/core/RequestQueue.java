package com.dorrobex.engine.core;

/**
 * A page service that PageContext names; nothing in the app reads it yet.
 */
public interface RequestQueue {
}
