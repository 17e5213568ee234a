/*
 * An insertion-ordered, string-keyed map for component descriptions and attribute values, with
 * typed getters and dotted-path lookup. from and copy share one recursive converter that turns
 * every nested JSONObject or Map into an AttributeMap and every JSONArray or Collection into an
 * ArrayList, so readers always walk one uniform tree.
 */
package com.dorrobex.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttributeMap extends LinkedHashMap<String, Object> {

    public String getString(String key) {
        Object value = get(key);
        // Non-null values come back through toString, so 3 reads as "3".
        return value != null ? value.toString() : null;
    }

    public AttributeMap getMap(String key) {
        Object value = get(key);
        return value instanceof AttributeMap ? (AttributeMap) value : null;
    }

    public <T> List<T> getList(String key, Class<T> itemClass) {
        Object value = get(key);
        if (value == null) {
            return null;
        }
        List<T> items = new ArrayList<>();
        // A value that is not a List fails this cast with ClassCastException.
        for (Object item : (List<?>) value) {
            // When AttributeMap is asked for, each item goes through from, so nested maps convert;
            // items of other classes are only cast.
            items.add(itemClass.cast(itemClass == AttributeMap.class ? from(item) : item));
        }
        return items;
    }

    /** Walks a dotted path such as "stats.count"; null when a step is missing. */
    public Object resolve(String expr) {
        Object value = this;
        // Every step needs an AttributeMap: for "name.length" with name 'a', the second step meets
        // a String and gives null.
        for (String key : expr.split("\\.")) {
            if (!(value instanceof AttributeMap)) {
                return null;
            }
            value = ((AttributeMap) value).get(key);
        }
        return value;
    }

    public static AttributeMap of(String key, Object value) {
        AttributeMap map = new AttributeMap();
        map.put(key, value);
        return map;
    }

    public static AttributeMap copy(AttributeMap source) {
        // A deep copy: source is a Map, so every nested map and list is rebuilt, while leaf values
        // are shared.
        return (AttributeMap) convert(source);
    }

    /** An AttributeMap as it is; a Map, a JSONObject or JSON text converted all the way down. */
    public static AttributeMap from(Object source) {
        if (source instanceof AttributeMap) {
            // Returned as it is, so edits through the result reach the caller's map.
            return (AttributeMap) source;
        }
        try {
            return (AttributeMap) convert(source instanceof String
                    ? new JSONObject((String) source) : source);
        } catch (JSONException e) {
            // Malformed JSON text surfaces as an IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            AttributeMap map = new AttributeMap();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(json.opt(key)));
            }
            return map;
        }
        if (value instanceof Map) {
            AttributeMap map = new AttributeMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type become strings through String.valueOf.
                map.put(String.valueOf(entry.getKey()), convert(entry.getValue()));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(convert(((JSONArray) value).opt(i)));
            }
            return list;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(convert(item));
            }
            return list;
        }
        // JSONObject.NULL becomes a real null; other leaves pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
