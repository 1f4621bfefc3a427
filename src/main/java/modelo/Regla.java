/*
 * Holds a rule id plus two lists of CondicionCompleta, conditions and implications. Both lists are
 * stored by reference and stay null until their setters run.
 */
package modelo;

import java.util.List;

public class Regla {
	int idRegla;
	List<CondicionCompleta> condiciones;
	List<CondicionCompleta> implicaciones;

	
	
	public int getIdRegla() {
		return idRegla;
	}
	public void setIdRegla(int idRegla) {
		this.idRegla = idRegla;
	}
	public List<CondicionCompleta> getCondiciones() {
		return condiciones;
	}
	public void setCondiciones(List<CondicionCompleta> condiciones) {
		this.condiciones = condiciones;
	}
	public List<CondicionCompleta> getImplicaciones() {
		return implicaciones;
	}
	public void setImplicaciones(List<CondicionCompleta> implicaciones) {
		this.implicaciones = implicaciones;
	}


	
}
