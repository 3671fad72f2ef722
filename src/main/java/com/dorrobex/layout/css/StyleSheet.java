package com.dorrobex.layout.css;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page's style sheets. A sheet maps selectors (.class, #id or tag) to declarations whose
 * property names are camelCase; sheets added without a scope apply to every scope.
 */
public class StyleSheet {

  private static final Pattern COMMENT = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL);
  /**
   * A selector run up to {, then the block up to the first }; a block cannot itself hold braces.
   */
  private static final Pattern RULE = Pattern.compile("([^{}]+)\\{([^}]*)\\}");
  /**
   * Shared by every StyleSheet; only putCached adds to it, and nothing here removes entries.
   */
  private static final Map<String, AttributeMap> CACHE = new HashMap<>();

  private static class Entry {
    final String scope;
    final StyleRule rule;

    Entry(String scope, StyleRule rule) {
      this.scope = scope;
      this.rule = rule;
    }
  }

  private final List<Entry> entries = new ArrayList<>();

  /** The sheet's selectors and their declarations. */
  public static AttributeMap parse(String css) {
    AttributeMap sheet = new AttributeMap();
    // Comments go before rules are matched, so braces inside a comment do not start or end a rule.
    Matcher matcher = RULE.matcher(COMMENT.matcher(css).replaceAll(""));
    while (matcher.find()) {
      AttributeMap declarations = parseInline(matcher.group(2));
      if (declarations != null) {
        sheet.put(matcher.group(1).trim(), declarations);
      }
    }
    return sheet;
  }

  /** Splits grouped selectors ("a, b"), and trims and camel-cases the declarations. */
  public static void prepare(AttributeMap sheet) {
    AttributeMap prepared = new AttributeMap();
    for (Map.Entry<String, Object> rule : sheet.entrySet()) {
      AttributeMap declarations = AttributeMap.from(rule.getValue());
      AttributeMap clean = new AttributeMap();
      for (Map.Entry<String, Object> declaration : declarations.entrySet()) {
        Object value = declaration.getValue();
        clean.put(camelCase(declaration.getKey().trim()), value instanceof String ? ((String) value).trim() : value);
      }
      // Each selector of a group gets the same declarations; a selector repeated across rules
      // merges them, later rules winning per property.
      for (String selector : rule.getKey().split(",")) {
        AttributeMap merged = prepared.getObject(selector.trim());
        if (merged == null) {
          merged = new AttributeMap();
          prepared.put(selector.trim(), merged);
        }
        merged.putAll(clean);
      }
    }
    // Rewritten in place, so callers that hold this sheet see the prepared form.
    sheet.clear();
    sheet.putAll(prepared);
  }

  /** "color:red; font-size:12px" as {color: red, fontSize: 12px}; null when it holds none. */
  public static AttributeMap parseInline(String text) {
    AttributeMap declarations = new AttributeMap();
    for (String declaration : text.split(";")) {
      int colon = declaration.indexOf(':');
      // colon > 0 skips parts with no colon or no name; the value keeps any later colons, as a url
      // with a scheme needs.
      if (colon > 0) {
        // !important is dropped and otherwise has no effect.
        String value = declaration.substring(colon + 1).replace("!important", "").trim();
        declarations.put(camelCase(declaration.substring(0, colon).trim()), value);
      }
    }
    return declarations.isEmpty() ? null : declarations;
  }

  private static String camelCase(String name) {
    StringBuilder result = new StringBuilder();
    boolean upper = false;
    for (char c : name.toCharArray()) {
      if (c == '-') {
        // A leading dash is dropped without upper-casing, e.g. font-size gives fontSize and
        // -webkit-box gives webkitBox.
        upper = result.length() > 0;
      } else {
        result.append(upper ? Character.toUpperCase(c) : c);
        upper = false;
      }
    }
    return result.toString();
  }

  /** The sheet at the URL, parsed and prepared; null when it cannot be loaded. */
  public static AttributeMap load(ModuleContext context, String url) {
    try {
      String css = context.getImageLoader().loadCode(url);
      if (css == null) {
        return null;
      }
      AttributeMap sheet = parse(css);
      prepare(sheet);
      return sheet;
    } catch (RuntimeException e) {
      return null;
    }
  }

  public static AttributeMap getCached(String key) {
    return CACHE.get(key);
  }

  public static void putCached(String key, AttributeMap sheet) {
    CACHE.put(key, sheet);
  }

  /** Adds a sheet for the scope; a null scope makes it apply to every scope. */
  public void addRule(String scope, StyleRule sheet) {
    entries.add(new Entry(scope, sheet));
  }

  public StyleRule findByClass(String scope, String[] classes) {
    String[] selectors = new String[classes.length];
    for (int i = 0; i < classes.length; i++) selectors[i] = "." + classes[i];
    return find(scope, selectors);
  }

  public StyleRule findByTag(String scope, String tag) {
    return find(scope, new String[]{tag});
  }

  public StyleRule findById(String scope, String id) {
    return find(scope, new String[]{"#" + id});
  }

  /** The declarations of the selectors in the sheets of the scope, later sheets winning; or null. */
  private StyleRule find(String scope, String[] selectors) {
    AttributeMap merged = null;
    for (Entry entry : entries) {
      // A sheet added with a null scope matches every scope.
      if (entry.scope != null && !entry.scope.equals(scope)) {
        continue;
      }
      AttributeMap sheet = entry.rule.getStyle();
      // Later sheets, and later selectors within one sheet, overwrite earlier properties; the base
      // URL is that of the last sheet that matched.
      for (String selector : selectors) {
        AttributeMap declarations = sheet.getObject(selector);
        if (declarations != null) {
          if (merged == null) merged = new AttributeMap();
          merged.putAll(declarations);
          merged.setBaseUrl(sheet.getBaseUrl());
        }
      }
    }
    return merged != null ? new StyleRule(merged) : null;
  }
}
