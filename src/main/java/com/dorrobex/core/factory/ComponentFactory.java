package com.dorrobex.core.factory;

import android.view.View;

import com.dorrobex.core.AttributeMap;

public interface ComponentFactory {

    /** Creates the view for a component description, or gives null. */
    Object a(String id, AttributeMap component);

    /** Registers the created view. */
    void a(String id, View view);

    /** Applies attribute values to the view. */
    void a(View view, AttributeMap attributes);

    /** Wires one named event. */
    void a(String id, View view, String event, boolean on);
}
