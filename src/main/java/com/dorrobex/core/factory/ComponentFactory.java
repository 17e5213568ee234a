/*
 * A hook for each component type, stored in a ViewContext's factory map; it creates views from a
 * description, registers them, applies attribute values and wires named events.
 */
package com.dorrobex.core.factory;

import android.view.View;

import com.dorrobex.core.AttributeMap;

public interface ComponentFactory {

    /** Creates the view for a component description, or gives null. */
    Object createView(String id, AttributeMap component);

    /** Registers the created view. */
    void registerView(String id, View view);

    /** Applies attribute values to the view. */
    void applyAttributes(View view, AttributeMap attributes);

    /** Wires one named event. */
    void bindEvent(String id, View view, String event, boolean on);
}
