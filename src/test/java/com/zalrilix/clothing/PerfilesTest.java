/*
 * Robolectric tests for the profiles list and the new-profile screen, both reached from the main
 * screen's side menu through abrePerfiles. Rows are read by their textPerfiles text. List actions
 * go through a long press and the quick-action menu, picked by its shown title, and each is
 * followed by sigue before the list is checked again.
 */
package com.zalrilix.clothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The profiles screen and the new-profile screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfilesTest {

	Dispositivo movil = new Dispositivo();

	PantallaPerfilesTemperatura abrePerfiles() {
		PantallaPrincipal p = movil.arranca();
		p.menu.findViewById(R.id.editarPerfiles).performClick();
		return (PantallaPerfilesTemperatura) movil.sigue();
	}

	static List<String> nombres(PantallaPerfilesTemperatura pantalla) {
		return Dispositivo.filas(pantalla.list, R.id.textPerfiles);
	}

	void pulsaOpcion(PantallaPerfilesTemperatura pantalla, int posicion, int titulo) {
		// A long press opens mQuickAction for that row; the option is matched by its localized
		// title, so pass a string id.
		Dispositivo.pulsaLargo(pantalla.list, posicion);
		Dispositivo.pulsaOpcion(pantalla.mQuickAction, pantalla.getString(titulo));
		movil.sigue();
	}

	@Test
	public void duplicaActivaYAbreUnPerfil() {
		PantallaPerfilesTemperatura pantalla = abrePerfiles();
		assertEquals(6, nombres(pantalla).size());

		pulsaOpcion(pantalla, 0, R.string.duplicar);
		// The copy of row 0 is appended last, at row 6, with " 1" after its name.
		assertEquals("Friolero - Hombre 1", nombres(pantalla).get(6));

		pulsaOpcion(pantalla, 4, R.string.activar);
		// Row 4 is the fifth default profile, Caluroso - Hombre, id 5.
		assertEquals(5, pantalla.controlador.getEstadoActual().getIdPerfilActivo());

		// Clicking row 6 opens the copy's intervals: the header shows its name and the copy has 7
		// intervals.
		pantalla.list.performItemClick(null, 6, 6);
		PantallaIntervalosPerfilTemperatura intervalos = (PantallaIntervalosPerfilTemperatura) movil.sigue();
		assertEquals("Friolero - Hombre 1", ((android.widget.TextView) intervalos.findViewById(R.id.headPantallaIntervalos)).getText().toString());
		assertEquals(7, intervalos.perfil.getReglasTemperatura().size());
	}

	@Test
	public void elPerfilActivoNoSeBorraYLosDemasTrasConfirmar() {
		PantallaPerfilesTemperatura pantalla = abrePerfiles();

		// Row 2 holds id 3, the active profile, so eliminar only shows the eliminarPerfilActivo
		// message and removes nothing.
		pulsaOpcion(pantalla, 2, R.string.eliminar);
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pantalla.getString(R.string.eliminarPerfilActivo), org.robolectric.Shadows.shadowOf(aviso).getMessage().toString());
		assertEquals(6, nombres(pantalla).size());

		pulsaOpcion(pantalla, 0, R.string.eliminar);
		AlertDialog confirmacion = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button cancels; only the positive one below deletes, leaving 5 rows.
		confirmacion.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		movil.sigue();
		assertEquals(6, nombres(pantalla).size());

		pulsaOpcion(pantalla, 0, R.string.eliminar);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		movil.sigue();
		assertFalse(nombres(pantalla).contains("Friolero - Hombre"));
		assertEquals(5, nombres(pantalla).size());
	}

	@Test
	public void nuevoPerfilCopiaUnoPorDefectoConSuNombre() {
		PantallaPerfilesTemperatura perfiles = abrePerfiles();
		perfiles.findViewById(R.id.bNuevo).performClick();
		PantallaCrearPerfilUsuarioTemperatura pantalla = (PantallaCrearPerfilUsuarioTemperatura) movil.sigue();
		Spinner tipo = (Spinner) pantalla.findViewById(R.id.spinnerTipoPerfil);
		assertEquals(6, tipo.getCount());

		pantalla.findViewById(R.id.bGuardar).performClick();
		EditText nombre = (EditText) pantalla.findViewById(R.id.editNombre);
		// With an empty name, bGuardar sets an error on editNombre and stays on this screen.
		assertNotNull(nombre.getError());
		assertTrue(movil.sigue() == pantalla);

		nombre.setText("Montaña");
		// Position 3 of the type spinner is Normal - Mujer, profile 4, which the new profile
		// copies.
		tipo.setSelection(3);
		pantalla.findViewById(R.id.bGuardar).performClick();
		perfiles = (PantallaPerfilesTemperatura) movil.sigue();
		assertEquals("Montaña", nombres(perfiles).get(6));
		modelo.PerfilUsuarioTemperatura nuevo = perfiles.controlador.ObtenerPerfilUsuarioTemperatura(perfiles.perfiles.get(6).getIdPerfilUsuarioTemperatura());
		// A copy of Normal - Mujer: her sex, her intervals and garments, and no fixed id.
		assertEquals(2, nuevo.getSexo());
		assertEquals(-1, nuevo.getIdPerfilFijo());
		assertEquals(perfiles.controlador.ObtenerPerfilUsuarioTemperatura(4).getPrendasPonerseConTemperatura(12).get(0).getIdsPrendasActivadas(),
				nuevo.getPrendasPonerseConTemperatura(12).get(0).getIdsPrendasActivadas());
	}
}
