/*
 * Holds only a profile's id and name, and is the element type of the list that Modelo's
 * simplified-profile query returns.
 */
package modelo;

public class PerfilUsuarioTemperaturaSimplificado {
	
	int idPerfilUsuarioTemperatura;
	String nombre;
	
	

	public int getIdPerfilUsuarioTemperatura() {
		return idPerfilUsuarioTemperatura;
	}

	public void setIdPerfilUsuarioTemperatura(int idPerfilUsuarioTemperatura) {
		this.idPerfilUsuarioTemperatura = idPerfilUsuarioTemperatura;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
