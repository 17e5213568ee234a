package com.dorrobex.core.component.script;

public class MethodSpec {

    private String[] methods;

    private String[] properties;

    public void a(String[] methods) {
        this.methods = methods;
    }

    public void b(String[] properties) {
        this.properties = properties;
    }

    public String[] a() {
        return methods;
    }

    public String[] b() {
        return properties;
    }
}
