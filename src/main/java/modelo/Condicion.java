/*
 * Plain data holder for one condition: a primary colour, a list of secondary colours, shape,
 * pattern type, fabric material, garment type, an operator string and an id. Each field is read
 * and written through a matching getter and setter with no checks.
 */
package modelo;

import java.util.List;

public class Condicion {
	Color colorPrimario;
	/**
	 * Null until set. The setter keeps the list reference it is given, so later changes the caller
	 * makes to that list show through the getter.
	 */
	List<Color> coloresSecundarios;
	Forma forma;
	TipoDibujo tipoDibujo;
	TipoMaterialTela tipoMaterialTela;
	String operador; // una condicion puede ir compuesta de, p.e.: prendaAzul AND prendaEstampadoDeAguaL
	/**
	 * Stays 0, the int default, until setIdCondicion is called.
	 */
	int idCondicion;
	TipoPrenda tipoPrenda;
	
	
	public Color getColorPrimario() {
		return colorPrimario;
	}
	public void setColorPrimario(Color colorPrimario) {
		this.colorPrimario = colorPrimario;
	}
	public List<Color> getColoresSecundarios() {
		return coloresSecundarios;
	}
	public void setColoresSecundarios(List<Color> coloresSecundarios) {
		this.coloresSecundarios = coloresSecundarios;
	}
	public Forma getForma() {
		return forma;
	}
	public void setForma(Forma forma) {
		this.forma = forma;
	}
	public TipoDibujo getTipoDibujo() {
		return tipoDibujo;
	}
	public void setTipoDibujo(TipoDibujo tipoDibujo) {
		this.tipoDibujo = tipoDibujo;
	}
	public TipoMaterialTela getTipoMaterialTela() {
		return tipoMaterialTela;
	}
	public void setTipoMaterialTela(TipoMaterialTela tipoMaterialTela) {
		this.tipoMaterialTela = tipoMaterialTela;
	}
	public String getOperador() {
		return operador;
	}
	public void setOperador(String operador) {
		this.operador = operador;
	}
	public int getIdCondicion() {
		return idCondicion;
	}
	public void setIdCondicion(int idCondicion) {
		this.idCondicion = idCondicion;
	}
	public TipoPrenda getTipoPrenda() {
		return tipoPrenda;
	}
	public void setTipoPrenda(TipoPrenda tipoPrenda) {
		this.tipoPrenda = tipoPrenda;
	}


}
