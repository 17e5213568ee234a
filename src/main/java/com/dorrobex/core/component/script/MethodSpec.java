/*
 * Holds the method and property names exposed to script; the setters keep the given arrays without
 * copying, and the getters return null until set.
 */
package com.dorrobex.core.component.script;

public class MethodSpec {

    private String[] methods;

    private String[] properties;

    public void setMethods(String[] methods) {
        this.methods = methods;
    }

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    public String[] getMethods() {
        return methods;
    }

    public String[] getProperties() {
        return properties;
    }
}
