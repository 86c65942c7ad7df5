/*
 * Decides once whether the device has PSX keys by matching the build's device-name prefix and
 * manufacturer. A lazily created singleton holds the result, so the check runs only once per
 * process.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.os.Build;

public class DecisionMaker {

	static DecisionMaker sInstance = null;
	boolean mHasPSXKeys = false;
	
	public static DecisionMaker getInstance() {
		if (sInstance == null) {
			sInstance = new DecisionMaker();
		}
		return sInstance;
	}
	
	private DecisionMaker() {
		try {
			if (Build.DEVICE.startsWith("R800") && Build.MANUFACTURER.equals("Sony Ericsson")) {
				mHasPSXKeys = true;
			}
		} catch (Exception e) {
			/*
			 * On failure the device is treated as having no PSX keys.
			 */
		}
	}

	public boolean hasPsxKeys() {
		return mHasPSXKeys;
	}

}
