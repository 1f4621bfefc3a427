/*
 * Wraps DAOPerfilUsuarioTemperatura and one EstadoActual behind a single object. The profile, rule
 * and garment-type methods pass straight through to static DAO calls and return whatever the DAO
 * returns. The modifica* methods write into the held EstadoActual. Every constructor calls
 * DAOPerfilUsuarioTemperatura.dameInstancia() first, so building a Modelo also sets up the DAO.
 * All three constructors declare ExcepcionCanNotCreateBBDD. apagaSistema closes the DAO
 * connection.
 */
package modelo;

import android.app.Activity;

import java.util.List;

public class Modelo {

	/**
	 * Callers reach this shared state through getEstadoActual, and the modifica* methods change it
	 * in place rather than replacing it.
	 */
	EstadoActual estadoActual; 
	
	
	public Modelo(int idPerfilActivado, byte opcionSeleccionadaEligeTemperatura) throws ExcepcionCanNotCreateBBDD  {
		
		
		DAOPerfilUsuarioTemperatura.dameInstancia();
		estadoActual = new EstadoActual(idPerfilActivado, opcionSeleccionadaEligeTemperatura);
		
		
	}
	
	public Modelo(int idPerfilActivado, byte opcionSeleccionadaEligeTemperatura, double latitud, double longitud, String ciudadOpcion2) throws ExcepcionCanNotCreateBBDD  {
		
		
		DAOPerfilUsuarioTemperatura.dameInstancia();
		estadoActual = new EstadoActual(idPerfilActivado, opcionSeleccionadaEligeTemperatura, latitud, longitud, ciudadOpcion2);
		
		
	}
	/**
	 * Stores the given object by reference, so changes made through this Modelo are visible to
	 * every other holder of the same EstadoActual.
	 */
	public Modelo(EstadoActual estadoActualSesion) throws ExcepcionCanNotCreateBBDD  {
		
		
		DAOPerfilUsuarioTemperatura.dameInstancia();
		estadoActual = estadoActualSesion;
		
		
	}
	
	
	
	public PerfilUsuarioTemperatura ObtenerPerfilUsuarioTemperatura(int idPerfilUsuarioTemperatura) {
		return DAOPerfilUsuarioTemperatura.ObtenerPerfilUsuarioTemperatura(idPerfilUsuarioTemperatura);
	}

	public List<PerfilUsuarioTemperatura> ObtenerTodosPerfilesUsuariosTemperatura() {
		return DAOPerfilUsuarioTemperatura.ObtenerTodosPerfilesUsuariosTemperatura();
	}

	public List<PerfilUsuarioTemperaturaSimplificado> ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(Activity actividad) {
		return DAOPerfilUsuarioTemperatura.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(actividad);
	}
public List< TipoPrenda> ObtenerTodosTiposPrendas(int sexo) {
		
		return DAOPerfilUsuarioTemperatura.ObtenerTodosTiposPrendas(sexo);
	}
	public List< TipoPrenda> ObtenerTodosTiposPrendas() {
		
		return DAOPerfilUsuarioTemperatura.ObtenerTodosTiposPrendas();
	}
	
	public int anadirPerfilUsuarioTemperatura(PerfilUsuarioTemperatura perfilUsuarioTemperatura){
		
		return DAOPerfilUsuarioTemperatura.anadirPerfilUsuarioTemperatura(perfilUsuarioTemperatura);
		
	}
	public boolean anadirReglasTemperaturaPerfilUsuarioTemperatura(List<IntervaloPrenda> reglasTemperatura, int idPerfilUsuarioTemperatura){
		
		return DAOPerfilUsuarioTemperatura.anadirReglasTemperaturaPerfilUsuarioTemperatura(reglasTemperatura, idPerfilUsuarioTemperatura);
		
	}
	
	public boolean eliminarPerfilUsuarioTemperatura(int idPerfilUsuarioTemperatura){
		
		return DAOPerfilUsuarioTemperatura.deletePerfilUsuarioTemperaturaDePerfil(idPerfilUsuarioTemperatura);
		
	}
	public boolean eliminarReglaTemperatura(int idIntervaloPrenda){
		
		return DAOPerfilUsuarioTemperatura.deleteReglaTemperatura(idIntervaloPrenda);
		
	}
	public boolean editReglasTemperatura(List<IntervaloPrenda> reglasTemperatura, int idPerfilUsuarioTemperatura){
		
		return DAOPerfilUsuarioTemperatura.editReglasTemperatura(reglasTemperatura, idPerfilUsuarioTemperatura);
		
	}
	public boolean editTipoPrenda(TipoPrenda tipoPrenda){
		
		return DAOPerfilUsuarioTemperatura.editTipoPrenda(tipoPrenda);
		
	}
	
	
	
	/**
	 * Replaces an interval's garment types by deleting its current links and then inserting the
	 * new ids. Because && short-circuits, the insert is skipped when the delete returns false.
	 * Only when both calls succeed is the in-memory interval reloaded from the DAO and true
	 * returned. If the delete succeeds but the insert fails, the object keeps its old type list
	 * and false is returned.
	 */
	public boolean modificarOAnadeTiposPrendasAsignadasAIntervaloPrenda(List<Integer> nuevosTiposPrendas, IntervaloPrenda intervaloPrenda){
		boolean resultado = false;
		
		if (DAOPerfilUsuarioTemperatura.deleteTiposPrendasIntervaloPrendaDeIntervaloPrenda(intervaloPrenda.getIdIntervaloPrenda())
				&& (DAOPerfilUsuarioTemperatura.anadirTipoPrendaIntervaloPrendaIds(nuevosTiposPrendas, intervaloPrenda.getIdIntervaloPrenda()))){
			
			
			// Reloads from the DAO instead of building from nuevosTiposPrendas, so the object
			// holds full TipoPrenda records rather than bare ids.
			intervaloPrenda.setTiposPrendas(DAOPerfilUsuarioTemperatura.ObtenerTiposPrendas(intervaloPrenda.getIdIntervaloPrenda()));
			resultado = true;
			
			
		}
		
		return resultado;
		
	}
	
	public int anadirTipoPrenda(TipoPrenda tipoPrenda){
		
		return DAOPerfilUsuarioTemperatura.anadirTipoPrenda(tipoPrenda);
		
	}
	
	public EstadoActual getEstadoActual(){
		return estadoActual;
	}
	
	public void modificaTemperatura(int temperatura){
		estadoActual.setTemperatura(temperatura);		
	}
	public void modificaPerfilActivado(int idNuevoPerfil, boolean notificaAObservadores){
		estadoActual.setIdPerfilActivo(idNuevoPerfil, notificaAObservadores);		
	}
	
	public void modificaOpcionEligeTemperatura(byte nuevaOpcion){
		estadoActual.setOpcionSeleccionadaEligeTemperatura(nuevaOpcion);		
	}
	
	/**
	 * Takes longitude first but sets latitude first, so callers must pass lon before lat.
	 */
	public void modificaLongitudLatitud(double lon, double lat){
		estadoActual.setLat(lat);	
		estadoActual.setLon(lon);
	}
	
	public void modificaCiudadOpcion2(String ciudadOpcion2){
		estadoActual.setCiudadOpcion2(ciudadOpcion2);	
		
	}
	
	/**
	 * Same argument order as modificaLongitudLatitud (lon, then lat), but goes through the
	 * SinNotificar setters of EstadoActual.
	 */
	public void modificaLongitudLatitudSinNotificar(double lon, double lat){
		estadoActual.setLatSinNotificar(lat);	
		estadoActual.setLonSinNotificar(lon);
	}
	
	/**
	 * Compares ids only, and returns true when idPerfil equals the active profile id held in
	 * estadoActual.
	 */
	public boolean isPerfilActivo(int idPerfil){
		return (estadoActual.getIdPerfilActivo() == idPerfil);
		
	}
	
	
	/**
	 * Only closes the DAO connection and leaves estadoActual untouched.
	 */
	public  void  apagaSistema(boolean guardaRecorridoActual) throws ExcepcionCanNotCreateBBDD {
		
		
		DAOPerfilUsuarioTemperatura.cerrar_conexion();
		
		
		
	}
	
	
	
}
