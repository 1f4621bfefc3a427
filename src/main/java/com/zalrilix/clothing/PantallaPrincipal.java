/*
 * Runs the app's main screen, which shows the clothes the active profile suggests for one
 * temperature as swipeable pages, with a slide-out menu of profiles on the left. The temperature
 * comes from one of three sources: a GPS or network location sent to the server, a city picked
 * through geocoder autocompletion, or a value chosen by hand in a spinner. The controller's
 * current-state object is observed, so storing a temperature, position or active profile leads to
 * update(), which repaints the labels, starts the city lookup or server fetch, and rebuilds the
 * shared clothing list. onPause shuts the controller down and drops it, and onResume recreates it
 * and reloads the profile menu. Server replies also carry version flags, which raise an optional
 * or a blocking update dialog through a message handler.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilix.clothing.MyHorizontalScrollView.SizeCallback;

import controlador.Controlador;

import dao.servidor.ConexionServidor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import modelo.BaseDeDatos;
import modelo.ExcepcionCanNotCreateBBDD;
import modelo.IntervaloPrenda;
import modelo.PerfilUsuarioTemperatura;
import modelo.PerfilUsuarioTemperaturaSimplificado;
import modelo.TemperaturaVersion;
import modelo.TipoPrenda;

public class PantallaPrincipal extends FragmentActivityPadre implements Observer {

	/**
	 * Item id for the single options-menu entry, which restarts this screen.
	 */
	private static final int MENU_RECARGAR = Menu.FIRST;

	ImageView btnSlide;
	boolean menuOut = false;
	Handler handler = new Handler();
	int btnWidth;
	MyHorizontalScrollView scrollView;
	/**
	 * Profiles listed in the slide-out menu; loaded in onCreate and reloaded off the main thread
	 * by AsyncClassOnResume, then handed to the menu adapter.
	 */
	LinkedList<PerfilUsuarioTemperaturaSimplificado> perfiles;
	View menu;
	View app;
	PantallaPrincipal activity;
	/**
	 * Time of the last successful server reading; set together with
	 * yaHaCogidoAlgunaVezTemperaturaServer, so it is non-null whenever that flag is true.
	 */
	GregorianCalendar fechaUltimaConsultaTemperatura;
	AdaptadorPantallaMenu adapter;
	/**
	 * Dialog ids for showDialog and onCreateDialog; callers run removeDialog first so each show
	 * builds a fresh dialog with current state.
	 */
	static int DIALOG_ELIGE_TEMPERATURA=12;
	static int DIALOG_NO_INTERNET_TEMPERATURA=13;

	/**
	 * What codes for handlerDescargas messages: optional update, forced update, and restarting
	 * after the default profiles are copied.
	 */
	static int CODE_HAY_ACTUALIZACION=1;
	static int CODE_NECESARIA_ACTUALIZACION_PARA_CONTINUAR=2;
	static int CODE_CREAR_PERFILES_DEFECTO=3;

	/**
	 * Tells update() whether a server fetch is still wanted once coordinates are stored;
	 * actualizaPosicionesGps sets it from the distance and age test before storing the position.
	 */
	boolean necesitaCargarTemperatura;
	/**
	 * True while waiting for a first location fix; onResume re-registers the listeners only while
	 * it is true, and actualizaPosicionesGps clears it.
	 */
	boolean necesitaSeguirEscuchandoGps;
	LinearLayout layoutTemperatura;
	//BBDD params
	Controlador controlador=null;

	private final String MY_DEBUG_TAG = "WeatherForcaster";

	TextView textTemperatura;

	TextView tPaginas;
	TextView tCabeceraRopa;

	private MyAdapter mAdapter;
	private ViewPager mPager;
	private int focusedPage = 0;

	LocationManager locationManager;
	TextView editarPerfiles;

	Dialog dialogEligeTemperatura;
	Dialog dialogNoInternetTemperatura;

	private Button bGuardar;
	private Button bCancelar;
	private Button bReintentar;
	private Button bManual;

	private RadioButton radioSuLocalizacion;
	private RadioButton radioEligiendoCiudad;
	private RadioButton radioOtraTemperatura;


	private Spinner spinnerTemperatura;

	private AutoCompleteTextView actv_address;

	/**
	 * The one clothing list shared by reference with MyAdapter and the app object; it is only
	 * cleared and refilled in place, never replaced, so the pager and its fragments keep seeing
	 * the same instance.
	 */
	List<IntervaloPrenda> intervalosPrendaCumplenTemperatura = new LinkedList<IntervaloPrenda>();
	private AsyncClassObtieneTemperatura taskObtieneTemperatura;
	private AsyncClassOnResume taskOnResume;
	private AsyncClassObtieneCiudad taskObtieneCiudad;

	public TemperaturaVersion temperaturaVersion;
	Dialog dialogActualizacion;

	ImageView sombras;

	private AsyncClassPerfilesDefecto taskCrearPerfilesDefecto;

	/**
	 * Pending choices of the temperature dialog: option 1 location, 2 city, 3 manual, plus the
	 * picked city's coordinates. They are copied from the state when the dialog opens and applied
	 * only on save, so cancelling discards them.
	 */
	byte auxOpcionSelecionada=1;
	double auxLongitud=0.0;
	double auxLatitud=0.0;

	/**
	 * False until a server reading succeeds in this instance, which makes
	 * isNecesarioActualizarTemperatura ask for a fetch on the first position after each start.
	 */
	boolean yaHaCogidoAlgunaVezTemperaturaServer=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup order matters: the header views must exist before MyAdapter is built, because its
		// constructor calls actualizaPaginas on tPaginas, and the observer is added only after the
		// first position has been handled.
		super.onCreate(savedInstanceState);
		try
		{
			LayoutInflater inflater = LayoutInflater.from(this);

			scrollView = (MyHorizontalScrollView) inflater.inflate(R.layout.horz_scroll_with_list_menu,
					null);
			setContentView(scrollView);

			activity=this;

			// Never shown itself; it only serves as the context source for the update alerts built
			// in handlerDescargas.
			dialogActualizacion=new Dialog(this);

			try
			{
				//creo mi BBDD
				controlador=new Controlador(this);
			}
			catch(ExcepcionCanNotCreateBBDD e)
			{
				// When the database cannot be created, the no-storage layout replaces the screen;
				// controlador stays null, so its next use throws and the outer catch ends setup
				// with that layout in place.
				setContentView(R.layout.activity_no_sd);
				Toast.makeText(this, this.getString(R.string.necesariaSd),
						Toast.LENGTH_LONG).show();
			}

			menu = inflater.inflate(R.layout.horz_scroll_menu, null);
			app = inflater.inflate(R.layout.horz_scroll_app, null);

			ViewGroup tabBar = (ViewGroup) app.findViewById(R.id.tabBar);
			textTemperatura=(TextView)app.findViewById(R.id.textTemperatura);
			tPaginas=(TextView)app.findViewById(R.id.tPaginas);
			tCabeceraRopa=(TextView)app.findViewById(R.id.tCabeceraRopa);
			tCabeceraRopa.setVisibility(View.GONE);

			mAdapter = new MyAdapter(getSupportFragmentManager(), intervalosPrendaCumplenTemperatura,activity);
			mPager = (ViewPager)app.findViewById(R.id.pager);
			sombras=(ImageView)app.findViewById(R.id.sombras);
			mPager.setAdapter(mAdapter);

			perfiles=(LinkedList<PerfilUsuarioTemperaturaSimplificado>) controlador.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(activity);
			
			SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
			// First run is detected when this flag is unset and no profiles exist; the copy task
			// then installs the bundled database and restarts the screen.
			boolean heGuardadoPerfilesDefecto = prefs.getBoolean("heGuardadoPerfilesDefecto", false);


			if(heGuardadoPerfilesDefecto==false && perfiles.size()==0)
			{
				if(tieneSDPreparada()==true)
				{
					taskCrearPerfilesDefecto=new AsyncClassPerfilesDefecto();
					taskCrearPerfilesDefecto.execute();
				}
				else
				{
					Toast.makeText(this, this.getString(R.string.necesariaSd),
							Toast.LENGTH_LONG).show();
					setContentView(R.layout.activity_no_sd);
				}
			}

			// Page changes only move the dot indicator; the content of each page comes from the
			// shared list by position.
			mPager.setOnPageChangeListener(new MyPageChangeListener());


			final ListView listView = (ListView)menu.findViewById(R.id.list);

			LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.horz_scroll_menu_arriba, null);
			listView.addHeaderView(header);

			LinearLayout footer = (LinearLayout) getLayoutInflater().inflate(R.layout.horz_scroll_menu_abajo, null);
			editarPerfiles=(TextView) footer.findViewById(R.id.editarPerfiles);
			listView.addFooterView(footer);

			editarPerfiles.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					iniciarPantallaPerfilesTemperatura();

				}

			});

			adapter= new AdaptadorPantallaMenu(this, perfiles,controlador);
			listView.setAdapter(adapter);

			btnSlide = (ImageView) tabBar.findViewById(R.id.BtnSlide);

			// The listener scrolls the horizontal view to show or hide the menu and keeps the
			// static visualizandoMenu in step, which onBackPressed and escondeMenuSiSePuede read.
			btnSlide.setOnClickListener(new ClickListenerForScrolling(scrollView, menu));

			//Set the two views
			View[] children = new View[] { menu, app };
			// Scroll to app (view[1])
			int scrollToViewIdx =1;
			// Index 1 starts the screen scrolled to the app view, with the menu hidden off to the
			// left; the size callback trims the menu width by the slide button's width.
			scrollView.initViews(children, scrollToViewIdx, new 
					SizeCallbackForMenu(btnSlide));

			layoutTemperatura=(LinearLayout)tabBar.findViewById(R.id.layoutTemperatura);

			layoutTemperatura.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View vv) {
					removeDialog(DIALOG_ELIGE_TEMPERATURA);
					// removeDialog before showDialog throws away the cached dialog, so
					// onCreateDialog rebuilds it with the current option, city and temperature.
					showDialog(DIALOG_ELIGE_TEMPERATURA);
				}
			});

			//if opcion 1 o 3 busco temperatura
			if(controlador.getEstadoActual().getOpcionSeleccionadaEligeTemperatura()==1 || controlador.getEstadoActual().getOpcionSeleccionadaEligeTemperatura()==3)
			{
				// Options 1 and 3 both start here as option 1: the stored choice is rewritten to 1
				// and the location listeners are registered, so a manual temperature is not kept
				// across a fresh start.
				textTemperatura.setText(this.getString(R.string.cargando));
				tCabeceraRopa.setVisibility(View.GONE);
				cargandoPrendas(true);
				controlador.modificaOpcionSeleccionadaEligeTemperatura((byte)1,activity);
				necesitaCargarTemperatura=true;
				necesitaSeguirEscuchandoGps=true;
				//Datos necesarios solo para el opcion 1 de elige temperatura
				locationManager = (LocationManager) this
						.getSystemService(Context.LOCATION_SERVICE);
				if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				{
					Toast.makeText(this, "GPS DESACTIVADO",
							Toast.LENGTH_LONG).show();
				}
				else
				{
					// At least 30000 ms and 100 m between updates; the first fix from either
					// provider removes both listeners, so at most one fix is used.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 100, locationListenerGPS);
				}
				if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 100, locationListenerNetwork);
			
			}
			else if(controlador.getEstadoActual().getOpcionSeleccionadaEligeTemperatura()==2)
			{
				//Opcion2:usar una ciudad, en tal caso uso la localización guardada
				cargandoPrendas(true);
				necesitaSeguirEscuchandoGps=false;
				necesitaCargarTemperatura=false;
				// Option 2 clears the reading to the -1000 "no temperature" value and replays the
				// saved city coordinates; since this is a new instance, the server flag is false
				// and a fetch is requested.
				controlador.modificaTemperatura(-1000);
				actualizaPosicionesGps(controlador.getEstadoActual().getLat(), controlador.getEstadoActual().getLon());
			}

			controlador.getEstadoActual().addObserver(this);
			
			MyApp appState = ((MyApp)getApplicationContext());
			// The rating prompt and splash screen run only on the first creation in an app session
			// and only with a network; the session flag is cleared either way.
			if(appState.isSesionNueva()==true && isNetworkAvailable()==true)
			{
				AppRater.app_launched(this);
				startActivity(new Intent(this, PantallaSplash.class));
			}
			appState.setSesionNueva(false);

			super.showOnCreate(app);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Cancels the resume task when its progress dialog is dismissed and clears the field;
	 * onPostExecute also calls this, where cancelling a finished task has no effect and only the
	 * reset matters.
	 */
	private void handleOnBackButtonOnResume() {
		//Cancelar tarea background.
		if(taskOnResume!=null)
		{
			taskOnResume.cancel(true);
			taskOnResume=null;
			Log.d("CDA", "cancelo");
		}
	}
	
	private void handleOnBackButtonCrearPerfilesDefecto() {
		//Cancelar tarea background.
		if(taskCrearPerfilesDefecto!=null)
		{
			taskCrearPerfilesDefecto.cancel(true);
			taskCrearPerfilesDefecto=null;
		}
	}

	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only card or any other state gives false,
	 * because the default profiles have to be written to the card.
	 */
	boolean tieneSDPreparada()
	{
		boolean disponible=false;
		String state = Environment.getExternalStorageState();
		try
		{
			boolean mExternalStorageAvailable = false;
			boolean mExternalStorageWriteable = false;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				mExternalStorageAvailable = mExternalStorageWriteable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				mExternalStorageAvailable = true;
				mExternalStorageWriteable = false;
			} else {
				// Something else is wrong. It may be one of many other states, but all we need
				//  to know is we can neither read nor write
				mExternalStorageAvailable = mExternalStorageWriteable = false;
			}
			if(mExternalStorageAvailable && mExternalStorageWriteable)
			{
				disponible=true;
			}
		}
		catch (Exception e){
			Log.d("AAATAG", "AA Excepcion No tiene preparada la SD");
		}
		return disponible;
	}

	/**
	 * Called with true while a reading is awaited and with false once clothes are shown; it
	 * currently changes nothing on screen.
	 */
	public void cargandoPrendas(boolean cargando)
	{
		// No se muestra indicador de carga
	}

	@Override
	public void onBackPressed() {

		// With the menu open, back closes it by simulating a tap on the slide button rather than
		// leaving the screen.
		if(visualizandoMenu==true)
		{
			btnSlide.performClick();
		}
		else
		{
			super.onBackPressed();
		}
	}

	public void escondeMenuSiSePuede()
	{
		if(visualizandoMenu==true)
		{
			btnSlide.performClick();
		}
	}

	/**
	 * Closes the menu first so it is not left open when the user returns from the profile editor.
	 */
	public void iniciarPantallaPerfilesTemperatura() {
		escondeMenuSiSePuede();
		Intent intent = new Intent(this,PantallaPerfilesTemperatura.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		startActivity(intent);
	}




	/**
	 * Both listeners do the same thing: the first fix is passed to actualizaPosicionesGps, and
	 * both listeners are then removed so no later fix changes the location.
	 */
	LocationListener locationListenerGPS=new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			try
			{
				double lat=location.getLatitude();
				double lon=location.getLongitude();
				actualizaPosicionesGps(lat, lon);
				if(locationManager!=null)
				{
					locationManager.removeUpdates(locationListenerNetwork);
					locationManager.removeUpdates(locationListenerGPS);
				}
			}
			catch (Exception e){
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	LocationListener locationListenerNetwork=new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			double lat=location.getLatitude();
			double lon=location.getLongitude();
			actualizaPosicionesGps(lat, lon);
			try
			{
				if(locationManager!=null)
				{
					locationManager.removeUpdates(locationListenerNetwork);
					locationManager.removeUpdates(locationListenerGPS);
				}
			}
			catch (Exception e){
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * Stops location listening, then stores the position. Both coordinates non-zero count as a
	 * real place: the fetch decision is made first, since it compares against the old stored
	 * position and update() reads the flag. A zero coordinate, as option 3 passes, is stored
	 * through modificaLongitudLatitudSinNotificar.
	 */
	public void actualizaPosicionesGps(double lat, double lon)
	{
		try
		{
			necesitaSeguirEscuchandoGps=false;
			if(locationManager!=null)
			{
				locationManager.removeUpdates(locationListenerNetwork);
				locationManager.removeUpdates(locationListenerGPS);
			}

			if(lat!=0.0 && lon!=0.0)
			{
				if(isNecesarioActualizarTemperatura(lat,lon)==true)
				{
					necesitaCargarTemperatura=true;
				}
				else
				{
					necesitaCargarTemperatura=false;
				}
				controlador.modificaLongitudLatitud(lon, lat,activity);
			}
			else
			{
				controlador.modificaLongitudLatitudSinNotificar(lon, lat,activity);
			}
		}
		catch (Exception e){
		}
	}

	/**
	 * Compares the new point with the stored one. Example: after a reading, moving 6000 units or
	 * waiting over ten minutes returns true, while 3000 units after two minutes returns false;
	 * before any reading it is always true.
	 */
	public boolean isNecesarioActualizarTemperatura(double lat, double lon)
	{
		//Se actualiza si nunca se ha cogido del servidor, si me he movido mas de 5 km o si han pasado 10 minutos
		float dist=Utilidades.distFrom(lat,lon,controlador.getEstadoActual().getLat(),controlador.getEstadoActual().getLon());
		Log.d("xxx", "AAA: dist."+dist);

		if(yaHaCogidoAlgunaVezTemperaturaServer==true)
		{
			if(dist>5000.0F || haPasadoTiempoNecesario())
			{
				return true;
			}
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Only reached when a reading has been stored, so fechaUltimaConsultaTemperatura is set. The
	 * threshold is 600000 ms, i.e. 10 × 60 × 1000; 599999 ms returns false.
	 */
	public boolean haPasadoTiempoNecesario()
	{
		GregorianCalendar fechaActual=new GregorianCalendar();
		long tiempoPasado=(fechaActual.getTimeInMillis()-fechaUltimaConsultaTemperatura.getTimeInMillis());
		Log.d("xxx", "AAA: tem."+tiempoPasado);
		if(tiempoPasado>600000L)
		{
			return true;
		}
		return false;
	}

	/**
	 * Static so the static scroll listener can report menu state to the activity; it outlives
	 * instances and is shared by all of them.
	 */
	static boolean visualizandoMenu=false;

	/**
	 * Each tap flips menuOut and scrolls: to 0 to reveal the menu, or to the menu's measured width
	 * to hide it. The menu is made visible first so its width is measured.
	 */
	static class ClickListenerForScrolling implements OnClickListener {
		boolean menuOut = false;
		HorizontalScrollView scrollView;
		View menu;
		/**
		 * Menu must NOT be out/shown to start with.
		 */


		public ClickListenerForScrolling(HorizontalScrollView scrollView, View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {

			String msg = "Slide " + (new Date());
			System.out.println(msg);
			int menuWidth = menu.getMeasuredWidth();

			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);

			if (!menuOut) {
				// Scroll to 0 to reveal menu
				int left = 0;
				scrollView.smoothScrollTo(left, 0);
			} else {
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				scrollView.smoothScrollTo(left, 0);
			}
			menuOut = !menuOut;
			visualizandoMenu=menuOut;
		}
	}
	/**
	 * Shows one grid cell per clothing type id whose list is non-empty, with the first item's name
	 * and icon and an "xN" badge when N items share the type; cells are display only.
	 */
	public class ImageAdapter extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;
		LayoutInflater inflater = null;
		LinkedList<Integer> idsDelMapa;
		HashMap<Integer, LinkedList<TipoPrenda>> deportes;

		public ImageAdapter(Context c,HashMap<Integer, LinkedList<TipoPrenda>> deportesPasados)
		{
			super();

			deportes=deportesPasados;
			rellenaIdsDelMapa();

			mContext = c;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Keeps the keys of non-empty lists in HashMap iteration order, so position n in getView
		 * maps to the n-th such key.
		 */
		public void rellenaIdsDelMapa()
		{
			idsDelMapa=new LinkedList<Integer>();
			Iterator<Map.Entry<Integer, LinkedList<TipoPrenda>>> it = deportes.entrySet().iterator();
			int i=0;
			while (it.hasNext()) {
				Map.Entry<Integer, LinkedList<TipoPrenda>> e = it.next();
				LinkedList<TipoPrenda> prendas=e.getValue();
				if(prendas!=null && prendas.size()>=1)
				{
					idsDelMapa.add(e.getKey());
				}
				i++;
			}
		}

		/**
		 * Counts with the same non-empty test as rellenaIdsDelMapa, so the count equals
		 * idsDelMapa.size() and every position passed to getView is valid.
		 */
		public int getCount() {
			int i=0;
			Iterator<Map.Entry<Integer, LinkedList<TipoPrenda>>> it = deportes.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, LinkedList<TipoPrenda>> e = it.next();
				LinkedList<TipoPrenda> prendas=e.getValue();
				if(prendas!=null && prendas.size()>=1)
				{
					i++;
				}
			}
			return i;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			if (convertView == null) {
				v = inflater.inflate(R.layout.grupo_deportes_elementos, null);
			}

			TextView tv = (TextView)v.findViewById(R.id.icon_text);
			tv.setText(deportes.get(idsDelMapa.get(position)).get(0).getNombre(activity));
			ImageView iv=(ImageView)v.findViewById(R.id.icon_image);
			iv.setImageBitmap(deportes.get(idsDelMapa.get(position)).get(0).getIcono(mContext));

			LinearLayout layoutNumeroPrendasColumna1=(LinearLayout)v.findViewById(R.id.layoutNumeroPrendasColumna1);
			TextView textNumeroPrendasColumna1=(TextView)v.findViewById(R.id.textNumeroPrendasColumna1);

			int numeroOcurrenciasPrenda=getNumeroOcurrencias(deportes.get(idsDelMapa.get(position)).get(0).getIdTipoPrenda());
			textNumeroPrendasColumna1.setText("x"+numeroOcurrenciasPrenda);
			
			// The badge shows only for repeats: one item hides it, three items show "x3".
			if(numeroOcurrenciasPrenda<=1)
			{
				layoutNumeroPrendasColumna1.setVisibility(View.GONE);
			}
			else
			{
				layoutNumeroPrendasColumna1.setVisibility(View.VISIBLE);
			}

			return v;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		public void addMasElementos(HashMap<Integer, LinkedList<TipoPrenda>> elementos)
		{
			deportes=elementos;
			rellenaIdsDelMapa();
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Assumes each map key is the type id of its list's items; getView passes the first item's
		 * type id, which otherwise would find no list.
		 */
		public int getNumeroOcurrencias(int idPrenda)
		{
			int toRet=deportes.get(idPrenda).size();

			return toRet;
		}

	}

	/**
	 * Pager adapter over the shared clothing list. Fragments receive only a position and read the
	 * item through the app object, which this constructor fills with the list and the activity.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {

		List<IntervaloPrenda> elementos=new LinkedList<IntervaloPrenda>();
		Activity actividad;

		public MyAdapter(FragmentManager fm,List<IntervaloPrenda> intervalos,PantallaPrincipal pantalla) {
			super(fm);
			elementos=intervalos;
			MyApp appState = ((MyApp)pantalla.getApplicationContext());
			appState.setPrendasPonerseConTemperaturaPasarFragment(intervalos);
			appState.setActivityPasarFragment(pantalla);
			this.actividad=pantalla;

			// The list is still empty when the pager is built, so this hides the page indicator
			// until clothes arrive.
			pantalla.actualizaPaginas(1, elementos.size());
		}

		@Override
		public int getCount() {
			return elementos.size();
		}

		@Override
		public int getItemPosition(Object object){
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, needed because the list
			// changes in place and a page's position no longer tells which item it held.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment detail=null;
			// Positions outside the list give no fragment instead of throwing.
			if(elementos==null || elementos.size()<=0 || position<0 || position>=elementos.size()){
				detail=null;
			}
			else{
				detail = new DetailFragment();
				Bundle args = new Bundle();
				args.putInt("posicionPrendasPonerseConTemperaturaPasarFragment", position);
				detail.setArguments(args);
			}
			return detail;

		}
	}

	private class MyPageChangeListener extends  ViewPager.SimpleOnPageChangeListener{
		@Override
		public void onPageSelected(int position){
			focusedPage = position;

			// The pager's position is 0-based while the indicator counts from 1, so page 0 of 3
			// shows as the first of three dots.
			actualizaPaginas(focusedPage+1, intervalosPrendaCumplenTemperatura.size());
		}
	}

	/**
	 * First-run task: makes profile 3 active, copies the bundled database resource into the app
	 * folder on external storage, records that the defaults were saved, then restarts the screen
	 * so onCreate loads the copied profiles.
	 */
	public class AsyncClassPerfilesDefecto extends AsyncTask<Void, String, Void>
	{
		private Context context;
		ProgressDialog dialog;
		LinkedList<PerfilUsuarioTemperatura> perfilesDefecto;

		boolean error=false;

		/**
		 * Streams in 1 KB chunks until read returns no more bytes, then closes both streams;
		 * errors are printed and not rethrown.
		 */
		public void copyFile(InputStream in, File dbFile)
		        throws IOException 
		    {
		        OutputStream out = null;
				try {
					out = new FileOutputStream(dbFile);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
		 
		        // Copy the bits from the instream to the outstream
		        byte[] buf = new byte[1024];
		        int len;
		        try {
					while ((len = in.read(buf)) > 0) 
					{
					    out.write(buf, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
		 
		        // Close the streams
		        try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		
		/**
		 * Creates only the last folder level under the external storage root, and only while the
		 * storage is mounted.
		 */
		public void creaCarpetaSiNoExiste() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                File folder = new File(Environment.getExternalStorageDirectory() + "/"+Utilidades.nombreCarpeta);

                if (!folder.exists())
                {
                    folder.mkdir();
                }
            }
        }
		
		boolean tieneSDPreparada()
		{
			boolean disponible=false;
			String state = Environment.getExternalStorageState();
			try
			{
				boolean mExternalStorageAvailable = false;
				boolean mExternalStorageWriteable = false;
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					// We can read and write the media
					mExternalStorageAvailable = mExternalStorageWriteable = true;
				} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
					// We can only read the media
					mExternalStorageAvailable = true;
					mExternalStorageWriteable = false;
				} else {
					// Something else is wrong. It may be one of many other states, but all we need
					//  to know is we can neither read nor write
					mExternalStorageAvailable = mExternalStorageWriteable = false;
				}
				if(mExternalStorageAvailable && mExternalStorageWriteable)
				{
					disponible=true;
				}
			}
			catch (Exception e){
				Log.d("AAATAG", "AA Excepcion No tiene preparada la SD");
			}
			return disponible;
		}


		@Override
		protected void onPreExecute() 
		{
			try
			{
				sombras.setVisibility(View.VISIBLE);
				dialog = ProgressDialog.show(activity, "", activity.getString(R.string.copiandoRopa));
				// The dialog can be cancelled with back, which cancels the copy task through
				// handleOnBackButtonCrearPerfilesDefecto.
				dialog.setCancelable(true);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						handleOnBackButtonCrearPerfilesDefecto();
					}

				});
			}
			catch (Exception e){

			}


		}


		@Override
		protected Void doInBackground(Void... params) {

			try
			{
				int idPerfilActivoEnBBDD=0;

				idPerfilActivoEnBBDD=3;
				controlador.modificaPerfilActivado(idPerfilActivoEnBBDD,activity,false);

				if(tieneSDPreparada()==true)
				{
					creaCarpetaSiNoExiste();
					//Crear archivo PreferencesZalrilixClothing en la sd
					File dbDir = Environment.getExternalStorageDirectory();
					File dbFile = new File(dbDir.getAbsolutePath() + "/" +Utilidades.nombreCarpeta+"/"+BaseDeDatos.DATABASE_NAME);
					InputStream in = getResources().openRawResource(R.raw.preferencesagusaroeclothing);
				 
					try {
						copyFile(in, dbFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			catch (Exception e){
			}
			return(null);
		}

		@Override
		protected void onPostExecute(Void params) {

			try
			{
				// The flag is written before the restart message is sent, so the new onCreate sees
				// it and does not start the copy again.
				SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("heGuardadoPerfilesDefecto", true);
				editor.commit(); // para confirmar cambios

				sombras.setVisibility(View.GONE);

				Message msg=new Message();
				msg.what=CODE_CREAR_PERFILES_DEFECTO;
				// The restart is posted to handlerDescargas, which starts this activity with
				// FLAG_ACTIVITY_CLEAR_TOP.
				handlerDescargas.sendMessage(msg);

				if (dialog != null) {
					dialog.dismiss();
				}
				handleOnBackButtonCrearPerfilesDefecto();
			}
			catch (Exception e)
			{
				try
				{
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				catch(Exception ce){

				}
			}
		}
	}

	/**
	 * Reloads the menu profiles off the main thread on each resume, then re-applies the active
	 * profile through the controller, which can refresh the clothes through update().
	 */
	public class AsyncClassOnResume extends AsyncTask<Void, String, Void>
	{

		private Context context;

		ProgressDialog dialog;

		boolean error=false;

		@Override
		protected void onPreExecute() {

			try
			{
				dialog = ProgressDialog.show(activity, "", activity.getString(R.string.cargando));
				dialog.setCancelable(true);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						handleOnBackButtonOnResume();
					}

				});


			}
			catch (Exception e){
			}
		}


		@Override
		protected Void doInBackground(Void... params) {

			try
			{
				// Replaces the activity's profile list; onPostExecute passes the new list to the
				// menu adapter on the main thread.
				perfiles=(LinkedList<PerfilUsuarioTemperaturaSimplificado>) controlador.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(activity);
			}
			catch (Exception e){
			}
			return(null);
		}

		@Override
		protected void onPostExecute(Void params) {
			try
			{
				adapter.AdaptadorNuevo(perfiles,controlador);
				adapter.notifyDataSetChanged();


				controlador.modificaPerfilActivado(controlador.getEstadoActual().getIdPerfilActivo(),activity,true);


				if (dialog != null) {
					dialog.dismiss();
				}
				handleOnBackButtonOnResume();
			}
			catch (Exception e)
			{
				try
				{
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				catch(Exception ce){

				}
			}
		}
	}

	/**
	 * Finds a city name for the stored coordinates in the background and, when one is found, saves
	 * it as the option 2 city and appends it to the temperature label.
	 */
	public class AsyncClassObtieneCiudad extends AsyncTask<Void, String, Void>
	{

		private Context context;

		ProgressDialog dialog;

		boolean error=false;
		String ciudad="";


		@Override
		protected void onPreExecute() {

			try
			{
				dialog = ProgressDialog.show(activity, "", activity.getString(R.string.cargando));
				dialog.setCancelable(true);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						handleOnBackButtonObtieneCiudad();
					}

				});


			}
			catch (Exception e){
			}
		}


		@Override
		protected Void doInBackground(Void... params) {

			try
			{
				// The controller's getters are passed in longitude, latitude order to
				// obtieneCiudad.
				ciudad=Utilidades.obtieneCiudad(controlador.getEstadoActual().getLon(), controlador.getEstadoActual().getLat(),activity);
			}
			catch (Exception e){
			}
			return(null);
		}

		@Override
		protected void onPostExecute(Void params) {
			try
			{
				// ciudad starts empty, so a failed lookup leaves the label and stored city
				// unchanged.
				if(ciudad.length()>0)
				{
					controlador.modificaCiudadOpcion2(ciudad, activity);
					textTemperatura.setText((controlador.getEstadoActual().getTemperatura())+"ºC "+activity.getString(R.string.en)+" "+ciudad);
				}

				if (dialog != null) {
					dialog.dismiss();
				}
				handleOnBackButtonObtieneCiudad();
			}
			catch (Exception e)
			{
				try
				{
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				catch(Exception ce){

				}
			}
		}
	}

	/**
	 * Asks the server for the current temperature at the stored coordinates; a successful reply
	 * stores the temperature, marks the time of the reading, and checks the version flags.
	 */
	public class AsyncClassObtieneTemperatura extends AsyncTask<Void, String, Void>
	{

		private Context context;

		ProgressDialog dialog;

		boolean error=false;


		@Override
		protected void onPreExecute() {

			try
			{
				dialog = ProgressDialog.show(activity, "", activity.getString(R.string.cargando));
				Log.d("xxx", "AAA: Progress show");
				dialog.setCancelable(true);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						// Cancelling the wait resets the label to the tap prompt, so the user can
						// choose a source in the dialog.
						textTemperatura.setText(R.string.pulseParaDefinirTemperatura);
						tCabeceraRopa.setVisibility(View.GONE);
						handleOnBackButtonObtieneTemperatura();
					}

				});


			}
			catch (Exception e){
			}
		}


		@Override
		protected Void doInBackground(Void... params) {

			try
			{
				ConexionServidor conexionServidor=new ConexionServidor();
				if(controlador!=null)
				{
					Log.d("xxx", "AAA: Progress 1");
					temperaturaVersion=conexionServidor.getTemperaturaActual(controlador.getEstadoActual().getLat(),controlador.getEstadoActual().getLon());
				}else
				{
					error=true;
					Log.d("xxx", "AAA: Progress 2");
				}
			}
			catch (Exception e){
				// Any failure, including no controller, sets error so onPostExecute skips the
				// state changes and only closes the dialog.
				error=true;
			}
			return(null);
		}

		@Override
		protected void onPostExecute(Void params) {
			try
			{
				Log.d("xxx", "AAA: Progress 3");
				if(error==false)
				{
					Log.d("xxx", "AAA: Progress 4");
					// A null temperature in the reply is treated as no reading; the flags and time
					// are left as they were.
					if(temperaturaVersion.getTemperatura()!=null)
					{
						appState.setPreferenciasPublicidad(temperaturaVersion.getPreferenciasPublicidad());
						yaHaCogidoAlgunaVezTemperaturaServer=true;
						fechaUltimaConsultaTemperatura=new GregorianCalendar();
						necesitaCargarTemperatura=false;
						// Storing the temperature triggers the observer, so update() repaints the
						// labels and rebuilds the clothing list from this value.
						controlador.modificaTemperatura(Integer.parseInt(temperaturaVersion.getTemperatura()));
						compruebaVersionYActuaSiNecesario(temperaturaVersion.isHayNuevaVersionPuedeContinuar(), temperaturaVersion.isHayNuevaVersionNoPuedeContinuar());
					}
				}
				Log.d("xxx", "AAA: Progress 5");
				if (dialog != null) {
					Log.d("xxx", "AAA: Progress dismis");
					dialog.dismiss();
				}
				handleOnBackButtonObtieneTemperatura();
			}
			catch (Exception e)
			{
				try
				{
					Log.d("xxx", "AAA: Progress catch");
					if (dialog != null) {
						Log.d("xxx", "AAA: Progress dismis");
						dialog.dismiss();
					}
					handleOnBackButtonObtieneTemperatura();
				}
				catch(Exception ce){

				}
			}
		}
	}

	/**
	 * Cancels and clears the fetch task; clearing the field is what lets update() start a new
	 * fetch, since it only starts one while the field is null.
	 */
	private void handleOnBackButtonObtieneTemperatura() {
		if(taskObtieneTemperatura!=null)
		{
			taskObtieneTemperatura.cancel(true);
			taskObtieneTemperatura=null;
			Log.d("CDA", "cancelo");
		}
	}

	/**
	 * Same reset for the city task, letting a later update() start another lookup.
	 */
	private void handleOnBackButtonObtieneCiudad() {
		if(taskObtieneCiudad!=null)
		{
			taskObtieneCiudad.cancel(true);
			taskObtieneCiudad=null;
			Log.d("CDA", "cancelo");
		}
	}

	/**
	 * Runs update alerts and the restart on the main thread. msg.obj is a Dialog used only for its
	 * context to build the AlertDialog.
	 */
	private Handler handlerDescargas = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Forced update: the menu button and temperature tap are disabled and the screen stops
			// observing the state, so no further reading changes it; the alert cannot be dismissed
			// with back.
			if(msg.what==CODE_NECESARIA_ACTUALIZACION_PARA_CONTINUAR)
			{
				try
				{
					btnSlide.setEnabled(false);
					layoutTemperatura.setEnabled(false);

					textTemperatura.setText(getString(R.string.actualizacion));
					tCabeceraRopa.setVisibility(View.GONE);

					controlador.getEstadoActual().deleteObserver(activity);

					Dialog dialogInputAux=(Dialog)msg.obj;

					AlertDialog.Builder alt_bld = new AlertDialog.Builder(dialogInputAux.getContext());
					alt_bld.setMessage(getString(R.string.mensaje_actualizacion))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.descargar_ahora), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
							Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.zalrilix.clothing");
							try
							{
								// The web store page is tried first, then the market scheme, then
								// a toast if neither can be opened.
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
							}catch (Exception e) { 
								try
								{
									Uri uri2 = Uri.parse("market://details?id=com.zalrilix.clothing");
									startActivity(new Intent(Intent.ACTION_VIEW, uri2));
								}
								catch (Exception f){
									Toast.makeText(getApplicationContext(), getString(R.string.market_no_disponible), Toast.LENGTH_LONG).show();
								}
							}
						}
					})
					.setNegativeButton(getString(R.string.descargar_luego), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alt_bld.create();

					alert.setTitle(getString(R.string.actualizacion));
					alert.setIcon(R.drawable.perfil_temperatura);

					alert.show();
				}
				catch(Exception e)
				{
				}
			}
			// Optional update: same store buttons, but the alert can be cancelled and the screen
			// stays usable.
			if(msg.what==CODE_HAY_ACTUALIZACION)
			{
				try
				{
					Dialog dialogInputAux=(Dialog)msg.obj;

					AlertDialog.Builder alt_bld = new AlertDialog.Builder(dialogInputAux.getContext());
					alt_bld.setMessage(getString(R.string.mensaje_nueva_version))
					.setCancelable(true)
					.setPositiveButton(getString(R.string.descargar_ahora), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
							Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.zalrilix.clothing");
							try
							{
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
							}catch (Exception e) { 
								try
								{
									Uri uri2 = Uri.parse("market://details?id=com.zalrilix.clothing");
									startActivity(new Intent(Intent.ACTION_VIEW, uri2));
								}
								catch (Exception f){
									Toast.makeText(getApplicationContext(), getString(R.string.market_no_disponible), Toast.LENGTH_LONG).show();
								}
							}
						}
					})
					.setNegativeButton(getString(R.string.descargar_luego), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alt_bld.create();

					alert.setTitle(getString(R.string.nuevaVersion));
					alert.setIcon(R.drawable.perfil_temperatura);

					alert.show();
				}
				catch(Exception e)
				{
				}
			}
			
			if(msg.what==CODE_CREAR_PERFILES_DEFECTO)
			{
				try
				{
					// Restarting with FLAG_ACTIVITY_CLEAR_TOP runs onCreate again, which now finds
					// the copied profiles.
					Intent intent = new Intent(PantallaPrincipal.this,PantallaPrincipal.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				catch (Exception e)
				{
				}
			}
		}
	};

	/**
	 * Replays the version flags saved from the last server reply, so the alerts can be shown
	 * without a new fetch.
	 */
	public void leePreferenciasYCompruebaVersion()
	{
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		boolean hayNuevaVersionPuedeContinuar = prefs.getBoolean("hayNuevaVersionPuedeContinuar", false);
		boolean hayNuevaVersionNoPuedeContinuar = prefs.getBoolean("hayNuevaVersionNoPuedeContinuar", false);
		compruebaVersionYActuaSiNecesario(hayNuevaVersionPuedeContinuar, hayNuevaVersionNoPuedeContinuar);
	}

	/**
	 * Saves both flags, then shows at most one alert, with the forced update taking precedence.
	 */
	public void compruebaVersionYActuaSiNecesario(boolean hayNuevaVersionPuedeContinuar,boolean hayNuevaVersionNoPuedeContinuar)
	{
		SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("hayNuevaVersionPuedeContinuar", hayNuevaVersionPuedeContinuar);
		editor.putBoolean("hayNuevaVersionNoPuedeContinuar", hayNuevaVersionNoPuedeContinuar);

		editor.commit(); // para confirmar cambios

		if(hayNuevaVersionNoPuedeContinuar==true)
		{
			Message msg = new Message();
			msg.what=CODE_NECESARIA_ACTUALIZACION_PARA_CONTINUAR;
			msg.obj=dialogActualizacion;
			handlerDescargas.sendMessage(msg);
		}
		else if(hayNuevaVersionPuedeContinuar==true)
		{
			long fechaEnQueSeDijoMilisegundos = prefs.getLong("fechaEnQueSeDijoMilisegundos", 0);

			if(fechaEnQueSeDijoMilisegundos!=0L)
			{
				GregorianCalendar fechaEnQueSeDijo=new GregorianCalendar();
				fechaEnQueSeDijo.setTimeInMillis(fechaEnQueSeDijoMilisegundos);

				GregorianCalendar fechaHoy=new GregorianCalendar();

				// Whole days by integer division: a difference of 518400000 ms is 6 days and
				// resets the saved date, while 5.9 days becomes 5 and leaves it.
				long dias=(fechaHoy.getTimeInMillis()-fechaEnQueSeDijo.getTimeInMillis());
				dias=dias/(1000 * 60 * 60 * 24);

				if(dias>5)
				{
					//5 dias despues de que se dijo cambio la fecha al dia de hoy
					SharedPreferences.Editor editorFecha = prefs.edit();
					editorFecha.putLong("fechaEnQueSeDijoMilisegundos", fechaHoy.getTimeInMillis());
					editorFecha.commit(); // para confirmar cambios
				}
			}

			// The optional-update message is posted on every call with this flag, whatever the
			// date check found.
			boolean decirMensaje=true;

			if(decirMensaje==true)
			{
				Message msg = new Message();
				msg.what=CODE_HAY_ACTUALIZACION;
				msg.obj=dialogActualizacion;
				handlerDescargas.sendMessage(msg);
			}
		}
	}

	/**
	 * Reacts to each change of the observed state in three steps: with a temperature present,
	 * repaint the labels, start the city lookup and rebuild the clothes; with coordinates and
	 * nothing done yet, start a server fetch; with a known profile, refresh the menu and, if not
	 * done above, the clothes.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if(observable==controlador.getEstadoActual())
		{
			boolean haActualizadoAlgo=false;
			// -1000 marks "no temperature yet". haActualizadoAlgo makes the later steps skip work
			// already done in this call.
			if(controlador.getEstadoActual().getTemperatura()!=-1000 && !haActualizadoAlgo)
			{
				haActualizadoAlgo=true;
				textTemperatura.setText((controlador.getEstadoActual().getTemperatura())+"ºC");
				tCabeceraRopa.setVisibility(View.VISIBLE);
				tCabeceraRopa.setText((activity.getString(R.string.ropaParaGrados))+" "+(controlador.getEstadoActual().getTemperatura())+"ºC");

				// Coordinates of 0.0 mean a manual temperature, so no city lookup;
				// taskObtieneCiudad being null keeps to one lookup at a time.
				if(controlador.getEstadoActual().getLat()!=0.0 && controlador.getEstadoActual().getLon()!=0.0 && taskObtieneCiudad==null)
				{
					taskObtieneCiudad=new AsyncClassObtieneCiudad();
					taskObtieneCiudad.execute();
				}


				if(controlador.getEstadoActual().getIdPerfilActivo()>0)
				{
					cargandoPrendas(false);
					PerfilUsuarioTemperatura perfil=controlador.ObtenerPerfilUsuarioTemperatura(controlador.getEstadoActual().getIdPerfilActivo());

					if(perfil!=null && controlador.isPerfilActivo(perfil.getIdPerfilUsuarioTemperatura()))
					{
						// The shared list is refilled in place from the profile's clothes for this
						// temperature, then the pager is told to rebuild its pages.
						List<IntervaloPrenda> aux=perfil.getPrendasPonerseConTemperatura(controlador.getEstadoActual().getTemperatura());
						intervalosPrendaCumplenTemperatura.clear();
						for(IntervaloPrenda i: aux)
						{
							intervalosPrendaCumplenTemperatura.add(i);
						}
						if(intervalosPrendaCumplenTemperatura.size()>=1)
						{
							mAdapter.notifyDataSetChanged();
							actualizaPaginas(focusedPage+1, intervalosPrendaCumplenTemperatura.size());
						}
						else
						{
							// With no clothes for the temperature, the list is emptied so the
							// pager shows no stale pages, and the user is told.
							Toast.makeText(this, (activity.getString(R.string.noPrendasPara))+" "+(controlador.getEstadoActual().getTemperatura())+"ºC",
									Toast.LENGTH_LONG).show();
							intervalosPrendaCumplenTemperatura.clear();
							mAdapter.notifyDataSetChanged();
							actualizaPaginas(focusedPage+1, intervalosPrendaCumplenTemperatura.size());
						}
					}
					else
					{
						Toast.makeText(this,this.getString(R.string.noEncontradoPerfil),
								Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(this, this.getString(R.string.noPerfilActivado),
							Toast.LENGTH_LONG).show();
				}

			}

			//Puede ocurrir que se haya cambiado del opcion1 al opcion2 en tal caso busco la temperatura en la nueva localizacion
			if(controlador.getEstadoActual().getLat()!=0.0 && controlador.getEstadoActual().getLon()!=0.0)
			{
				// A fetch starts only when nothing was shown in this call, a reading is wanted,
				// and none is already running.
				if(!haActualizadoAlgo && necesitaCargarTemperatura && taskObtieneTemperatura==null)
				{
					if(isNetworkAvailable()==true)
					{
						haActualizadoAlgo=true;
						taskObtieneTemperatura=new AsyncClassObtieneTemperatura();
						taskObtieneTemperatura.execute();
					}
					else
					{
						// Without a network, a dialog offers a retry or a manual temperature, and
						// the label falls back to the tap prompt.
						removeDialog(DIALOG_NO_INTERNET_TEMPERATURA);
						showDialog(DIALOG_NO_INTERNET_TEMPERATURA);
						textTemperatura.setText(R.string.pulseParaDefinirTemperatura);
						tCabeceraRopa.setVisibility(View.GONE);
					}
				}
			}

			if(controlador.getEstadoActual().getIdPerfilActivo()!=-1)
			{
				// A state holding -1 as the active profile id skips the refresh.
				haCambiadoElPerfilAdaptador(haActualizadoAlgo);
			}

		}
	}


	//Se llama cuando se ha cambiado el perfil
	public void haCambiadoElPerfilAdaptador(boolean haActualizadoAlgo)
	{
		// Refreshes the menu so the active profile is marked, then rebuilds the clothes only if a
		// temperature exists and update() did not just do it.
		adapter.AdaptadorNuevo(perfiles,controlador);
		adapter.notifyDataSetChanged();

		if(controlador.getEstadoActual().getTemperatura()!=-1000 && !haActualizadoAlgo)//solamente si ya tengo temperatura
		{
			PerfilUsuarioTemperatura perfil=controlador.ObtenerPerfilUsuarioTemperatura(controlador.getEstadoActual().getIdPerfilActivo());

			haCambiadoElPerfil(perfil);
		}


	}

	/**
	 * Fills the shared list from the given profile's clothes for the stored temperature and
	 * refreshes pager and indicator; a null or inactive profile only shows a toast.
	 */
	public void haCambiadoElPerfil(PerfilUsuarioTemperatura perfilNuevo)
	{
		PerfilUsuarioTemperatura perfil=perfilNuevo;
		if(perfil!=null && controlador.isPerfilActivo(perfil.getIdPerfilUsuarioTemperatura()))
		{
			List<IntervaloPrenda> aux=perfil.getPrendasPonerseConTemperatura(controlador.getEstadoActual().getTemperatura());
			intervalosPrendaCumplenTemperatura.clear();
			for(IntervaloPrenda i: aux)
			{
				intervalosPrendaCumplenTemperatura.add(i);
			}
			if(intervalosPrendaCumplenTemperatura.size()>=1)
			{
				mAdapter.notifyDataSetChanged();
				actualizaPaginas(focusedPage+1, intervalosPrendaCumplenTemperatura.size());
			}
			else
			{
				Toast.makeText(this, (activity.getString(R.string.noPrendasPara))+" "+(controlador.getEstadoActual().getTemperatura())+"ºC",
						Toast.LENGTH_LONG).show();
				intervalosPrendaCumplenTemperatura.clear();
				mAdapter.notifyDataSetChanged();
				actualizaPaginas(focusedPage+1, intervalosPrendaCumplenTemperatura.size());
			}
		}
		else
		{
			Toast.makeText(this,this.getString(R.string.noEncontradoPerfil),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onPause() {
		try
		{
			// Stops location updates so no fix arrives while paused; onResume registers them again
			// if no fix has come yet.
			if(locationManager!=null)
			{
				locationManager.removeUpdates(locationListenerGPS);
				locationManager.removeUpdates(locationListenerNetwork);
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			if(controlador!=null)
			{
				// The controller is shut down and dropped on each pause, with the menu emptied, so
				// onResume must build a new one before the state can be read again.
				controlador.apagaSistema(true);
				controlador.getEstadoActual().deleteObserver(this);
				controlador=null;
				adapter.AdaptadorNuevo(new LinkedList<PerfilUsuarioTemperaturaSimplificado>(),controlador);
				adapter.notifyDataSetChanged();
			}
		}
		catch (Exception e){
			Log.d("xxx", "AAA: Excepcion." + e.getMessage());
		}

		super.showOnPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();


		try
		{
			if(controlador==null)
			{
				controlador=new Controlador(this);
			}

			// Adds this screen as observer only when the new state has none, so resuming does not
			// register it twice.
			if(controlador.getEstadoActual().countObservers()==0)
			{
				controlador.getEstadoActual().addObserver(this);
			}

			taskOnResume=new AsyncClassOnResume();
			taskOnResume.execute();

		}
		catch (Exception e)
		{
		}

		try
		{
			// Only a screen still waiting for its first fix listens again; once a position was
			// handled the flag is false.
			if(necesitaSeguirEscuchandoGps==true)
			{
				if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				{
					Toast.makeText(this, "Gps desactivado",
							Toast.LENGTH_LONG).show();
				}
				else
				{
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 100, locationListenerGPS);
				}

				if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 100, locationListenerNetwork);
			}

		}
		catch (Exception e){
		}

		super.showOnResume();
	}

	/**
	 * True when any network the manager reports is CONNECTED, whatever its type.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) 
				getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Records which radio button is checked as the pending option 1, 2 or 3; nothing is stored
	 * until Save is pressed.
	 */
	RadioButton.OnClickListener myOptionOnClickListener = new RadioButton.OnClickListener(){

		@Override
		public void onClick(View v) {
			try
			{
				if(radioSuLocalizacion.isChecked()==true)
				{
					auxOpcionSelecionada=1;
				}
				if(radioEligiendoCiudad.isChecked()==true)
				{
					auxOpcionSelecionada=2;
				}
				if(radioOtraTemperatura.isChecked()==true)
				{
					auxOpcionSelecionada=3;

				}
			}
			catch(Exception e){

			}
		}};

		/**
		 * Builds one of two dialogs by id: the temperature-source chooser, or the no-internet
		 * dialog offering retry or manual entry. Failures while building leave a partly set-up
		 * dialog that is still returned.
		 */
		@Override
		protected Dialog onCreateDialog(int id) 
		{
			Dialog dialogo=null;

			if(id==DIALOG_ELIGE_TEMPERATURA)
			{
				dialogEligeTemperatura = new Dialog(this);
				try
				{
					dialogEligeTemperatura.setCancelable(true);
					dialogEligeTemperatura.setContentView(R.layout.dialog_elige_temperatura);
					dialogEligeTemperatura.setTitle(getString(R.string.indiqueOtraTemperatura));

					radioSuLocalizacion=(RadioButton)dialogEligeTemperatura.findViewById(R.id.radioSuLocalizacion);
					radioEligiendoCiudad=(RadioButton)dialogEligeTemperatura.findViewById(R.id.radioEligiendoCiudad);
					radioOtraTemperatura=(RadioButton)dialogEligeTemperatura.findViewById(R.id.radioOtraTemperatura);

					spinnerTemperatura=(Spinner)dialogEligeTemperatura.findViewById(R.id.spinnerTemperatura);

					LinkedList<String> datosMax=new LinkedList<String>();

					// One entry per whole degree from Utilidades.temperaturaMinima to
					// temperaturaMaxima inclusive; the position conversions below rely on the
					// first entry being -30 ºC.
					for(int i=Utilidades.temperaturaMinima;i<=Utilidades.temperaturaMaxima;i++)
					{
						datosMax.add(i+"ºC");
					}

					ArrayAdapter<String> adaptadorMax = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, datosMax);
					adaptadorMax
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerTemperatura.setAdapter(adaptadorMax);

					spinnerTemperatura.setOnItemSelectedListener(new OnItemSelectedListener()
					{
						public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
						{
							// Picking a temperature in the spinner also selects the manual option,
							// so the chosen value is the one saved.
							radioOtraTemperatura.performClick();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}

					});

					if(controlador.getEstadoActual().getTemperatura()!=-1000)
					{
						spinnerTemperatura.setSelection(posicionEnSpinner(controlador.getEstadoActual().getTemperatura()), true);
					}
					else
					{
						// With no current reading, the spinner opens at 20 ºC.
						spinnerTemperatura.setSelection(posicionEnSpinner(20), true);
					}

					actv_address=(AutoCompleteTextView)dialogEligeTemperatura.findViewById(R.id.actv_address);

					actv_address.setAdapter(new AutoCompleteAdapter(this,actv_address));


					bGuardar=(Button)dialogEligeTemperatura.findViewById(R.id.bGuardar);
					bCancelar=(Button)dialogEligeTemperatura.findViewById(R.id.bCancelar);

					radioSuLocalizacion.setOnClickListener(myOptionOnClickListener);
					radioEligiendoCiudad.setOnClickListener(myOptionOnClickListener);
					radioOtraTemperatura.setOnClickListener(myOptionOnClickListener);

					// Snapshot of the stored position and option, so a Save without a new pick
					// keeps the current choice and location.
					auxLatitud=controlador.getEstadoActual().getLat();
					auxLongitud=controlador.getEstadoActual().getLon();
					auxOpcionSelecionada=controlador.getEstadoActual().getOpcionSeleccionadaEligeTemperatura();

					if(controlador.getEstadoActual().getOpcionSeleccionadaEligeTemperatura()==1)
					{
						radioSuLocalizacion.setChecked(true);
					}
					else if(controlador.getEstadoActual().getOpcionSeleccionadaEligeTemperatura()==2)
					{
						radioEligiendoCiudad.setChecked(true);
						if(actv_address!=null)
						{
							actv_address.setText(controlador.getEstadoActual().getCiudadOpcion2());
						}
					}
					else
					{
						radioOtraTemperatura.setChecked(true);//si no es ninguna de las dos anteriores opciones
					}

					// Without a network only the manual option can work, so the others are
					// disabled and option 3 is forced.
					if(isNetworkAvailable()==false)
					{
						radioSuLocalizacion.setEnabled(false);
						radioEligiendoCiudad.setEnabled(false);
						actv_address.setEnabled(false);
						radioOtraTemperatura.performClick();
						Toast.makeText(this, this.getString(R.string.sinInternetOpcion3),
								Toast.LENGTH_LONG).show();
					}

					bGuardar.setOnClickListener(new ButtonDialogHandler());
					bCancelar.setOnClickListener(new ButtonDialogHandler());
				}
				catch (Exception e){
				}
				dialogo=dialogEligeTemperatura;
			}
			else if(id==DIALOG_NO_INTERNET_TEMPERATURA)
			{
				dialogNoInternetTemperatura = new Dialog(this);
				try
				{
					dialogNoInternetTemperatura.setCancelable(true);
					dialogNoInternetTemperatura.setContentView(R.layout.dialog_no_internet_temperatura);
					dialogNoInternetTemperatura.setTitle(getString(R.string.no_internet));

					bReintentar=(Button)dialogNoInternetTemperatura.findViewById(R.id.bReintentar);
					bManual=(Button)dialogNoInternetTemperatura.findViewById(R.id.bManual);

					bReintentar.setOnClickListener(new ButtonDialogHandler());
					bManual.setOnClickListener(new ButtonDialogHandler());
				}
				catch (Exception e){
				}
				dialogo=dialogNoInternetTemperatura;
			}

			return dialogo;
		}

		/**
		 * Shared click handler for the buttons of both dialogs, dispatched on the view id.
		 */
		private class ButtonDialogHandler implements OnClickListener {

			@Override
			public void onClick(View v) {

				int id=v.getId();

				if(id==R.id.bGuardar)
				{
					try
					{

						//escondo y casi muestro el menu para que se recoloque y el titulo del menu se vea arriba
						btnSlide.performClick();
						btnSlide.performClick();


						// The chosen option is stored first; each branch then sets up the state
						// that option needs.
						controlador.modificaOpcionSeleccionadaEligeTemperatura(auxOpcionSelecionada,activity);
						if(auxOpcionSelecionada==1)
						{
							// Option 1 clears the temperature, coordinates and city, then restarts
							// the screen so onCreate starts listening for a location again.
							controlador.modificaTemperatura(-1000);
							controlador.modificaLongitudLatitudSinNotificar(0.0, 0.0,activity);
							controlador.modificaCiudadOpcion2("",activity);
							Intent intent = new Intent(PantallaPrincipal.this,PantallaPrincipal.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						if(auxOpcionSelecionada==2)
						{
							textTemperatura.setText(getString(R.string.cargando));
							tCabeceraRopa.setVisibility(View.GONE);
							necesitaCargarTemperatura=false;
							// The reading is cleared only when the new place needs a fetch; else
							// storing the place repaints the one there is.
							if(isNecesarioActualizarTemperatura(auxLatitud, auxLongitud))
							{
								controlador.modificaTemperatura(-1000);
							}
							actualizaPosicionesGps(auxLatitud, auxLongitud);
						}
						if(auxOpcionSelecionada==3)
						{
							textTemperatura.setText(getString(R.string.cargando));
							tCabeceraRopa.setVisibility(View.GONE);
							necesitaCargarTemperatura=false;
							// Option 3 stores zero coordinates, which needs no fetch or city
							// lookup, then sets the spinner's temperature, which triggers update()
							// to show clothes for it.
							actualizaPosicionesGps(0.0, 0.0);
							controlador.modificaTemperatura(gradosSeleccionadosEnSpinner(spinnerTemperatura.getSelectedItemPosition()));
						}
						dialogEligeTemperatura.dismiss();//cierro este dialogo

					}
					catch(Exception e){

					}
				}
				if(id==R.id.bCancelar)
				{
					try
					{
						//escondo y casi muestro el menu para que se recoloque y el titulo del menu se vea arriba
						btnSlide.performClick();
						btnSlide.performClick();
						dialogEligeTemperatura.dismiss();
					}
					catch(Exception e){
					}
				}

				if(id==R.id.bReintentar)
				{
					try
					{
						// Retry resets temperature, coordinates and city as option 1 does and
						// restarts the screen, so location and fetch run again from the start.
						controlador.modificaOpcionSeleccionadaEligeTemperatura(auxOpcionSelecionada,activity);
						controlador.modificaTemperatura(-1000);
						controlador.modificaLongitudLatitudSinNotificar(0.0, 0.0,activity);
						controlador.modificaCiudadOpcion2("",activity);
						Intent intent = new Intent(PantallaPrincipal.this,PantallaPrincipal.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						dialogNoInternetTemperatura.dismiss();//cierro este dialogo

					}
					catch(Exception e){
					}
				}
				if(id==R.id.bManual)
				{
					try
					{
						// Manual entry switches to option 3 and reopens the chooser, which then
						// opens with the manual option checked.
						controlador.modificaOpcionSeleccionadaEligeTemperatura((byte)3,activity);

						removeDialog(DIALOG_ELIGE_TEMPERATURA);
						showDialog(DIALOG_ELIGE_TEMPERATURA);
						dialogNoInternetTemperatura.dismiss();
					}
					catch(Exception e){
					}
				}
			}
		}

		/**
		 * Spinner entries start at -30 ºC, so 20 ºC is position 50 and -30 ºC is position 0.
		 */
		public int posicionEnSpinner(int grados)
		{
			int toRet=0;

			toRet=grados+30;

			return toRet;
		}

		/**
		 * Inverse of posicionEnSpinner: position 50 gives 20 ºC.
		 */
		public int gradosSeleccionadosEnSpinner(int posicionItemSpinner)
		{
			int toRet=0;
			toRet=posicionItemSpinner-30;
			return toRet;
		}

		/**
		 * Dots appear only with two or more pages; a single page or none hides the indicator.
		 */
		public void actualizaPaginas(int paginaActual,int totalPaginas)
		{
			if(totalPaginas>1)
			{
				tPaginas.setText(getTextoCirculosPaginas(paginaActual,totalPaginas));
				tPaginas.setVisibility(View.VISIBLE);
			}
			else
			{
				tPaginas.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {

			// opcion recargar
			MenuItem itemPref = menu.add(Menu.NONE, MENU_RECARGAR, Menu.NONE, getString(R.string.recargar));
			itemPref.setIcon(R.drawable.refresh);

			return true;
		}

		/**
		 * Returns true only for the reload item; other ids return false and are not handled here.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean manejado=false;

			switch (item.getItemId()) {
			case MENU_RECARGAR:
				MenuRecargar();
				manejado=true;
				break;
			default:
				manejado=false;
				break;
			}

			return manejado;
		}



		/**
		 * Restarting with FLAG_ACTIVITY_CLEAR_TOP runs onCreate again, which rereads the stored
		 * option and fetches anew.
		 */
		public void MenuRecargar()
		{
			try
			{
				Intent intent = new Intent(this,PantallaPrincipal.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			catch (Exception e) {
				Log.d("AAATAG", "AA Excepcion General1");
			}
		}

		@Override
		protected void onStop() {
			super.onStop();
		}

		@Override
		public void onDestroy() {
			try
			{
				super.showOnDestroy();
				super.onDestroy();
			}
			catch (Exception e){

			}
		}

		/**
		 * Tells the scroll view how big each child is: the app view takes the full size and the
		 * menu is narrowed by the slide button's width.
		 */
		static class SizeCallbackForMenu implements SizeCallback {
			int btnWidth;
			View btnSlide;

			public SizeCallbackForMenu(View btnSlide) {
				super();
				this.btnSlide = btnSlide;
			}

			@Override
			public void onGlobalLayout() {
				btnWidth = btnSlide.getMeasuredWidth();
				System.out.println("btnWidth=" + btnWidth);
			}

			@Override
			public void getViewSize(int idx, int w, int h, int[] dims) {
				dims[0] = w;
				dims[1] = h;
				final int menuIdx = 0;
				if (idx == menuIdx) {
					// Example: w = 480 and a 60-pixel button give a 420-pixel menu, leaving the
					// button visible when the menu is open; before onGlobalLayout runs, btnWidth
					// is 0 and the menu takes the full width.
					dims[0] = w - btnWidth;
				}
			}
		}

		/**
		 * Builds the page dots as HTML with the current page's dot colored. Example: page 2 of 4
		 * gives one plain dot, the colored dot, then two plain dots.
		 */
		public Spanned getTextoCirculosPaginas(int numeroPaginaActual, int totalPaginas)
		{
			Spanned toRet;

			String puntosIzquierda="";
			int i=0;

			for(i=0;i<numeroPaginaActual-1;i++)
			{
				puntosIzquierda+="●"+" ";
			}
			String puntosDerecha="";
			for(i=numeroPaginaActual;i<totalPaginas;i++)
			{
				puntosDerecha+="●"+" ";
			}

			toRet = Html.fromHtml(puntosIzquierda+ "<font color='#35b6e6'>" + "●"+" " + "</font> "+ puntosDerecha);
			return toRet;
		}

		/*
		 * AutoCompleteAdapter
		 */
		private class AutoCompleteAdapter extends ArrayAdapter<Address> implements Filterable {

			private LayoutInflater mInflater;
			private Geocoder mGeocoder;
			private StringBuilder mSb = new StringBuilder();

			AutoCompleteTextView editTextAddress;

			/**
			 * The text view is kept so a tapped suggestion can fill it; the geocoder is created
			 * once per adapter.
			 */
			public AutoCompleteAdapter(Context context, AutoCompleteTextView editTextAddress) {
				super(context, -1);
				this.editTextAddress=editTextAddress;
				mInflater = LayoutInflater.from(context);
				mGeocoder = new Geocoder(context);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv;
				if (convertView != null) {
					tv = (TextView)convertView;
				} else {
					tv = (TextView)mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
				}
				// Set address text
				tv.setText(createFormattedAddressFromAddress(getItem(position)));
				// Set click event

				tv.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Tapping a suggestion selects the city option and stores that address's
						// coordinates as pending, so Save passes them to actualizaPosicionesGps.
						radioEligiendoCiudad.performClick();
						auxLongitud=getItem(position).getLongitude();
						auxLatitud=getItem(position).getLatitude();
						if(editTextAddress != null) {
							editTextAddress.setText(createFormattedAddressFromAddress(getItem(position)));
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
							inputManager.hideSoftInputFromWindow(bGuardar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				});
				return tv;
			}

			/**
			 * Joins locality, sub-admin area and country with commas, skipping nulls; when all
			 * three are null it joins every address line instead. mSb is reused, so its length is
			 * reset first.
			 */
			private String createFormattedAddressFromAddress(Address address) {
				mSb.setLength(0);
				String municipio=address.getLocality();
				if(municipio!=null)
				{
					mSb.append(municipio);
				}
				String estado=address.getSubAdminArea();
				if(estado!=null)
				{
					if(mSb.length()>0){
						mSb.append(", ");
					}
					mSb.append(estado);
				}
				String pais=address.getCountryName();
				if(pais!=null)
				{
					if(mSb.length()>0){
						mSb.append(", ");
					}
					mSb.append(pais);
				}
				if(mSb.length()==0)
				{
					int addressLineSize=address.getMaxAddressLineIndex()+1;
					for(int i=0;i<addressLineSize;i++)
					{
						mSb.append(address.getAddressLine(i));
						if(i!=addressLineSize-1)
						{
							mSb.append(", ");
						}
					}
				}
				return mSb.toString();
			}

			/**
			 * We've to write our own filter to apply Filter<Address> instead of String.
			 * Uses geocoder to search by name
			 */
			@Override
			public Filter getFilter() {
				// Filter.performFiltering runs on a worker thread, so the geocoder's network
				// lookup of at most five matches stays off the main thread; a null text or an
				// IOException gives an empty list.
				Filter myFilter = new Filter() {
					@Override
					protected FilterResults performFiltering(CharSequence constraint) {
						List<Address> addressList = null;
						if (constraint != null) {
							try {
								addressList = mGeocoder.getFromLocationName((String)constraint, 5);
							} catch (IOException e) {
							}
						}
						if (addressList == null) {
							addressList = new ArrayList<Address>();
						}
						FilterResults filterResults = new FilterResults();
						filterResults.values = addressList;
						filterResults.count = addressList.size();
						return filterResults;
					}

					@Override
					protected void publishResults(CharSequence contraint, FilterResults results) {
						// Replaces the suggestions with the new results; no matches invalidate the
						// list so the dropdown closes.
						clear();
						for (Address address : (List<Address>)results.values) {
							add(address);
						}
						if (results.count > 0) {
							notifyDataSetChanged();
						} else {
							notifyDataSetInvalidated();
						}
					}

					@Override
					public CharSequence convertResultToString(Object resultValue) {
						// The first address line is what the text view shows for a chosen result.
						return resultValue == null ? "" : ((Address)resultValue).getAddressLine(0);
					}
				};
				return myFilter;
			}
		}





	}
