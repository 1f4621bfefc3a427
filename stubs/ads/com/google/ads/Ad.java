// Stand-in for the AdMob SDK's Ad interface: marks AdView and InterstitialAd; no ad is ever served.
package com.google.ads;

public interface Ad {
}
