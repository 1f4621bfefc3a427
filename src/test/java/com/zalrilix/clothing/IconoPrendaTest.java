/*
 * Checks how PantallaTipoPrenda gets its icon. abrePrenda walks from launch through the side menu,
 * the third profile and a new interval to a new garment's screen, and eligeDeLaGaleria answers the
 * gallery chooser directly with a given result. Only the first test registers an activity handling
 * the crop action for content image URIs, so the other two see no crop app. Each test then checks
 * the saved icon or the toast shown.
 */
package com.zalrilix.clothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;

import modelo.TipoPrenda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A garment type's own icon: picked from the gallery, cropped by another app and saved on the SD
 * card.
 */
@RunWith(RobolectricTestRunner.class)
public class IconoPrendaTest {

	Dispositivo movil = new Dispositivo();
	/**
	 * The URI the gallery answers with, checked later as the data of the crop request.
	 */
	Uri imagen = Uri.parse("content://media/external/images/media/7");

	/** The garment-type screen for a new garment, opened from a new interval. */
	PantallaTipoPrenda abrePrenda() {
		PantallaPrincipal p = movil.arranca();
		p.menu.findViewById(R.id.editarPerfiles).performClick();
		((PantallaPerfilesTemperatura) movil.sigue()).list.performItemClick(null, 2, 2);
		movil.sigue().findViewById(R.id.bNuevoIntervalo).performClick();
		movil.sigue().findViewById(R.id.bNuevaPrenda).performClick();
		return (PantallaTipoPrenda) movil.sigue();
	}

	/** Touches the picture, picks the gallery, and the gallery answers with the given result. */
	void eligeDeLaGaleria(PantallaTipoPrenda pantalla, Intent respuesta) {
		// The screens the app opened before are recorded too.
		while (shadowOf(pantalla).getNextStartedActivityForResult() != null) {
		}
		pantalla.findViewById(R.id.frameFoto).performClick();
		// Item 1 of the picture dialog's list is the gallery entry; the chooser it starts is
		// answered here rather than opened by movil.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult galeria = shadowOf(pantalla).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, galeria.intent.getAction());
		shadowOf(pantalla).receiveResult(galeria.intent, Activity.RESULT_OK, respuesta);
	}

	@Test
	public void laImagenElegidaYRecortadaEsElIconoDeLaPrenda() {
		ComponentName recorte = new ComponentName("com.example.recorte", "com.example.recorte.Recortar");
		// A component plus an intent filter for the crop action on content image URIs is what lets
		// the package manager report a crop app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(recorte);
		IntentFilter filtro = new IntentFilter("com.android.camera.action.CROP");
		filtro.addDataScheme("content");
		try {
			filtro.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(recorte, filtro);
		PantallaTipoPrenda pantalla = abrePrenda();

		eligeDeLaGaleria(pantalla, new Intent().setData(imagen));
		IntentForResult recortar = shadowOf(pantalla).getNextStartedActivityForResult();
		assertEquals(recorte, recortar.intent.getComponent());
		assertEquals(imagen, recortar.intent.getData());
		// A 96 by 96 bitmap returned under the data extra; its centre pixel, 48,48, is the one
		// checked below.
		Bitmap recortada = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		recortada.eraseColor(Color.MAGENTA);
		shadowOf(pantalla).receiveResult(recortar.intent, Activity.RESULT_OK, new Intent().putExtra("data", recortada));

		((EditText) pantalla.findViewById(R.id.editNombre)).setText("Chubasquero");
		pantalla.findViewById(R.id.bGuardar).performClick();
		PantallaElegirPrendasIntervalo editor = (PantallaElegirPrendasIntervalo) movil.sigue();
		TipoPrenda nueva = null;
		// The last garment named Chubasquero wins; with none, nueva stays null and the next line
		// throws.
		for (TipoPrenda t : editor.deportes) {
			if ("Chubasquero".equals(t.getNombre(editor))) {
				nueva = t;
			}
		}
		File png = new File(nueva.getRutaSDIcono());
		// The icon must be a .png file directly inside the folder named by
		// Utilidades.nombreCarpeta.
		assertTrue(png.getParent().endsWith(Utilidades.nombreCarpeta) && png.getName().endsWith(".png"));
		assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(png.getPath()).getPixel(48, 48));
		// Both the file on disk and the icon loaded back through getIcono must show the cropped
		// colour.
		assertEquals(Color.MAGENTA, nueva.getIcono(editor).getPixel(48, 48));
	}

	@Test
	public void sinAplicacionDeRecorteAvisa() {
		PantallaTipoPrenda pantalla = abrePrenda();
		eligeDeLaGaleria(pantalla, new Intent().setData(imagen));

		assertEquals(pantalla.getString(R.string.noAppRecorte), ShadowToast.getTextOfLatestToast());
		// Without a crop app only the toast appears, and no further activity is started for a
		// result.
		assertEquals(null, shadowOf(pantalla).getNextStartedActivityForResult());
	}

	@Test
	public void sinImagenSeQuedaElIconoAnterior() {
		PantallaTipoPrenda pantalla = abrePrenda();
		// The gallery answers OK but with no data URI.
		eligeDeLaGaleria(pantalla, new Intent());

		assertEquals(pantalla.getString(R.string.noImagenCambiadaCorrectamente), ShadowToast.getTextOfLatestToast());
		((EditText) pantalla.findViewById(R.id.editNombre)).setText("Chubasquero");
		pantalla.findViewById(R.id.bGuardar).performClick();
		PantallaElegirPrendasIntervalo editor = (PantallaElegirPrendasIntervalo) movil.sigue();
		// The garment is still saved, taken here as the last element of deportes.
		assertEquals("", editor.deportes.get(editor.deportes.size() - 1).getRutaSDIcono());
	}
}
