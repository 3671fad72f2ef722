package com.dorrobex.image;

/**
 * A page of the window.
 */
public interface Page {
}
