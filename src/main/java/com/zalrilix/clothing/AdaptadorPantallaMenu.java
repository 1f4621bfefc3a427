/*
 * List adapter for PantallaPrincipal's menu of temperature profiles: each row shows a profile name
 * plus a marker visible when the Controlador reports that profile as active. Tapping a row starts
 * AsyncClassActivarPerfil with the row position; it shows a progress dialog, has the controller
 * activate and reload the profile off the UI thread, then tells the activity to refresh and
 * dismisses the dialog. The running task is kept in taskActivarPerfil so the dialog's cancel and
 * the task's completion can both cancel and clear it. AdaptadorNuevo swaps in a new list and
 * controller.
 */
package com.zalrilix.clothing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import controlador.Controlador;

import java.util.LinkedList;

import modelo.PerfilUsuarioTemperatura;
import modelo.PerfilUsuarioTemperaturaSimplificado;

public class AdaptadorPantallaMenu extends BaseAdapter {

    private PantallaPrincipal activity;
    private LinkedList<PerfilUsuarioTemperaturaSimplificado> elementos; // lista de elementos
    /**
     * Static, so it is shared by all instances and reassigned by each constructor and
     * AdaptadorNuevo call.
     */
    private static LayoutInflater inflater = null;
    private Controlador controlador;
    private AsyncClassActivarPerfil taskActivarPerfil;

    //constructor del adaptador
    public AdaptadorPantallaMenu(PantallaPrincipal actividad, LinkedList<PerfilUsuarioTemperaturaSimplificado> elementos, Controlador controlador) {
        activity = actividad;
        this.elementos = elementos;
        this.controlador = controlador;
        //Para simplificar la forma de aterrizar los xml en una vista
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return elementos.size(); //Cantidad de elementos en la listView
    }

    @Override
    public Object getItem(int position) {
        return position; // la posicion 0..size de la listView
    }

    @Override
    public long getItemId(int position) {
        return position; // la posicion 0..size de la listView
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //La vista de cada elemento
        View vi = convertView;
        
        //En caso de que no se recicle la vista se usa el inflater
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_perfil_menu, null);
        
        //Al pulsar se activa el perfil
        LinearLayout holder = (LinearLayout)vi.findViewById(R.id.layoutGeneral);
        // The position travels in the tag and is read back at click time, since recycled row views
        // are reused for other positions.
        holder.setTag(position);  
        holder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                final int posicion = (Integer) button.getTag();

                // With no controller no task is started, but the menu is still hidden.
                if(controlador != null){
                	// Each tap overwrites the field; an earlier task still running is not
                	// cancelled here.
                	taskActivarPerfil = new AsyncClassActivarPerfil(posicion);
                	taskActivarPerfil.execute();
                }
                
                activity.escondeMenuSiSePuede();
            }
        });
        
        //Paso el nombre al textView
        TextView text = (TextView) vi.findViewById(R.id.text);
        text.setText(elementos.get(position).getNombre());
    	
        //MARCAMOS EL PERFIL ACTIVO
        View viewActivado = vi.findViewById(R.id.viewActivado);
        if(controlador != null && controlador.isPerfilActivo(elementos.get(position).getIdPerfilUsuarioTemperatura())){
        	viewActivado.setVisibility(View.VISIBLE);
        }else{
        	// INVISIBLE rather than GONE keeps the marker's space so rows stay aligned.
        	viewActivado.setVisibility(View.INVISIBLE);
        }
        
        return vi;
    }
    
	/**
	 * Only replaces the data and controller; it does not call notifyDataSetChanged itself.
	 */
	public void AdaptadorNuevo(LinkedList<PerfilUsuarioTemperaturaSimplificado> elementos, Controlador controlador) {
		this.elementos = elementos;
		this.controlador = controlador;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//async task ACTIVAR PERFIL
	public class AsyncClassActivarPerfil extends AsyncTask<Void, String, Void>{
		private Context context;
		ProgressDialog dialog;
		boolean error = false;

		int pos = 0;
		
		public AsyncClassActivarPerfil(int posicion) {
			this.pos = posicion;
		}
		@Override
		protected void onPreExecute() {
			// Any failure showing the dialog is swallowed, leaving dialog null, which
			// onPostExecute checks before dismissing.
			try {
				dialog = ProgressDialog.show(activity, "", activity.getString(R.string.cargando));
				dialog.setCancelable(true);
	            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		        // Cancelling the dialog (e.g. back button) cancels the task; a cancelled AsyncTask
		        // runs onCancelled instead of onPostExecute, so the activity is then not
		        // refreshed.
		        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						handleOnBackButtonActivarPerfil();
					}
				});
			} catch (Exception e) {	}
		}

		PerfilUsuarioTemperatura perfilNuevo;
		@Override
		protected Void doInBackground(Void... params) {
            try {
            				controlador.modificaPerfilActivado(elementos.get(pos).getIdPerfilUsuarioTemperatura(), activity, false);	             
            				
            	//Obtenemos el perfil activado
            	perfilNuevo = controlador.ObtenerPerfilUsuarioTemperatura(controlador.getEstadoActual().getIdPerfilActivo()); 
            } catch (Exception e) {
			}
            return null;
		}
		
		
		@Override
        protected void onPostExecute(Void result) {
			try {
				// The activity refreshes before the dialog is dismissed.
				activity.haCambiadoElPerfilAdaptador(false);
								
				if(dialog != null){
					Log.d("xxx", "AAA: Progress dismis");
					dialog.dismiss();
				}
				
				// By now the task has finished, so this mainly clears the field.
				handleOnBackButtonActivarPerfil();
			} catch (Exception e) {
				// Fallback so the dialog is still dismissed if the refresh throws.
				try {
					Log.d("xxx", "AAA: Progress catch");
					if(dialog != null){
						Log.d("xxx", "AAA: Progress dismis");
						dialog.dismiss();
					}
					
				} catch (Exception e2) {
				}
			}
			 
        }
	}
	/**
	 * cancel(true) may interrupt the background thread if doInBackground is still running; the
	 * field is then cleared so a later call does nothing.
	 */
	private void handleOnBackButtonActivarPerfil()
	{
		if (taskActivarPerfil != null)
		{
			taskActivarPerfil.cancel(true);
			taskActivarPerfil = null;
		}
	}	
}
