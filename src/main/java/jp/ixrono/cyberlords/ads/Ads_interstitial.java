/*
 * Loads and shows AdMob interstitial ads, with throttling based on a call counter. All state is
 * static, so every instance shares one ad object and one counter. init must run first; later init
 * calls keep the first activity. Each request shows the ad as soon as it loads, and a failed load
 * immediately requests again. popup issues a request only on every mPopupCountMax-th call.
 */
package jp.ixrono.cyberlords.ads;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Ads_interstitial {
	private static final String TAG = "Ads_interstitial";

	/**
	 * Set only by the first init; getAdMobDeviceID reads it for its content resolver.
	 */
	private static Activity mActivity;
	private static InterstitialAd mInterstitialAd;

	public InterstitialAd getInterstitialAd() {
		return mInterstitialAd;
	}

	/**
	 * With the default of 3, the first two popup calls do nothing and the third requests an ad.
	 */
	private static int mPopupCountMax = 3;
	private static int mPopupCurrentCount = 0;

	public Ads_interstitial(Activity activity) {
		init(activity);
	}

	public void popupInterstitialAd() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	public void requestInterstitialAd() {
		if (mInterstitialAd != null) {
			AdRequest adRequest = new AdRequest.Builder().build();

			mInterstitialAd.loadAd(adRequest);
		}
	}

	public void init(Activity activity) {
		if (mInterstitialAd == null) {
			mActivity = activity;
			String admob_interstitial_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

			mInterstitialAd = new InterstitialAd(mActivity);
			mInterstitialAd.setAdUnitId(admob_interstitial_id);
			// The listener shows the ad itself on load, so popupInterstitialAd is not needed for
			// that path.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					mInterstitialAd.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// Each failure triggers a new load through the same listener, so retries
					// continue until a load succeeds.
					requestInterstitialAd();
				}
			});
		}
	}

	public static String getAdMobDeviceID() {
		String android_id = Settings.Secure.getString(
				mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Uppercase hex MD5 of the device's Android ID.
		String deviceId = md5(android_id).toUpperCase();
		Log.v(TAG, "DeviceId for AdMob:" + deviceId);
		return deviceId;
	}

	private static final String md5(final String s) {
		try {
			final MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(s.getBytes());
			final byte[] digest = m.digest();
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				String h = Integer.toHexString(0xFF & digest[i]);
				// Pads each byte to two hex digits, so the result is always 32 characters.
				while (h.length() < 2)
					h = "0" + h;
				sb.append(h);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.getMessage());
		}
		// Reached only if MD5 is unavailable; the caller then uppercases an empty string.
		return "";
	}

	public void setPopupProbability(int count) {
		// A value of 0 or less makes every popup call request an ad.
		mPopupCountMax = count;
	}

	private boolean isPopup() {
		return mPopupCurrentCount >= mPopupCountMax;
	}

	private void resetPopupCount() {
		mPopupCurrentCount = 0;
	}

	private void addPopupCount() {
		mPopupCurrentCount++;
	}

	/**
	 * The counter is incremented before the check, then reset to zero whenever a request is made.
	 */
	public void popup() {
		addPopupCount();
		if (isPopup()) {
			resetPopupCount();
			requestInterstitialAd();
		}
	}
}
