/*
 * Forwards most calls to a Modelo built per instance. The constructor either wraps the
 * EstadoActual already in MyApp or, when there is none, builds the Modelo from the values saved in
 * the preferences file and publishes its state to MyApp. The modifica* methods that take an
 * Activity commit the value at once, so a new process starts from the last choice.
 * PantallaTipoPrenda releases its instance with apagaSistema in onPause.
 */
package controlador;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalrilix.clothing.MyApp;

import java.util.LinkedList;
import java.util.List;

import modelo.EstadoActual;
import modelo.ExcepcionCanNotCreateBBDD;
import modelo.IntervaloPrenda;
import modelo.Modelo;
import modelo.PerfilUsuarioTemperatura;
import modelo.PerfilUsuarioTemperaturaSimplificado;
import modelo.TipoPrenda;

/**
 * Controlador de las pantallas sobre el Modelo. Todas las pantallas de un proceso comparten el
 * EstadoActual guardado en MyApp; las llamadas modifica* que reciben la actividad guardan ademas
 * la eleccion en "MisPreferencias", de donde se lee al arrancar de nuevo.
 */
public class Controlador {

	/**
	 * The keys in this file are read by the constructor and written by the modifica* methods, so
	 * both sides must use the same names.
	 */
	private static final String PREFERENCIAS = "MisPreferencias";

	Modelo modelo;

	public Controlador(Activity actividad) throws ExcepcionCanNotCreateBBDD {
		MyApp appState = (MyApp) actividad.getApplicationContext();
		EstadoActual estadoActual = appState.getEstadoActual();
		// Null means no shared state exists yet, so it is rebuilt from the saved preferences.
		if (estadoActual == null) {
			SharedPreferences prefs = actividad.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
			// Defaults for a first start are profile -1, option 1, latitude and longitude 0.0 and
			// an empty city. Coordinates are kept as strings and parsed back, so a non-numeric
			// string makes parseDouble throw out of the constructor.
			modelo = new Modelo(prefs.getInt("idPerfilActivo", -1),
					(byte) prefs.getInt("opcionSeleccionadaEligeTemperatura", 1),
					Double.parseDouble(prefs.getString("latitud", "0.0")),
					Double.parseDouble(prefs.getString("longitud", "0.0")),
					prefs.getString("ciudadOpcion2", ""));
			// Stored so every later Controlador in this process takes the other branch and shares
			// this state.
			appState.setEstadoActual(modelo.getEstadoActual());
		} else {
			modelo = new Modelo(estadoActual);
		}
	}

	private SharedPreferences.Editor editorPreferencias(Activity actividad) {
		return actividad.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit();
	}

	public EstadoActual getEstadoActual() {
		return modelo.getEstadoActual();
	}

	/**
	 * Unlike the methods below it, this one writes nothing to the preferences file.
	 */
	public void modificaTemperatura(int temperatura) {
		modelo.modificaTemperatura(temperatura);
	}

	public void modificaOpcionSeleccionadaEligeTemperatura(byte opcion, Activity actividad) {
		modelo.modificaOpcionEligeTemperatura(opcion);
		// The byte is stored as an int; the constructor reads it back with getInt and casts it to
		// byte.
		editorPreferencias(actividad).putInt("opcionSeleccionadaEligeTemperatura", opcion).commit();
	}

	public void modificaPerfilActivado(int idPerfil, Activity actividad, boolean notificaAObservadores) {
		// The preference is written before the model changes, so it is saved even if the model
		// call throws.
		editorPreferencias(actividad).putInt("idPerfilActivo", idPerfil).commit();
		modelo.modificaPerfilActivado(idPerfil, notificaAObservadores);
	}

	public void modificaLongitudLatitud(double lon, double lat, Activity actividad) {
		guardaLongitudLatitud(lon, lat, actividad);
		modelo.modificaLongitudLatitud(lon, lat);
	}

	/**
	 * Saves the same way as modificaLongitudLatitud and differs only in the Modelo method it
	 * calls.
	 */
	public void modificaLongitudLatitudSinNotificar(double lon, double lat, Activity actividad) {
		guardaLongitudLatitud(lon, lat, actividad);
		modelo.modificaLongitudLatitudSinNotificar(lon, lat);
	}

	private void guardaLongitudLatitud(double lon, double lat, Activity actividad) {
		// The Double.toString output is what the constructor parses with parseDouble.
		editorPreferencias(actividad).putString("longitud", Double.toString(lon))
				.putString("latitud", Double.toString(lat)).commit();
	}

	public void modificaCiudadOpcion2(String ciudad, Activity actividad) {
		modelo.modificaCiudadOpcion2(ciudad);
		editorPreferencias(actividad).putString("ciudadOpcion2", ciudad).commit();
	}

	public boolean isPerfilActivo(int idPerfil) {
		return modelo.isPerfilActivo(idPerfil);
	}

	public void apagaSistema(boolean guardaRecorridoActual) throws ExcepcionCanNotCreateBBDD {
		modelo.apagaSistema(guardaRecorridoActual);
	}

	public List<PerfilUsuarioTemperaturaSimplificado> ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(Activity actividad) {
		return modelo.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(actividad);
	}

	public PerfilUsuarioTemperatura ObtenerPerfilUsuarioTemperatura(int idPerfil) {
		return modelo.ObtenerPerfilUsuarioTemperatura(idPerfil);
	}

	public int anadirPerfilUsuarioTemperatura(PerfilUsuarioTemperatura perfil) {
		return modelo.anadirPerfilUsuarioTemperatura(perfil);
	}

	public boolean eliminarPerfilUsuarioTemperatura(int idPerfil) {
		return modelo.eliminarPerfilUsuarioTemperatura(idPerfil);
	}

	public boolean anadirReglasTemperaturaPerfilUsuarioTemperatura(List<IntervaloPrenda> intervalos, int idPerfil) {
		return modelo.anadirReglasTemperaturaPerfilUsuarioTemperatura(intervalos, idPerfil);
	}

	public boolean editReglasTemperatura(List<IntervaloPrenda> intervalos, int idPerfil) {
		return modelo.editReglasTemperatura(intervalos, idPerfil);
	}

	public boolean eliminarReglaTemperatura(int idIntervaloPrenda) {
		return modelo.eliminarReglaTemperatura(idIntervaloPrenda);
	}

	public List<TipoPrenda> ObtenerTodosTiposPrendas() {
		return modelo.ObtenerTodosTiposPrendas();
	}

	public boolean modificarOAnadeTiposPrendasAsignadasAIntervaloPrenda(List<Integer> idsTiposPrendas, IntervaloPrenda intervalo) {
		return modelo.modificarOAnadeTiposPrendasAsignadasAIntervaloPrenda(idsTiposPrendas, intervalo);
	}

	public int anadirTipoPrenda(TipoPrenda tipoPrenda) {
		return modelo.anadirTipoPrenda(tipoPrenda);
	}

	public boolean editTipoPrenda(TipoPrenda tipoPrenda) {
		return modelo.editTipoPrenda(tipoPrenda);
	}

	/**
	 * Un TipoPrenda por cada id, en el mismo orden: un id repetido da la prenda repetida.
	 */
	public List<TipoPrenda> ObtenerTiposPrendasPorId(List<Integer> ids) {
		// Scans the full list once per id. An id with no garment adds nothing, and for ids [4, 4,
		// 9] the result is the garments 4, 4 and 9.
		List<TipoPrenda> todos = modelo.ObtenerTodosTiposPrendas();
		List<TipoPrenda> toRet = new LinkedList<TipoPrenda>();
		for (Integer id : ids) {
			for (TipoPrenda t : todos) {
				if (t.getIdTipoPrenda() == id) {
					toRet.add(t);
				}
			}
		}
		return toRet;
	}

	/**
	 * Los perfiles fijos (idPerfilFijo mayor que 0) completos, con sus intervalos y prendas, y con
	 * el nombre con el que los muestra la lista de perfiles.
	 */
	public LinkedList<PerfilUsuarioTemperatura> getPerfilesPorDefecto(Activity actividad) {
		LinkedList<PerfilUsuarioTemperatura> toRet = new LinkedList<PerfilUsuarioTemperatura>();
		for (PerfilUsuarioTemperaturaSimplificado s : modelo.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(actividad)) {
			// Every profile is loaded in full, including the non-fixed ones that are then skipped.
			PerfilUsuarioTemperatura perfil = modelo.ObtenerPerfilUsuarioTemperatura(s.getIdPerfilUsuarioTemperatura());
			if (perfil.getIdPerfilFijo() > 0) {
				// The name from the simplified list replaces the loaded one.
				perfil.setNombre(s.getNombre());
				toRet.add(perfil);
			}
		}
		return toRet;
	}
}
