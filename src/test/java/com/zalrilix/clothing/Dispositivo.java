/*
 * Follows the app through a back stack kept in pila, one ActivityController per screen with the
 * top last, while abiertas logs every class ever opened, repeats included. arranca and the gesture
 * methods set things off and then call sigue, which idles the main looper and opens started
 * intents through abre or pops finished screens through cierraArriba until the top is stable.
 * cierraArriba hands a finished screen's result to the one below before resuming it. Building a
 * new Dispositivo resets the app's static state, so each test creates its own.
 */
package com.zalrilix.clothing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: a phone with an SD card on which the app is launched and followed from screen to
 * screen as Android would (a started activity is created on top, one with CLEAR_TOP finishes
 * the ones above it). AsyncTasks run at once on the calling thread.
 */
public class Dispositivo {

	/**
	 * arriba reads the last element, so nothing may be asked of the phone before arranca has
	 * pushed a screen.
	 */
	final List<ActivityController<? extends Activity>> pila = new ArrayList<ActivityController<? extends Activity>>();
	/** Every screen opened, in order. */
	final List<Class<?>> abiertas = new ArrayList<Class<?>>();

	public Dispositivo() {
		// Set before any screen is built, so code checking the external storage state finds it
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Needed because sigue only idles the main looper; work left on a background executor
		// would still be pending when sigue returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The app keeps its database connection in static fields, which outlive a test's phone.
		try {
			modelo.DAOPerfilUsuarioTemperatura.cerrar_conexion();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		PantallaPrincipal.visualizandoMenu = false;
	}

	/** Long press on a row of a list, as the finger does. */
	public static void pulsaLargo(ListView lista, int posicion) {
		// Scrolling to the row and idling lays it out, so the child lookup below finds a real
		// view.
		lista.setSelection(posicion + lista.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts visible children only: posicion 2 with one header and first visible 0
		// is child 3.
		View fila = lista.getChildAt(posicion + lista.getHeaderViewsCount() - lista.getFirstVisiblePosition());
		lista.getOnItemLongClickListener().onItemLongClick(lista, fila, posicion, posicion);
	}

	/** Taps the option of a shown QuickAction whose title is the given text. */
	public static void pulsaOpcion(QuickAction menu, String titulo) {
		// The first child of mTrack whose visible texts include titulo is clicked; a hidden menu
		// or no match fails the test.
		if (!menu.mWindow.isShowing()) {
			throw new AssertionError("el menu no se muestra");
		}
		for (int i = 0; i < menu.mTrack.getChildCount(); i++) {
			if (textos(menu.mTrack.getChildAt(i)).contains(titulo)) {
				menu.mTrack.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no hay opcion " + titulo);
	}

	/** Picks a manual temperature (option 3) in the header's dialog and saves it. */
	public PantallaPrincipal eligeTemperatura(int grados) {
		PantallaPrincipal p = (PantallaPrincipal) arriba();
		p.findViewById(R.id.layoutTemperatura).performClick();
		sigue();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The radio is chosen first, then the spinner is set through the screen's own
		// degree-to-position mapping.
		d.findViewById(R.id.radioOtraTemperatura).performClick();
		((android.widget.Spinner) d.findViewById(R.id.spinnerTemperatura)).setSelection(p.posicionEnSpinner(grados));
		d.findViewById(R.id.bGuardar).performClick();
		// The screen sigue settles on is returned, since saving may leave a different instance on
		// top.
		return (PantallaPrincipal) sigue();
	}

	/** The phone's GPS reports a fix at these coordinates. */
	public Activity estaEn(double latitud, double longitud) {
		android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitud);
		fix.setLongitude(longitud);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(fix);
		return sigue();
	}

	/** Starts the app as the launcher does and follows the screens it opens. */
	public PantallaPrincipal arranca() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), PantallaPrincipal.class);
		abre(intent);
		return (PantallaPrincipal) sigue();
	}

	/** Runs what is pending and opens (or finishes) screens until nothing more happens. */
	public Activity sigue() {
		// Each round opens at most one intent or pops one screen; twenty rounds without a stable
		// top, such as two screens opening each other, fail the test.
		for (int vueltas = 0; vueltas < 20; vueltas++) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity arriba = arriba();
			Intent siguiente = shadowOf(arriba).getNextStartedActivity();
			if (siguiente == null) {
				// Intents started from the application context are recorded on the application,
				// not the activity, so both are polled.
				siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (siguiente != null) {
				abre(siguiente);
			} else if (arriba.isFinishing()) {
				cierraArriba();
			} else {
				return arriba;
			}
		}
		throw new AssertionError("la aplicacion no para de abrir pantallas");
	}

	public Activity arriba() {
		return pila.get(pila.size() - 1).get();
	}

	void abre(Intent intent) {
		// Other apps' screens (a chooser, a crop app) are answered by the test itself.
		if (intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			return;
		}
		Class<? extends Activity> clase;
		try {
			clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// Closes the newest screen of the same class and all above it before the new one is
		// pushed; with none found the stack is left alone. Example: stack Principal, Perfiles,
		// Intervalos plus Principal with CLEAR_TOP closes all three.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = pila.size() - 1; i >= 0; i--) {
				if (pila.get(i).get().getClass() == clase) {
					while (pila.size() > i) {
						cierraArriba();
					}
					break;
				}
			}
		}
		if (!pila.isEmpty()) {
			// The old top is paused before the new screen is created and stopped after it, in the
			// order Android uses when one activity covers another.
			pila.get(pila.size() - 1).pause();
		}
		ActivityController<? extends Activity> nueva = Robolectric.buildActivity(clase, intent).setup();
		if (!pila.isEmpty()) {
			pila.get(pila.size() - 1).stop();
		}
		pila.add(nueva);
		abiertas.add(clase);
	}

	void cierraArriba() {
		// Removing first makes llamante the screen left on top, which receives the result and is
		// brought back.
		ActivityController<? extends Activity> cerrada = pila.remove(pila.size() - 1);
		Activity llamante = pila.isEmpty() ? null : pila.get(pila.size() - 1).get();
		cerrada.pause();
		org.robolectric.shadows.ShadowActivity sombra = shadowOf(cerrada.get());
		// Only a result intent that was set is delivered; receiveResult gets the closed screen's
		// launch intent so Robolectric can match it to the caller's startActivityForResult.
		if (llamante != null && sombra.getResultIntent() != null) {
			// The result a screen set when it finished goes back to the screen that opened it.
			shadowOf(llamante).receiveResult(cerrada.get().getIntent(), sombra.getResultCode(), sombra.getResultIntent());
		}
		cerrada.stop().destroy();
		if (llamante != null) {
			// The uncovered screen goes through restart, start and resume, as when a user comes
			// back to it.
			pila.get(pila.size() - 1).restart().start().resume();
		}
	}

	/** Texts of the given views (TextViews, and the TextViews inside ViewGroups), in order. */
	public static List<String> textos(View v) {
		List<String> toRet = new ArrayList<String>();
		// Hidden or gone views, and everything inside them, add nothing; buttons and edit fields
		// count because they are TextViews.
		if (v.getVisibility() != View.VISIBLE) {
			return toRet;
		}
		if (v instanceof TextView) {
			toRet.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				toRet.addAll(textos(((ViewGroup) v).getChildAt(i)));
			}
		}
		return toRet;
	}

	/** The garment names the main screen's pages show, sorted, one list per page. */
	public static List<List<String>> prendasEnPantalla(PantallaPrincipal p) {
		List<List<String>> toRet = new ArrayList<List<String>>();
		ViewGroup pager = (ViewGroup) p.findViewById(R.id.pager);
		// Only pages the pager currently holds as child views are read, one list per page.
		for (int i = 0; i < pager.getChildCount(); i++) {
			List<String> pagina = new ArrayList<String>();
			for (int id : new int[] { R.id.GridView0, R.id.GridView1, R.id.GridView2 }) {
				GridView grid = (GridView) pager.getChildAt(i).findViewById(id);
				for (int j = 0; grid.getVisibility() == View.VISIBLE && j < grid.getChildCount(); j++) {
					pagina.add(((TextView) grid.getChildAt(j).findViewById(R.id.icon_text)).getText().toString());
				}
			}
			// A page shows its garments in the order of a HashMap.
			java.util.Collections.sort(pagina);
			toRet.add(pagina);
		}
		return toRet;
	}

	/** The text of the given view in every row of a list (header and footer rows left out). */
	public static List<String> filas(ListView lista, int idTexto) {
		android.widget.ListAdapter adaptador = lista.getAdapter();
		List<String> toRet = new ArrayList<String>();
		// Skips headers at the front and footers at the end: 10 items with 1 header and 1 footer
		// read indices 1 to 8, each row built fresh by getView.
		for (int i = lista.getHeaderViewsCount(); i < adaptador.getCount() - lista.getFooterViewsCount(); i++) {
			toRet.add(((TextView) adaptador.getView(i, null, lista).findViewById(idTexto)).getText().toString());
		}
		return toRet;
	}

	/** The profile names of the side menu. */
	public static List<String> perfilesDelMenu(PantallaPrincipal p) {
		return filas((ListView) p.menu.findViewById(R.id.list), R.id.text);
	}

	public static void capturaPantalla(Activity a, File png) throws Exception {
		View v = a.getWindow().getDecorView();
		// The window must already be laid out, since createBitmap rejects a zero width or height.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
