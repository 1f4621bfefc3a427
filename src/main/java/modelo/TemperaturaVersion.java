/*
 * Holds a temperature as a string, two new-version flags (one for when the app can continue, one
 * for when it cannot) and the advertising preferences. Both flags start false. The preferences
 * start as a fresh PreferenciasPublicidad carrying that class's own defaults, so
 * getPreferenciasPublicidad returns null only if a setter stored null.
 */
package modelo;

public class TemperaturaVersion {
	boolean hayNuevaVersionPuedeContinuar = false;
	boolean hayNuevaVersionNoPuedeContinuar = false;
	String temperatura = "";
	PreferenciasPublicidad preferenciasPublicidad = new PreferenciasPublicidad();
	public boolean isHayNuevaVersionPuedeContinuar() {
		return hayNuevaVersionPuedeContinuar;
	}
	public void setHayNuevaVersionPuedeContinuar(boolean hayNuevaVersionPuedeContinuar) {
		this.hayNuevaVersionPuedeContinuar = hayNuevaVersionPuedeContinuar;
	}
	public boolean isHayNuevaVersionNoPuedeContinuar() {
		return hayNuevaVersionNoPuedeContinuar;
	}
	public void setHayNuevaVersionNoPuedeContinuar(boolean hayNuevaVersionNoPuedeContinuar) {
		this.hayNuevaVersionNoPuedeContinuar = hayNuevaVersionNoPuedeContinuar;
	}
	public String getTemperatura() {
		return temperatura;
	}
	public void setTemperatura(String temperatura) {
		this.temperatura = temperatura;
	}
	public PreferenciasPublicidad getPreferenciasPublicidad() {
		return preferenciasPublicidad;
	}
	public void setPreferenciasPublicidad(PreferenciasPublicidad preferenciasPublicidad) {
		this.preferenciasPublicidad = preferenciasPublicidad;
	}
	
	
	
}
