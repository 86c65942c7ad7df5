package jp.ixrono.cyberlords.gp;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Utility class that calls some Activity functions through reflection, so
 * that missing functions are detected at runtime instead of failing.
 */
public class ReflectAPI {
	/**
	 * Whether customization of transitions between Activities is still
	 * attempted.
	 */
	private static boolean mHasTransitionOverride = true;
	
	/**
	 * Method reference for Activity.overridePendingTransition
	 */
	private static Method mTransitionOverride;
	
	/**
	 * Customize the Activity transition animation.
	 * 
	 * @param base
	 *            the current Activity
	 * @param enterAnim
	 *            Enter Activity transition style
	 * @param exitAnim
	 *            Exit Activity transition style
	 */
	public static void overridePendingTransition(
			final Activity base, final int enterAnim, final int exitAnim) {
		// After one failure the flag stays false, so the call is never tried again while the
		// process lives.
		if (mHasTransitionOverride) {
			try {
				// The Method lookup is done on the first call and then cached in this static
				// field.
				if (mTransitionOverride == null) {
					mTransitionOverride = Activity.class.getMethod(
						"overridePendingTransition", Integer.TYPE, Integer.TYPE);	
				}
				
				mTransitionOverride.invoke(base, enterAnim, exitAnim);
			} catch (final Exception e) {
				Log.w("ReflectAPI", "overridePendingTransition() not supported");
				mHasTransitionOverride = false;
			}
		}
	}
}
