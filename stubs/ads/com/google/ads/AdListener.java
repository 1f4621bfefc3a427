// Stand-in for the AdMob SDK's AdListener: the callbacks the project overrides. With this
// stand-in only onFailedToReceiveAd is ever called, since no ad is ever served.
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
