// Stand-in for the Mobclix SDK's MobclixMMABannerXLAdView: a banner inflated from XML; no ad is
// ever served, so getAd ends in onFailedLoad(this, NO_AD) for each listener still added when
// the answer is posted to the main thread.
package com.mobclix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import java.util.ArrayList;
import java.util.List;

public class MobclixMMABannerXLAdView extends MobclixAdView {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<MobclixAdViewListener> listeners = new ArrayList<>();

	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.remove(listener);
	}

	public void getAd() {
		handler.post(() -> {
			for (MobclixAdViewListener l : new ArrayList<>(listeners)) {
				l.onFailedLoad(this, NO_AD);
			}
		});
	}
}
