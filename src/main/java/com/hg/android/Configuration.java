package com.hg.android;

import android.content.Context;

import com.hg.android.CoreTypes.NSDictionary;

/**
 * The app's optional feature switches (such as "buy.now" with its "url", or "moregames"): each
 * enabled feature maps to a dictionary of its settings. This app configures none, so every feature
 * reads as absent.
 */
public class Configuration {

	private static NSDictionary features;

	/**
	 * Safe to call more than once: the features are set up only the first time.
	 */
	public static synchronized void init(Context context) {
		if (features == null) features = new NSDictionary();
	}

	/**
	 * @return the settings of the feature, or null if it is not enabled
	 */
	public static synchronized NSDictionary getFeature(String feature) {
		return features == null ? null : (NSDictionary) features.objectForKey(feature);
	}

	/**
	 * @return the feature's setting as a string, or null if the feature or the setting is absent
	 */
	public static String getFeatureConfigString(String feature, String key) {
		NSDictionary settings = getFeature(feature);
		Object value = settings == null ? null : settings.objectForKey(key);
		return value == null ? null : value.toString();
	}
}
