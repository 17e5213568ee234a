package com.dorrobex.core;

import com.dorrobex.core.component.widget.cell.CellBinder;
import com.dorrobex.core.error.ErrorHandler;
import com.dorrobex.core.factory.FactoryRegistry;

public class ViewContext {

    private final ErrorHandler errorHandler = new ErrorHandler();

    private final FactoryRegistry factories = new FactoryRegistry();

    private final CellBinder binder;

    public ViewContext(CellBinder binder) {
        this.binder = binder;
    }

    public ErrorHandler h() {
        return errorHandler;
    }

    public FactoryRegistry c() {
        return factories;
    }

    public CellBinder i() {
        return binder;
    }
}
