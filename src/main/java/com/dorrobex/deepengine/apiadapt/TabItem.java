package com.dorrobex.deepengine.apiadapt;

/**
 * A page service that ActivityHandler names; nothing in the app reads it yet.
 */
public class TabItem {
}
