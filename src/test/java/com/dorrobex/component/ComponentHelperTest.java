/*
 * Robolectric tests for ComponentHelper's tree building, data binding, view state, ids and script
 * helpers. Each test gets recording factories in one ViewContext whose binder logs its arguments
 * and then returns or throws cellValues. The assertions read back the call lists, the binder's
 * arguments, the view state and the log entries.
 */
package com.dorrobex.component;

import static com.dorrobex.component.ComponentHelper.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.core.AttributeMap;
import com.dorrobex.core.ViewContext;
import com.dorrobex.core.component.script.MethodSpec;
import com.dorrobex.core.component.widget.cell.CellView;
import com.dorrobex.core.factory.ComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentHelperTest {

    static final Context app = RuntimeEnvironment.getApplication();

    /** A caller's factory: keeps applied values in the view state and records its calls. */
    static class Factory implements ComponentFactory {
        /**
         * Calls in order, recorded as "register id", "event id" and "key=value".
         */
        final List<String> calls = new ArrayList<>();

        public Object createView(String id, AttributeMap component) {
            String type = component.getString("type");
            // "cell" gives a CellView with the id as its cell type, "none" gives null to drive the
            // failed-create path, and every other type gives a FrameLayout.
            return type.equals("cell") ? new CellView(app, id) : type.equals("none") ? null : new FrameLayout(app);
        }

        public void registerView(String id, View view) {
            calls.add("register " + id);
        }

        public void applyAttributes(View view, AttributeMap attributes) {
            for (String key : attributes.keySet()) {
                calls.add(key + "=" + attributes.get(key));
                // Mirrors each value into the view state so the tests can read it back through
                // getViewData.
                setAttribute(view, key, attributes.get(key));
            }
        }

        public void bindEvent(String id, View view, String event, boolean on) {
            calls.add(event + " " + id);
        }
    }

    /**
     * A cell whose children are title, a "#text" node, an image type with no factory, and count,
     * which has a bind expression as its text.
     */
    private static final String TREE = "{type:'cell',id:'item',children:["
            + "{type:'text',id:'title',attributes:{color:'red'},events:['click']},"
            + "{type:'#text'},{type:'image',id:'icon'},"
            + "{type:'text',id:'count',attributes:{color:'red',text:'$bind.stats.count'},events:['click']}]}";

    private final View view = new View(app);
    private final Factory cells = new Factory();
    private final Factory texts = new Factory();
    private final List<Object> binderCalls = new ArrayList<>();
    /**
     * What the binder gives next: either a value to return or a RuntimeException to throw.
     */
    private Object cellValues;
    private final ViewContext context = new ViewContext((cellType, data, index) -> {
        binderCalls.addAll(Arrays.asList(cellType, data, index));
        if (cellValues instanceof RuntimeException) {
            throw (RuntimeException) cellValues;
        }
        return cellValues;
    });

    {
        // "box" and "none" reuse the two factories but steer them to a FrameLayout and to null.
        context.getFactories().put("cell", cells);
        context.getFactories().put("box", cells);
        context.getFactories().put("text", texts);
        context.getFactories().put("none", texts);
    }

    private static boolean logged(int type, String msg) {
        // Matches the level and the exact message under ErrorHandler's tag.
        return ShadowLog.getLogsForTag("dorrobex").stream().anyMatch(l -> l.type == type && l.msg.equals(msg));
    }

    private CellView build(String description) {
        // Builds with no parent; the cast needs a root of type "cell".
        return (CellView) createViewTree(context, null, AttributeMap.from(description));
    }

    @Test
    public void buildsTreeLeavingOutTextNodesAndFailedTypes() {
        CellView root = build(TREE);
        // The "#text" node is left out and the image child fails for lack of a factory, which
        // leaves title and count.
        assertEquals(2, root.getChildCount());
        for (int i = 0; i < 2; i++) {
            String id = i == 0 ? "title" : "count";
            View child = root.getChildAt(i);
            // Ids are the described id plus "_t_" and digits, such as "title_t_42", while the
            // registry keys each child by the bare id.
            assertTrue(getViewId(child).matches(id + "_t_\\d+"));
            assertSame(child, root.getChild(id));
            // Only color lands in the view data; count's "$bind.stats.count" shows up in its
            // bindings as "stats.count" instead.
            assertEquals(AttributeMap.of("color", "red"), getViewData(child));
            assertTrue(texts.calls.containsAll(Arrays.asList("register " + id, "click " + id)));
        }
        assertEquals("stats.count", getBindings(root.getChildAt(1)).get("text"));
        assertTrue(logged(Log.ERROR, "Component create a not suport type: image"));
        // A lone box description is expected to give no view.
        assertNull(createViewTree(context, null, AttributeMap.from("{type:'box'}")));
        // A null from createView drops that child and logs the failure.
        assertEquals(0, build("{type:'cell',children:[{type:'none'}]}").getChildCount());
        assertTrue(logged(Log.ERROR, "Component create failed: none"));
    }

    @Test
    public void bindsCellThroughBinderAndChildFactories() {
        CellView root = build(TREE);
        AttributeMap data = AttributeMap.from("{title:'Apples'}");
        // The binder answers with JSON text that maps a child id to its values.
        cellValues = "{title:{text:'APPLES'}}";
        texts.calls.clear();
        bindData(context, root, data, 4);
        // The cell type is the root's id and the index passes through; the data argument equals
        // the item but is a different instance.
        assertEquals(Arrays.asList("item", data, 4), binderCalls);
        assertNotSame(data, binderCalls.get(1));
        // Only title has values, so count gets no apply call.
        assertEquals(Arrays.asList("text=APPLES"), texts.calls);
        cellValues = new IllegalStateException("no title");
        bindData(context, root, data, 5);
        // A throwing binder logs a warning made of the message, a space and the exception text,
        // and the title keeps "APPLES".
        assertTrue(logged(Log.WARN, "bind cell data error. no title"));
        assertEquals("APPLES", getViewData(root.getChild("title")).get("text"));
    }

    @Test
    public void bindsExpressionsOnOtherViews() {
        CellView outer = new CellView(app, "outer");
        // outer is the parent, so the box's children register under their ids there.
        View box = createViewTree(context, outer, AttributeMap.from("{type:'box',id:'box',children:["
                + "{type:'text',id:'count',attributes:{text:'$bind.stats.count'}},"
                + "{type:'text',id:'all',attributes:{text:'$bind'}},"
                + "{type:'text',id:'missing',attributes:{text:'$bind.stats.total'}},{type:'cell',id:'inner'}]}"));
        setAttribute(outer.getChild("missing"), "text", "old");
        AttributeMap data = AttributeMap.from("{stats:{count:3}}");
        bindData(context, box, data, 7);
        // Each path resolves against the item: stats.count gives 3, a bare $bind gives the item
        // itself, and the missing stats.total leaves "old" in place.
        assertEquals(3, getViewData(outer.getChild("count")).get("text"));
        assertSame(data, getViewData(outer.getChild("all")).get("text"));
        assertEquals("old", getViewData(outer.getChild("missing")).get("text"));
        // The nested cell still goes through the binder, with its own id and the same index.
        assertEquals(Arrays.asList("inner", data, 7), binderCalls);
    }

    @Test
    public void viewStateHoldsAttributesTypeAndName() {
        assertNull(getViewData(view));
        applyAttributes(view, AttributeMap.from("{attributes:{color:'red'}}"));
        setAttribute(view, "size", 2);
        assertTrue(hasAttribute(view, "color"));
        assertFalse(hasAttribute(view, "width"));
        // The attributes submap and the value set by setAttribute merge into one map.
        assertEquals(AttributeMap.from("{color:'red',size:2}"), getViewData(view));
        setViewType(view, "text");
        setViewName(view, "title");
        assertEquals("text", getViewType(view));
        assertEquals("title", getViewName(view));
    }

    @Test
    public void viewIdsAreGeneratedFromThePrefix() {
        setViewId(view, "btn");
        String first = getViewId(view);
        assertTrue(first.matches("btn_t_\\d+"));
        // The numeric Android id is the hash code of the generated string.
        assertEquals(first.hashCode(), view.getId());
        assertEquals("btn", getPrefix(first));
        setViewId(view, "btn");
        // A repeated prefix still gets a fresh id.
        assertNotEquals(first, getViewId(view));
    }

    @Test
    public void scriptExposure() {
        assertNull(createScriptSpec(null, new String[0]));
        MethodSpec spec = createScriptSpec(new String[] {"show"}, new String[] {"value"});
        assertArrayEquals(new String[] {"show"}, spec.getMethods());
        assertArrayEquals(new String[] {"value"}, spec.getProperties());
        assertEquals("{}", buildMethodsScript(null));
        // Each method passes its name and its first two arguments to callMethod; properties become
        // getters built the same way.
        String show = "show:function(){this.callMethod('show', arguments[0], arguments[1]);}";
        assertEquals("({" + show + "," + show.replace("show", "hide") + "})",
                buildMethodsScript(new String[] {"show", "hide"}));
        assertEquals("({" + show + ",get value(){return this.callMethod('value', arguments[0], arguments[1]);}})",
                buildScriptObject(new String[] {"show"}, new String[] {"value"}));
    }

    @Test
    public void freezeStateIsNullUntilSet() {
        assertNull(getFreezeState(view));
        setFreezeState(view, 1);
        assertEquals(Integer.valueOf(1), getFreezeState(view));
    }

    @Test
    public void queries() {
        assertTrue(isBindExpression("$bind.title"));
        assertFalse(isBindExpression("title"));
        assertTrue(isTextNode("#text"));
        assertFalse(isTextNode("text"));
        assertSame(texts, findFactory(context, "text"));
        assertNull(findFactory(context, "image"));
        assertEquals(AttributeMap.of("a", 1), getAttributes(AttributeMap.from("{attributes:{a:1}}")));
        BindingMap bindings = new BindingMap("text");
        setBindings(view, bindings);
        assertSame(bindings, getBindings(view));
    }
}
