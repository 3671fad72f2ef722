package com.dorrobex.image;

/**
 * The window's stack of pages.
 */
public interface PageManager {
}
