// Stand-in for the AdMob SDK's AdView: an empty banner view; no ad is ever served, so after
// loadAd the view hides itself (GONE), posted to the main thread as a real SDK answers later.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * adSize and adUnitId are ignored here; the SDK's AdView uses them for its requests.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
		handler.post(() -> setVisibility(View.GONE));
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
