package com.dorrobex.component;

import com.dorrobex.core.AttributeMap;
import com.dorrobex.core.data.ViewData;

public class ViewState {

    private String type;

    private String name;

    private final ViewData data = new ViewData();

    public String a() {
        return type;
    }

    public void a(String type) {
        this.type = type;
    }

    public String b() {
        return name;
    }

    public void c(String name) {
        this.name = name;
    }

    public ViewData c() {
        return data;
    }

    public void a(AttributeMap style) {
        data.putAll(style);
    }

    public void a(String key, Object value) {
        data.put(key, value);
    }

    public boolean d(String key) {
        return data.containsKey(key);
    }
}
