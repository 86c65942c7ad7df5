package jp.ixrono.cyberlords.gp.util;

import android.content.Context;
import android.os.Vibrator;

import com.hg.j2me.J2MEActivity;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;

/**
 * Device features the game uses: vibration.
 */
public final class Device {

	/**
	 * Vibrates for ms while the vibration option (6) is on; never throws.
	 */
	public static void vibrate(int ms) {
		try {
			Context c = J2MEActivity.getInstance();
			if (Config.DEVICE_HAS_VIBRATION && HG.getOption(6, c) != 0) {
				((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
			}
		} catch (Throwable t) {
		}
	}
}
