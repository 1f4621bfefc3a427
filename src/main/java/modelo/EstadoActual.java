package modelo;

import java.util.Observable;

/**
 * Observable state. A notify only reaches observers after setChanged, so each notifying setter
 * calls both.
 */
public class EstadoActual extends Observable{
	
	private double lat, lon;
	private int temperatura, idPerfilActivo;
	private byte opcionSeleccionadaEligeTemperatura = 1;
	private String ciudadOpcion2 = "";
	
	public EstadoActual(double lat, double lon, int temperatura, int idPerfilActivo)
	{
		this.lat = lat;
		this.lon = lon;
		this.temperatura = temperatura;
		this.idPerfilActivo = idPerfilActivo;
		// No observer can be registered yet, so this notification reaches nobody.
		this.setChanged();
		this.notifyObservers();
	}
	
	public EstadoActual(int idPerfilActivoGuardado, byte opcionCogidaPreguntaEligeTempMenu)
	{
		// Coordinates stay 0.0 until a location is set.
		this.lat = 0.0f;
		this.lon = 0.0f;		
		// -1000 marks a temperature not yet obtained.
		this.temperatura = -1000;
		this.idPerfilActivo = idPerfilActivoGuardado;
		this.opcionSeleccionadaEligeTemperatura = opcionCogidaPreguntaEligeTempMenu;
		this.setChanged();
		this.notifyObservers();

	}
	
	/**
	 * La diferencia con el anterior es que en este se recibe la latitud y longitud que hubiera guardadas.
	 * @param idPerfilActivoGuardado el id del perfil activo guardado
	 * @param opcionCogidaPreguntaEligeTempMenu el 1 o 2 de las opciones si es temperatura actual u otro sitio que se haya elegido
	 * @param latitud las coordenadas que se encontraron para una ciudad si se eligio esta opcion
	 * @param longitud
	 * @param ciudadOpcion2 el nombre de esa ciudad para mostar donde tiempo
	 */
	public EstadoActual(int idPerfilActivoGuardado, byte opcionCogidaPreguntaEligeTempMenu, double latitud, double longitud, String ciudadOpcion2) {		
		this.lat = latitud;
		this.lon = longitud;		
		this.temperatura = -1000;
		this.ciudadOpcion2 = ciudadOpcion2;
		this.idPerfilActivo = idPerfilActivoGuardado;
		this.opcionSeleccionadaEligeTemperatura = opcionCogidaPreguntaEligeTempMenu;
		this.setChanged();
		this.notifyObservers();
	}

	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
		this.setChanged();
		this.notifyObservers();
	}
	
	/**
	 * Updates without notifying, so lat and lon can both change before observers are told once.
	 */
	public void setLatSinNotificar(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
		this.setChanged();
		this.notifyObservers();
	}
	
	public void setLonSinNotificar(double lon) {
		this.lon = lon;
	}
	public int getTemperatura() {
		return temperatura;
	}
	public void setTemperatura(int temperatura) {
		this.temperatura = temperatura;
		this.setChanged();
		this.notifyObservers();
	}

	public int getIdPerfilActivo() {
		return idPerfilActivo;
	}

	/**
	 * The caller chooses whether observers hear of this change.
	 */
	public void setIdPerfilActivo(int idPerfilActivo, boolean notificaObservadores) {
		this.idPerfilActivo = idPerfilActivo;
		if(notificaObservadores)
		{
			this.setChanged();
			this.notifyObservers();
		}
	}

	public byte getOpcionSeleccionadaEligeTemperatura() {
		return opcionSeleccionadaEligeTemperatura;
	}

	/**
	 * The option and city setters never notify observers.
	 */
	public void setOpcionSeleccionadaEligeTemperatura(byte opcionSeleccionadaEligeTemperatura) {
		this.opcionSeleccionadaEligeTemperatura = opcionSeleccionadaEligeTemperatura;
	}

	public String getCiudadOpcion2() {
		return ciudadOpcion2;
	}

	public void setCiudadOpcion2(String ciudadOpcion2) {
		this.ciudadOpcion2 = ciudadOpcion2;
	}
	
}
