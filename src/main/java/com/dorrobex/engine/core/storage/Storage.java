package com.dorrobex.engine.core.storage;

/**
 * The page's key-value storage.
 */
public interface Storage {
}
