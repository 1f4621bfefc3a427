/*
 * Shows a splash layout without a title bar and requests a full-screen ad from the Mobclix SDK,
 * with this activity registered as the ad's listener. The activity finishes when the ad is
 * dismissed or fails to load, or when the user touches the screen. A loaded or presented ad is
 * only logged, and a load also shows a toast.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;

public class PantallaSplash extends Activity implements MobclixFullScreenAdViewListener{
		protected boolean _active = true;
	    protected int _splashTime = 2000; 
	
	    private static String TAG = "MobclixAdvertisingView";
	    
	    MobclixFullScreenAdView fsAdView;
	    
	    private Handler handlerDescargas = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            if (msg.what == 10) {
	            }
	        }
	    };
	    
	    @Override
	    /** Called when the activity is first created. */
	    public void onCreate(Bundle icicle) {
	        try
        	{
	        	super.onCreate(icicle);
	        	
	        	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	        	setContentView(com.zalrilix.clothing.R.layout.activity_pantalla_splash);
	        	
	        	fsAdView = new MobclixFullScreenAdView(this);
	        	// The listener is attached before the ad is requested, so the load, present and
	        	// dismiss callbacks reach this activity.
	        	fsAdView.addMobclixAdViewListener(this);
	        
	        	fsAdView.requestAndDisplayAd();
	        	
        	}
        	catch(Exception e)
	  		{
	
	  		}
	    }
	    
	    
	    @Override
	    public String keywords() {
	        return "demo,mobclix";
	    }
	    
	    @Override
	    public String query() {
	        return "query";
	    }
	    
	    @Override
	    public void onDismissAd(MobclixFullScreenAdView adview) {
	        Log.v(TAG, "MobclixFullScreenAdView dismissed.");
	        finish();
	    }
	    
	    @Override
	    public void onFailedLoad(MobclixFullScreenAdView adView, int errorCode) {
	        Log.v(TAG, "MobclixFullScreenAdView failed to load with error code: " + errorCode);
	        // A failed load closes the splash at once, so the user is not left on it when no ad
	        // arrives.
	        finish();
	    }
	    
	    @Override
	    public void onFinishLoad(MobclixFullScreenAdView adview) {
	        Log.v(TAG, "MobclixFullScreenAdView loaded.");
	        Toast.makeText(this, "Full Screen Ad loaded.", 10).show();
	    }
	    
	    @Override
	    public void onPresentAd(MobclixFullScreenAdView adView) {
	        Log.v(TAG, "MobclixFullScreenAdView presented.");
	    }
	    
	    
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        // A touch-down on the activity closes the splash; returning true marks every touch
	        // event as handled.
	        if(event.getAction() == MotionEvent.ACTION_DOWN)
	            finish();
	        return true;
	    }
	    
	   
}
