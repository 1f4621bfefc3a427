/*
 * Counts launches and keeps the first launch time in the "apprater" preferences file. Once both
 * thresholds are met, app_launched shows a three-button dialog, but only when the context is an
 * Activity that is not finishing. Rating or declining sets a flag that makes every later call
 * return at once. "Later" leaves the stored values alone, so the next call asks again.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

/**
 * Pide al usuario que califique la aplicacion en el market cuando ya la ha abierto bastantes veces
 * y durante bastantes dias. Lleva la cuenta en su propio fichero de preferencias.
 */
public class AppRater {

	/**
	 * Dias minimos desde el primer lanzamiento antes de preguntar
	 */
	private final static int DIAS_HASTA_PREGUNTAR = 3;
	/**
	 * Lanzamientos minimos antes de preguntar
	 */
	private final static int LANZAMIENTOS_HASTA_PREGUNTAR = 7;

	private final static String PREFERENCIAS = "apprater";
	private final static String CLAVE_NO_MOSTRAR = "dontshowagain";
	private final static String CLAVE_LANZAMIENTOS = "launch_count";
	private final static String CLAVE_FECHA_PRIMER_LANZAMIENTO = "date_firstlaunch";

	/**
	 * Cuenta un lanzamiento y, si toca, muestra el dialogo para calificar.
	 * @param mContext la actividad que se esta abriendo (el dialogo necesita una Activity)
	 */
	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		// Once the flag is set nothing is counted any more, so the stored counter stops where it
		// was.
		if (prefs.getBoolean(CLAVE_NO_MOSTRAR, false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// A missing counter reads as 0, so the first call stores 1.
		long contadorLanzamientos = prefs.getLong(CLAVE_LANZAMIENTOS, 0) + 1;
		editor.putLong(CLAVE_LANZAMIENTOS, contadorLanzamientos);

		long fechaPrimerLanzamiento = prefs.getLong(CLAVE_FECHA_PRIMER_LANZAMIENTO, 0);
		// 0 means no first launch is stored yet; the time is written only then, so later calls
		// keep the original date.
		if (fechaPrimerLanzamiento == 0) {
			fechaPrimerLanzamiento = System.currentTimeMillis();
			editor.putLong(CLAVE_FECHA_PRIMER_LANZAMIENTO, fechaPrimerLanzamiento);
		}

		// commit writes before the check below, so the launch is counted even when no dialog can
		// be shown.
		editor.commit();

		// Both conditions must hold: enough launches and enough days since the first one.
		if (contadorLanzamientos >= LANZAMIENTOS_HASTA_PREGUNTAR
				&& System.currentTimeMillis() >= fechaPrimerLanzamiento
						+ ((long) DIAS_HASTA_PREGUNTAR * 24 * 60 * 60 * 1000)) {
			// Only an activity can show a dialog; any other context just counts the launch.
			if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
				// For example, the seventh launch asks only if at least 259,200,000 ms (3 days)
				// have passed since the first; a tenth launch on day 2 still does not.
				showRateDialog(mContext);
			}
		}
	}

	/**
	 * Dialogo con tres opciones: calificar ahora, recordarlo mas tarde o no volver a preguntar.
	 * @param mContext la actividad donde se muestra
	 */
	static void showRateDialog(final Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.calificarTimpik));
		builder.setMessage(mContext.getString(R.string.textoCalificarTimpik));

		builder.setPositiveButton(mContext.getString(R.string.calificarTimpik), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Once the store page has been offered, the app does not ask again.
				noVolverAPreguntar(mContext);
				dialog.dismiss();
				// Without an app for market: links startActivity throws, and the toast replaces
				// the store page; the flag is already set by then.
				try {
					Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				catch (Exception e) {
					Toast.makeText(mContext, mContext.getString(R.string.market_no_disponible), Toast.LENGTH_LONG).show();
				}
			}
		});

		// "Later" only closes the dialog and keeps the counters as they are: both limits are
		// already reached, so the next launch with a new session asks again.
		builder.setNeutralButton(mContext.getString(R.string.recordarmeloMasTarde), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(mContext.getString(R.string.noGracias), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				noVolverAPreguntar(mContext);
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * Both the rate and the no-thanks buttons end here, and this flag is the first thing
	 * app_launched reads.
	 */
	static void noVolverAPreguntar(Context mContext) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit();
		editor.putBoolean(CLAVE_NO_MOSTRAR, true);
		editor.commit();
	}
}
