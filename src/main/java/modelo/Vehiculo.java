/*
 * Holds one vehicle's identity, urban and extra-urban consumption, fuel price, distance and a list
 * of gear-to-speed entries. The no-argument constructor fills every field with defaults and builds
 * the gear list from marchasDefecto, while the full constructor stores what it is given. Distance
 * is kept only in metres; the kilometre accessors convert on each call.
 */
package modelo;

import java.util.LinkedList;
import java.util.List;

public class Vehiculo {
	//Valores por defectos
	Integer[] marchasDefecto = { 0,15,40,80,100};
	 
	int idVehiculo;
	String nombre;
	String matricula;
	Float consumoUrbano;
	Float consumoExtraurbano;
	Float precioCarburante;
	double metrosVehiculo;
	List<CambioMarcha> cambioMarchas;

	public Vehiculo() {
		super();
		idVehiculo = -1;
		nombre = "Vehiculo Nuevo";
		matricula = "9999-BBB";
		consumoUrbano = 6.4f;
		consumoExtraurbano = 4f;
		precioCarburante = 1.354f;
		metrosVehiculo = 0.0;
		cambioMarchas = new LinkedList<CambioMarcha>();
		
		// Gear numbers start at 1: index 0 becomes gear 1 at speed 0, index 4 becomes gear 5 at
		// speed 100. The list must already exist, since getCambioMarchas returns this field.
		for (int i=0;i<marchasDefecto.length;++i) {
			CambioMarcha c = new CambioMarcha();
			c.setMarcha(i+1);
			c.setVelocidad(marchasDefecto[i]);
			getCambioMarchas().add(c);
		}
		
		
	}

	public Vehiculo(int idVehiculo, String nombre, String matricula,
			Float consumoUrbano, Float consumoExtraurbano,
			Float precioCarburante, List<CambioMarcha> cambioMarchas,
			double metrosVehiculo) {
		super();
		this.idVehiculo = idVehiculo;
		this.nombre = nombre;
		this.matricula = matricula;
		this.consumoUrbano = consumoUrbano;
		this.consumoExtraurbano = consumoExtraurbano;
		this.precioCarburante = precioCarburante;
		// The reference is kept, not copied, so the caller's later changes show here; a null list
		// stays null.
		this.cambioMarchas = cambioMarchas;
		this.metrosVehiculo = metrosVehiculo;
	}

	public int getIdVehiculo() {
		return idVehiculo;
	}

	public void setIdVehiculo(int idVehiculo) {
		this.idVehiculo = idVehiculo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public double getMetrosVehiculo() {
		return metrosVehiculo;
	}
	
	/**
	 * @param metros metros a poner
	 */
	public void setMetrosVehiculo(double metros) {
		this.metrosVehiculo = metros;
	}
	
	public String getMatricula() {
		return matricula;
	}


	/**
	 * @param kilometros pone la variable metros con los metros de los km equivalentes
	 */
	public void setKilometros(int kilometros) {
		// 1000. is a double, so the product is computed in double: 7 km gives 7000.0 metres.
		this.metrosVehiculo = kilometros*1000.;
	}
	
	/**
	 * @return el valor en kilometros de los metros del vehiculo
	 */
	public int getKilometros() {
		// The int cast drops the fraction, so 1999.5 metres reads as 1 km.
		return (int) (metrosVehiculo/1000.);
	}
	
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public Float getConsumoUrbano() {
		return consumoUrbano;
	}

	public void setConsumoUrbano(Float consumoUrbano) {
		this.consumoUrbano = consumoUrbano;
	}

	public Float getConsumoExtraurbano() {
		return consumoExtraurbano;
	}

	public void setConsumoExtraurbano(Float consumoExtraurbano) {
		this.consumoExtraurbano = consumoExtraurbano;
	}

	
	public List<CambioMarcha> getCambioMarchas() {
		return cambioMarchas;
	}

	public void setCambioMarchas(List<CambioMarcha> cambioMarchas) {
		this.cambioMarchas = cambioMarchas;
	}

	public Float getPrecioCarburante() {
		return precioCarburante;
	}

	public void setPrecioCarburante(Float precioCarburante) {
		this.precioCarburante = precioCarburante;
	}
	
	
	
}
