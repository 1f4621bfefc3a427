/*
 * Edits one TipoPrenda. onCreate reads the "crearNuevo" and "sexo" extras, takes the garment from
 * MyApp or builds a new one with the default icon, and fills the name field and both spinners from
 * it. A tap on the photo starts a chain of results: camera or gallery, then a crop app, then
 * guardaIcono, which writes a PNG to external storage and keeps its path in rutaIconoNuevo.
 * bGuardar copies the fields into the TipoPrenda and inserts or updates it through Controlador,
 * which onPause releases and onResume creates again. Almost every step sits in a try/catch that
 * drops the error, so a failure leaves the screen partly set up instead of ending it.
 */
package com.zalrilix.clothing;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import controlador.Controlador;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

import modelo.TipoPrenda;

/**
 * Screen that creates a garment type or edits the one left in MyApp (name, sex, body part and an
 * icon from the camera or the gallery, cropped).
 * It returns RESULT_OK with the extra "idPrendaInsertada": the new idTipoPrenda after an insert,
 * -1 when nothing was inserted.
 */
public class PantallaTipoPrenda extends ActivityPadre{

	Intent intent;
	TextView headPantalla;
	FrameLayout frameFoto;
	ImageView foto;
	EditText editNombre;
	Spinner spinnerSexo;
	Spinner spinnerParte;
	Button bGuardar;
	/**
	 * Null while the screen is paused or when creating it failed; guardar and onResume create it
	 * again when needed.
	 */
	Controlador controlador = null;
	TipoPrenda tipoPrenda;
	/**
	 * Ends false only when the extras ask for an edit and MyApp holds a garment.
	 */
	boolean crearNuevo=true;
	/**
	 * Used only for a new garment, as its initial sex.
	 */
	int sexo=TipoPrenda.sexo_sin_definir;
	/**
	 * Nombre que se mostro al abrir la pantalla (el traducido si es una prenda fija sin nombre)
	 */
	String nombreMostrado="";
	/**
	 * Ruta del PNG recortado en la SD, vacia mientras no se cambie la imagen
	 */
	String rutaIconoNuevo="";

	/**
	 * Request codes that tell onActivityResult which step finished; CROP_FROM_CAMERA is used for
	 * every crop, including crops of gallery images.
	 */
	static final int PICK_FROM_CAMERA = 1;
	static final int PICK_FROM_FILE = 2;
	static final int CROP_FROM_CAMERA = 3;

	/**
	 * Codigos de sexo en el orden del spinner: masculino, femenino, ambos
	 */
	static final int[] SEXOS_SPINNER = {TipoPrenda.sexo_hombre, TipoPrenda.sexo_mujer, TipoPrenda.sexo_sin_definir};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_pantalla_prenda);
			intent=getIntent();
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				// Without extras the screen creates a new garment with sexo_sin_definir.
				crearNuevo = bundle.getBoolean("crearNuevo", true);
				sexo = bundle.getInt("sexo", TipoPrenda.sexo_sin_definir);
			}

			headPantalla = (TextView)findViewById(R.id.headPantalla);
			frameFoto = (FrameLayout)findViewById(R.id.frameFoto);
			foto = (ImageView)findViewById(R.id.foto);
			editNombre = (EditText)findViewById(R.id.editNombre);
			spinnerSexo = (Spinner)findViewById(R.id.spinnerSexo);
			spinnerParte = (Spinner)findViewById(R.id.spinnerParte);
			bGuardar = (Button)findViewById(R.id.bGuardar);

			headPantalla.setText(getString(R.string.anadirPrenda));

			// An edit without a garment in MyApp is handled as a new one.
			if(crearNuevo==false){
				MyApp appState = ((MyApp)getApplicationContext());
				tipoPrenda = appState.getTipoPrenda();
			}
			if(tipoPrenda==null){
				crearNuevo=true;
				tipoPrenda = new TipoPrenda();
				// -1 is never above 0, so guardar always stores the typed name for a new garment.
				tipoPrenda.setIdPrendaFijo(-1);
				tipoPrenda.setNombreIconoInterno(Utilidades.nombreIconoDefectoTiposPrenda);
				tipoPrenda.setSexo(sexo);
			}
			else{
				try{
					// A failing getNombre leaves both the field and nombreMostrado empty.
					nombreMostrado = tipoPrenda.getNombre(this);
				}catch(Exception e){nombreMostrado="";}
				editNombre.setText(nombreMostrado);
			}

			try{
				// If the icon cannot be loaded, the ImageView keeps what the layout gives it.
				foto.setImageBitmap(tipoPrenda.getIcono(this));
			}catch(Exception e){}

			LinkedList<String> datosSexo = new LinkedList<String>();
			datosSexo.add(getString(R.string.masculino));
			datosSexo.add(getString(R.string.femenino));
			datosSexo.add(getString(R.string.ambos));
			ArrayAdapter<String> adaptadorSexo = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, datosSexo);
			adaptadorSexo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerSexo.setAdapter(adaptadorSexo);
			// getPosicionSexo maps the stored code to its row, and an unknown code selects the
			// "ambos" row.
			spinnerSexo.setSelection(getPosicionSexo(tipoPrenda.getSexo()));

			// The positions 0..7 are the TipoPrenda.parte_* codes, in the same order.
			LinkedList<String> datosParte = new LinkedList<String>();
			datosParte.add(getString(R.string.cabeza));
			datosParte.add(getString(R.string.cuello));
			datosParte.add(getString(R.string.parteArriba));
			datosParte.add(getString(R.string.cintura));
			datosParte.add(getString(R.string.parteAbajo));
			datosParte.add(getString(R.string.parteArribaAbajo));
			datosParte.add(getString(R.string.manos));
			datosParte.add(getString(R.string.pies));
			ArrayAdapter<String> adaptadorParte = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, datosParte);
			adaptadorParte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerParte.setAdapter(adaptadorParte);
			// A body part outside 0..7 leaves the spinner at position 0, and saving then stores 0.
			if(tipoPrenda.getParteCuerpo()>=0 && tipoPrenda.getParteCuerpo()<datosParte.size()){
				spinnerParte.setSelection(tipoPrenda.getParteCuerpo());
			}

			try{
				controlador = new Controlador(this);
			}catch(Exception e){
				// guardar tries again; without a database the screen still shows and returns -1.
				controlador = null;
			}

			// Al tocar la foto se elige entre la camara y la galeria.
			frameFoto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					eligeOrigenImagen();
				}
			});

			bGuardar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// An empty name stops the save and shows the error on the field itself.
					String nombre = editNombre.getText().toString().trim();
					if(nombre.length()>0){
						guardar(nombre);
					}else{
						editNombre.setError("Nombre Requerido");
					}
				}
			});
			// Reached only if every step above succeeded; onPause copes with the case where it was
			// not.
			super.showOnCreate();
		}catch(Exception e){}
	}

	/**
	 * Guarda la prenda y vuelve a la pantalla que la abrio con el id insertado (-1 si no se
	 * inserto ninguna).
	 * @param nombre nombre escrito, ya sin espacios a los lados
	 */
	void guardar(String nombre){
		// Stays -1 for an edit, and also when any step below throws.
		int idPrendaInsertada=-1;
		try{
			// A fixed garment whose shown (translated) name was left as it was keeps its stored
			// name, usually empty, so it still takes its name from its id in every language.
			if(!(tipoPrenda.getIdPrendaFijo()>0 && nombre.equals(nombreMostrado.trim()))){
				// For example, a fixed garment shown as "Camisa" keeps its stored name if "Camisa"
				// is saved unchanged, but stores "Camisa azul" if that is typed.
				tipoPrenda.setNombre(nombre);
			}
			// Spinner rows 0, 1 and 2 give sexo_hombre, sexo_mujer and sexo_sin_definir.
			tipoPrenda.setSexo(SEXOS_SPINNER[spinnerSexo.getSelectedItemPosition()]);
			// Positions 0..7 fit in a byte.
			tipoPrenda.setParteCuerpo((byte)spinnerParte.getSelectedItemPosition());
			// Empty means the icon was not changed, so the stored path is kept.
			if(rutaIconoNuevo.length()>0){
				tipoPrenda.setRutaSDIcono(rutaIconoNuevo);
			}

			// Created again if onCreate could not create it or onPause released it.
			if(controlador==null){controlador = new Controlador(this);}
			if(crearNuevo){
				// anadirTipoPrenda returns -1 when the insert fails, which is also the value for
				// "nothing inserted".
				idPrendaInsertada = controlador.anadirTipoPrenda(tipoPrenda);
				// Any negative id is reported as -1.
				if(idPrendaInsertada<0){idPrendaInsertada=-1;}
			}
			else{
				// The object edited is the one the caller left in MyApp; on RESULT_OK the caller
				// reloads its garments from the database anyway.
				controlador.editTipoPrenda(tipoPrenda);
			}
		}catch(Exception e){}

		Intent resultado = new Intent();
		resultado.putExtra("idPrendaInsertada", idPrendaInsertada);
		// The result is RESULT_OK even when saving failed, so callers can only tell an insert by
		// idPrendaInsertada being 0 or more.
		setResult(RESULT_OK, resultado);
		finish();
	}

	public void eligeOrigenImagen(){
		final String[] opciones = {getString(R.string.camara), getString(R.string.galeria)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.seleccionaImagen));
		builder.setItems(opciones, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Row 0 is the camera, and any other row opens the gallery. Both go through a
				// chooser and come back to onActivityResult with their request code.
				if(item==0){
					startActivityForResult(Intent.createChooser(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
							getString(R.string.completaAccionUsando)), PICK_FROM_CAMERA);
				}else{
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, getString(R.string.completaAccionUsando)), PICK_FROM_FILE);
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel at any step ends the chain without a message and keeps the previous icon.
		if(resultCode!=RESULT_OK){
			return;
		}
		try{
			// The gallery returns a content Uri that is passed straight to the crop app.
			if(requestCode==PICK_FROM_FILE && data!=null && data.getData()!=null){
				recorta(data.getData());
			}else if(requestCode==PICK_FROM_CAMERA && data!=null && data.getExtras()!=null && data.getExtras().get("data")!=null){
				// Sin EXTRA_OUTPUT la camara devuelve la foto en "data"; se guarda en la galeria
				// para que la aplicacion de recorte la pueda leer.
				Bitmap foto = (Bitmap) data.getExtras().get("data");
				// insertImage returns the new media store entry as a string; if it returns null,
				// Uri.parse throws and the catch below shows the toast. Each camera pick thus also
				// adds the photo to the media store.
				recorta(Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), foto, "prenda", null)));
			}else if(requestCode==CROP_FROM_CAMERA && data!=null && data.getExtras()!=null && data.getExtras().get("data")!=null){
				// With return-data set in recorta, the crop comes back as a Bitmap in "data".
				guardaIcono((Bitmap) data.getExtras().get("data"));
			}else{
				// Covers, for example, a crop app that returns no "data" bitmap.
				Toast.makeText(this, getString(R.string.noImagenCambiadaCorrectamente), Toast.LENGTH_LONG).show();
			}
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.noImagenCambiadaCorrectamente), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Pasa la imagen a una aplicacion de recorte: sin ninguna avisa, con una la abre y con varias
	 * deja elegir.
	 * @param imagen la imagen elegida
	 */
	void recorta(Uri imagen){
		// The apps that answer this action are looked up first, because starting an intent that no
		// app handles would throw.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imagen, "image/*");
		// Lets the crop app open a content Uri it could not read on its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Asks for a square 96 by 96 crop, scaled and returned in the result instead of written to
		// a file.
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);

		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
		if(apps.size()==0){
			Toast.makeText(this, getString(R.string.noAppRecorte), Toast.LENGTH_LONG).show();
		}else if(apps.size()==1){
			// With one match, the intent is made explicit and no chooser is shown.
			intent.setComponent(new ComponentName(apps.get(0).activityInfo.packageName, apps.get(0).activityInfo.name));
			startActivityForResult(intent, CROP_FROM_CAMERA);
		}else{
			final LinkedList<CropOption> opciones = new LinkedList<CropOption>();
			for(ResolveInfo res : apps){
				CropOption co = new CropOption();
				co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
				co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
				// Each option copies the whole intent, extras included, and only adds its own
				// component.
				co.appIntent = new Intent(intent);
				co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				opciones.add(co);
			}
			ArrayAdapter<CropOption> adaptador = new ArrayAdapter<CropOption>(this, R.layout.crop_selector, opciones){
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// A recycled row is reused; otherwise a new one is inflated from
					// crop_selector, and either way it is filled with the option's icon and title.
					View v = convertView;
					if(v==null){v = getLayoutInflater().inflate(R.layout.crop_selector, parent, false);}
					((ImageView)v.findViewById(R.id.iv_icon)).setImageDrawable(getItem(position).icon);
					((TextView)v.findViewById(R.id.tv_name)).setText(getItem(position).title);
					return v;
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.eligeAppRecorte));
			builder.setAdapter(adaptador, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// item indexes the same list the adapter shows, so it picks the matching app's
					// intent.
					startActivityForResult(opciones.get(item).appIntent, CROP_FROM_CAMERA);
				}
			});
			builder.show();
		}
	}

	/**
	 * Guarda el recorte como PNG en la carpeta de la aplicacion en la SD y lo muestra; su ruta
	 * pasa a la prenda al guardarla.
	 * @param icono la imagen recortada
	 */
	void guardaIcono(Bitmap icono) throws Exception{
		// The result of mkdirs is ignored: if the folder cannot be made, FileOutputStream throws
		// and onActivityResult shows its toast.
		File carpeta = new File(Environment.getExternalStorageDirectory(), Utilidades.nombreCarpeta);
		carpeta.mkdirs();
		// The time in the name gives each crop its own file, and earlier files stay on external
		// storage.
		File fichero = new File(carpeta, "prenda_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(fichero);
		try{
			icono.compress(Bitmap.CompressFormat.PNG, 100, out);
		}finally{
			// The stream is closed even when compress throws.
			out.close();
		}
		// Set only after the file is written, so a failure keeps the previous path.
		rutaIconoNuevo = fichero.getAbsolutePath();
		foto.setImageBitmap(icono);
	}

	/**
	 * @param sexoPrenda codigo de sexo de TipoPrenda
	 * @return posicion de ese sexo en spinnerSexo (ambos si el codigo no se conoce)
	 */
	static int getPosicionSexo(int sexoPrenda){
		// For example, sexo_mujer gives 1, and a code not in the array gives 2.
		for(int i=0;i<SEXOS_SPINNER.length;i++){
			if(SEXOS_SPINNER[i]==sexoPrenda){
				return i;
			}
		}
		return 2;
	}

	@Override
	public void onDestroy(){
		// Exceptions from the parent's onDestroy are swallowed.
		try{
			super.onDestroy();
		}catch(Exception e){}
	}

	@Override
	protected void onPause(){
		try{
			// super.onPause comes first here, so it still runs when showOnPause fails because
			// onCreate stopped before showOnCreate (for example without an SD card).
			super.onPause();
			super.showOnPause();
		}catch(Exception e){}
		// A separate try, so the controller is released even when the lines above fail.
		try{
			// The controller is released whenever the screen leaves the foreground and rebuilt in
			// onResume.
			if(controlador!=null){controlador.apagaSistema(false);controlador=null;}
		}catch(Exception e){}
	}

	@Override
	protected void onResume(){
		try{
			super.onResume();
			// A failure here leaves controlador null, and guardar creates it again on save.
			if(controlador==null){controlador = new Controlador(this);}
			super.showOnResume();
		}catch(Exception e){}
	}

}
