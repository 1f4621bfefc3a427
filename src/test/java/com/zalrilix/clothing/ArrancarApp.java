/*
 * Launches the app once under Robolectric and prints what the main screen ends up showing. When
 * latitud is set, a ServidorTiempo process is started on a free port before launch and its address
 * is published through servidor.tiempo. The GPS fix is sent only after arranca, and any manual
 * temperature is applied last, so each step works on the screen the previous one left.
 */
package com.zalrilix.clothing;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import geocoder.ShadowGeocoderLugares;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app in Robolectric as a new user would, follows the
 * screens it opens, prints what the main screen shows and saves a screenshot under target/.
 * -Dlatitud=X -Dlongitud=Y start the stand-in weather server (stubs/servidor), point the app at
 * it and put the phone there; -Dtemperatura=N then picks a manual temperature (option 3).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGeocoderLugares.class)
public class ArrancarApp {

	@Test
	public void arranca() throws Exception {
		Process servidor = null;
		try {
			Dispositivo movil = new Dispositivo();
			String latitud = System.getProperty("latitud");
			if (latitud != null) {
				int puerto;
				// Port 0 lets the system choose a free port; the socket is closed at once so the
				// child process can bind that number.
				try (ServerSocket libre = new ServerSocket(0)) {
					puerto = libre.getLocalPort();
				}
				servidor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
						"stubs/servidor/ServidorTiempo.java", String.valueOf(puerto)).redirectErrorStream(true).start();
				// readLine blocks until the server prints its first line, so the app is not
				// launched before that output appears.
				System.out.println(new BufferedReader(new InputStreamReader(servidor.getInputStream())).readLine());
				System.setProperty("servidor.tiempo", "http://127.0.0.1:" + puerto + "/");
			}
			PantallaPrincipal p = movil.arranca();
			if (latitud != null) {
				// longitud is read only here; without it Double.parseDouble gets null and throws.
				p = (PantallaPrincipal) movil.estaEn(Double.parseDouble(latitud), Double.parseDouble(System.getProperty("longitud")));
			}
			String temperatura = System.getProperty("temperatura");
			if (temperatura != null) {
				p = movil.eligeTemperatura(Integer.parseInt(temperatura));
			}
			System.out.println("Cabecera: " + ((android.widget.TextView) p.findViewById(R.id.textTemperatura)).getText());
			System.out.println(Dispositivo.textos(p.findViewById(R.id.tCabeceraRopa)));
			System.out.println("Menu: " + Dispositivo.perfilesDelMenu(p));
			System.out.println("Prendas: " + Dispositivo.prendasEnPantalla(p));
			File png = new File("target/pantalla_principal.png");
			Dispositivo.capturaPantalla(p, png);
			System.out.println("Captura: " + png.getAbsolutePath());
		} finally {
			// Destroyed in finally so the child process does not outlive a failed run.
			if (servidor != null) {
				servidor.destroy();
			}
		}
	}
}
