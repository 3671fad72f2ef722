package com.dorrobex.image;

/**
 * A page service that PageContext names; nothing in the app reads it yet.
 */
public interface PageManager {
}
