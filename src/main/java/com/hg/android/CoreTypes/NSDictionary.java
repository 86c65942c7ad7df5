package com.hg.android.CoreTypes;

import java.util.HashMap;

/**
 * A string-keyed dictionary with typed getters, in the manner of Cocoa's NSDictionary. Values may
 * be held as their own type or as strings.
 */
public class NSDictionary extends HashMap<String, Object> {

	public Object objectForKey(String key) {
		return get(key);
	}

	public boolean getBooleanValue(String key) {
		Object value = get(key);
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
	}

	public int getIntValue(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
	}
}
