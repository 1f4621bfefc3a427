/*
 * Screen for creating a temperature profile from a typed name and one of the default profiles the
 * controller supplies. Save takes the default at the spinner's position, sets the typed name on it
 * and marks its idPerfilFijo as -1. An AsyncTask then inserts it off the UI thread behind a
 * cancelable progress dialog. On success a handler message reopens the profiles list with the new
 * id; on failure the screen stays and shows its error text. The controller is shut down in onPause
 * and rebuilt in onResume, so it only exists while the screen is in the foreground.
 */
package com.zalrilix.clothing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import controlador.Controlador;

import java.util.LinkedList;

import modelo.PerfilUsuarioTemperatura;

public class PantallaCrearPerfilUsuarioTemperatura extends ActivityPadre{
	
	Intent intent;
	TextView errorGeneral;
	TextView headPantalla;
	Button bGuardar;
	EditText editNombre;
	int idTipoPrendaModificar;
	int CODE_VOLVER=1;
	String nombrePerfil="";
	Spinner spinnerTipoPerfil;
	Controlador controlador = null;
	PerfilUsuarioTemperatura perfilUsuarioTemperatura;
	boolean modificar=false;
	private AsyncClassGuardar taskGuardar;		
	int idPerfilInsertado=1;  //Rellenar con el id insertado y que sea visible desde el handler

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_pantalla_crear_usuario_temperatura);
			intent=getIntent();
			getIntent().getExtras();

			errorGeneral = (TextView)findViewById(R.id.errorGeneral);
			headPantalla = (TextView)findViewById(R.id.headPantalla);
			editNombre = (EditText)findViewById(R.id.editNombre);
			spinnerTipoPerfil = (Spinner)findViewById(R.id.spinnerTipoPerfil);
			bGuardar = (Button)findViewById(R.id.bGuardar);
			controlador = new Controlador(this);

			errorGeneral.setVisibility(View.GONE);

			LinkedList<String> datosSpinner = new LinkedList<String>();
			// The spinner is filled from this list in the same order, so a spinner position is
			// also an index into perfilesDefecto.
			LinkedList<PerfilUsuarioTemperatura> perfilesDefecto = controlador.getPerfilesPorDefecto(this);
			for (PerfilUsuarioTemperatura p: perfilesDefecto){
				datosSpinner.add(p.getNombre());
			}
			final ArrayAdapter<String >adaptadorTipoPerfil = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,datosSpinner);
			adaptadorTipoPerfil.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerTipoPerfil.setAdapter(adaptadorTipoPerfil);
			spinnerTipoPerfil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View v,
						int position, long id) {
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			bGuardar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// An empty name never starts a save; it only puts an error on the field.
					if(editNombre.getText().length()>0){ 
						// Changes the default profile object itself, not a copy, so the list entry
						// shown in the spinner now carries the typed name.
						PerfilUsuarioTemperatura p = perfilesDefecto.get(spinnerTipoPerfil.getSelectedItemPosition());
						p.setNombre(editNombre.getText().toString());
						p.setIdPerfilFijo(-1);
						
						taskGuardar=new AsyncClassGuardar(p);
						taskGuardar.execute();
						
					}else{
						editNombre.setError("Nombre Requerido");
					}
				}
			});
			super.showOnCreate();
		}catch(Exception e){}
	}

	/**
	 * Saves one profile: onPreExecute shows the dialog, doInBackground does the insert, and
	 * onPostExecute either shows the error or triggers navigation.
	 */
	public class AsyncClassGuardar extends AsyncTask<Void, String, Void>{
		
		ProgressDialog dialog;
		private Context context;
		PerfilUsuarioTemperatura per;
		boolean error=false;
		
		public AsyncClassGuardar(PerfilUsuarioTemperatura p){
			per = p;
		}
		
		@Override
		protected void onPreExecute(){
			try{
				dialog = ProgressDialog.show(PantallaCrearPerfilUsuarioTemperatura.this, "", getString(R.string.cargando));
				dialog.setCancelable(true);
				// Cancelling the dialog cancels the task with interruption, so onPostExecute is
				// skipped; the insert may already have run by then.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						handleOnBackButtonGuardar();
					}
				});
			}catch(Exception e){}
		}

		@Override
		protected Void doInBackground(Void... unused){
			try{

				// Runs on a background thread. If the insert throws, the screen stays and shows the
				// error instead of going back to the list.
				idPerfilInsertado = controlador.anadirPerfilUsuarioTemperatura(per);  //Guardar en BBDD
				
			}
			catch(Exception e){error=true;}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused){
			try{
				// Only reachable when the insert threw; the screen stays open with the error
				// visible.
				if(error){
					errorGeneral.setVisibility(View.VISIBLE);
				}else{
					// Navigation goes through the main-thread handler, so it runs after this
					// callback returns. idPerfilInsertado, set on the worker thread, is visible
					// here because AsyncTask publishes results to onPostExecute.
					Message msg = new Message();
					msg.what=CODE_VOLVER;
					handlerDescargas.sendMessage(msg);
				}
				if(dialog!=null) {dialog.dismiss();}
				// Drops the finished task reference; cancelling a task that has already completed
				// has no effect.
				handleOnBackButtonGuardar();
			}catch(Exception e){try{if(dialog!=null) {dialog.dismiss();}}catch(Exception e2){}}
		}
	}
	
	/**
	 * Created with no looper argument, so it binds to the thread that constructs the activity, the
	 * main thread.
	 */
	private Handler handlerDescargas = new Handler(){
		public void handleMessage(Message msg){
			if (msg.what==CODE_VOLVER){
				try{
					vuelvePantallaPerfiles(idPerfilInsertado);
				}catch(Exception e){}
			}
		}
	};
	
	private void handleOnBackButtonGuardar() {
		if (taskGuardar != null) {
			taskGuardar.cancel(true);
			taskGuardar = null;
		}
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if the profiles screen is already in the back stack, the
	 * activities above it, this one included, are finished, and it receives idPerfil.
	 */
	public void vuelvePantallaPerfiles(int idNuevoPerfil){
		Intent intent = new Intent(this,PantallaPerfilesTemperatura.class)
		.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);          
		Bundle bundle = new Bundle(); 
		bundle.putInt("idPerfil", idNuevoPerfil);         
		intent.putExtras(bundle);
		startActivity(intent);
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
			super.showOnPause();
			super.onPause();
			// Shuts the controller down and nulls it so onResume knows to build a fresh one.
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
