/*
 * Checks AttributeMap's conversion from JSON text and plain maps, its dotted-path lookup, typed
 * list reading, and that copy is deep.
 */
package com.dorrobex.core;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributeMapTest {

    @Test
    public void convertsJsonAndMapsAndWalksPaths() {
        // The JSON here is lenient, with unquoted keys and single quotes; x:null reads back as a
        // Java null, not JSONObject.NULL.
        AttributeMap map = AttributeMap.from("{stats:{count:3},name:'a',events:['click'],tags:[{n:1}],x:null}");
        assertEquals(3, map.resolve("stats.count"));
        assertNull(map.resolve("stats.total"));
        // name is a String, so the path stops there with null.
        assertNull(map.resolve("name.length"));
        assertNull(map.get("x"));
        assertEquals(1, map.getList("tags", AttributeMap.class).get(0).get("n"));
        assertEquals(Arrays.asList("click"), map.getList("events", String.class));
        assertNull(map.getList("children", AttributeMap.class));
        // A nested plain Map converts to the same AttributeMap that the JSON text gives.
        assertEquals(map.getMap("stats"), AttributeMap.from(Collections.singletonMap("stats",
                Collections.singletonMap("count", 3))).getMap("stats"));
        assertSame(map, AttributeMap.from(map));
    }

    @Test
    public void deepCopyIsIndependent() {
        AttributeMap source = AttributeMap.from("{stats:{count:3},items:[{n:1}]}");
        AttributeMap copy = AttributeMap.copy(source);
        assertEquals(source, copy);
        // Editing a nested map and a list item in the copy leaves source unchanged.
        copy.getMap("stats").put("count", 4);
        ((List<AttributeMap>) copy.get("items")).get(0).put("n", 2);
        assertEquals(AttributeMap.from("{stats:{count:3},items:[{n:1}]}"), source);
    }
}
