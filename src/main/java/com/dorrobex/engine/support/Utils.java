package com.dorrobex.engine.support;

/**
 * The page's utilities.
 */
public interface Utils {
}
