/*
 * Compile-time feature flags, a log tag, and a logging method whose empty body drops every
 * message.
 */
package jp.ixrono.cyberlords.gp.Localize;

public class Localize {
	public static final boolean JP = true;
	public static final boolean DEBUG = false;

	public static final boolean AD_BANNER =false;

	public static final boolean DISABLE_FACEBOOK = true;
	public static final String TAG = "applog";

	public static void logd(String message) {
		

	}
}
