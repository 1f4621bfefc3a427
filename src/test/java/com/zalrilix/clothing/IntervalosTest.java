/*
 * Tests editing a profile's intervals and their garments, checking results through perfil's rules
 * rather than only the screen. abreIntervalos reaches the intervals screen through the side menu
 * and the profiles list. buscaPrenda filters the garment editor by name and returns the first cell
 * after checking its label. nombresPrendas maps an interval's garment types to names with
 * duplicates kept, so counts can be compared, and each save goes back to the intervals screen
 * through sigue.
 */
package com.zalrilix.clothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import modelo.IntervaloPrenda;
import modelo.TipoPrenda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The intervals of a profile, the garments of an interval and the garment-type screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntervalosTest {

	Dispositivo movil = new Dispositivo();

	/** The intervals of Normal - Hombre (profile 3), opened from the profiles screen. */
	PantallaIntervalosPerfilTemperatura abreIntervalos() {
		PantallaPrincipal p = movil.arranca();
		p.menu.findViewById(R.id.editarPerfiles).performClick();
		PantallaPerfilesTemperatura perfiles = (PantallaPerfilesTemperatura) movil.sigue();
		// Position 2 and id 2, the third row, are passed straight to the list's click handling.
		perfiles.list.performItemClick(null, 2, 2);
		return (PantallaIntervalosPerfilTemperatura) movil.sigue();
	}

	/** The garment shown first after typing its name in the search box. */
	static View buscaPrenda(PantallaElegirPrendasIntervalo editor, String nombre) {
		((EditText) editor.findViewById(R.id.inputSearch)).setText(nombre);
		// Idling lets the filter apply before the rows are read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// The first match is expected in the first column of child 1, and the label check fails
		// the test if another garment is there.
		View celda = editor.list.getChildAt(1).findViewById(R.id.bColumna1);
		assertEquals(nombre, ((TextView) celda.findViewById(R.id.textColumna1)).getText().toString());
		return celda;
	}

	static List<String> nombresPrendas(IntervaloPrenda intervalo, android.app.Activity a) {
		List<String> toRet = new java.util.ArrayList<String>();
		for (TipoPrenda t : intervalo.getTiposPrendas()) {
			toRet.add(t.getNombre(a));
		}
		return toRet;
	}

	@Test
	public void duplicaBorraYEditaIntervalos() {
		PantallaIntervalosPerfilTemperatura pantalla = abreIntervalos();
		// Lower bounds of the seven intervals, read from the textMin view of each row.
		assertEquals(Arrays.asList("-30", "1", "8", "14", "19", "24", "29"), Dispositivo.filas(pantalla.list, R.id.textMin));

		// Duplicating row 2, the interval starting at 8, puts its copy right after it, giving two
		// 8s.
		Dispositivo.pulsaLargo(pantalla.list, 2);
		Dispositivo.pulsaOpcion(pantalla.mQuickAction, pantalla.getString(R.string.duplicar));
		movil.sigue();
		assertEquals(Arrays.asList("-30", "1", "8", "8", "14", "19", "24", "29"), Dispositivo.filas(pantalla.list, R.id.textMin));

		// Row 3 is now the copy; deleting it after confirming brings the profile back to seven
		// rules.
		Dispositivo.pulsaLargo(pantalla.list, 3);
		Dispositivo.pulsaOpcion(pantalla.mQuickAction, pantalla.getString(R.string.eliminar));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		movil.sigue();
		assertEquals(7, pantalla.perfil.getReglasTemperatura().size());

		// Editing an interval: the jacket is taken off and the change saved.
		pantalla.list.performItemClick(null, 2, 2);
		// Row 2 opens the editor on the interval starting at 8; clicking Chaqueta there takes it
		// off.
		PantallaElegirPrendasIntervalo editor = (PantallaElegirPrendasIntervalo) movil.sigue();
		buscaPrenda(editor, "Chaqueta").performClick();
		editor.findViewById(R.id.bContinuar).performClick();
		pantalla = (PantallaIntervalosPerfilTemperatura) movil.sigue();
		IntervaloPrenda editado = pantalla.perfil.getReglasTemperatura().get(2);
		assertEquals(8, editado.getTempInicio());
		assertFalse(nombresPrendas(editado, pantalla).contains("Chaqueta"));
		// Jersey must still be there, so only the clicked garment was removed.
		assertTrue(nombresPrendas(editado, pantalla).contains("Jersey"));
	}

	@Test
	public void nuevoIntervaloConSusPrendasYUnaRepetida() {
		PantallaIntervalosPerfilTemperatura pantalla = abreIntervalos();
		pantalla.findViewById(R.id.bNuevoIntervalo).performClick();
		// Spinner positions come from posicionEnSpinner, so the range is set as 45 to 50 degrees.
		PantallaElegirPrendasIntervalo editor = (PantallaElegirPrendasIntervalo) movil.sigue();
		((Spinner) editor.findViewById(R.id.spinnerMin)).setSelection(editor.posicionEnSpinner(45));
		((Spinner) editor.findViewById(R.id.spinnerMax)).setSelection(editor.posicionEnSpinner(50));

		View bufanda = buscaPrenda(editor, "Bufanda");
		// A click picks Bufanda once; the long click opens the count menu, whose incrementa1
		// option raises it to x2.
		bufanda.performClick();
		bufanda.performLongClick();
		Dispositivo.pulsaOpcion(editor.adapter.mQuickActionMenos, editor.getString(R.string.incrementa1));
		// Idling lets the row redraw its count before it is read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		TextView numero = (TextView) editor.list.getChildAt(1).findViewById(R.id.textNumeroPrendasColumna1);
		assertEquals("x2", numero.getText().toString());
		buscaPrenda(editor, "Chanclas").performClick();

		editor.findViewById(R.id.bContinuar).performClick();
		pantalla = (PantallaIntervalosPerfilTemperatura) movil.sigue();
		// The new interval is expected eighth, after the seven existing ones, with Bufanda listed
		// twice before Chanclas.
		IntervaloPrenda nuevo = pantalla.perfil.getReglasTemperatura().get(7);
		assertEquals(45, nuevo.getTempInicio());
		assertEquals(50, nuevo.getTempFin());
		assertEquals(Arrays.asList("Bufanda", "Bufanda", "Chanclas"), nombresPrendas(nuevo, pantalla));
	}

	@Test
	public void nuevaPrendaSeGuardaYQuedaElegida() {
		PantallaIntervalosPerfilTemperatura pantalla = abreIntervalos();
		pantalla.findViewById(R.id.bNuevoIntervalo).performClick();
		PantallaElegirPrendasIntervalo editor = (PantallaElegirPrendasIntervalo) movil.sigue();
		// A garment picked twice before the new one is made stays picked when it comes back.
		View bufanda = buscaPrenda(editor, "Bufanda");
		bufanda.performClick();
		bufanda.performLongClick();
		Dispositivo.pulsaOpcion(editor.adapter.mQuickActionMenos, editor.getString(R.string.incrementa1));
		editor.findViewById(R.id.bNuevaPrenda).performClick();
		PantallaTipoPrenda prenda = (PantallaTipoPrenda) movil.sigue();

		// Saving with no name sets an error on the field and leaves the screen open.
		prenda.findViewById(R.id.bGuardar).performClick();
		EditText nombre = (EditText) prenda.findViewById(R.id.editNombre);
		assertNotNull(nombre.getError());
		assertFalse(prenda.isFinishing());

		nombre.setText("Chubasquero");
		((Spinner) prenda.findViewById(R.id.spinnerParte)).setSelection(TipoPrenda.parte_parte_arriba);
		prenda.findViewById(R.id.bGuardar).performClick();
		// The same editor instance must come back, not a new one, so its earlier picks survive.
		assertTrue(movil.sigue() == editor);

		View chubasquero = buscaPrenda(editor, "Chubasquero");
		// The new garment comes first in the editor's list, already selected and with the body
		// part chosen.
		assertTrue(editor.adapter.estaSeleccionadoDeporte(editor.adapter.deportes.get(0).getIdTipoPrenda()));
		assertEquals(TipoPrenda.parte_parte_arriba, editor.adapter.deportes.get(0).getParteCuerpo());
		assertNotNull(chubasquero);

		editor.findViewById(R.id.bContinuar).performClick();
		pantalla = (PantallaIntervalosPerfilTemperatura) movil.sigue();
		List<String> guardadas = null;
		// The rule holding Chubasquero is found by name and sorted, since only its contents are
		// asserted, not their order.
		for (IntervaloPrenda i : pantalla.perfil.getReglasTemperatura()) {
			if (nombresPrendas(i, pantalla).contains("Chubasquero"))
				guardadas = nombresPrendas(i, pantalla);
		}
		java.util.Collections.sort(guardadas);
		assertEquals(Arrays.asList("Bufanda", "Bufanda", "Chubasquero"), guardadas);
	}
}
