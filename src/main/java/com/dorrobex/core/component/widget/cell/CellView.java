/*
 * A FrameLayout for a cell that keeps its cell type and looks up registered children by the prefix
 * of each child's view id.
 */
package com.dorrobex.core.component.widget.cell;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.component.ComponentHelper;

import java.util.HashMap;
import java.util.Map;

public class CellView extends FrameLayout {

    private final String cellType;

    private final Map<String, View> children = new HashMap<>();

    public CellView(Context context, String cellType) {
        super(context);
        this.cellType = cellType;
    }

    public String getCellType() {
        return cellType;
    }

    public void registerChild(View child) {
        // A later child with the same prefix replaces the earlier one, and getChild gives null for
        // unknown keys.
        children.put(ComponentHelper.getPrefix(ComponentHelper.getViewId(child)), child);
    }

    public View getChild(String key) {
        return children.get(key);
    }
}
