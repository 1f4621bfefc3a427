/*
 * Reads out tipoPrenda, which this class itself never assigns.
 */
package modelo;

/**
 * Una prenda concreta de un tipo de prenda.
 */
public class Prenda {
	TipoPrenda tipoPrenda;

	public TipoPrenda getTipoPrenda() {
		return tipoPrenda;
	}
}
