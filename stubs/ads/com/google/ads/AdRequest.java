// Stand-in for the AdMob SDK's AdRequest: an empty request; no ad is ever served for it.
package com.google.ads;

public class AdRequest {
	/** Why a request failed; the stand-ins always answer NO_FILL. */
	public enum ErrorCode {
		/**
		 * The SDK's ErrorCode has more values than NO_FILL.
		 */
		NO_FILL
	}

	public AdRequest() {
	}
}
