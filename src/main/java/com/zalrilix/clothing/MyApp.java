/*
 * Holds app-wide state that outlives single screens, so one activity can store values and a later
 * one can read them. Most members are plain getters and setters over handoff slots such as the
 * model, the chosen garment type or interval, and lists passed to a fragment; nothing here clears
 * them. The ad preferences are the exception: they are loaded lazily from the private
 * "MisPreferencias" shared preferences on the first get. Every set writes them back at once, so
 * the cached object and the stored values stay in step.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

import modelo.EstadoActual;
import modelo.IntervaloPrenda;
import modelo.Modelo;
import modelo.PreferenciasPublicidad;
import modelo.TipoPrenda;

public class MyApp extends Application {

	private Modelo modelo;
	private IntervaloPrenda intervaloPrenda;
	private LinkedList<Integer> idPrendasActivadasPasar;
	private EstadoActual estadoActual;
	private TipoPrenda tipoPrenda;
	/**
	 * Slot one screen fills before opening a fragment and the fragment reads back; it stays null
	 * until a setter runs.
	 */
	private List<IntervaloPrenda> prendasPonerseConTemperaturaPasarFragment;
	/**
	 * Holds a live Activity reference for the whole process lifetime, so whoever sets it decides
	 * when it is replaced.
	 */
	private Activity activityPasarFragment;
	
	private long segundoDeAplicacion=0;   //Numero de segundos que lleva abierta la aplicacion
	private String localNameActivityActual="";
	/**
	 * Null means not yet loaded; getPreferenciasPublicidad fills it on first use.
	 */
	private PreferenciasPublicidad preferenciasPublicidad=null;
	/**
	 * Starts true for each new process; nothing in this class ever flips it.
	 */
	boolean sesionNueva = true;
	
	public Modelo getModelo() {
		return modelo;
	}
	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}
	public IntervaloPrenda getIntervaloPrenda() {
		return intervaloPrenda;
	}
	public void setIntervaloPrenda(IntervaloPrenda intervaloPrenda) {
		this.intervaloPrenda = intervaloPrenda;
	}
	public LinkedList<Integer> getIdPrendasActivadasPasar() {
		return idPrendasActivadasPasar;
	}
	public void setIdPrendasActivadasPasar(
			LinkedList<Integer> idPrendasActivadasPasar) {
		this.idPrendasActivadasPasar = idPrendasActivadasPasar;
	}
	public EstadoActual getEstadoActual() {
		return estadoActual;
	}
	public void setEstadoActual(EstadoActual estadoActual) {
		this.estadoActual = estadoActual;
	}
	public TipoPrenda getTipoPrenda() {
		return tipoPrenda;
	}
	public void setTipoPrenda(TipoPrenda tipoPrenda) {
		this.tipoPrenda = tipoPrenda;
	}
	public List<IntervaloPrenda> getPrendasPonerseConTemperaturaPasarFragment() {
		return prendasPonerseConTemperaturaPasarFragment;
	}
	public void setPrendasPonerseConTemperaturaPasarFragment(
			List<IntervaloPrenda> prendasPonerseConTemperaturaPasarFragment) {
		this.prendasPonerseConTemperaturaPasarFragment = prendasPonerseConTemperaturaPasarFragment;
	}
	public Activity getActivityPasarFragment() {
		return activityPasarFragment;
	}
	public void setActivityPasarFragment(Activity activityPasarFragment) {
		this.activityPasarFragment = activityPasarFragment;
	}
	public long getSegundoDeAplicacion() {
		return segundoDeAplicacion;
	}
	public void setSegundoDeAplicacion(long segundoDeAplicacion) {
		this.segundoDeAplicacion = segundoDeAplicacion;
	}
	public String getLocalNameActivityActual() {
		return localNameActivityActual;
	}
	public void setLocalNameActivityActual(String localNameActivityActual) {
		this.localNameActivityActual = localNameActivityActual;
	}
	public PreferenciasPublicidad getPreferenciasPublicidad() {
		// Loads only once per process; after that the cached object is returned even if the stored
		// file changes. Missing keys fall back to the defaults below: the first two ad flags on,
		// the next two off, and 180 seconds for the interstitial interval.
		if(preferenciasPublicidad==null){
			preferenciasPublicidad = new PreferenciasPublicidad();
			SharedPreferences prefs = getSharedPreferences("MisPreferencias",MODE_PRIVATE);
			preferenciasPublicidad.setBannerMobclix(prefs.getBoolean("bannerMobclix",true));
			preferenciasPublicidad.setIntersticialMobclix(prefs.getBoolean("intersticialMobclix",true));
			preferenciasPublicidad.setBannerAdmob(prefs.getBoolean("bannerAdmob",false));
			preferenciasPublicidad.setIntersticialAdmob(prefs.getBoolean("intersticialAdmob",false));
			preferenciasPublicidad.setIdAdmobBanner(prefs.getString("idAdmobBanner","YOUR_ADMOB_BANNER_ID"));
			preferenciasPublicidad.setIdAdmobIntersticial(prefs.getString("idAdmobIntersticial","YOUR_ADMOB_INTERSTITIAL_ID"));
			preferenciasPublicidad.setSegundosMostrarIntersticial(prefs.getInt("segundosMostrarIntersticial",180));
		}
		return preferenciasPublicidad;
	}
	/**
	 * The argument must not be null, because each of its getters is called below; it also replaces
	 * the cached copy so later gets skip the file.
	 */
	public void setPreferenciasPublicidad(PreferenciasPublicidad preferenciasPublicidad) {
		this.preferenciasPublicidad = preferenciasPublicidad;
		
		SharedPreferences prefs = getSharedPreferences("MisPreferencias",MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("bannerMobclix", preferenciasPublicidad.isBannerMobclix());
		editor.putBoolean("intersticialMobclix", preferenciasPublicidad.isIntersticialMobclix());
		editor.putBoolean("bannerAdmob", preferenciasPublicidad.isBannerAdmob());
		editor.putBoolean("intersticialAdmob", preferenciasPublicidad.isIntersticialAdmob());
		editor.putString("idAdmobBanner", preferenciasPublicidad.getIdAdmobBanner());
		editor.putString("idAdmobIntersticial", preferenciasPublicidad.getIdAdmobIntersticial());
		editor.putInt("segundosMostrarIntersticial", preferenciasPublicidad.getSegundosMostrarIntersticial());
		// commit writes synchronously on the calling thread, so the values are on disk before this
		// setter returns.
		editor.commit();
	}
	public boolean isSesionNueva() {
		return sesionNueva;
	}
	public void setSesionNueva(boolean sesionNueva) {
		this.sesionNueva = sesionNueva;
	}
}
