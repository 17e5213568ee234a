/*
 * Callback that turns one data item at an index into values for a cell.
 */
package com.dorrobex.core.component.widget.cell;

public interface CellBinder {

    /** For one item, a map from child id to that child's attribute values. */
    Object bind(String cellType, Object data, int index);
}
