/*
 * Holds advertising settings: on/off flags for a Mobclix and an AdMob banner and interstitial, the
 * two AdMob unit id strings, and an interstitial time in seconds. By default Mobclix is on and
 * AdMob is off. The id strings start as fixed literals until set. TemperaturaVersion creates one
 * with these defaults.
 */
package modelo;

public class PreferenciasPublicidad {

	boolean bannerMobclix = true;
	boolean intersticialMobclix = true;
	boolean bannerAdmob = false;
	boolean intersticialAdmob = false;
	String idAdmobBanner = "YOUR_ADMOB_BANNER_ID";
	String idAdmobIntersticial = "YOUR_ADMOB_INTERSTITIAL_ID";
	/**
	 * Defaults to 180 seconds, which is three minutes.
	 */
	int segundosMostrarIntersticial = 180;
	
	
	public boolean isBannerMobclix() {
		return bannerMobclix;
	}
	public void setBannerMobclix(boolean bannerMobclix) {
		this.bannerMobclix = bannerMobclix;
	}
	public boolean isIntersticialMobclix() {
		return intersticialMobclix;
	}
	public void setIntersticialMobclix(boolean intersticialMobclix) {
		this.intersticialMobclix = intersticialMobclix;
	}
	public boolean isBannerAdmob() {
		return bannerAdmob;
	}
	public void setBannerAdmob(boolean bannerAdmob) {
		this.bannerAdmob = bannerAdmob;
	}
	public boolean isIntersticialAdmob() {
		return intersticialAdmob;
	}
	public void setIntersticialAdmob(boolean intersticialAdmob) {
		this.intersticialAdmob = intersticialAdmob;
	}
	public int getSegundosMostrarIntersticial() {
		return segundosMostrarIntersticial;
	}
	public void setSegundosMostrarIntersticial(int segundosMostrarIntersticial) {
		this.segundosMostrarIntersticial = segundosMostrarIntersticial;
	}
	public String getIdAdmobBanner() {
		return idAdmobBanner;
	}
	public void setIdAdmobBanner(String idAdmobBanner) {
		this.idAdmobBanner = idAdmobBanner;
	}
	public String getIdAdmobIntersticial() {
		return idAdmobIntersticial;
	}
	public void setIdAdmobIntersticial(String idAdmobIntersticial) {
		this.idAdmobIntersticial = idAdmobIntersticial;
	}
	
	
	
	
	
	
}
