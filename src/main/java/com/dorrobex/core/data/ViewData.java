/*
 * An AttributeMap subtype that ViewState uses to hold a view's attribute values.
 */
package com.dorrobex.core.data;

import com.dorrobex.core.AttributeMap;

public class ViewData extends AttributeMap {
}
