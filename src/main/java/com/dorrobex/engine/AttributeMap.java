package com.dorrobex.engine;

import com.dorrobex.ui.style.value.FontSize;
import com.dorrobex.util.ObjectMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The properties, styles or parameters that the script hands to an operator, in the script's key
 * order. Typed reads give null (or the given default) for a missing key; numbers may come as text.
 */
public class AttributeMap extends ObjectMap {

  private static final long serialVersionUID = 1L;

  private String baseUrl;

  /** Wraps a map, a JSON object or JSON text; null gives an empty map. */
  public static AttributeMap from(Object value) {
    // The same instance comes back, not a copy, so changes show in both.
    if (value instanceof AttributeMap) {
      return (AttributeMap) value;
    }
    AttributeMap result = new AttributeMap();
    if (value instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        // Keys become text through String.valueOf, so a null key becomes "null".
        result.put(String.valueOf(entry.getKey()), unwrap(entry.getValue()));
      }
    } else if (value instanceof JSONObject) {
      JSONObject json = (JSONObject) value;
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        result.put(key, unwrap(json.opt(key)));
      }
    } else if (value instanceof String && ((String) value).trim().startsWith("{")) {
      try {
        return from(new JSONObject((String) value));
      } catch (org.json.JSONException e) {
        throw new IllegalArgumentException("Not a JSON object: " + value, e);
      }
    } else if (value != null) {
      throw new IllegalArgumentException("Not a property map: " + value);
    }
    return result;
  }

  private static Object unwrap(Object value) {
    // Nested maps and JSON objects become AttributeMaps, and an AttributeMap stays as it is.
    if (value instanceof JSONObject || (value instanceof Map && !(value instanceof AttributeMap))) {
      return from(value);
    }
    if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) list.add(unwrap(array.opt(i)));
      return list;
    }
    if (value instanceof List) {
      List<Object> list = new ArrayList<>();
      for (Object item : (List<?>) value) list.add(unwrap(item));
      return list;
    }
    // JSONObject.NULL becomes null, so typed reads treat it as missing.
    return value == JSONObject.NULL ? null : value;
  }

  /** A new empty map that keeps this map's base URL. */
  public AttributeMap createEmpty() {
    AttributeMap result = new AttributeMap();
    // Maps made by from() have no base URL; only this copies it.
    result.baseUrl = baseUrl;
    return result;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public String optString(String key) {
    Object value = get(key);
    return value != null ? value.toString() : null;
  }

  public Boolean getBoolean(String key) {
    Object value = get(key);
    if (value == null || value instanceof Boolean) {
      return (Boolean) value;
    }
    if (value instanceof Number) {
      // Truncates before testing, so 0.5 gives false.
      return ((Number) value).intValue() != 0;
    }
    // Only "true", in any case, gives true. "1" or "yes" as text give false.
    return Boolean.valueOf(value.toString().trim());
  }

  public boolean optBoolean(String key, boolean fallback) {
    Boolean value = getBoolean(key);
    return value != null ? value : fallback;
  }

  public Number getNumber(String key) {
    Object value = get(key);
    if (value == null || value instanceof Number) {
      return (Number) value;
    }
    String text = value.toString().trim();
    // "12px" gives 12.0. Any other unit, such as "12dp", fails the parse and gives null.
    if (text.endsWith("px")) text = text.substring(0, text.length() - 2);
    try {
      return Double.valueOf(text);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public Integer getInteger(String key) {
    Number value = getNumber(key);
    // Truncates, so "12.9" gives 12.
    return value != null ? value.intValue() : null;
  }

  /** The int value, or 0 when the key is missing. */
  public int getInt(String key) {
    Number value = getNumber(key);
    return value != null ? value.intValue() : 0;
  }

  public float getFloat(String key) {
    return optFloat(key, 0f);
  }

  public float optFloat(String key, float fallback) {
    Number value = getNumber(key);
    return value != null ? value.floatValue() : fallback;
  }

  public long getLong(String key) {
    Number value = getNumber(key);
    return value != null ? value.longValue() : 0L;
  }

  /** The font under the key, or null when it gives none. */
  public FontSize getFontSize(String key) {
    return FontSize.parse(get(key));
  }

  public AttributeMap getObject(String key) {
    Object value = get(key);
    // JSON text stored under the key is not parsed here and gives null.
    return value instanceof Map || value instanceof JSONObject ? from(value) : null;
  }

  /**
   * The list under the key with items of the given class (any class when null), or null when the
   * value is not a list.
   */
  @SuppressWarnings("unchecked")
  public <T> List<T> getList(String key, Class<T> type) {
    // unwrap turns a JSONArray into a list first.
    Object value = unwrap(get(key));
    if (!(value instanceof List)) {
      return null;
    }
    List<T> result = new ArrayList<>();
    for (Object item : (List<?>) value) {
      // Integer truncates numbers, so 2.7 gives 2.
      if (type == Integer.class && item instanceof Number) item = ((Number) item).intValue();
      if (type == String.class && item != null) item = item.toString();
      // An item of another class throws ClassCastException, while a null item passes.
      result.add(type == null ? (T) item : type.cast(item));
    }
    return result;
  }
}
