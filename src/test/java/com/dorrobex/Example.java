/*
 * Builds a view tree from a UI JSON file, binds each item of a JSON array file into it, and prints
 * the resulting tree under Robolectric. One test factory serves the "cell" and "text" types, and
 * the context's binder turns the item at index i into a title text, so title 'Apples' at index 0
 * gives "1. APPLES".
 */
package com.dorrobex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.component.ComponentHelper;
import com.dorrobex.core.AttributeMap;
import com.dorrobex.core.ViewContext;
import com.dorrobex.core.component.widget.cell.CellView;
import com.dorrobex.core.factory.ComponentFactory;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The README's example: mvn -q test -Dtest=Example -Dui=FILE -Ddata=FILE */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Sends Android log output, including ErrorHandler's messages, to standard output.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        // The cell's binder numbers the item and upper-cases its title.
        ViewContext context = new ViewContext((cellType, data, index) -> AttributeMap.of("title",
                AttributeMap.of("text", (index + 1) + ". " + ((AttributeMap) data).getString("title").toUpperCase())));
        ComponentFactory factory = new ComponentFactory() {
            public Object createView(String id, AttributeMap component) {
                // A cell becomes a CellView whose cell type is the component id, and every other
                // type becomes a TextView.
                return "cell".equals(component.getString("type")) ? new CellView(app, id) : new TextView(app);
            }

            public void registerView(String id, View view) {
            }

            public void applyAttributes(View view, AttributeMap attributes) {
                // Sets the text only when a value is present and leaves other keys unapplied.
                if (view instanceof TextView && attributes.get("text") != null) {
                    ((TextView) view).setText(attributes.getString("text"));
                }
            }

            public void bindEvent(String id, View view, String event, boolean on) {
                // Any event name is wired as a click listener that prints the event and the id.
                view.setOnClickListener(v -> System.out.println(event + " " + id));
            }
        };
        context.getFactories().put("cell", factory);
        context.getFactories().put("text", factory);
        // The root description must create a ViewGroup, or this cast fails.
        ViewGroup root = (ViewGroup) ComponentHelper.createViewTree(context, null, AttributeMap.from(read("ui")));
        JSONArray items = new JSONArray(read("data"));
        for (int i = 0; i < items.length(); i++) {
            AttributeMap item = AttributeMap.from(items.get(i));
            // Direct children are bound first and then the root, all with the same item and index.
            for (int c = 0; c < root.getChildCount(); c++) {
                ComponentHelper.bindData(context, root.getChildAt(c), item, i);
            }
            ComponentHelper.bindData(context, root, item, i);
            System.out.println("item " + i + ":");
            print(root, "  ");
        }
    }

    private static String read(String name) throws Exception {
        String sample = "src/test/resources/example/" + name + ".json";
        // A system property named "ui" or "data" replaces the sample path.
        return new String(Files.readAllBytes(Paths.get(System.getProperty(name, sample))), "UTF-8");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + ComponentHelper.getViewId(view)
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        // The loop condition stops at once for views that are not groups, and each level indents
        // two more spaces.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
