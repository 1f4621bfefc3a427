/*
 * Robolectric tests that drive the main screen through one Dispositivo per test. Each test starts
 * the app with arranca, then acts on views, the options menu or the side menu, and calls sigue
 * before checking the screen that follows. State outlives a single screen in the MyApp object
 * (active state, session flag, seconds in the app) and in the MisPreferencias and apprater
 * preferences, so some tests set these directly to imitate a new process or a new session.
 */
package com.zalrilix.clothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import modelo.IntervaloPrenda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's jobs: first start, clothes for a manual temperature, the side menu, reload,
 * ads and the rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest {

	/**
	 * JUnit builds a new test object for each test method, so every test gets its own Dispositivo.
	 */
	Dispositivo movil = new Dispositivo();

	/**
	 * Text of the temperature header: "12ºC" after a manual 12, or the cargando string while no
	 * temperature is known.
	 */
	static String cabecera(PantallaPrincipal p) {
		return ((TextView) p.findViewById(R.id.textTemperatura)).getText().toString();
	}

	@Test
	public void primerArranqueCopiaLosPerfilesPorDefectoYActivaElTres() {
		PantallaPrincipal p = movil.arranca();

		// The first start leaves the preferences file in the ZalrilixClothing folder of external
		// storage; isFile fails if the file is missing or is a directory.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ZalrilixClothing/PreferencesZalrilixClothing").isFile());
		assertEquals(Arrays.asList("Friolero - Hombre", "Friolero - Mujer", "Normal - Hombre", "Normal - Mujer",
				"Caluroso - Hombre", "Caluroso - Mujer"), Dispositivo.perfilesDelMenu(p));
		assertEquals(3, p.controlador.getEstadoActual().getIdPerfilActivo());
		// The first start restarted the main screen once.
		assertEquals(2, movil.abiertas.stream().filter(c -> c == PantallaPrincipal.class).count());
	}

	@Test
	public void sinTarjetaSdAvisaDeQueHaceFalta() {
		// Set before arranca so the start already sees no SD card; the notice must show both as
		// the latest toast and as a text in the content view.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PantallaPrincipal p = movil.arranca();

		assertEquals(p.getString(R.string.necesariaSd), ShadowToast.getTextOfLatestToast());
		assertTrue(Dispositivo.textos(p.findViewById(android.R.id.content)).contains(p.getString(R.string.necesariaSd)));
	}

	@Test
	public void temperaturaManualMuestraLaRopaDelPerfilActivoYLaOpcionSeGuarda() {
		movil.arranca();
		// 12 falls in the 8..13 interval of the active profile, so its seven garments show as one
		// group.
		PantallaPrincipal p = movil.eligeTemperatura(12);

		assertEquals("12ºC", cabecera(p));
		// Normal - Hombre, 8..13ºC
		assertEquals(Arrays.asList(Arrays.asList("Bufanda", "Calcetines", "Camiseta de manga larga", "Chaqueta", "Jersey",
				"Pantalón largo", "Zapatos")), Dispositivo.prendasEnPantalla(p));

		SharedPreferences prefs = p.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// A manual temperature is stored as option 3, yet the read-back below gets option 1.
		assertEquals(3, prefs.getInt("opcionSeleccionadaEligeTemperatura", 0));
		// A new process reads the choice back; a manual temperature comes back as option 1.
		((MyApp) p.getApplicationContext()).setEstadoActual(null);
		// Clearing the in-memory state on MyApp makes this arranca rebuild it from preferences;
		// the profile survives, but the header says cargando, not 12ºC.
		PantallaPrincipal otra = movil.arranca();
		assertEquals(1, otra.controlador.getEstadoActual().getOpcionSeleccionadaEligeTemperatura());
		assertEquals(3, otra.controlador.getEstadoActual().getIdPerfilActivo());
		assertEquals(p.getString(R.string.cargando), cabecera(otra));
	}

	@Test
	public void sinIntervaloParaLaTemperaturaAvisa() {
		PantallaPrincipal p = movil.arranca();
		// Deletes every interval of profile 3 that covers 12, so choosing 12 again finds none.
		for (IntervaloPrenda i : p.controlador.ObtenerPerfilUsuarioTemperatura(3).getPrendasPonerseConTemperatura(12)) {
			p.controlador.eliminarReglaTemperatura(i.getIdIntervaloPrenda());
		}
		p = movil.eligeTemperatura(12);

		assertEquals(p.getString(R.string.noPrendasPara) + " 12ºC", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Dispositivo.prendasEnPantalla(p).size());
	}

	@Test
	public void tocarUnaPrendaAbreSuIntervaloYVuelveALaPantallaPrincipal() {
		movil.arranca();
		PantallaPrincipal p = movil.eligeTemperatura(12);
		android.widget.GridView grid = (android.widget.GridView) p.findViewById(R.id.GridView0);
		// The first cell holds a garment of the 8..13 interval, so the editor must open that
		// interval; bContinuar then leads back to the main screen.
		grid.getChildAt(0).performClick();

		PantallaElegirPrendasIntervalo editor = (PantallaElegirPrendasIntervalo) movil.sigue();
		assertEquals(8, editor.intervalo.getTempInicio());
		assertEquals(13, editor.intervalo.getTempFin());
		editor.findViewById(R.id.bContinuar).performClick();

		assertTrue(movil.sigue() instanceof PantallaPrincipal);
	}

	@Test
	public void menuLateralActivaUnPerfilYAbreLosPerfiles() {
		movil.arranca();
		PantallaPrincipal p = movil.eligeTemperatura(12);
		p.findViewById(R.id.BtnSlide).performClick();
		// visualizandoMenu is static and read on the class; with the menu open, back only closes
		// it and the screen is not finishing.
		assertTrue(PantallaPrincipal.visualizandoMenu);
		p.onBackPressed();
		assertFalse(PantallaPrincipal.visualizandoMenu);
		assertFalse(p.isFinishing());

		ListView lista = (ListView) p.menu.findViewById(R.id.list);
		// Caluroso - Mujer is the sixth profile, after the header row.
		View fila = lista.getChildAt(6);
		// Clicking layoutGeneral activates the row's profile; after sigue, id 6 is active, its
		// mark is visible and the grid holds the 11..15 garments.
		fila.findViewById(R.id.layoutGeneral).performClick();
		movil.sigue();
		assertEquals(6, p.controlador.getEstadoActual().getIdPerfilActivo());
		assertEquals(View.VISIBLE, lista.getChildAt(6).findViewById(R.id.viewActivado).getVisibility());
		// Caluroso - Mujer, 11..15ºC
		assertEquals(Arrays.asList(Arrays.asList("Botines", "Camisa de manga larga", "Cazadora", "Falda", "Jersey fino",
				"Medias")), Dispositivo.prendasEnPantalla(p));

		p.menu.findViewById(R.id.editarPerfiles).performClick();
		assertTrue(movil.sigue() instanceof PantallaPerfilesTemperatura);
	}

	@Test
	public void recargarReiniciaLaPantallaPrincipal() {
		PantallaPrincipal p = movil.arranca();
		// Menu.FIRST is the reload item: a new main screen must take over, and the old one must be
		// destroyed.
		shadowOf(p).clickMenuItem(android.view.Menu.FIRST);

		assertNotSame(p, movil.sigue());
		assertTrue(p.isDestroyed());
	}

	@Test
	public void publicidadSinAnunciosEscondeSuHuecoYCierraLaPantallaSplash() {
		PantallaPrincipal p = movil.arranca();

		// A new session opened the full-screen ad, which closed itself when no ad came.
		assertTrue(movil.abiertas.contains(PantallaSplash.class));
		assertTrue(movil.arriba() == p);
		View banner = p.findViewById(R.id.advertising_banner_view);
		assertEquals(View.GONE, banner.getVisibility());

		// After more seconds in the app than the server's setting, the next screen asks for an
		// interstitial, which restarts the count.
		MyApp app = (MyApp) p.getApplicationContext();
		// With a threshold of S seconds the counter becomes S + 1, so opening the profiles screen
		// must request an interstitial and reset the counter to 0.
		app.setSegundoDeAplicacion(app.getPreferenciasPublicidad().getSegundosMostrarIntersticial() + 1);
		p.menu.findViewById(R.id.editarPerfiles).performClick();
		movil.sigue();
		assertEquals(0, app.getSegundoDeAplicacion());
	}

	@Test
	public void pideCalificarLaAppTrasSieteArranquesYTresDias() {
		PantallaPrincipal p = movil.arranca();
		SharedPreferences prefs = p.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		assertEquals(1, prefs.getLong("launch_count", 0));
		// Six launches and a first launch 4 days ago (345,600,000 ms): the restart below is the
		// seventh launch and comes after three days, meeting both thresholds.
		prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
		// A new session: the app starts again.
		((MyApp) p.getApplicationContext()).setSesionNueva(true);
		// With sesionNueva set, the reload counts as a new start.
		shadowOf(p).clickMenuItem(android.view.Menu.FIRST);
		p = (PantallaPrincipal) movil.sigue();

		AlertDialog dialogo = null;
		// Picks the showing AlertDialog titled calificarTimpik; if there is none, dialogo stays
		// null and the click below throws, failing the test.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && p.getString(R.string.calificarTimpik).equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				dialogo = (AlertDialog) d;
			}
		}
		// The negative button must set dontshowagain in apprater.
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		movil.sigue();
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}
}
