// Stand-in for the Mobclix SDK's MobclixFullScreenAdView: no ad is ever served; each request
// ends in onFailedLoad(this, MobclixAdView.NO_AD) for each listener, posted to the main thread,
// and displayRequestedAd does nothing since nothing is ever loaded.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class MobclixFullScreenAdView {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<MobclixFullScreenAdViewListener> listeners = new ArrayList<>();

	/**
	 * The activity is ignored here; the Mobclix SDK shows its full-screen ads through it.
	 */
	public MobclixFullScreenAdView(Activity activity) {
	}

	public void addMobclixAdViewListener(MobclixFullScreenAdViewListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void requestAd() {
		handler.post(() -> {
			for (MobclixFullScreenAdViewListener l : new ArrayList<>(listeners)) {
				l.onFailedLoad(this, MobclixAdView.NO_AD);
			}
		});
	}

	/** Nothing is ever loaded, so there is nothing to display. */
	public void displayRequestedAd() {
	}

	/** Fails like requestAd, so nothing is displayed. */
	public void requestAndDisplayAd() {
		requestAd();
	}
}
