package com.zalrilix.clothing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import controlador.Controlador;

import java.util.LinkedList;

import modelo.TipoPrenda;

/**
 * Screen that creates a garment type or edits the one left in MyApp (name, sex and body part).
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
	Controlador controlador = null;
	TipoPrenda tipoPrenda;
	boolean crearNuevo=true;
	int sexo=TipoPrenda.sexo_sin_definir;
	/**
	 * Nombre que se mostro al abrir la pantalla (el traducido si es una prenda fija sin nombre)
	 */
	String nombreMostrado="";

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
				tipoPrenda.setIdPrendaFijo(-1);
				tipoPrenda.setNombreIconoInterno(Utilidades.nombreIconoDefectoTiposPrenda);
				tipoPrenda.setSexo(sexo);
			}
			else{
				try{
					nombreMostrado = tipoPrenda.getNombre(this);
				}catch(Exception e){nombreMostrado="";}
				editNombre.setText(nombreMostrado);
			}

			try{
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
			if(tipoPrenda.getParteCuerpo()>=0 && tipoPrenda.getParteCuerpo()<datosParte.size()){
				spinnerParte.setSelection(tipoPrenda.getParteCuerpo());
			}

			try{
				controlador = new Controlador(this);
			}catch(Exception e){
				// guardar tries again; without a database the screen still shows and returns -1.
				controlador = null;
			}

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
			super.showOnCreate();
		}catch(Exception e){}
	}

	/**
	 * Guarda la prenda y vuelve a la pantalla que la abrio con el id insertado (-1 si no se
	 * inserto ninguna).
	 * @param nombre nombre escrito, ya sin espacios a los lados
	 */
	void guardar(String nombre){
		int idPrendaInsertada=-1;
		try{
			// A fixed garment whose shown (translated) name was left as it was keeps its stored
			// name, usually empty, so it still takes its name from its id in every language.
			if(!(tipoPrenda.getIdPrendaFijo()>0 && nombre.equals(nombreMostrado.trim()))){
				tipoPrenda.setNombre(nombre);
			}
			tipoPrenda.setSexo(SEXOS_SPINNER[spinnerSexo.getSelectedItemPosition()]);
			tipoPrenda.setParteCuerpo((byte)spinnerParte.getSelectedItemPosition());

			if(controlador==null){controlador = new Controlador(this);}
			if(crearNuevo){
				tipoPrenda.setIdPrendaFijo(-1);
				tipoPrenda.setNombreIconoInterno(Utilidades.nombreIconoDefectoTiposPrenda);
				// anadirTipoPrenda returns -1 when the insert fails, which is also the value for
				// "nothing inserted".
				idPrendaInsertada = controlador.anadirTipoPrenda(tipoPrenda);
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
		setResult(RESULT_OK, resultado);
		finish();
	}

	/**
	 * @param sexoPrenda codigo de sexo de TipoPrenda
	 * @return posicion de ese sexo en spinnerSexo (ambos si el codigo no se conoce)
	 */
	static int getPosicionSexo(int sexoPrenda){
		for(int i=0;i<SEXOS_SPINNER.length;i++){
			if(SEXOS_SPINNER[i]==sexoPrenda){
				return i;
			}
		}
		return 2;
	}

	@Override
	public void onDestroy(){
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
			if(controlador==null){controlador = new Controlador(this);}
			super.showOnResume();
		}catch(Exception e){}
	}

}
