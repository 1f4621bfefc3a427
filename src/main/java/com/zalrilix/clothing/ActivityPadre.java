/*
 * Base activity whose subclasses call showOnCreate, showOnResume and showOnPause from their own
 * lifecycle methods; showOnCreate must come first because every other method reads appState. On
 * each resume it records the visible activity and start time, then asks whether a Mobclix or,
 * failing that, an AdMob interstitial is due. On pause it adds the seconds spent to a counter kept
 * in MyApp, which both check methods compare against the configured threshold and reset to zero
 * when they decide to show an ad. The listener callbacks display each interstitial once it has
 * loaded.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;

import java.util.GregorianCalendar;

public class ActivityPadre extends Activity implements MobclixFullScreenAdViewListener, AdListener {
	private static String TAG = "MobclixAdvertisingView";		  
	MobclixFullScreenAdView fsAdView;
	
	MyApp appState;
	GregorianCalendar fechaOnResume;
	boolean haMostradoIntersticial=false;	
	
	public void showOnCreate(){		
		appState = (MyApp) getApplicationContext();
	}
	public void showOnResume(){	
		//Establecemos la actividad actual
		appState.setLocalNameActivityActual(this.getLocalClassName());
		// Start time that showOnPause subtracts from to measure how long this activity stayed
		// resumed.
		fechaOnResume = new GregorianCalendar();
		
		//Publicidad
		if(mostrarIntersticialMobclix()){
			haMostradoIntersticial=true;
			fsAdView = new MobclixFullScreenAdView(this);
			if(fsAdView != null){
		      fsAdView.addMobclixAdViewListener(this);
		      fsAdView.requestAd();
		    }		
		}else if(mostrarIntersticialAdmob(this, appState)){
			   Log.v("ss","AAA aux");
				// The ad unit id comes from the advertising preferences; onReceiveAd shows the ad
				// when loading finishes.
				interstitialAdmob = new InterstitialAd(this, appState.getPreferenciasPublicidad().getIdAdmobIntersticial());	
				AdRequest adRequest = new AdRequest();	
				interstitialAdmob.loadAd(adRequest);
				interstitialAdmob.setAdListener(this);
		}		
	}
	public void showOnPause(){
		appState.setLocalNameActivityActual("");
	    //Para saber cuanto tiempo hemos tenido en aplicacion
	    if(!haMostradoIntersticial){
		    GregorianCalendar fechaActual = new GregorianCalendar();
		    // Integer division truncates, e.g. resumed at 10:00:00.000 and paused at 10:01:30.900
		    // gives 90900 ms / 1000 = 90 seconds.
		    long diferenciaSegundos = (fechaActual.getTimeInMillis() - fechaOnResume.getTimeInMillis())/1000;
		    appState.setSegundoDeAplicacion(appState.getSegundoDeAplicacion() + diferenciaSegundos);
	    }
	    // Cleared so the next resume/pause cycle is counted again.
	    haMostradoIntersticial=false;
	}

	/**
	 * True only when the class name is not "asdf" (ignoring case), the counter exceeds the
	 * threshold and Mobclix is enabled; returning true also zeroes the counter, so an immediate
	 * second call returns false unless the threshold is below zero.
	 */
	public boolean mostrarIntersticialMobclix() {
		boolean mostrar = false;
		
		if(!getLocalClassName().equalsIgnoreCase("asdf") && 
			    haPasadoTiempoSuficiente(appState.getPreferenciasPublicidad().getSegundosMostrarIntersticial(), appState) && 
			    appState.getPreferenciasPublicidad().isIntersticialMobclix()){
				appState.setSegundoDeAplicacion(0);
				mostrar = true;
			}
		return mostrar;
	}
	
	/**
	 * Same rule as the Mobclix check but tied to the AdMob flag; static so it takes the activity
	 * and MyApp as arguments.
	 */
	public static boolean mostrarIntersticialAdmob(Activity activity, MyApp appState) {
		//Comprueba si ha pasado el tiempo suficiente
		boolean mostrar = false;
		if(!activity.getLocalClassName().equalsIgnoreCase("asdf")){
			Log.v("as","seg="+appState.getPreferenciasPublicidad().getSegundosMostrarIntersticial() + " - " + appState.getPreferenciasPublicidad().isIntersticialAdmob());
			if(haPasadoTiempoSuficiente(appState.getPreferenciasPublicidad().getSegundosMostrarIntersticial(), appState) && 
			    appState.getPreferenciasPublicidad().isIntersticialAdmob()){
				appState.setSegundoDeAplicacion(0);
				mostrar = true;
			}				
		}
		return mostrar;
	}
	
	/**
	 * Strictly greater: with a threshold of 60, a counter of 60 gives false and 61 gives true.
	 */
	public static boolean haPasadoTiempoSuficiente(int segundoQueDebenDeHaberPasado, MyApp appState) {	  
	    Log.v("ss","AAA d="+appState.getSegundoDeAplicacion());
	    return appState.getSegundoDeAplicacion() > segundoQueDebenDeHaberPasado;
	}
	
	// some data parameters needed for Ad requests
    @Override
    public String keywords() {
            // Keyword and query strings handed to Mobclix when it builds ad requests.
            return "demo,mobclix";
    }

    @Override
    public String query() {
            return "query";
    }       
       
	// Mobclix Interstitial listeners
	@Override
	public void onDismissAd(MobclixFullScreenAdView adview) {
		Log.v(TAG, "MobclixFullScreenAdView dismissed.");
	}
	@Override
	public void onFailedLoad(MobclixFullScreenAdView adview, int errorCode) {
		Log.v(TAG, "MobclixFullScreenAdView failed to load with error code: " + errorCode);
		
	}
	/**
	 * Uses the activity name saved in showOnResume (cleared to "" in showOnPause) to suppress
	 * display only on PantallaPrincipal.
	 */
	@Override
	public void onFinishLoad(MobclixFullScreenAdView adview) {
		Log.v(TAG, "MobclixFullScreenAdView loaded.");
		
		//En PantallaPrincipal no se muestra el intersticial
		if(!appState.getLocalNameActivityActual().equalsIgnoreCase("PantallaPrincipal"))
			fsAdView.displayRequestedAd();
		
	}
	@Override
	public void onPresentAd(MobclixFullScreenAdView adview) {
		Log.v(TAG, "MobclixFullScreenAdView presented.");
		
	}
	
	//================================================================================
	//ADMOB
	private InterstitialAd interstitialAdmob;
	@Override
	public void onDismissScreen(Ad ad) {
		
	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}
	@Override
	public void onLeaveApplication(Ad ad) {
		
	}
	@Override
	public void onPresentScreen(Ad ad) {
		
	}
	@Override
	public void onReceiveAd(Ad ad) {
		 Log.d("OK", "Received ad");
        // Interstitial Ad is ready to be shown
        if (ad == interstitialAdmob) {
        	interstitialAdmob.show();
        } 
		
	}
}
