// Stand-in for the Mobclix SDK's MobclixFullScreenAdViewListener: the full-screen callbacks the
// project overrides. With this stand-in only onFailedLoad is ever called; no ad is ever served.
package com.mobclix.android.sdk;

public interface MobclixFullScreenAdViewListener {
	void onFinishLoad(MobclixFullScreenAdView view);

	void onFailedLoad(MobclixFullScreenAdView view, int errorCode);

	void onPresentAd(MobclixFullScreenAdView view);

	void onDismissAd(MobclixFullScreenAdView view);

	String keywords();

	String query();
}
