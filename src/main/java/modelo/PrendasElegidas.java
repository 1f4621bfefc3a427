/*
 * Pairs a date and time with a list of Prenda, and finds the garment of a given type by comparing
 * type ids.
 */
package modelo;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PrendasElegidas {

	Date diaHora;
	List<Prenda> prendas;
	
	/**
	 * Scans the list in order and returns the first garment whose type id equals tipo's id, or
	 * null if none matches. prendas must be set before calling.
	 */
	public Prenda getPrendaTipo(TipoPrenda tipo)
	{
		Prenda prenda;
		
		for(Iterator<Prenda> listaIterator = prendas.iterator(); listaIterator.hasNext();)
		{
			prenda=listaIterator.next();
			
			if(prenda.getTipoPrenda().getIdTipoPrenda()==tipo.getIdTipoPrenda())
				return prenda;
		}
		
		return null;
	}
}
