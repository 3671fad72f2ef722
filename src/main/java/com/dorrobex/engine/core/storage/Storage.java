package com.dorrobex.engine.core.storage;

/**
 * A page service that PageContext names; nothing in the app reads it yet.
 */
public interface Storage {
}
