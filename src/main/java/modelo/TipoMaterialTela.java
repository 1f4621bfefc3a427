/*
 * Plain id-and-name holder with accessors. A new instance has id 0 and a null name until the
 * setters run.
 */
package modelo;

public class TipoMaterialTela {
	
	int idTipoMaterialTela;
	String nombre;
	
	public int getIdTipoMaterialTela() {
		return idTipoMaterialTela;
	}
	public void setIdTipoMaterialTela(int idTipoMaterialTela) {
		this.idTipoMaterialTela = idTipoMaterialTela;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	

}
