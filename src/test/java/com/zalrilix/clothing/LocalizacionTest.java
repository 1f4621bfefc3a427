/*
 * Tests the temperature header of PantallaPrincipal against a ServidorDePrueba, with the
 * ShadowGeocoderLugares and ShadowFiltroConTexto shadows installed. Each test builds the server
 * with a temperature and two flags: both false give no notice, true and false the cancelable
 * new-version notice, and both true the blocking one. The server records each request body in
 * peticiones, so tests check both what was asked and how often. Ten minutes and the distance from
 * the last reading decide whether a new request is made.
 */
package com.zalrilix.clothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;

import geocoder.ShadowGeocoderLugares;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The temperature from the weather server: by location, for a chosen city, without network, and
 * the new-version notices it brings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowGeocoderLugares.class, ShadowFiltroConTexto.class })
public class LocalizacionTest {

	Dispositivo movil = new Dispositivo();
	// Null until a test creates it, which is why cierra checks before closing.
	ServidorDePrueba servidor;

	@After
	public void cierra() {
		if (servidor != null) {
			servidor.close();
		}
	}

	static String cabecera(PantallaPrincipal p) {
		return ((TextView) p.findViewById(R.id.textTemperatura)).getText().toString();
	}

	@Test
	public void temperaturaPorLocalizacionTraeSuRopa() throws Exception {
		servidor = new ServidorDePrueba(18, false, false);
		movil.arranca();
		PantallaPrincipal p = (PantallaPrincipal) movil.estaEn(40.4168, -3.7038);

		assertEquals("18ºC en Madrid", cabecera(p));
		// Normal - Hombre, 14..18ºC
		assertEquals(Arrays.asList(Arrays.asList("Calcetines", "Camisa de manga larga", "Cazadora", "Jersey fino",
				"Pantalón largo", "Zapatos")), Dispositivo.prendasEnPantalla(p));
		// Only one request is made for the fix.
		assertEquals(1, servidor.numeroPeticiones());
		// The latitude 40.4168 must travel split at its decimal point, 40 under param2 and .4168
		// under param6.
		assertTrue(servidor.peticiones.get(0).contains("\"param2\":\"40\"") && servidor.peticiones.get(0).contains("\"param6\":\".4168\""));
		SharedPreferences prefs = p.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// The default 0 makes a missing key fail, so the preference must have been stored with 60.
		assertEquals(60, prefs.getInt("segundosMostrarIntersticial", 0));

		// After a reading, half a kilometre away keeps it; eleven kilometres, or ten minutes, don't.
		assertFalse(p.isNecesarioActualizarTemperatura(40.42, -3.70));
		// Moving from 40.4168 to 40.52 is about 0.103 degrees of latitude, roughly 11.5 km at 111
		// km per degree.
		assertTrue(p.isNecesarioActualizarTemperatura(40.52, -3.70));
		// Pushing the last reading back eleven minutes puts it past the ten-minute limit.
		p.fechaUltimaConsultaTemperatura.add(java.util.Calendar.MINUTE, -11);
		assertTrue(p.isNecesarioActualizarTemperatura(40.42, -3.70));
	}

	@Test
	public void ciudadElegidaDeLasSugerenciasSeGuardaParaElSiguienteArranque() throws Exception {
		servidor = new ServidorDePrueba(26, false, false);
		PantallaPrincipal p = movil.arranca();
		p.findViewById(R.id.layoutTemperatura).performClick();
		movil.sigue();
		Dialog d = ShadowDialog.getLatestDialog();
		AutoCompleteTextView ciudad = (AutoCompleteTextView) d.findViewById(R.id.actv_address);
		ciudad.setText("sevi");
		movil.sigue();
		// Typing sevi and letting sigue run the filter must leave exactly one suggestion.
		assertEquals(1, ciudad.getAdapter().getCount());
		ciudad.getAdapter().getView(0, null, null).performClick();
		// Picking the suggestion also checks the choose-city radio before it is saved.
		assertTrue(((RadioButton) d.findViewById(R.id.radioEligiendoCiudad)).isChecked());
		d.findViewById(R.id.bGuardar).performClick();
		p = (PantallaPrincipal) movil.sigue();

		assertEquals("26ºC en Sevilla", cabecera(p));
		assertTrue(servidor.peticiones.get(0).contains("\"param2\":\"37\""));
		// The next start (a new process) fetches the same city again.
		((MyApp) p.getApplicationContext()).setEstadoActual(null);
		// With the stored state cleared, this arranca rebuilds it from what was saved, which must
		// be option 2, choosing a city.
		PantallaPrincipal otra = movil.arranca();
		assertEquals(2, otra.controlador.getEstadoActual().getOpcionSeleccionadaEligeTemperatura());
		assertEquals("26ºC en Sevilla", cabecera(otra));
		// The second start costs a second request.
		assertEquals(2, servidor.numeroPeticiones());
	}

	/** Opens the header's dialog and saves "choosing a city" with the place already known. */
	PantallaPrincipal guardaLaCiudad(PantallaPrincipal p) {
		p.findViewById(R.id.layoutTemperatura).performClick();
		movil.sigue();
		// The screen's own dialog field is used, so the dialog is the one this screen built.
		Dialog d = p.dialogEligeTemperatura;
		d.findViewById(R.id.radioEligiendoCiudad).performClick();
		d.findViewById(R.id.bGuardar).performClick();
		return (PantallaPrincipal) movil.sigue();
	}

	@Test
	public void trasUnaRespuestaRotaSeVuelveAPedirYLaMismaCiudadConservaLaLectura() throws Exception {
		servidor = new ServidorDePrueba(18, false, false);
		String buena = servidor.respuesta;
		servidor.respuesta = "<html>Error 500</html>";
		movil.arranca();
		PantallaPrincipal p = (PantallaPrincipal) movil.estaEn(40.4168, -3.7038);
		// A non-JSON body leaves the header on the cargando text.
		assertEquals(p.getString(R.string.cargando), cabecera(p));

		servidor.respuesta = buena;
		p = guardaLaCiudad(p);
		assertEquals("18ºC en Madrid", cabecera(p));
		// Saving the city asks again, making two requests in all.
		assertEquals(2, servidor.numeroPeticiones());

		// The same place within ten minutes keeps the reading and its clothes.
		p = guardaLaCiudad(p);
		assertEquals("18ºC en Madrid", cabecera(p));
		assertEquals(1, Dispositivo.prendasEnPantalla(p).size());
		// The count stays at 2, and the clothes are still shown on one page.
		assertEquals(2, servidor.numeroPeticiones());

		// A temperature that is not a number; ten minutes later the city asks again.
		servidor.respuesta = buena.replace("\"18\"", "\"--\"");
		// Eleven minutes back lets the save ask again and get the non-numeric reply; a second
		// shift lets the next save fetch the good one, for four requests: broken, good, dashes,
		// good.
		p.fechaUltimaConsultaTemperatura.add(java.util.Calendar.MINUTE, -11);
		p = guardaLaCiudad(p);
		servidor.respuesta = buena;
		p.fechaUltimaConsultaTemperatura.add(java.util.Calendar.MINUTE, -11);
		p = guardaLaCiudad(p);
		assertEquals("18ºC en Madrid", cabecera(p));
		assertEquals(4, servidor.numeroPeticiones());
	}

	@Test
	public void sinRedOfreceReintentarOIndicarlaAMano() throws Exception {
		servidor = new ServidorDePrueba(18, false, false);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (android.net.NetworkInfo red : cm.getAllNetworkInfo()) {
			// Every network is marked disconnected before the app starts.
			shadowOf(red).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
		}
		movil.arranca();
		PantallaPrincipal p = (PantallaPrincipal) movil.estaEn(40.4168, -3.7038);
		assertEquals(p.getString(R.string.pulseParaDefinirTemperatura), cabecera(p));
		// No request is sent; the header asks for a temperature and the no-internet dialog is
		// shown.
		assertTrue(p.dialogNoInternetTemperatura.isShowing());

		p.dialogNoInternetTemperatura.findViewById(R.id.bReintentar).performClick();
		PantallaPrincipal otra = (PantallaPrincipal) movil.sigue();
		// Retry replaces the screen: sigue returns a new instance and the old one has been
		// destroyed, so the fix must be sent again.
		assertTrue(p != otra && p.isDestroyed());
		otra = (PantallaPrincipal) movil.estaEn(40.4168, -3.7038);

		otra.dialogNoInternetTemperatura.findViewById(R.id.bManual).performClick();
		movil.sigue();
		assertFalse(otra.dialogNoInternetTemperatura.isShowing());
		assertTrue(otra.dialogEligeTemperatura.isShowing());
		assertTrue(((RadioButton) otra.dialogEligeTemperatura.findViewById(R.id.radioOtraTemperatura)).isChecked());
		assertFalse(otra.dialogEligeTemperatura.findViewById(R.id.radioSuLocalizacion).isEnabled());
		// Manual entry swaps dialogs, preselects another temperature and disables the location
		// choice, and no request ever reached the server.
		assertEquals(0, servidor.numeroPeticiones());
	}

	@Test
	public void avisaDeUnaVersionNuevaOpcional() throws Exception {
		servidor = new ServidorDePrueba(18, true, false);
		movil.arranca();
		PantallaPrincipal p = (PantallaPrincipal) movil.estaEn(40.4168, -3.7038);

		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(p.getString(R.string.nuevaVersion), shadowOf(aviso).getTitle().toString());
		assertTrue(shadowOf(aviso).isCancelable());
		// The optional notice can be dismissed and leaves the menu button and temperature in
		// place.
		assertTrue(p.findViewById(R.id.BtnSlide).isEnabled());
		assertEquals("18ºC en Madrid", cabecera(p));
	}

	@Test
	public void unaVersionObligatoriaBloqueaLaPantalla() throws Exception {
		servidor = new ServidorDePrueba(18, true, true);
		movil.arranca();
		PantallaPrincipal p = (PantallaPrincipal) movil.estaEn(40.4168, -3.7038);

		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(p.getString(R.string.actualizacion), shadowOf(aviso).getTitle().toString());
		assertFalse(shadowOf(aviso).isCancelable());
		// The mandatory notice cannot be dismissed and disables the menu button and the header,
		// which shows the update text.
		assertFalse(p.findViewById(R.id.BtnSlide).isEnabled());
		assertFalse(p.findViewById(R.id.layoutTemperatura).isEnabled());
		assertEquals(p.getString(R.string.actualizacion), cabecera(p));
	}
}
