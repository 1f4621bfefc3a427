package com.zalrilix.clothing;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app in Robolectric as a new user would, follows the
 * screens it opens, prints what the main screen shows and saves a screenshot under target/.
 * -Dtemperatura=N then picks a manual temperature (option 3) in the header's dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrancarApp {

	@Test
	public void arranca() throws Exception {
		Dispositivo movil = new Dispositivo();
		PantallaPrincipal p = movil.arranca();
		String temperatura = System.getProperty("temperatura");
		if (temperatura != null) {
			p = movil.eligeTemperatura(Integer.parseInt(temperatura));
		}
		System.out.println("Cabecera: " + ((TextView) p.findViewById(R.id.textTemperatura)).getText());
		System.out.println(Dispositivo.textos(p.findViewById(R.id.tCabeceraRopa)));
		System.out.println("Menu: " + Dispositivo.perfilesDelMenu(p));
		System.out.println("Prendas: " + Dispositivo.prendasEnPantalla(p));
		File png = new File("target/pantalla_principal.png");
		Dispositivo.capturaPantalla(p, png);
		System.out.println("Captura: " + png.getAbsolutePath());
	}
}
