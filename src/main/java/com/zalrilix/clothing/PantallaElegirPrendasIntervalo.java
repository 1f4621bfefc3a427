/*
 * Screen for choosing the temperature range and garment types of one clothing interval in a
 * temperature profile. On start it reads the extras to decide whether to build a new
 * IntervaloPrenda from the passed min and max or to edit the one held in MyApp. It then fills two
 * degree spinners and loads every garment type in a background task into an adapter that filters
 * by search text and sex. Spinner changes write straight into the interval, and list taps toggle
 * selections in the adapter. Continue runs a second background task that saves the interval with
 * its selected ids through Controlador, then a Handler leaves the screen. Controlador is shut down
 * in onPause and recreated in onResume.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import controlador.Controlador;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import modelo.IntervaloPrenda;
import modelo.TipoPrenda;

public class PantallaElegirPrendasIntervalo extends ActivityPadre {
	/**
	 * Used as the Message.what that the save task posts to handlerDescargas once saving succeeds.
	 */
	static int CODE_IR_PANTALLA_ANTERIOR = 1;
	/**
	 * Request code for both garment-type screens, matched again in onActivityResult.
	 */
	static int RESULT_CODE_PANTALLA_NUEVO_TIPO_PRENDA = 1;
	static int RESULT_CODE_PANTALLA_ELIGE_PRENDAS = 1;
	EditText editUsuario = null;
	EditText editPass = null;
	Controlador controlador = null;
	List<TipoPrenda> deportes = null;
	/**
	 * Holds the ids of the garment types currently selected; it is replaced, not edited, whenever
	 * data is reloaded.
	 */
	LinkedList<Boolean> checkBoxLista = null;
	LinkedList<Integer> idDeportesActivados = null;
	AdaptadorPantallaNuevoUsuario_Deportes adapter;
	ListView list;
	EditText inputSearch;
	Intent intent;
	Activity activity;
	int numeroPartidosInteresantes = 0;
	int partidoActual = 0;
	String tokenGuardado = "";
	String mensajeDevueltoHilo = "";
	private AsyncClass task;
	private AsyncClassGuarda taskGuarda;
	boolean crearNuevo = false;
	Spinner spinnerMax;
	Spinner spinnerMin;
	/**
	 * The defaults are overwritten in onCreate by the "tempMaxPasada"/"tempMinPasada" extras, and
	 * Bundle.getByte gives 0 when a key is absent.
	 */
	byte tempMaxPasada = 20;
	byte tempMinPasada = 10;
	IntervaloPrenda intervalo;
	int idPerfilUsuarioTemperatura;
	Button bContinuar;
	Button bNuevaPrenda;
	/**
	 * Current sex filter, shared by the radio buttons, the adapter and the garment-type screens it
	 * opens.
	 */
	int sexo = TipoPrenda.sexo_sin_definir;
	boolean irLuegoAPantallaPrincipal = false;
	private RadioButton radioHombre;
	private RadioButton radioMujer;
	private RadioButton radioAmbos;
	private ImageView imageView;
	private ImageView imageViewSexo;
	private Bitmap loadedImage1;
	private Bitmap loadedImageSexo1;
	private String imageHttpAddress = "";
	String direccionRaiz = "http://imagenes.example/PROFILES/";
	/**
	 * Runs on the main thread, so navigation starts only after the save task's onPostExecute has
	 * finished.
	 */
	private Handler handlerDescargas = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Vuelve a la pantalla anterior al terminar de guardar
			if (msg.what == CODE_IR_PANTALLA_ANTERIOR) {
				try {
					// When the flag is set, the screen simply goes back; otherwise it opens the
					// profile's interval list for idPerfilUsuarioTemperatura.
					if (irLuegoAPantallaPrincipal == true) {
						activity.onBackPressed();
					} else {
						vuelvePantallaVerPerfil(idPerfilUsuarioTemperatura);
					}
				} catch (Exception e) {}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.pantalla_crear_usuario_deportes);
			
			deportes = new LinkedList<TipoPrenda>();
			list = (ListView) findViewById(R.id.list);
			bNuevaPrenda = (Button) findViewById(R.id.bNuevaPrenda);
			activity = this;
	
			controlador = new Controlador(this);
			LinearLayout header = (LinearLayout) getLayoutInflater().inflate(
					R.layout.pantallaeditardeportesarriba, null);
			inputSearch = (EditText) header.findViewById(R.id.inputSearch);
			// The code assumes extras are always present; with no extras the exception ends up in
			// the surrounding catch.
			Bundle bundle = this.getIntent().getExtras();
			intent = this.getIntent();
	
			crearNuevo = bundle.getBoolean("crearNuevo", false);
			irLuegoAPantallaPrincipal = bundle.getBoolean("irLuegoAPantallaPrincipal", false);
			bContinuar = (Button) findViewById(R.id.bContinuar);
	
			idPerfilUsuarioTemperatura = bundle.getInt("idPerfil", 0);
			sexo = bundle.getInt("sexo", TipoPrenda.sexo_sin_definir);
			radioHombre = (RadioButton) header.findViewById(R.id.radioHombre);
			radioMujer = (RadioButton) header.findViewById(R.id.radioMujer);
			radioAmbos= (RadioButton) header.findViewById(R.id.radioAmbos);
	
	
			radioHombre.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sexo = TipoPrenda.sexo_hombre;
					adapter.hanCambiadoSexo(sexo);
					adapter.notifyDataSetChanged();
				}
			});
			radioMujer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sexo = TipoPrenda.sexo_mujer;
					adapter.hanCambiadoSexo(sexo);
					adapter.notifyDataSetChanged();
				}
			});
			radioAmbos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sexo = TipoPrenda.sexo_sin_definir;
					adapter.hanCambiadoSexo(sexo);
					adapter.notifyDataSetChanged();
				}
			});
			// When editing, the sex extra is ignored and the filter always starts on "both"; only
			// a new interval keeps the sex it was given.
			if (crearNuevo==false) {
				radioAmbos.setChecked(true);
				sexo = TipoPrenda.sexo_sin_definir;
			} else {
				if (sexo == TipoPrenda.sexo_hombre)
					radioHombre.setChecked(true);
				else if (sexo == TipoPrenda.sexo_mujer)
					radioMujer.setChecked(true);
				else {
					radioAmbos.setChecked(true);
				}
			}
	
			// These values matter only when crearNuevo is true, because an edited interval keeps
			// its own temperatures.
			tempMaxPasada = bundle.getByte("tempMaxPasada");
			tempMinPasada = bundle.getByte("tempMinPasada");
	
			spinnerMax = (Spinner) findViewById(R.id.spinnerMax);
			spinnerMin = (Spinner) findViewById(R.id.spinnerMin);
	
			controlador = new Controlador(this);
	
			// A new interval gets its range and profile id from the extras; an edited one is the
			// instance shared through MyApp, so changes made here also reach that shared object.
			if (crearNuevo == true) {
				intervalo = new IntervaloPrenda();
				intervalo.setTempInicio(tempMinPasada);
				intervalo.setTempFin(tempMaxPasada);
	
				intervalo.setIdPerfilUsuarioTemperatura(idPerfilUsuarioTemperatura);
			} else {
				MyApp appState;
				appState = ((MyApp) getApplicationContext());
				intervalo = appState.getIntervaloPrenda();
	
			}
	
			LinkedList<String> datosMax = new LinkedList<String>();
	
			// Both spinners list the same labels, one per whole degree, so an item's position and
			// its temperature differ by a fixed offset (see posicionEnSpinner).
			for (int i = Utilidades.temperaturaMinima; i <= Utilidades.temperaturaMaxima; i++) {
				datosMax.add(String.valueOf(i) + "ºC");
			}
	
			ArrayAdapter<String> adaptadorMax = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, datosMax);
	
			// hacemos que el adaptador muestre solo una linea por elemento
			adaptadorMax.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
			// asignamos adapatdor al spinner
			spinnerMax.setAdapter(adaptadorMax);
	
			// The listeners are registered before the initial setSelection calls below, so those
			// calls also write the same values back into intervalo.
			spinnerMax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		        	//Se asigna el valor al intervalo.
		        	intervalo.setTempFin(gradosSeleccionadosEnSpinner(spinnerMax.getSelectedItemPosition()));
		        }
		        public void onNothingSelected(AdapterView<?> parent) {
		        }
			});
	
			LinkedList<String> datosMin = new LinkedList<String>();
	
			for (int i = Utilidades.temperaturaMinima; i <= Utilidades.temperaturaMaxima; i++) {
				datosMin.add(String.valueOf(i) + "ºC");
			}
	
			ArrayAdapter<String> adaptadorMin = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, datosMin);
	
			// hacemos que el adaptador muestre solo una linea por elemento
			adaptadorMin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
			// asignamos adapatdor al spinner
			spinnerMin.setAdapter(adaptadorMin);
	
			spinnerMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		        	//Se asigna el valor al intervalo.
		        	intervalo.setTempInicio(gradosSeleccionadosEnSpinner(spinnerMin.getSelectedItemPosition()));
		        }
		        public void onNothingSelected(AdapterView<?> parent) {
		        }
			});
	
			// Maps the interval's stored temperatures to spinner positions, e.g. a stored end of
			// 20 selects position 50.
			spinnerMax.setSelection(posicionEnSpinner(intervalo.getTempFin()), true);
			spinnerMin.setSelection(posicionEnSpinner(intervalo.getTempInicio()), true);
	
			// al pulsar continuar se guardan las prendas seleccionadas
			bContinuar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The selection is taken from the adapter, not from the cleared list, and the
					// save task reads it from the field.
					idDeportesActivados.clear();
					// deportes is an empty list until loading ends and becomes whatever
					// ObtenerTodosTiposPrendas returns, so a null result blocks saving here.
					if (deportes != null) {
						idDeportesActivados = adapter.getIdsDeportesSeleccionados();
						taskGuarda = new AsyncClassGuarda();
						taskGuarda.execute();
					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.errorGeneral),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			bNuevaPrenda.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					iniciaPantallaNuevaPrenda();
				}
			});
			
			// The header has to be added before setAdapter, and from then on it occupies list
			// position 0.
			list.addHeaderView(header);
			list.setBackgroundColor(Color.WHITE);
	
			list.setCacheColorHint(Color.WHITE);
	
			// The adapter starts with the empty deportes list; AsyncClass hands it the loaded
			// types later through AdaptadorNuevo.
			idDeportesActivados = new LinkedList<Integer>();
			adapter = new AdaptadorPantallaNuevoUsuario_Deportes(this, deportes,
					idDeportesActivados, sexo);
	
			list.setAdapter(adapter);
	
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
					// la posicion 0 es la cabecera
					adapter.hanPulsadoDeportePoscion(position - 1);
					adapter.notifyDataSetChanged();
				}
			});
			inputSearch.addTextChangedListener(new TextWatcher() {
	
				// Each keystroke passes the whole current text to the adapter's filter and redraws
				// the list.
				public void onTextChanged(CharSequence cs, int arg1, int arg2,
						int arg3) {
					// When user changed the Text
					adapter.hanCambiadoFiltro(cs.toString());
					adapter.notifyDataSetChanged();
				}
	
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
	
				public void afterTextChanged(Editable arg0) {
				}
			});
	
			// The load runs last, so the adapter, radio buttons and interval it uses in
			// onPostExecute already exist.
			task = new AsyncClass();
			task.execute();
			super.showOnCreate();
		} catch (Exception e) {}
	}
	
	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if the target screen is already on the back stack, the
	 * activities above it, this one included, are finished.
	 */
	public void vuelvePantallaVerPerfil(int idPerfil) {
		Intent intent = new Intent(this,
				PantallaIntervalosPerfilTemperatura.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("idPerfil", idPerfil);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void irPantallaPrincipal() {
		Intent intent = new Intent(this,
				PantallaPrincipal.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Spinner positions and degrees are offset by 30: 20 degrees gives position 50, and 0 degrees
	 * gives position 30.
	 */
	public int posicionEnSpinner(int grados) {
		int res = grados + 30;
		return res;
	}
	
	/**
	 * Reverses posicionEnSpinner: position 50 gives 20 degrees and position 0 gives -30.
	 */
	public int gradosSeleccionadosEnSpinner(int posicionItemSpinner) {
		int res = posicionItemSpinner - 30;
		return res;
	}

	private void sleep(int i) {
		
	}

	/**
	 * Passes the adapter's current selection through MyApp so the garment-type screen can return
	 * it, possibly extended, in onActivityResult.
	 */
	public void iniciaPantallaNuevaPrenda() {
		MyApp appState;
		appState = ((MyApp) activity.getApplicationContext());
		appState.setIdPrendasActivadasPasar(adapter.getIdsDeportesSeleccionados());
		Intent intent = new Intent(this, PantallaTipoPrenda.class);
		Bundle b = new Bundle();
		b.putBoolean("crearNuevo", true);
		b.putInt("sexo", sexo);
		intent.putExtras(b);
		startActivityForResult(intent, RESULT_CODE_PANTALLA_NUEVO_TIPO_PRENDA);
	}

	/**
	 * Unlike iniciaPantallaNuevaPrenda, this passes the idDeportesActivados field rather than
	 * asking the adapter for its current selection.
	 */
	public void iniciaPantallaModificaPrenda(TipoPrenda prendaModificar) {
		MyApp appState;
		appState = ((MyApp) activity.getApplicationContext());
		appState.setTipoPrenda(prendaModificar);
		appState.setIdPrendasActivadasPasar(idDeportesActivados);
		Intent intent = new Intent(this, PantallaTipoPrenda.class);
		Bundle b = new Bundle();
		b.putBoolean("crearNuevo", false);
		b.putInt("sexo", sexo);
		intent.putExtras(b);
		startActivityForResult(intent, RESULT_CODE_PANTALLA_NUEVO_TIPO_PRENDA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from either garment-type screen reloads data; a cancelled
		// return leaves the list as it was.
		if (resultCode == RESULT_OK
				&& requestCode == RESULT_CODE_PANTALLA_NUEVO_TIPO_PRENDA) {
			//He venido de la pantalla de tipo de prenda:
			try {
				if (controlador == null)
					controlador = new Controlador(this);
				// The full list is reloaded on the main thread, so it includes a type the other
				// screen may have just created.
				deportes = controlador.ObtenerTodosTiposPrendas();
				
				MyApp appState;
				appState = ((MyApp) activity.getApplicationContext());
				LinkedList<Integer> aux  = appState.getIdPrendasActivadasPasar();
				// Clearing the shared slot keeps this selection from reaching a later screen
				// transition.
				appState.setIdPrendasActivadasPasar(null);
				
				if (aux == null || (aux != null && aux.size() == 0)) {
					idDeportesActivados = new LinkedList<Integer>();
				} else {
					idDeportesActivados = new LinkedList<Integer>(aux);
				}
				
				// -1 means the other screen reported no new type; any other id is added as
				// selected, e.g. returned ids [3, 7] plus 12 give [3, 7, 12].
				int idPrendaInsertada = data.getIntExtra("idPrendaInsertada", -1);
				if (idPrendaInsertada != -1) {
					idDeportesActivados.add(idPrendaInsertada);
				}
				
				adapter.AdaptadorNuevo(deportes, idDeportesActivados);
				adapter.notifyDataSetChanged();
				// performClick runs the radio's listener, which pushes the current sex back into
				// the rebuilt adapter.
				if (sexo == TipoPrenda.sexo_hombre)
					radioHombre.performClick();
				else if (sexo == TipoPrenda.sexo_mujer)
					radioMujer.performClick();
				else {
					radioAmbos.performClick();
				}
			} catch (Exception e) {}
		}

	}

	/**
	 * Called from the loading dialog's cancel listener and again after loading ends; clearing task
	 * stops a second call from cancelling anything.
	 */
	private void handleOnBackButton() {
        if (task != null) {
            task.cancel(true);
            task = null;
            Log.d("CDA", "cancelo");
        }
    }
	
	/**
	 * Throws instead of truncating: 5L gives 5, while 2147483648L is rejected.
	 */
	public static int safeLongToInt(long l) {
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException
				(l + " cannot be cast to int without changing its value.");
		}
		return (int) l;
	}
	
	public class AsyncClass extends AsyncTask<Void, String, Void> {
		ProgressDialog dialog;
		private Context context;

		@Override
		protected void onPreExecute() {
			try {
				dialog = ProgressDialog.show(PantallaElegirPrendasIntervalo.this,
						"", getString(R.string.cargando));
				dialog.setCancelable(true);
				// The loading dialog does not dim the screen behind it, and a back press cancels
				// it through the listener.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						handleOnBackButton();
					}
				});
			} catch (Exception e) {}
		}

		@Override
		protected Void doInBackground(Void... args) {
			// carga todos los tipos de prenda en segundo plano
			deportes = controlador.ObtenerTodosTiposPrendas();
			return null;
		}

		protected void onPostExecute(Void param) {
			if (deportes != null) {
				// The initial selection comes from the interval's own garment ids and is copied so
				// the adapter never edits the interval's list directly; a null or empty list
				// starts with nothing selected.
				LinkedList<Integer> aux = intervalo.getIdsPrendasActivadas();

				if (aux == null || (aux != null && aux.size() == 0)) {
					idDeportesActivados = new LinkedList<Integer>();
				} else {
					idDeportesActivados = new LinkedList<Integer>(aux);
				}
				adapter.AdaptadorNuevo(deportes, idDeportesActivados);
				adapter.notifyDataSetChanged();
				// Reapplies the sex filter to the newly loaded data in the same way
				// onActivityResult does.
				if (sexo == TipoPrenda.sexo_hombre)
					radioHombre.performClick();
				else if (sexo == TipoPrenda.sexo_mujer)
					radioMujer.performClick();
				else {
					radioAmbos.performClick();
				}
			}
			if (dialog != null)
				dialog.dismiss();
			// The task has already finished here, so this call mainly clears the task reference.
			handleOnBackButton();
		}

		private Activity getActivity() {

			return null;
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when there is no
	 * connectivity service or none is connected.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
	                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity == null)
	    {
	    	Toast.makeText(this, "getString(R.string.alert)", Toast.LENGTH_LONG).show();
	    }
	    else
	    {
	       NetworkInfo[] info = connectivity.getAllNetworkInfo();
	       if (info != null)
	          for (int i = 0; i < info.length; i++)
	             if (info[i].getState() == NetworkInfo.State.CONNECTED)
	             {
	                return true;
	             }
	    }
	    return false;
	}

	/**
	 * Only index 1 stores the decoded bitmap; other indexes open the connection and keep nothing.
	 * On IOException the field keeps its previous image.
	 */
	void downloadFile(String imageHttpAddress, int i) {
		URL imageUrl = null;
		try {
			imageUrl = new URL(imageHttpAddress);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			if (i == 1) {
				loadedImage1 = BitmapFactory.decodeStream(conn.getInputStream());
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public class AsyncClassGuarda extends AsyncTask<Void, String, Void> {
		ProgressDialog dialog;
		private Context context;
		/**
		 * Set by any exception during saving; onPostExecute then shows an error instead of
		 * navigating.
		 */
		boolean error = false;

		@Override
		protected void onPreExecute() {
			try {
				dialog = ProgressDialog.show(PantallaElegirPrendasIntervalo.this,
						"", "Guardando...");
				dialog.setCancelable(true);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						handleOnBackButtonGuarda();
					}
				});
			} catch (Exception e) {}
		}

		@Override
		protected Void doInBackground(Void... args) {
			try {
			// guarda el intervalo y sus prendas en segundo plano
				MyApp appState = (MyApp) activity.getApplicationContext();
				// The selection also goes through MyApp's shared slot, and the list read back from
				// there is the one saved.
				appState.setIdPrendasActivadasPasar(idDeportesActivados);
				LinkedList<Integer> prendasSeleccionadas = appState.getIdPrendasActivadasPasar();
				// Editing updates the interval's garment assignments through Controlador; creating
				// just attaches full TipoPrenda objects built from the ids.
				if (crearNuevo == false) {
					controlador.modificarOAnadeTiposPrendasAsignadasAIntervaloPrenda(prendasSeleccionadas, intervalo);
				} else {
					List<TipoPrenda> tiposPrendas = controlador.ObtenerTiposPrendasPorId(prendasSeleccionadas);
					intervalo.setTiposPrendas(tiposPrendas);
				}
				LinkedList<IntervaloPrenda> intervalos = new LinkedList<IntervaloPrenda>();
				intervalos.add(intervalo);
				// The same interval goes in a one-element list either to the edit call or, for a
				// new interval, to the add call for this profile.
				if (crearNuevo == false) {
					controlador.editReglasTemperatura(intervalos, idPerfilUsuarioTemperatura);
				} else {
					controlador.anadirReglasTemperaturaPerfilUsuarioTemperatura(intervalos, idPerfilUsuarioTemperatura);
				}
			} catch (Exception e) {
				error = true;
			}
			return null;
		}

		protected void onPostExecute(Void param) {
			try {
				// Navigation goes through the handler, so it runs after this method returns and
				// the dialog has been dismissed. A failed save stays on this screen.
				if (error == false) {
					Message msg = new Message();
					msg.what = CODE_IR_PANTALLA_ANTERIOR;
					handlerDescargas.sendMessage(msg);
				} else {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.errorGeneral),
							Toast.LENGTH_LONG).show();
				}
				if (dialog != null)
					dialog.dismiss();
				// Clears taskGuarda so a later cancel from the dialog finds no task to cancel.
				handleOnBackButtonGuarda();
			} catch (Exception e) {
				// If anything above fails, the dialog is still dismissed, and a second failure is
				// ignored.
				try {
					if (dialog != null)
						dialog.dismiss();
				} catch (Exception e2) {
				}
			}
		}

	}

	private void handleOnBackButtonGuarda() {
        if (taskGuarda != null) {
        	taskGuarda.cancel(true);
        	taskGuarda = null;
            Log.d("CDA", "cancelo");
        }
	}

	@Override
	public void onDestroy()
	{
		try {
			 // Detaching the adapter releases the list's reference to it before the activity is
			 // destroyed.
			 list.setAdapter(null);
		     super.onDestroy();
		} catch (Exception e) {}
	}

	@Override
	protected void onPause() {
		try {
			super.showOnPause();
			super.onPause();
			// Controlador is shut down and dropped while the screen is not visible; onResume and
			// onActivityResult create a fresh one when it is needed.
			if (controlador != null) {
				controlador.apagaSistema(false);
				controlador = null;
			}
		} catch (Exception e) {}
 	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// A new Controlador is built only if onPause released the old one, so the one from
			// onCreate is kept on the first resume.
			if (controlador == null) {
				controlador = new Controlador(this);
			}
			super.showOnResume();
		} catch (Exception e) {}
 	}
}
