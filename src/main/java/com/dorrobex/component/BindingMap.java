/*
 * An insertion-ordered String-to-String map that also carries a type string fixed at construction.
 */
package com.dorrobex.component;

import java.util.LinkedHashMap;

public class BindingMap extends LinkedHashMap<String, String> {

    private final String type;

    public BindingMap(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
