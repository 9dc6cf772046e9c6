/*
 * Wraps the default SharedPreferences with typed getters and setters, and every write goes through
 * commit. Objects round-trip through Java serialization and Base64: putObject stores the bytes as
 * one string, and getObject reads them back with a stream that looks up classes through the
 * caller's class loader first. Lists of SharedPreferencesDTO are kept as a JSON array string.
 * addListItem appends to it, while hasListItem and removeListItem share one pass in rewrite, which
 * rebuilds each entry with ReflectUtil.copy and compares it through isSame.
 */
package com.jalrarix.core.util.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.json.JSONArray;
import com.jalrarix.core.json.JSONException;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.reflect.ReflectException;
import com.jalrarix.core.reflect.ReflectUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's default preferences. Objects are stored Java-serialized (Base64); lists of
 * SharedPreferencesDTO are stored as a JSON array.
 */
public class SharedPreferencesUtil {
	private final SharedPreferences prefs;

	public SharedPreferencesUtil(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public SharedPreferences getSharedPreferences() {
		return prefs;
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	/** Stores a Serializable object graph; null removes the key. */
	public void putObject(String key, Object value) {
		if (value == null) {
			clean(key);
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			// Closing flushes the object stream's buffered bytes into bytes; reading bytes before
			// this could give an incomplete stream.
			out.close();
			// NO_WRAP keeps the Base64 text on one line, and getObject must decode with the same
			// flag.
			putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (IOException e) {
			CorePreferences.ERROR(e);
		}
	}

	/** The stored object, or null when the key is absent. */
	public Object getObject(String key, Class<?> cls) throws SharedPreferenceException {
		// A null default separates an absent key, which returns null, from a stored value; any
		// decode, deserialization or cast failure below becomes a SharedPreferenceException naming
		// the key.
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new LoaderObjectInputStream(
					new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)), cls.getClassLoader());
			try {
				// cast throws when the stored object is of another type, and the catch below wraps
				// that too.
				return cls.cast(in.readObject());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new SharedPreferenceException("cannot read " + key, e);
		}
	}

	public void clean(String key) {
		prefs.edit().remove(key).commit();
	}

	/** Removes every key that contains part. */
	public void cleanContain(String part) {
		// One editor gathers all removals and commits once; for example, part "user" removes
		// "user_id" and "last_user" but keeps "token".
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : prefs.getAll().keySet()) {
			if (key.contains(part)) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	/** The JSON array stored under key; empty when absent. */
	public JSONArray getList(String key) throws JSONException {
		// An absent key reads as "[]", giving an empty array; stored text that is not a JSON array
		// throws JSONException.
		return new JSONArray(prefs.getString(key, "[]"));
	}

	public <T> List<T> getListWithCast(T prototype, String key) throws ReflectException, JSONException {
		JSONArray array = getList(key);
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			@SuppressWarnings("unchecked")
			T item = (T) ReflectUtil.copy(prototype.getClass(), array.getJSONObject(i));
			list.add(item);
		}
		return list;
	}

	public boolean hasListItem(String key, SharedPreferencesDTO<?> item) {
		// With remove false, rewrite only counts matches and writes nothing.
		return rewrite(key, item, false) > 0;
	}

	public void removeListItem(String key, SharedPreferencesDTO<?> item) {
		rewrite(key, item, true);
	}

	/** Appends the item's JSON to the list. */
	public void addListItem(String key, SharedPreferencesDTO<?> item) {
		// The text is rebuilt by hand, each stored object followed by a comma and then the new
		// item, so stored [a,b] becomes [a,b,new]; if reading fails, what was appended so far plus
		// the new item is written.
		StringBuilder sb = new StringBuilder("[");
		try {
			JSONArray array = getList(key);
			for (int i = 0; i < array.length(); i++) {
				sb.append(array.getJSONObject(i)).append(',');
			}
		} catch (JSONException e) {
			CorePreferences.ERROR(e);
		}
		putString(key, sb.append(new JSONObject(item)).append(']').toString());
	}

	// counts the entries that are the same as item; with remove set, stores the list without them
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int rewrite(String key, SharedPreferencesDTO item, boolean remove) {
		int same = 0;
		StringBuilder sb = new StringBuilder("[");
		try {
			JSONArray array = getList(key);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				// Each stored JSON is rebuilt as item's class and compared with isSame; matches
				// are left out of sb and the rest are kept in order.
				if (item.isSame(ReflectUtil.copy(item.getClass(), json))) {
					same++;
				} else {
					// A length above 1 means an entry already follows "[", so stored [a,x,b] with
					// x matching gives "[a,b]" and a count of 1.
					sb.append(sb.length() > 1 ? "," : "").append(json);
				}
			}
		} catch (Exception e) {
			CorePreferences.ERROR(e);
			// On any failure the count so far is returned and nothing is written, even with remove
			// set.
			return same;
		}
		// Writing only when something matched avoids a commit that would store the same list
		// again.
		if (remove && same > 0) {
			putString(key, sb.append(']').toString());
		}
		return same;
	}

	private static class LoaderObjectInputStream extends ObjectInputStream {
		private final ClassLoader loader;

		LoaderObjectInputStream(InputStream in, ClassLoader loader) throws IOException {
			super(in);
			this.loader = loader;
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			try {
				// The class is looked up without being initialized; if this loader does not know
				// it, the default ObjectInputStream resolution is tried.
				return Class.forName(desc.getName(), false, loader);
			} catch (ClassNotFoundException e) {
				return super.resolveClass(desc);
			}
		}
	}
}
