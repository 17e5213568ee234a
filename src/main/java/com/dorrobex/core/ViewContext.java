/*
 * Shared state for building and binding views: one ErrorHandler, factories keyed by component
 * type, and the CellBinder given at construction.
 */
package com.dorrobex.core;

import com.dorrobex.core.component.widget.cell.CellBinder;
import com.dorrobex.core.error.ErrorHandler;
import com.dorrobex.core.factory.ComponentFactory;

import java.util.HashMap;
import java.util.Map;

public class ViewContext {

    private final ErrorHandler errorHandler = new ErrorHandler();

    private final Map<String, ComponentFactory> factories = new HashMap<>();

    private final CellBinder binder;

    public ViewContext(CellBinder binder) {
        this.binder = binder;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public Map<String, ComponentFactory> getFactories() {
        // This is the live map: callers register factories by putting into it, and a later put for
        // a type replaces the earlier one.
        return factories;
    }

    public CellBinder getCellBinder() {
        return binder;
    }
}
