/*
 * Base FragmentActivity that places a banner in the layoutPublicidadHueco slot, can load an Admob
 * interstitial, and adds foreground time to a total kept in MyApp. Its show methods are not
 * lifecycle overrides and act only when called. showOnCreate stores appState and builds either a
 * Mobclix or an Admob banner. showOnResume records fechaOnResume, and showOnPause hides the slot
 * and adds the seconds since that resume. After a pause with the slot visible, the next resume
 * brings the slot back about two seconds later, through a background thread and handlerDescargas.
 */
package com.zalrilix.clothing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.GregorianCalendar;

public class FragmentActivityPadre extends FragmentActivity implements MobclixAdViewListener, AdListener  {	
	private static String TAG="MobclixAdvertisingView";
	MobclixMMABannerXLAdView bannerMobclix;
    private AdView bannerAdmob;
    private InterstitialAd interstitialAdmob;
	LinearLayout layoutPublicidadHueco;
	boolean estabaVisibleHueco=false;
    /**
     * Cleared by showOnPause. The resume thread stops waiting as soon as it turns false.
     */
    protected boolean _active = true;
	/**
	 * Delay in milliseconds before the slot reappears after a resume, counted in steps of 100.
	 */
	protected int _splashTime = 2000;
	GregorianCalendar fechaOnResume;
	MyApp appState; 
	
	public void showOnCreate(View app) {
	    layoutPublicidadHueco = (LinearLayout)app.findViewById(R.id.layoutPublicidadHueco);
        appState = ((MyApp)getApplicationContext());
	    // Mobclix is checked first, so it wins when both preferences are set. With neither set,
	    // the slot is left as it is.
	    if(appState.getPreferenciasPublicidad().isBannerMobclix()==true){
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View vi = inflater.inflate(R.layout.view_part_hueco_publicidad, null);
	        layoutPublicidadHueco.addView(vi);
		    layoutPublicidadHueco.setVisibility(View.VISIBLE);
        	bannerMobclix = (MobclixMMABannerXLAdView)vi.findViewById(R.id.advertising_banner_view);
        	if(bannerMobclix!=null){
        		// Stays hidden until onSuccessfulLoad shows it, and onFailedLoad hides it again.
        		bannerMobclix.setVisibility(View.GONE);
        		bannerMobclix.addMobclixAdViewListener(this); 
        		bannerMobclix.getAd();
        	} 
	    } else if(appState.getPreferenciasPublicidad().isBannerAdmob()==true){
			bannerAdmob = new AdView(this,AdSize.BANNER , appState.getPreferenciasPublicidad().getIdAdmobBanner());    	    
			layoutPublicidadHueco.removeAllViews();
			layoutPublicidadHueco.addView(bannerAdmob);
		    layoutPublicidadHueco.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest();
 			bannerAdmob.loadAd(adRequest);
	    }
    		
	}
    public void showOnResume(){
        _active = true;
        // A local appState, so this method does not depend on showOnCreate having set the field.
        MyApp appState = ((MyApp)getApplicationContext()); 
        appState.setLocalNameActivityActual(getLocalClassName());
		fechaOnResume=new GregorianCalendar();
        // The listener is set after loadAd. onReceiveAd shows an ad only when the received ad is
        // this interstitial.
        if(ActivityPadre.mostrarIntersticialAdmob(this, appState)){
			Log.v("ss", "AAA aux");      
            interstitialAdmob = new InterstitialAd(this, appState.getPreferenciasPublicidad().getIdAdmobIntersticial());
            AdRequest adRequest = new AdRequest();
            interstitialAdmob.loadAd(adRequest);
            interstitialAdmob.setAdListener(this); 
        }
		if(estabaVisibleHueco){
			try{
				Thread splashTread = new Thread() { 
					@Override
					public void run() {
					  try {
					    int waited = 0;
					    // Ends after about 2000 ms, or sooner once _active turns false. Either way
					    // message 10 is sent.
					    while(_active && (waited < _splashTime)) {	
					      sleep(100);
					      if(_active) {
					        waited += 100;
					      }
					    }	    
					   	Message msg10 = new Message();
						msg10.what=10; 
						// Handed to handlerDescargas so the visibility change runs on the
						// handler's thread and not on this one.
						handlerDescargas.sendMessage(msg10);
					  } catch(InterruptedException e) {}
					}
				};
				splashTread.start();
			}catch (Exception e) {}
		}
    }
    public void showOnPause(){
        try{
        	_active = false;
        if(layoutPublicidadHueco!=null && layoutPublicidadHueco.getVisibility()==View.VISIBLE){
        	// Remembered so that the next showOnResume schedules the slot to reappear.
        	estabaVisibleHueco=true;
        	layoutPublicidadHueco.setVisibility(View.GONE);
        } 
        if(appState!=null){
	        appState.setLocalNameActivityActual("");

		GregorianCalendar fechaActual=new GregorianCalendar();    	
		// Integer division truncates, so 2999 ms gives 2 seconds. If showOnResume never set
		// fechaOnResume, the exception is swallowed and nothing is added.
		long diferenciaSegundos=(fechaActual.getTimeInMillis()-fechaOnResume.getTimeInMillis())/1000;
        appState.setSegundoDeAplicacion(appState.getSegundoDeAplicacion()+diferenciaSegundos);
        }}catch (Exception e) {}
    }
	public void showOnDestroy() {
		try{
			if(bannerAdmob!=null){
				bannerAdmob.destroy();
			}
			// Needs appState from showOnCreate. Without it the exception is swallowed, after the
			// Admob banner has already been destroyed.
			if(appState.getPreferenciasPublicidad().isBannerMobclix()==true){
				if(bannerMobclix!=null){
					bannerMobclix.removeMobclixAdViewListener(this);
				}
			}
		}catch (Exception e) {}
	}


	@Override
	public String keywords(){
		return "demo,mobclix";
	}
	
	@Override
	public String query(){
		return "query";
	}
	@Override
	public void onSuccessfulLoad(MobclixAdView view){			
		Log.v(TAG, "The ad request was successful!");
		view.setVisibility(View.VISIBLE);
	}
	@Override
	public void onFailedLoad(MobclixAdView view, int errorCode){			
		Log.v(TAG, "The ad request failed with error code: " + errorCode);
		view.setVisibility(View.GONE);
	}
	@Override
	public void onAdClick(MobclixAdView adView){
		Log.v(TAG, "Ad clicked!");
	}
	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String texto){
			Log.v(TAG,"The custom ad responded with '" + texto + "' when touched!");
	}
	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView,
			int openAllocationCode) {

		Log.v(TAG,"The ad request returned open allocation code: " + openAllocationCode);
		return false;
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}
	@Override
	public void onReceiveAd(Ad ad) {
		 Log.d("OK", "Received ad");
		 if (ad == interstitialAdmob) { 
			 interstitialAdmob.show();	 
	   }
		
		
		
	}
	@Override
	public void onLeaveApplication(Ad arg0) {
		
		
	} 
	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so it handles messages
	 * on that thread's Looper, the main thread. It acts only on message 10.
	 */
	private Handler  handlerDescargas=new Handler(){
		public void handleMessage(Message msg){
			if (msg.what == 10) {				
				try{
					if(layoutPublicidadHueco!=null){
						layoutPublicidadHueco.setVisibility(View.VISIBLE);
					}
				}catch (Exception e) {}
			}
		}
	}; 
}
