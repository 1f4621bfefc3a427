/*
 * Plain id-and-name holder whose fields are declared below their accessors. A new instance has id
 * 0 and a null name until set.
 */
package modelo;

public class TipoDibujo {
	public int getIdTipoDibujo() {
		return idTipoDibujo;
	}
	public void setIdTipoDibujo(int idTipoDibujo) {
		this.idTipoDibujo = idTipoDibujo;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	int idTipoDibujo;
	String nombre;
	
}
