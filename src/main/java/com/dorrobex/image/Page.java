package com.dorrobex.image;

/**
 * A page service that ActivityHandler names; nothing in the app reads it yet.
 */
public interface Page {
}
