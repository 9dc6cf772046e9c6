package com.jalrarix.core.json;

/**
 * JSON array with checked errors, backed by org.json.
 */
public class JSONArray {
	final org.json.JSONArray array;

	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public JSONArray(String text) throws JSONException {
		if (text == null) {
			throw new JSONException("null JSON text");
		}
		try {
			array = new org.json.JSONArray(text);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int length() {
		return array.length();
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(array.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/** The element, or null when out of range or JSON null; nested values come wrapped. */
	public Object opt(int index) {
		return JSONObject.wrap(array.opt(index));
	}

	@Override
	public String toString() {
		return array.toString();
	}
}
