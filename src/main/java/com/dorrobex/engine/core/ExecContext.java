package com.dorrobex.engine.core;

/**
 * The script side of a method call, handed to Operator.call.
 */
public interface ExecContext {
}
