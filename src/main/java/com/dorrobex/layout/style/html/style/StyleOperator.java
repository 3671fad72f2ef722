/*
 * Handles "style" elements by adding their rules to the context's shared StyleSheet. An href loads
 * an external sheet; otherwise textContent supplies inline rules. create returns the context's
 * stylesheet itself rather than a new object, and set only logs. Inline rule maps are cached by
 * their text, so a repeated identical block is parsed only once.
 */
package com.dorrobex.layout.style.html.style;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.core.log.Logger;
import com.dorrobex.layout.css.CssParser;
import com.dorrobex.layout.css.StyleRule;
import com.dorrobex.layout.css.StyleSheet;
import com.dorrobex.operator.Operator;

public class StyleOperator extends Operator {

    private ModuleContext context;

    public StyleOperator(ModuleContext context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return "style";
    }

    @Override
    public Object create(String type, AttributeMap model) {
        return createStyleSheet(type, model);
    }

    public StyleSheet createStyleSheet(String type, AttributeMap model) {
        Logger.debug("acw", "StyleOperator create size: "+model.size());
        // href takes precedence over textContent. A model with neither adds nothing but still
        // returns the sheet.
        if (model.containsKey("href")) {
            applyHref(model);
        } else if (model.containsKey("textContent")) {
            applyTextContent(model);
        }
        return context.getStyleSheet();
    }

    @Override
    public void set(Object obj, AttributeMap model) {
        setStyleSheet((StyleSheet) obj, model);
    }

    public void setStyleSheet(StyleSheet obj, AttributeMap model) {
        Logger.debug("acw", "StyleOperator set size: "+model.size());
    }

    private void applyHref(AttributeMap model) {
        String href = (String) model.get("href");
        if (!CssParser.isEmpty(href)) {
            // The link is made absolute first, so the same string is used for loading and is
            // recorded as the rule's base URL.
            href = context.getUriResolver().resolve(href).toString();
            AttributeMap map = StyleSheet.load(context, href);
            if (map != null) {
                StyleRule spec = new StyleRule(map);
                spec.setBaseUrl(href);
                // External rules are added with a null scope, while inline rules use the element's
                // scopeId.
                context.getStyleSheet().addRule(null, spec);
            }
        }
    }

    private void applyTextContent(AttributeMap model) {
        Object text = model.get("textContent");
        if (text == null) {
            return;
        }
        // Uses a cache for page styles
        String key = "page-style" + text;
        AttributeMap map = StyleSheet.getCached(key);
        if (map == null) {
            if (text instanceof String) {
                map = StyleSheet.parse(text.toString());
            } else {
                // Content that is not a String is cast directly to an AttributeMap that is already
                // parsed.
                map = (AttributeMap) text;
            }
            // prepare runs once, before the map is cached, so any map found in the cache has
            // already been prepared.
            StyleSheet.prepare(map);
            StyleSheet.putCached(key, map);
        }
        if (map != null) {
            String scopeId = model.optString("scopeId");
            StyleRule spec = new StyleRule(map);
            spec.setBaseUrl(context.getUriResolver().getBaseUrl());
            context.getStyleSheet().addRule(scopeId, spec);
        }
    }
}
