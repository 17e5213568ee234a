package com.dorrobex.component;

import java.util.LinkedHashMap;

public class BindingMap extends LinkedHashMap<String, String> {

    private final String type;

    public BindingMap(String type) {
        this.type = type;
    }

    public String a() {
        return type;
    }

    public void a(String key, String expr) {
        put(key, expr);
    }
}
