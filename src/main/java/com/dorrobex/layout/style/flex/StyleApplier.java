/*
 * Applies a whole style or attribute map to a view in two stages. apply first handles its own keys
 * (class, id, tagName, style, parent, visibility, enabled state, touch highlight, name, data- and
 * scope keys). Class, id, tag and style lookups recurse into apply with the matched rule's style
 * and merge what that call leaves over. What remains is passed in turn through a fixed chain of
 * StyleHandlers, each returning what it did not apply. A null result means nothing is left over;
 * otherwise the leftover map is returned.
 */
package com.dorrobex.layout.style.flex;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.StyleRule;
import com.dorrobex.layout.css.StyleSheet;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.layout.style.ViewInfo;
import com.dorrobex.drawable.NoFocusRippleDrawable;
import com.dorrobex.layout.style.event.ViewSnapshotTouchListener;
import com.dorrobex.widget.container.ComponentHolder;
import com.dorrobex.layout.style.widget.container.ElementHost;
import com.dorrobex.util.ThemeUtils;
import com.dorrobex.util.ViewTreeWalker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class StyleApplier extends StyleHandler {
    /**
     * Style sheet from the module context, used to find rules by class, id and tag within a view's
     * scope.
     */
    private StyleSheet cssParser;

    /**
     * Order matters: a key consumed by an earlier handler, such as flexGrow by the flex handler,
     * never reaches later ones.
     */
    private List<StyleHandler> handlers;

    public StyleApplier(ModuleContext moduleContext) {
        super(moduleContext);
        cssParser = moduleContext.getStyleSheet();
        initHandlers();
    }

    private void initHandlers() {
        handlers = new ArrayList<>();
        handlers.add(new FlexStyleHandler(context));
        handlers.add(new SizeStyleHandler(context));
        handlers.add(new LayoutStyleHandler(context));
        handlers.add(new BackgroundOperator(context));
        handlers.add(new BoxStyleOperator(context));
        handlers.add(new TransitionOperator(context));
        handlers.add(new OpacityOperator(context));
    }

    /**
     * An empty map returns null straight away.
     */
    @Override
    public final AttributeMap apply(View view, AttributeMap style) {
        if (style.isEmpty()) {
            return null;
        }
        Set<String> keys = style.keySet();
        // When a parent key is present, only the reparenting is done and every other key in the
        // map is ignored.
        if (keys.contains("parent")) {
            applyProperty(view, "parent", style);
            return null;
        }
        AttributeMap copy = style.createEmpty();
        for (String key : keys) {
            // Nested results from class, id, tagName or style are maps of leftovers and are
            // merged. Any other non-null result is kept under its own key, so plain attributes and
            // name still reach the handlers.
            Object val = applyProperty(view, key, style);
            if (val != null) {
                if (val instanceof AttributeMap) {
                    copy.putAll((AttributeMap) val);
                } else {
                    copy.put(key, val);
                }
            }
        }
        if (copy.isEmpty()) {
            return null;
        }
        // each handler consumes what it understands and passes the rest on
        for (StyleHandler applier : handlers) {
            // A handler returning an empty map ends the chain with null, and a null result skips
            // the remaining handlers and is returned.
            if (copy != null && !copy.isEmpty()) {
                copy = applier.apply(view, copy);
                if (copy != null && copy.isEmpty()) {
                    return null;
                }
            }
        }
        return copy;
    }

    /**
     * Returns what is left for the handlers: leftover maps from nested lookups, the name, or the
     * raw value of an unknown key; null means the key was fully handled.
     */
    private Object applyProperty(final View view, String property, AttributeMap appearance) {
        switch (property) {
            case "class":
                return resolveClassStyle(view, appearance.optString("class"));
            case "id":
                return applyId(view, appearance);
            case "parent":
                applyParent(view, appearance);
                return null;
            case "hidden":
                applyHidden(view, appearance);
                return null;
            case "enabled":
                applyEnabled(view, appearance);
                return null;
            case "disabled":
                applyDisabled(view, appearance);
                return null;
            case "style":
                return applyStyleProperty(view, appearance);
            case "tagName":
                return applyTagName(view, appearance);
            case "tapmode":
                applyTapMode(view, appearance);
                return null;
            case "highlightOnTouch":
                applyHighlightOnTouch(view, appearance);
                return null;
            case "name":
                return applyName(view, appearance);
        }
        // data- and scope keys are consumed here and never reach the handlers.
        if (property.startsWith("data-")) {
            applyDataAttribute(view, property, appearance);
        } else if (property.startsWith("scope")) {
            applyScope(view, property, appearance);
        } else {
            Object value = appearance.get(property);
            // A map under text is replaced by the string "[object]" before it is passed on.
            if ("text".equals(property) && value instanceof AttributeMap) {
                value = "[object]";
            }
            return value;
        }
        return null;
    }


    /**
     * Several space-separated classes are looked up together in the view's scope; an empty or null
     * class name gives null, so nothing is passed on.
     */
    private Object resolveClassStyle(View view, String className) {
        AttributeMap attributeMap = null;
        if (!TextUtils.isEmpty(className)) {
            String[] classes = CssParser.split(className);
            StyleRule rule = cssParser.findByClass(BridgeUtils.getScopeKey(view), classes);
            AttributeMap style = rule != null ? rule.getStyle() : null;
            if (style != null) {
                attributeMap = apply(view, style);
            }
        }
        return attributeMap;
    }

    private Object applyTagName(View view, AttributeMap appearance) {
        AttributeMap attributeMap = null;
        String tagName = appearance.optString("tagName");
        StyleRule rule = cssParser.findByTag(BridgeUtils.getScopeKey(view), tagName);
        AttributeMap style = rule != null ? rule.getStyle() : null;
        if (style != null) {
            attributeMap = apply(view, style);
        }
        return attributeMap;
    }

    /**
     * The tap mode value is resolved as class names, but the leftover map is discarded.
     */
    private void applyTapMode(View view, AttributeMap appearance) {
        String tapmode = appearance.optString("tapmode");
        resolveClassStyle(view, tapmode);
    }


    private Object applyId(View view, AttributeMap appearance) {
        AttributeMap attributeMap = null;
        String id = appearance.optString("id");
        ViewInfo holder = BridgeUtils.getViewInfo(view);
        // The id is stored on the view info before the lookup, and the rule is searched in that
        // holder's scope.
        holder.setId(id);
        StyleRule rule = cssParser.findById(holder.getScopeKey(), id);
        AttributeMap style = rule != null ? rule.getStyle() : null;
        if (style != null) {
            attributeMap = apply(view, style);
        }
        return attributeMap;
    }


    private void applyHighlightOnTouch(View view, AttributeMap appearance) {
        Boolean highlight = appearance.getBoolean("highlightOnTouch");
        if (highlight == null) {
            return;
        }
        // View.setForeground is available on all views only from API 23 (M); older versions get a
        // touch listener on the component holder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHighlight(view, highlight);
        } else {
            setHighlightForeground(view, highlight);
        }
    }


    private void setHighlightForeground(View view, boolean highlight) {
        if (highlight) {
            getFlexNode(view).addListener(new ViewSnapshotTouchListener(context));
        } else {
            getFlexNode(view).removeListenersOf(ViewSnapshotTouchListener.class);
        }
    }

    private void setHighlight(View view, boolean highlight) {
        if (highlight) {
            // The ripple uses the theme's colorControlHighlight, and the view is made clickable so
            // it receives the touches that draw it.
            Drawable highlightDrawable =
                    new NoFocusRippleDrawable(ThemeUtils.resolveThemeColor(context.getContext(), android.R.attr.colorControlHighlight));
            view.setForeground(highlightDrawable);
            view.setClickable(true);
        } else {
            view.setForeground(null);
            // Clickable is cleared only when TouchableViewFilter.isTouchAllowed returns true for
            // the view.
            TouchableViewFilter filter = new TouchableViewFilter(context.getObjectStore(), context.getListeners());
            if (filter.isTouchAllowed(view)) {
                view.setClickable(false);
            }
        }
    }

    private void setEnabledState(View view, final boolean enabled) {
        // The walk visits the view and its descendants, so enabling or disabling a container
        // affects every child.
        ViewTreeWalker.walk(view, new ViewTreeWalker.ViewVisitor<View>(View.class) {
            @Override
            public void visit(View view) {
                view.setEnabled(enabled);
            }
        });
    }


    private void applyEnabled(View view, AttributeMap appearance) {
        Boolean enabled = appearance.getBoolean("enabled");
        if (enabled != null) {
            setEnabledState(view, enabled);
        }
    }


    private void applyDisabled(View view, AttributeMap appearance) {
        Boolean disabled = appearance.getBoolean("disabled");
        if (disabled != null) {
            // disabled is the inverse of enabled; if both keys are present, whichever the key set
            // iterates last wins.
            setEnabledState(view, !disabled);
        }
    }


    private void applyScope(View view, String key, AttributeMap appearance) {
        // The property name itself is stored as the scope; its value is not read.
        BridgeUtils.setScope(view, key);
    }

    private Object applyName(View view, AttributeMap appearance) {
        String name = appearance.optString("name");
        if (name != null) {
            BridgeUtils.setName(view, name);
        }
        // The name is returned even after being stored, so it also goes into the map passed to the
        // handlers.
        return name;
    }

    private void applyDataAttribute(View view, String prop, AttributeMap appearance) {
        // For example data-index stores the value under index.
        String name = prop.substring("data-".length());
        BridgeUtils.setData(view, name, appearance.get(prop));
    }

    /**
     * A map is applied directly, a string is first parsed as inline CSS, and any other type yields
     * null; the result is what nested apply leaves over.
     */
    private Object applyStyleProperty(View view, AttributeMap appearance) {
        Object value = appearance.get("style");
        AttributeMap style;
        if (value == null) {
            style = null;
        } else if (value instanceof AttributeMap) {
            style = (AttributeMap) value;
            style = apply(view, style);
        } else if (value instanceof String) {
            style = StyleSheet.parseInline(value.toString());
            style = style != null ? apply(view, style) : null;
        } else {
            style = null;
        }
        return style;
    }

    private void applyParent(View view, AttributeMap appearance) {
        // Detaching first is needed because ViewGroup.addView throws when the view already has a
        // parent; with a null parent id the view stays detached.
        removeFromParent(view);
        String parent = appearance.optString("parent");
        if (parent != null) {
            addToParent(view, parent);
            AttributeMap elements = appearance.getObject("elements");
            BridgeUtils.setElements(view, elements);
            if (view instanceof ElementHost) {
                ((ElementHost) view).setElements(elements);
            }
        }
    }

    private void addToParent(View view, String parent) {
        // A parent id with no ViewGroup behind it throws a RuntimeException naming both the id and
        // the view.
        ViewGroup viewParent = context.getObjectStore().findView(parent, ViewGroup.class);
        if (viewParent != null) {
            viewParent.addView(view);
        } else {
            throw new RuntimeException("Can not find view parent with id " + parent + " for view " + view);
        }
    }

    private void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private void applyHidden(View view, AttributeMap appearance) {
        Boolean hidden = appearance.getBoolean("hidden");
        if (hidden != null) {
            if (hidden) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private ComponentHolder getFlexNode(View view) {
        // The component's id is the key used to find its ComponentHolder in the module's listener
        // registry.
        String json = context.getObjectStore().findComponent(view).getId();
        return context.getListeners().find(json, ComponentHolder.class);
    }
}
