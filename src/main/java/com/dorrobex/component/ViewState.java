/*
 * Per-view state: a type, a name and one ViewData map that is created with the state and never
 * replaced, so getData returns the live attribute values that the setters write into.
 */
package com.dorrobex.component;

import com.dorrobex.core.AttributeMap;
import com.dorrobex.core.data.ViewData;

public class ViewState {

    private String type;

    private String name;

    private final ViewData data = new ViewData();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ViewData getData() {
        return data;
    }

    public void addAttributes(AttributeMap style) {
        // Shallow merge: keys already present take the values in style.
        data.putAll(style);
    }

    public void setAttribute(String key, Object value) {
        data.put(key, value);
    }

    public boolean hasAttribute(String key) {
        return data.containsKey(key);
    }
}
