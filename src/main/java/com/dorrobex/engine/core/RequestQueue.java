package com.dorrobex.engine.core;

/**
 * The page's queue of network requests.
 */
public interface RequestQueue {
}
