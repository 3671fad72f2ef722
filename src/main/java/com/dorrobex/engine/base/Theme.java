package com.dorrobex.engine.base;

/**
 * The page's theme.
 */
public interface Theme {
}
