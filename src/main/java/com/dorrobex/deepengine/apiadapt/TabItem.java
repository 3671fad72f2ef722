package com.dorrobex.deepengine.apiadapt;

/**
 * A tab of the window's tab bar.
 */
public class TabItem {
}
