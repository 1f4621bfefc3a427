/*
 * Pairs a primitive gear number, zero by default, with a boxed speed that stays null until it is
 * set.
 */
package modelo;

/**
 * Una marcha del vehiculo y la velocidad a partir de la que se engrana.
 */
public class CambioMarcha {
	int marcha;
	Integer velocidad;

	public int getMarcha() {
		return marcha;
	}
	public void setMarcha(int marcha) {
		this.marcha = marcha;
	}
	public Integer getVelocidad() {
		return velocidad;
	}
	public void setVelocidad(Integer velocidad) {
		this.velocidad = velocidad;
	}
}
