/*
 * Describes a temperature range owned by a profile, together with the garment types chosen for it.
 * estaIntervaloDentroDeTemperatura tests a temperature against the range.
 * getPrendasAgrupadasPorIds groups the garments of one body part by type id.
 * getStringMostrarTiposPrendas runs that grouping for parts 0 to 7 to build a display text with
 * counts.
 */
package modelo;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IntervaloPrenda {
	int idIntervaloPrenda;
	int idPerfilUsuarioTemperatura;
	int tempInicio;
	int tempFin;
	/**
	 * Starts empty so a new object works with the loops below; passing null to setTiposPrendas
	 * makes getIdsPrendasActivadas throw NullPointerException.
	 */
	List<TipoPrenda> tiposPrendas = new LinkedList<TipoPrenda>();
	
	public int getIdIntervaloPrenda() {
		return idIntervaloPrenda;
	}
	public void setIdIntervaloPrenda(int idIntervaloPrenda) {
		this.idIntervaloPrenda = idIntervaloPrenda;
	}
	public int getIdPerfilUsuarioTemperatura() {
		return idPerfilUsuarioTemperatura;
	}
	public void setIdPerfilUsuarioTemperatura(int idPerfilUsuarioTemperatura) {
		this.idPerfilUsuarioTemperatura = idPerfilUsuarioTemperatura;
	}
	public int getTempInicio() {
		return tempInicio;
	}
	public void setTempInicio(int tempInicio) {
		this.tempInicio = tempInicio;
	}
	public int getTempFin() {
		return tempFin;
	}
	public void setTempFin(int tempFin) {
		this.tempFin = tempFin;
	}
	public List<TipoPrenda> getTiposPrendas() {
		return tiposPrendas;
	}
	public void setTiposPrendas(List<TipoPrenda> tiposPrendas) {
		this.tiposPrendas = tiposPrendas;
	}
	
	public String getStringMostrarTiposPrendas(Activity actividad)
	{
		String toRet = "";
		// Parts are visited in order 0 to 7; within a part the order follows HashMap iteration.
		// Two garments with id 5 named Jersey give "Jersey x2, ". Every entry ends in ", ", and no
		// garments give "". An exception inside one part is swallowed and skips the rest of that
		// part.
		for(int j = 0; j <= 7; j++)//0-7
		{		
			try{
				Iterator<Map.Entry<Integer, LinkedList<TipoPrenda>>> it = this.getPrendasAgrupadasPorIds(j).entrySet().iterator();
				int i = 0;				
				while (it.hasNext()) {
					Map.Entry< Integer, LinkedList<TipoPrenda>> e = it.next();
		        	
					LinkedList<TipoPrenda> prendas = e.getValue();        	
		        	if(prendas!=null && prendas.size() >= 1)
		        	{
		        		TipoPrenda t = prendas.get(0);

		        		
	        			if(prendas.size()==1)
	        			{
	        				toRet+=t.getNombre(actividad);
	        			}
	        			else
	        			{
	        				toRet+=t.getNombre(actividad)+" x"+prendas.size();
	        			}
	        			
	        			toRet+=", ";
		        	}				
					i++;
				}
			}
	        catch(Exception e)
	        {
	        	
	        }
		}
		return toRet;
	}
	
	public LinkedList<Integer> getIdsPrendasActivadas()
	{
		LinkedList<Integer> toRet = new LinkedList<Integer>();
		for(TipoPrenda t : tiposPrendas)
		{
			// Keeps list order and duplicates: one id per garment.
			toRet.add(t.getIdTipoPrenda());
		}
		return toRet;
	}
	
	public boolean estaIntervaloDentroDeTemperatura(int temperatura)
	{
		boolean toRet = true;
		
		// The endpoints may be stored in either order and both are inclusive. With tempInicio 25
		// and tempFin 15, temperatura 20 takes the else branch and returns true, and 15 and 25
		// also match.
		if(this.tempInicio <= this.tempFin)
		{
			if(!(temperatura >= this.tempInicio && temperatura <= this.tempFin))
				return false;
		}
		else
		{
			if(!(temperatura >= this.tempFin && temperatura <= this.tempInicio))
				return false;	
		}
		
		return toRet;
	}
	
	/*
	 * Agrupa por id de tipo de prenda las prendas de la parte del cuerpo indicada,
	 * para saber cuantas hay de cada una.
	 */
	public HashMap<Integer, LinkedList<TipoPrenda>> getPrendasAgrupadasPorIds(int parteCuerpo)
	{
		HashMap<Integer, LinkedList<TipoPrenda>> hashMap = new HashMap<Integer, LinkedList<TipoPrenda>>();
		
		for(TipoPrenda t : this.tiposPrendas)
		{
			LinkedList<TipoPrenda> aux = hashMap.get(t.getIdTipoPrenda());
			if(aux == null)
				aux = new LinkedList<TipoPrenda>();
			aux.add(t);
			// The list is fetched and appended before this check, so a list already stored for an
			// id also gets later garments of that id from other parts. With A(id 5, part 2) then
			// B(id 5, part 3), asking for part 2 yields [A, B].
			if(t.getParteCuerpo() == parteCuerpo)//solo se guardan las prendas de la parte del cuerpo pedida
				hashMap.put(t.idTipoPrenda, aux);
		}
		
		return hashMap;
	}
	
	
}
