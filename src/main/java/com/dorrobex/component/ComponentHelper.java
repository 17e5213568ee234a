/*
 * Builds Android view trees from AttributeMap descriptions and keeps each view's per-view state in
 * view tags. createViewTree recurses over "children", and createView looks up a ComponentFactory
 * by "type" in the ViewContext, creates and registers the view, applies plain attributes and keeps
 * "$bind" attributes in a BindingMap tag. bindData later resolves those bindings against a data
 * object, or sends CellView data through the context's cell binder. So views must be built here
 * before they are bound. Helpers also read and write the tags and assemble script object source
 * strings.
 */
package com.dorrobex.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AttributeMap;
import com.dorrobex.core.ViewContext;
import com.dorrobex.core.error.ErrorMessages;
import com.dorrobex.core.factory.ComponentFactory;
import com.dorrobex.core.data.ViewData;
import com.dorrobex.core.component.widget.cell.CellView;
import com.dorrobex.core.component.script.MethodSpec;

import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.R;

/**
 * @desc : ui组件辅助类，定义所有静态方法
 */
public class ComponentHelper {

    /**
     * Equals the length of "$bind". Bound attributes are cut at prefixLimit + 1, which also drops
     * one separator character after the prefix.
     */
    final static int prefixLimit = 5;

    /**
     * Shared by every call to generateId; it only grows, so each generated id gets a new number
     * within the process.
     */
    static int idCounter;

    /**
     * Returns null for a null map, a "#text" node, an unknown type or a failed factory create; the
     * first and last two are reported to the context's error handler.
     */
    private static View createView(ViewContext context, AttributeMap componentData) {

        if (componentData == null) {
            return null;
        }

        String type = componentData.getString("type");

        if (!ComponentHelper.isTextNode(type)) {
            //find ui factory
            ComponentFactory factory = findFactory(context, type);
            if (factory == null) {
                context.getErrorHandler().error(ErrorMessages
                        .format("Component create a not suport type: " + type));
                return null;
            }
            // The raw id from the description is passed to the factory; setViewId then stores a
            // suffixed form of it on the view.
            String id = componentData.getString("id");

            View view = (View) factory.createView(id, componentData);
            if (view == null) {
                context.getErrorHandler().error(ErrorMessages
                        .format("Component create failed: " + type));
                return null;
            }
            //save id
            ComponentHelper.setViewId(view, id);
            // Every view carries its type for binding, even with no bound values.
            ComponentHelper.setBindings(view, new BindingMap(type));
            //register
            factory.registerView(id, view);
            //setup style
            AttributeMap attributes =
                    ComponentHelper.getAttributes(componentData);
            // Each attribute is either kept as a binding expression for bindData or handed to the
            // factory now; null values are dropped.
            if (attributes != null && !attributes.isEmpty()) {
                AttributeMap realAttrs = new AttributeMap();
                for (String key : attributes.keySet()) {
                    Object obj = attributes.get(key);
                    if (obj == null) {
                        continue;
                    }
                    //save bind variant
                    String variant = obj.toString();
                    if (ComponentHelper.isBindExpression(variant)) {
                        BindingMap expressions =
                                ComponentHelper.getBindings(view);
                        if (expressions == null) {
                            expressions = new BindingMap(type);
                            ComponentHelper.setBindings(view, expressions);
                        }
                        // Example: "$bind.name" has length 10, so idx is 6 and the stored
                        // expression is "name"; a bare "$bind" has length 5, gives an empty
                        // expression, and bindProperty then binds the whole data object.
                        int idx =
                                variant.length() > prefixLimit ? prefixLimit + 1
                                        : variant.length();
                        expressions.put(key, variant.substring(idx));
                    } else {
                        realAttrs.put(key, obj);
                    }
                }
                // Attributes are applied only after the view is registered, and event binding runs
                // after that.
                factory.applyAttributes(view, realAttrs);
            }
            //setup event listener
            List<String> events = componentData.getList("events", String.class);

            if (events != null && events.size() > 0) {
                for (String en : events) {
                    factory.bindEvent(id, view, en, true);
                }
            }
            return view;
        } else {
            // Text nodes produce no view, so createViewTree returns null and the parent skips
            // them.
            return null;
        }
    }

    public static AttributeMap getAttributes(AttributeMap componentData) {
        return componentData != null ? componentData.getMap("attributes") : null;
    }

    /**
     * Without a current container the root view must itself be a CellView, otherwise null is
     * returned. Once a container is found, it is passed unchanged to every descendant, so nested
     * views all register with the outermost CellView.
     */
    public static View createViewTree(ViewContext context, CellView current,
            AttributeMap componentData) {
        if (componentData == null) {
            return null;
        }
        View view = createView(context, componentData);
        if (view == null) {
            return null;
        }
        //get cell view container;
        CellView container = current != null ? current :
                view instanceof CellView ? (CellView) view : null;
        if (container == null) {
            return null;
        }
        //build children recursively
        List<AttributeMap> children = componentData.getList("children",
                AttributeMap.class);
        if (children != null) {
            for (AttributeMap child : children) {
                // A child that yields null, such as a text node, is silently left out; any view
                // with children is assumed to be a ViewGroup.
                View childView = createViewTree(context, container, child);
                if (childView != null) {
                    ((ViewGroup) view).addView(childView);
                    container.registerChild(childView);
                }
            }
        }
        return view;
    }

    public static void applyAttributes(View view,
            AttributeMap componentStyle) {
        AttributeMap styleObj = getAttributes(componentStyle);
        if (styleObj == null) {
            return;
        }
        // getViewState creates and attaches a ViewState if the view had none.
        ComponentHelper.getViewState(view).addAttributes(styleObj);
    }

    /**
     * index is only passed to the cell binder; the non-cell path ignores it.
     */
    public static void bindData(ViewContext context, View view, Object data,
            int index) {
        if (view instanceof CellView) {
            final CellView cell = (CellView) view;
            String cellType = cell.getCellType();
            if (cellType == null) {
                return;
            }
            // The binder receives a copy made by AttributeMap.copy, not the caller's map.
            if (data instanceof AttributeMap) {
                data = AttributeMap.copy((AttributeMap) data);
            }
            Object cellValues = null;
            // A binder exception is logged as a warning and leaves cellValues null, so nothing is
            // applied.
            try {
                cellValues = context.getCellBinder().bind(cellType, data, index);
            } catch (Exception e) {
                context.getErrorHandler().warn(ErrorMessages.format(e, "bind cell data error."));
            }
            if (cellValues != null) {
                AttributeMap attributes = AttributeMap.from(cellValues);
                // Each key of the binder result names a child registered with the cell, and its
                // nested map becomes that child's attributes. Children built by createView always
                // carry a BindingMap, which supplies the factory type.
                for (String k : attributes.keySet()) {
                    View childView = cell.getChild(k);
                    if (childView != null) {
                        applyFactoryAttributes(context, childView,
                                getBindings(childView).getType(), attributes.getMap(k));
                    }
                }
            }
        } else {
            //bind property
            BindingMap expressions = getBindings(view);
            if (expressions != null) {
                Set<String> keys = expressions.keySet();
                for (String k : keys) {
                    String expr = expressions.get(k);
                    bindProperty(context, view, expressions.getType(), k, expr, data);
                }
            }
            // Recursion stops at CellView descendants, which take the cell path above instead of
            // binding expression by expression.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int cn = group.getChildCount();
                for (int i = 0; i < cn; i++) {
                    bindData(context, group.getChildAt(i), data, index);
                }
            }
        }
    }

    /**
     * Returns early when the binder gave no map for a key; the bind type must have a registered
     * factory.
     */
    private static void applyFactoryAttributes(ViewContext context, View view,
            String bindType, AttributeMap props) {
        if (props == null) {
            return;
        }
        ComponentFactory factory = findFactory(context, bindType);
        //setup properties
        factory.applyAttributes(view, props);
    }

    private static void bindProperty(ViewContext context, View view,
            String bindType, String propName, String expr, Object data) {
        Object value = data;
        // An empty expression binds the whole data value. A non-empty one resolves only against an
        // AttributeMap, and any other data type yields null.
        if (!TextUtils.isEmpty(expr)) {
            if (data instanceof AttributeMap) {
                AttributeMap dataObj = (AttributeMap) data;
                value = dataObj.resolve(expr);
            } else {
                value = null;
            }
        }
        // Null results are skipped so an unresolved path never clears an existing attribute.
        if (value == null) {
            return;
        }
        ComponentFactory factory = findFactory(context, bindType);
        factory.applyAttributes(view, AttributeMap.of(propName, value));
    }

    public static boolean hasAttribute(View view, String key) {
        // getViewState never returns null, so this check also attaches an empty ViewState as a
        // side effect.
        ViewState state = ComponentHelper.getViewState(view);
        return state != null && state.hasAttribute(key);
    }

    public static void setAttribute(View view, String key, Object value) {
        ComponentHelper.getViewState(view).setAttribute(key, value);
    }

    /**
     * View tags keyed by library attribute resource ids hold per-view state; fontStyle holds the
     * ViewState, created lazily on first access.
     */
    public static ViewState getViewState(View view) {
        ViewState state =
                (ViewState) view.getTag(androidx.core.R.attr.fontStyle);
        if (state == null) {
            state = new ViewState();
            view.setTag(androidx.core.R.attr.fontStyle, state);
        }
        return state;
    }

    /**
     * Tag keys must stay distinct from the ones used for state, id and freeze state, or one value
     * would overwrite another.
     */
    public static void setBindings(View view, BindingMap expressions) {
        view.setTag(androidx.core.R.attr.fontProviderSystemFontFamily,
                expressions);
    }

    public static BindingMap getBindings(View view) {
        return (BindingMap) view.getTag(
                androidx.core.R.attr.fontProviderSystemFontFamily);
    }

    public static boolean isBindExpression(String source) {
        return source != null && source.startsWith("$bind");
    }

    /**
     * Returns null when both arrays are null or empty; otherwise only the non-empty arrays are set
     * on the spec.
     */
    public static MethodSpec createScriptSpec(String[] methods,
            String[] properties) {
        if ((methods == null || methods.length == 0) && (properties == null
                || properties.length == 0)) {
            return null;
        }
        MethodSpec spec = new MethodSpec();
        if (methods != null && methods.length > 0) {
            spec.setMethods(methods);
        }
        if (properties != null && properties.length > 0) {
            spec.setProperties(properties);
        }
        return spec;
    }

    /**
     * Precondition: the id must contain '_', otherwise substring(0, -1) throws. Example:
     * "my_btn_t_3" gives "my", not "my_btn".
     */
    public static String getPrefix(String id) {
        return id.substring(0, id.indexOf('_'));
    }

    public static String getViewType(View view) {
        return getViewState(view).getType();
    }

    public static void setViewType(View view, String type) {
        getViewState(view).setType(type);
    }

    public static String getViewName(View view) {
        return getViewState(view).getName();
    }

    public static void setViewName(View view, String name) {
        getViewState(view).setName(name);
    }

    public static ComponentFactory findFactory(ViewContext context, String type) {
        return context.getFactories().get(type);
    }

    /**
     * The equals call on the literal already makes the null check redundant but harmless.
     */
    public static boolean isTextNode(String type) {
        return type != null && "#text".equals(type);
    }

    public static void setFreezeState(View view, int state) {
        view.setTag(R.attr.freezesAnimation, state);
    }

    public static String buildMethodsScript(String[] methodNames) {
        return buildScriptObject(methodNames, null);
    }

    /**
     * Example: methods {"show"} and properties {"value"} give
     * "({show:function(){this.callMethod('show', arguments[0], arguments[1]);},get value(){return
     * this.callMethod('value', arguments[0], arguments[1]);}})".
     */
    public static String buildScriptObject(String[] methodNames,
            String[] propertyNames) {

        if ((methodNames == null || methodNames.length == 0) && (propertyNames
                == null || propertyNames.length == 0)) {
            // The empty case returns "{}" without the surrounding parentheses used in the
            // non-empty form.
            return "{}";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("({");
        int mn = methodNames != null ? methodNames.length : 0;

        for (int i = 0; i < mn; i++) {
            String name = methodNames[i];
            sb.append(name + ":" + "function(){" + "this.callMethod('" + name
                    + "', arguments[0], arguments[1]);}");
            // A comma follows every method except the last, and follows the last too when
            // properties come after it.
            if (i != mn - 1 || (propertyNames != null && propertyNames.length > 0)) {
                sb.append(",");
            }
        }

        int pn = propertyNames != null ? propertyNames.length : 0;

        for (int i = 0; i < pn; i++) {
            String propertyName = propertyNames[i];
            sb.append("get " + propertyName + "(){"
                    + "return this.callMethod('" + propertyName
                    + "', arguments[0], arguments[1]);}");
            if (i != pn - 1) {
                sb.append(",");
            }
        }
        sb.append("})");

        return sb.toString();
    }

    public static String getViewId(View view) {
        return (String) view.getTag(
                androidx.core.R.attr.fontWeight);
    }

    /**
     * Unlike getViewState, this reads the tag directly and returns null instead of attaching a new
     * state.
     */
    public static ViewData getViewData(View view) {
        ViewState state =
                (ViewState) view.getTag(androidx.core.R.attr.fontStyle);
        if (state != null) {
            return state.getData();
        } else {
            return null;
        }
    }

    /**
     * Example: id "btn" with the counter at 2 becomes "btn_t_3". That string is stored as a tag
     * and its hashCode becomes the Android view id.
     */
    public static void setViewId(View view, String id) {
        String generatedId = generateId(id);
        view.setTag(
                androidx.core.R.attr.fontWeight,
                generatedId);
        view.setId(generatedId.hashCode());
    }

    /**
     * A null prefix yields "null_t_N", since string concatenation renders null that way.
     */
    private static String generateId(String prefix) {
        idCounter++;
        return prefix + "_t_" + idCounter;
    }

    /**
     * Returns null if setFreezeState was never called for this view.
     */
    public static Integer getFreezeState(View view) {
        return (Integer) view.getTag(R.attr.freezesAnimation);
    }
}
