/*
 * copy makes a bean through its no-argument constructor and fills it in two passes: public setters
 * grouped by JSON key, then declared non-static, non-final, non-transient fields of the class and
 * its superclasses whose name no setter covers. convert turns one JSON value into a target type,
 * recursing into copy for nested objects and into itself for array and list elements. It returns
 * the SKIP marker when a value cannot be used, and the caller then leaves that member alone.
 * getterKey shares the key rule with JSONObject's bean writer.
 */
package com.jalrarix.core.reflect;

import com.jalrarix.core.json.JSONArray;
import com.jalrarix.core.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills beans from JSON. A public setter setX(..) reads key x (first letter lower-cased unless the
 * second is upper case, as for getters); a field with no such setter reads its own name. Missing
 * keys and JSON null leave the default; values that do not fit the type are skipped.
 */
public class ReflectUtil {
	/**
	 * Marker for a value that cannot be converted; an identity check against it cannot clash with
	 * a real value.
	 */
	private static final Object SKIP = new Object();

	public static Object copy(Class<?> cls, JSONObject json) throws ReflectException {
		if (json == null) {
			return null;
		}
		try {
			// The constructor may be private; a class without a no-argument constructor fails with
			// ReflectException.
			Constructor<?> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			Object bean = c.newInstance();
			Map<String, List<Method>> setters = setters(cls);
			for (Map.Entry<String, List<Method>> e : setters.entrySet()) {
				Object v = json.opt(e.getKey());
				if (v != null) {
					applySetter(bean, e.getValue(), v);
				}
			}
			for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod) || f.isSynthetic()
							|| setters.containsKey(f.getName())) {
						continue;
					}
					Object v = json.opt(f.getName());
					Object arg = v == null ? SKIP : convert(v, f.getType(), f.getGenericType());
					if (arg != SKIP) {
						f.setAccessible(true);
						f.set(bean, arg);
					}
				}
			}
			return bean;
		} catch (ReflectException e) {
			// A ReflectException from a nested copy passes through unwrapped, so its message names
			// the innermost class.
			throw e;
		} catch (Exception e) {
			throw new ReflectException("cannot fill " + cls.getName(), e);
		}
	}

	/** JSON key of a getter (getX / isX), or null when the method is not one. */
	public static String getterKey(Method m) {
		String n = m.getName();
		Class<?> r = m.getReturnType();
		if (n.startsWith("get") && r != void.class) {
			return key(n.substring(3));
		}
		if (n.startsWith("is") && (r == boolean.class || r == Boolean.class)) {
			return key(n.substring(2));
		}
		return null;
	}

	private static String key(String s) {
		// An empty rest, as for a method named just get or set, has no key.
		if (s.length() == 0) {
			return null;
		}
		// "Name" gives "name" and "X" gives "x", but "URL" stays "URL" because its second letter
		// is upper case.
		if (s.length() == 1 || !Character.isUpperCase(s.charAt(1))) {
			return Character.toLowerCase(s.charAt(0)) + s.substring(1);
		}
		return s;
	}

	private static Map<String, List<Method>> setters(Class<?> cls) {
		Map<String, List<Method>> map = new LinkedHashMap<String, List<Method>>();
		for (Method m : cls.getMethods()) {
			if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1
					|| Modifier.isStatic(m.getModifiers())) {
				continue;
			}
			String k = key(m.getName().substring(3));
			if (k != null) {
				if (!map.containsKey(k)) {
					map.put(k, new ArrayList<Method>());
				}
				map.get(k).add(m);
			}
		}
		return map;
	}

	// with overloads, the one whose parameter matches the JSON value's kind goes first
	private static void applySetter(Object bean, List<Method> candidates, Object v) throws Exception {
		List<Method> ordered = new ArrayList<Method>();
		for (Method m : candidates) {
			if (matches(m.getParameterTypes()[0], v)) {
				// Matching overloads go to the front, so with setAge(String) and setAge(int) a
				// JSON 5 tries the int one first; if every candidate yields SKIP nothing is set.
				ordered.add(0, m);
			} else {
				ordered.add(m);
			}
		}
		for (Method m : ordered) {
			Object arg = convert(v, m.getParameterTypes()[0], m.getGenericParameterTypes()[0]);
			if (arg != SKIP) {
				m.invoke(bean, arg);
				return;
			}
		}
	}

	private static boolean matches(Class<?> type, Object v) {
		if (v instanceof String) {
			return type == String.class;
		}
		if (v instanceof Number) {
			return type.isPrimitive() && type != boolean.class || Number.class.isAssignableFrom(type);
		}
		if (v instanceof Boolean) {
			return type == boolean.class || type == Boolean.class;
		}
		if (v instanceof JSONArray) {
			return Collection.class.isAssignableFrom(type) || type.isArray();
		}
		return v instanceof JSONObject && type != String.class && !type.isPrimitive();
	}

	private static Object convert(Object v, Class<?> type, Type generic) throws ReflectException {
		if (type == String.class || type == Object.class || type == CharSequence.class) {
			// Any value becomes text here, so a nested object arrives as its JSON text.
			return v.toString();
		}
		if (type == int.class || type == Integer.class) {
			Number n = number(v);
			// Fractions are cut toward zero: 3.9 gives 3, and the string "12" gives 12.
			return n == null ? SKIP : Integer.valueOf(n.intValue());
		}
		if (type == long.class || type == Long.class) {
			Number n = number(v);
			return n == null ? SKIP : Long.valueOf(n.longValue());
		}
		if (type == double.class || type == Double.class) {
			Number n = number(v);
			return n == null ? SKIP : Double.valueOf(n.doubleValue());
		}
		if (type == float.class || type == Float.class) {
			Number n = number(v);
			return n == null ? SKIP : Float.valueOf(n.floatValue());
		}
		if (type == boolean.class || type == Boolean.class) {
			if (v instanceof Boolean) {
				return v;
			}
			if (v instanceof Number) {
				return ((Number) v).intValue() != 0;
			}
			String s = v.toString().trim();
			// Never skips: "TRUE" and "1" give true, other text such as "yes" gives false, and
			// numbers are true when their int value is nonzero.
			return "true".equalsIgnoreCase(s) || "1".equals(s);
		}
		if (v instanceof JSONArray && (type.isAssignableFrom(ArrayList.class) || type.isArray())) {
			JSONArray a = (JSONArray) v;
			// List<Foo> gives Foo; a raw list gives Object, so its elements become text.
			Type elemType = type.isArray() ? componentType(type, generic) : typeArg(generic);
			Class<?> elemClass = rawClass(elemType);
			Object array = type.isArray() ? Array.newInstance(type.getComponentType(), a.length()) : null;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++) {
				Object e = a.opt(i);
				Object item = e == null ? SKIP : convert(e, elemClass, elemType);
				if (array != null) {
					// In an array an unusable element keeps the default (0, false or null); in a
					// list it becomes null so indexes still line up.
					if (item != SKIP) {
						Array.set(array, i, item);
					}
				} else {
					list.add(item == SKIP ? null : item);
				}
			}
			return array != null ? array : list;
		}
		// Only concrete classes are filled; interfaces, abstract classes and enums are skipped.
		if (v instanceof JSONObject && !type.isPrimitive() && !type.isInterface() && !type.isEnum()
				&& !Modifier.isAbstract(type.getModifiers())) {
			return copy(type, (JSONObject) v);
		}
		return SKIP;
	}

	private static Number number(Object v) {
		if (v instanceof Number) {
			return (Number) v;
		}
		String s = v.toString().trim();
		try {
			// Long first keeps whole numbers exact; Double then takes forms like "1e3", giving
			// 1000.0; other text gives null and the caller skips.
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e2) {
				return null;
			}
		}
	}

	private static Type typeArg(Type generic) {
		if (generic instanceof ParameterizedType) {
			return ((ParameterizedType) generic).getActualTypeArguments()[0];
		}
		return Object.class;
	}

	private static Type componentType(Class<?> type, Type generic) {
		if (generic instanceof GenericArrayType) {
			return ((GenericArrayType) generic).getGenericComponentType();
		}
		return type.getComponentType();
	}

	private static Class<?> rawClass(Type t) {
		if (t instanceof Class) {
			return (Class<?>) t;
		}
		if (t instanceof ParameterizedType) {
			return rawClass(((ParameterizedType) t).getRawType());
		}
		if (t instanceof WildcardType) {
			// A wildcard such as ? extends Foo resolves to Foo; type variables fall back to
			// Object.
			return rawClass(((WildcardType) t).getUpperBounds()[0]);
		}
		return Object.class;
	}
}
