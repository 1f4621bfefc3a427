// Stand-in for the Mobclix SDK's MobclixAdView: an empty banner view base; no ad is ever served.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MobclixAdView extends FrameLayout {
	/** Error code the stand-ins report in onFailedLoad: no ad available (a stand-in value). */
	public static final int NO_AD = -1;

	public MobclixAdView(Context context) {
		super(context);
	}

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
