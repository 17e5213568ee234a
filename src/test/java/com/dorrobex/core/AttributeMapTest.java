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
        AttributeMap map = AttributeMap.a("{stats:{count:3},name:'a',events:['click'],tags:[{n:1}],x:null}");
        assertEquals(3, map.b("stats.count"));
        assertNull(map.b("stats.total"));
        assertNull(map.b("name.length"));
        assertNull(map.m("x"));
        assertEquals(1, map.a("tags", AttributeMap.class).get(0).m("n"));
        assertEquals(Arrays.asList("click"), map.a("events", String.class));
        assertNull(map.a("children", AttributeMap.class));
        assertEquals(map.c("stats"), AttributeMap.a(Collections.singletonMap("stats",
                Collections.singletonMap("count", 3))).c("stats"));
        assertSame(map, AttributeMap.a(map));
    }

    @Test
    public void deepCopyIsIndependent() {
        AttributeMap source = AttributeMap.a("{stats:{count:3},items:[{n:1}]}");
        AttributeMap copy = AttributeMap.b(source);
        assertEquals(source, copy);
        copy.c("stats").a("count", 4);
        ((List<AttributeMap>) copy.m("items")).get(0).a("n", 2);
        assertEquals(AttributeMap.a("{stats:{count:3},items:[{n:1}]}"), source);
    }
}
