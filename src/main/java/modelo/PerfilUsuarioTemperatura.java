/*
 * Stores a profile's name, sex and list of IntervaloPrenda rules, and answers queries over that
 * list. It can return the intervals that cover a temperature, optionally skipping one interval by
 * id. It can also list the whole degrees from Utilidades.temperaturaMinima to temperaturaMaxima
 * that no interval covers. reglasTemperatura must be set before any query runs, because each query
 * iterates it directly.
 */
package modelo;

import com.zalrilix.clothing.Utilidades;

import java.util.LinkedList;
import java.util.List;

public class PerfilUsuarioTemperatura {
	int idPerfilUsuarioTemperatura;
	String nombre;
	int sexo;
	List<IntervaloPrenda> reglasTemperatura;
	/**
	 * Holds -1 until setIdPerfilFijo stores another value.
	 */
	int idPerfilFijo =-1;

	public PerfilUsuarioTemperatura() {
		
		super();
		
		// A new profile starts with TipoPrenda's undefined-sex constant rather than 0.
		this.sexo = TipoPrenda.sexo_sin_definir;
		
	}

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

	public List<IntervaloPrenda> getReglasTemperatura() {
		return reglasTemperatura;
	}

	public void setReglasTemperatura(List<IntervaloPrenda> reglasTemperatura) {
		this.reglasTemperatura = reglasTemperatura;
	}
	
	
	
/**
 * Keeps the list order and includes each interval for which estaIntervaloDentroDeTemperatura
 * returns true for this temperature.
 */
public List<IntervaloPrenda>  getPrendasPonerseConTemperatura(int temperatura){
		
		List<IntervaloPrenda> toRet = new LinkedList<IntervaloPrenda>();
		
		for (IntervaloPrenda i : this.getReglasTemperatura()) {
			
			if (i.estaIntervaloDentroDeTemperatura(temperatura)){
				toRet.add(i);
			}
			
		}
		
		return toRet;
		
	}

/**
 * Skips intervals by id rather than by reference, so any rule sharing intervaloAIgnorar's id is
 * left out. intervaloAIgnorar must not be null, since its id is read on every pass.
 */
public List<IntervaloPrenda>  getPrendasPonerseConTemperatura(int temperatura, IntervaloPrenda intervaloAIgnorar){
	
	List<IntervaloPrenda> toRet = new LinkedList<IntervaloPrenda>();
	
	for (IntervaloPrenda i : this.getReglasTemperatura()) {
		
		if (i.estaIntervaloDentroDeTemperatura(temperatura) && i.getIdIntervaloPrenda() != intervaloAIgnorar.getIdIntervaloPrenda()){
			toRet.add(i);
		}
		
	}
	
	return toRet;
	
}

/**
 * Checks every whole degree from minimum to maximum inclusive and collects those with no matching
 * interval. For example, if the rules cover only 0 through 40 and the range is -10 to 40, the
 * result is -10 through -1. Passing an interval counts it as absent, so degrees covered only by
 * that interval also appear. Null selects the overload that counts every rule.
 */
public LinkedList<Integer> getTemperaturasSinIntervalos(IntervaloPrenda intervaloAIgnorar){
	
	LinkedList<Integer> toRet= new LinkedList<Integer>();
	
	if (intervaloAIgnorar != null){
		for (int i = Utilidades.temperaturaMinima;i<=Utilidades.temperaturaMaxima;i++){
			
			if (this.getPrendasPonerseConTemperatura(i, intervaloAIgnorar).size()<=0){
				toRet.add(i);
			}
			
			
			
		}
	}
	else{

		for (int i = Utilidades.temperaturaMinima;i<=Utilidades.temperaturaMaxima;i++){
			
			if (this.getPrendasPonerseConTemperatura(i).size()<=0){
				toRet.add(i);
			}
			
			
			
		}
	}
	
	return toRet;
}


	public int getSexo() {
		return sexo;
	}

	public void setSexo(int sexo) {
		this.sexo = sexo;
	}

	public int getIdPerfilFijo() {
		return idPerfilFijo;
	}

	public void setIdPerfilFijo(int idPerfilFijo) {
		this.idPerfilFijo = idPerfilFijo;
	}
	
	
	


}
