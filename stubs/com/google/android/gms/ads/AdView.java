/*
 * Stand-in for the ad service's banner view (not the real SDK): an empty ViewGroup that
 * serves no ad and never calls its listener back.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdView extends ViewGroup {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
		adListener = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
