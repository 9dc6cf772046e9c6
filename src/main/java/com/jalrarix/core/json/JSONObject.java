/*
 * Wraps org.json objects so failures surface as the checked JSONException, and builds JSON from
 * plain beans by reflection. opt and wrap return nested values as this package's JSONObject and
 * JSONArray and JSON null as null. The bean constructor walks public getters through beanToJson
 * and toJsonValue, which recurse into beans, collections, arrays and maps while counting depth up
 * to MAX_DEPTH.
 */
package com.jalrarix.core.json;

import com.jalrarix.core.reflect.ReflectUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * JSON object with checked errors, backed by org.json. Can also be built from a bean's getters.
 */
public class JSONObject {
	// guards against getter cycles
	private static final int MAX_DEPTH = 16;
	final org.json.JSONObject json;

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public JSONObject(String text) throws JSONException {
		if (text == null) {
			throw new JSONException("null JSON text");
		}
		try {
			json = new org.json.JSONObject(text);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/** Each public getX()/isX() gives key x; nested beans become objects, lists arrays, nulls are left out. */
	public JSONObject(Object bean) {
		// A null bean gives an empty object.
		json = bean == null ? new org.json.JSONObject() : beanToJson(bean, 0);
	}

	public String getString(String name) throws JSONException {
		try {
			return json.getString(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String name) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(name));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/** The value, or null when missing or JSON null; nested values come as JSONObject/JSONArray. */
	public Object opt(String name) {
		return wrap(json.opt(name));
	}

	@Override
	public String toString() {
		return json.toString();
	}

	static Object wrap(Object v) {
		// JSON null becomes Java null so callers such as ReflectUtil test only for null.
		if (v == null || v == org.json.JSONObject.NULL) {
			return null;
		}
		if (v instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) v);
		}
		if (v instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) v);
		}
		return v;
	}

	private static org.json.JSONObject beanToJson(Object bean, int depth) {
		org.json.JSONObject o = new org.json.JSONObject();
		// getMethods includes inherited public methods; the Object check drops getClass.
		for (Method m : bean.getClass().getMethods()) {
			if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
					|| m.getDeclaringClass() == Object.class) {
				continue;
			}
			// getUserName gives userName, getURL gives URL, isOk with a boolean result gives ok;
			// other names give null and are skipped.
			String key = ReflectUtil.getterKey(m);
			if (key == null) {
				continue;
			}
			try {
				// A null result is left out of the object rather than written as JSON null.
				Object v = toJsonValue(m.invoke(bean), depth + 1);
				if (v != null) {
					o.put(key, v);
				}
			} catch (Exception e) {
				// a getter that fails is left out
			}
		}
		return o;
	}

	private static Object toJsonValue(Object v, int depth) {
		// Beyond MAX_DEPTH the value is dropped, so a getter cycle ends with its deepest level
		// missing.
		if (v == null || depth > MAX_DEPTH) {
			return null;
		}
		if (v instanceof String || v instanceof Number || v instanceof Boolean) {
			return v;
		}
		if (v instanceof Character || v instanceof Enum) {
			return v.toString();
		}
		if (v instanceof JSONObject) {
			return ((JSONObject) v).json;
		}
		if (v instanceof JSONArray) {
			return ((JSONArray) v).array;
		}
		if (v instanceof Collection || v.getClass().isArray()) {
			Object[] items = v instanceof Collection ? ((Collection<?>) v).toArray() : null;
			int n = items != null ? items.length : Array.getLength(v);
			org.json.JSONArray a = new org.json.JSONArray();
			for (int i = 0; i < n; i++) {
				Object item = toJsonValue(items != null ? items[i] : Array.get(v, i), depth + 1);
				// Null items become JSON null so later items keep their index.
				a.put(item == null ? org.json.JSONObject.NULL : item);
			}
			return a;
		}
		if (v instanceof Map) {
			org.json.JSONObject o = new org.json.JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				Object item = toJsonValue(e.getValue(), depth + 1);
				if (item != null) {
					try {
						// Keys become text through String.valueOf; entries with null values were
						// left out above.
						o.put(String.valueOf(e.getKey()), item);
					} catch (org.json.JSONException ignored) {
					}
				}
			}
			return o;
		}
		// Anything else is read as a bean at the same depth; each of its getters adds one level.
		return beanToJson(v, depth);
	}
}
