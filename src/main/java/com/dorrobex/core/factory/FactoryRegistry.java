package com.dorrobex.core.factory;

import java.util.HashMap;

public class FactoryRegistry extends HashMap<String, ComponentFactory> {

    public ComponentFactory a(String type) {
        return get(type);
    }
}
