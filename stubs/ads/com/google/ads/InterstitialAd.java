// Stand-in for the AdMob SDK's InterstitialAd: no ad is ever served; loadAd ends in
// onFailedToReceiveAd(this, NO_FILL), posted to the main thread and given to the listener set
// by then (the project sets it after loadAd); nothing happens if none is set.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	/**
	 * Both arguments are ignored here; the SDK's InterstitialAd needs them to request and show
	 * ads.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.post(() -> {
			AdListener current = listener;
			if (current != null) {
				current.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	/** Nothing is ever loaded, so there is nothing to show. */
	public void show() {
	}
}
