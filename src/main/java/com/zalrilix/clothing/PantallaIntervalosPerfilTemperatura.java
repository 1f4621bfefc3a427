/*
 * Lists the temperature intervals of one user temperature profile and lets the user open, create,
 * duplicate or delete them. onCreate reads the profile id from the intent extras, loads the
 * profile through a Controlador and gives its rule list to the adapter. A tap opens
 * PantallaElegirPrendasIntervalo to view that interval, while the button or the empty-list text
 * opens it to create one. A long press stores the row in intervaloPulsado and shows a QuickAction
 * popup, and both of its actions work on that stored interval. onPause shuts the controller down
 * and clears it; onResume rebuilds it if needed and reloads the profile so the list shows changes
 * made on the other screen.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import controlador.Controlador;

import java.util.LinkedList;

import modelo.IntervaloPrenda;
import modelo.PerfilUsuarioTemperatura;

public class PantallaIntervalosPerfilTemperatura extends ActivityPadre {

    ListView list;
    TextView noIntervalos;
    Button bNuevoIntervalo;
    PerfilUsuarioTemperatura perfil;
    AdaptadorIntervalosPerfilTemperatura adapter;
    TextView headPantallaIntervalos;
    int idPerfil;
    /**
     * The interval last long-pressed; the delete confirmation and the duplicate task both read it,
     * so it must be set before the popup appears.
     */
    IntervaloPrenda intervaloPulsado;
    QuickAction mQuickAction;
    Activity activity;


    /**
     * Action ids that the QuickAction listener compares to decide between deleting and
     * duplicating.
     */
    private static final int ID_ELIMINAR = 2;
    private static final int ID_DUPLICAR = 3;

    int idRecorridoBorrar = -1;

    /**
     * Null between onPause and onResume; onResume builds a new one when it finds null.
     */
    Controlador controlador = null;

    /**
     * The running duplicate task, if any; handleOnBackButtonDuplicar cancels it and clears it.
     */
    private AsyncClassDuplicar taskDuplicar;

    /**
     * Index into the shared app-state interval list; the default of -1 means no interval is opened
     * automatically.
     */
    int vienePantallaPrincipal_posicionIntervaloEnAppState = -1;

    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_pantalla_intervalos_perfil_temperatura);

            Bundle b = getIntent().getExtras();
            activity = this;
            idPerfil = b.getInt("idPerfil", 0);

            vienePantallaPrincipal_posicionIntervaloEnAppState = b.getInt("vienePantallaPrincipal_posicionIntervaloEnAppState", -1);

            list = (ListView) findViewById(R.id.list);
            noIntervalos = (TextView) findViewById(R.id.noIntervalos);
            headPantallaIntervalos = (TextView) findViewById(R.id.headPantallaIntervalos);
            bNuevoIntervalo = (Button) findViewById(R.id.bNuevoIntervalo);


            controlador = new Controlador(this);

            perfil = controlador.ObtenerPerfilUsuarioTemperatura(idPerfil);

            headPantallaIntervalos.setText(perfil.getNombre());
            // Hides the empty-list text only when there is at least one rule; otherwise it keeps
            // its layout visibility.
            if (perfil.getReglasTemperatura().size() > 0)
                noIntervalos.setVisibility(View.GONE);


            list.setBackgroundColor(Color.WHITE);
            list.setCacheColorHint(Color.WHITE);

            // Row positions map directly to indices in perfil.getReglasTemperatura(), and the
            // click handlers rely on that.
            adapter = new AdaptadorIntervalosPerfilTemperatura(this, perfil.getReglasTemperatura());
            list.setAdapter(adapter);

            mQuickAction = new QuickAction(getApplicationContext());
            ActionItem eliminar = new ActionItem(ID_ELIMINAR, getString(R.string.eliminar), getResources().getDrawable(R.drawable.ic_cancel));
            ActionItem duplicar = new ActionItem(ID_DUPLICAR, getString(R.string.duplicar), getResources().getDrawable(R.drawable.ic_duplicate));

            // Duplicate is added before delete, so it is listed first in the popup.
            mQuickAction.addActionItem(duplicar);
            mQuickAction.addActionItem(eliminar);
            mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    source.getActionItem(pos);

                    // The two checks are separate ifs, but because the ids differ at most one
                    // branch runs for a click.
                    if (actionId == ID_ELIMINAR) {
                        try {
                            AlertDialog.Builder alertbox = new AlertDialog.Builder(PantallaIntervalosPerfilTemperatura.this);
                            alertbox.setMessage(getString(R.string.confirmacionEliminar));
                            alertbox.setPositiveButton(getString(R.string.eliminar), new DialogInterface.OnClickListener() {
                                // do something when the button is clicked
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Deletes by the stored interval's id, then reloads the whole
                                    // profile instead of removing the row locally, so the list
                                    // matches the stored data; unlike onCreate, the empty text is
                                    // both shown and hidden here.
                                    controlador.eliminarReglaTemperatura(intervaloPulsado.getIdIntervaloPrenda());
                                    perfil = controlador.ObtenerPerfilUsuarioTemperatura(idPerfil);
                                    if(perfil.getReglasTemperatura().size() > 0)
                                        noIntervalos.setVisibility(View.GONE);
                                    else
                                        noIntervalos.setVisibility(View.VISIBLE);
                                    // The adapter gets the new list before notifyDataSetChanged,
                                    // so the redraw uses the reloaded rules.
                                    adapter.AdaptadorNuevo(perfil.getReglasTemperatura());
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(activity, "Intervalo Borrado!", Toast.LENGTH_LONG).show();
                                }
                            });
                            alertbox.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertbox.show();
                        }catch(Exception e) { }
                    }if(actionId == ID_DUPLICAR) {
                        try {
                            // A new task is created for each click because one AsyncTask instance
                            // can run only once.
                            taskDuplicar = new AsyncClassDuplicar();
                            taskDuplicar.execute();
                        } catch (Exception e) {
                        }

                    }
                }
            });

            mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });


            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Works because perfil and the adapter data are always replaced together, so
                    // list positions and rule indices stay in line.
                    iniciaPantallaVerIntervalo(perfil.getReglasTemperatura().get(position));
                }
            });



            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                    // Returning true consumes the long press, so no ordinary item click follows
                    // it.
                    intervaloPulsado = perfil.getReglasTemperatura().get(position);
                    mQuickAction.show(v);

                    return true;
                }
            });


            bNuevoIntervalo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iniciaPantallaNuevoIntervalo(perfil.getIdPerfilUsuarioTemperatura());
                }
            });

            noIntervalos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty-list text does exactly what the new-interval button does.
                    bNuevoIntervalo.performClick();
                }
            });

            super.showOnCreate();

            // When launched from the main screen with a position, opens that interval right away;
            // for example an extra of 2 opens the third element of the shared list.
            if( vienePantallaPrincipal_posicionIntervaloEnAppState >= 0 ){
                IntervaloPrenda i = appState.getPrendasPonerseConTemperaturaPasarFragment().get(vienePantallaPrincipal_posicionIntervaloEnAppState);
                iniciaPantallaVerIntervalo(i);
            }

        }catch(Exception e){}
    }

    /**
     * Opens the editor in view mode: the profile id comes from the interval itself, and the
     * interval is passed through MyApp.setIntervaloPrenda rather than through the extras; the
     * temperatures are fixed at 20 and 10 as bytes.
     */
    public void iniciaPantallaVerIntervalo(IntervaloPrenda i){
        Intent intent = new Intent(this,PantallaElegirPrendasIntervalo.class);
        Bundle b = new Bundle();
        b.putBoolean("crearNuevo", false);
        b.putInt("idPerfil", i.getIdPerfilUsuarioTemperatura());
        b.putInt("sexo", perfil.getSexo());
        b.putByte("tempMaxPasada", (byte) 20);
        b.putByte("tempMinPasada", (byte) 10);
        intent.putExtras(b);

        MyApp appState = ((MyApp)getApplicationContext());
        appState.setIntervaloPrenda(i);
        startActivity(intent);
    }


    /**
     * Opens the editor in create mode; unlike view mode, nothing is put in the app state.
     */
    public void iniciaPantallaNuevoIntervalo(int idPerfilUsuarioTemperatura){
        Intent intent = new Intent(this,PantallaElegirPrendasIntervalo.class);
        Bundle b = new Bundle();
        b.putBoolean("crearNuevo", true);
        b.putInt("idPerfil", idPerfilUsuarioTemperatura);
        b.putInt("sexo", perfil.getSexo());
        b.putByte("tempMaxPasada", (byte) 20);
        b.putByte("tempMinPasada", (byte) 10);
        intent.putExtras(b);

        startActivity(intent);
    }


    /**
     * Called both when the dialog is cancelled and after the task finishes; the null check makes a
     * second call do nothing.
     */
    private void handleOnBackButtonDuplicar() {
        if(taskDuplicar != null){
            taskDuplicar.cancel(true);
            taskDuplicar = null;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Detaches the adapter from the list before the activity is torn down.
            list.setAdapter(null);
            super.onDestroy();
        } catch (Exception e) {
        }
    }


    protected void onPause() {
        try {
            super.showOnPause();
            super.onPause();
            if (controlador != null) {
                // Shuts the controller down with false and clears it, so onResume knows it must
                // build a new one.
                controlador.apagaSistema(false);
                controlador = null;
            }

        } catch (Exception e) {
        }
    }


    protected void onResume() {

        try {
            super.onResume();

            if (controlador == null) {
                getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt("idVehiculoActivo", -1);

                controlador = new Controlador(this);
            }

            // Reloads on every resume so edits made in PantallaElegirPrendasIntervalo appear in
            // the list.
            perfil = controlador.ObtenerPerfilUsuarioTemperatura(idPerfil);

            // Only hides the empty text; it is not shown again here if the list became empty.
            if(perfil.getReglasTemperatura().size() > 0)
                noIntervalos.setVisibility(View.GONE);

            adapter.AdaptadorNuevo(perfil.getReglasTemperatura());
            adapter.notifyDataSetChanged();

            super.showOnResume();
        } catch (Exception e) {
        }
    }



    /**
     * Copies the long-pressed interval into the same profile on a background thread, shows a
     * progress dialog meanwhile, and refreshes the list afterwards.
     */
    public class AsyncClassDuplicar extends AsyncTask<Void, String, Void> {
        boolean error = false;
        private Context context;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            try {
                // The dialog is cancelable; cancelling it, for example with back, cancels the task
                // through handleOnBackButtonDuplicar.
                dialog = ProgressDialog.show(PantallaIntervalosPerfilTemperatura.this, "", getString(R.string.duplicando));
                dialog.setCancelable(true);
                dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialogInterface) {
                        handleOnBackButtonDuplicar();
                    }
                });
            } catch (Exception e) {
            }
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {

                // i is the same object as intervaloPulsado, not a copy, so resetting its id to 0
                // also changes the stored row before it is passed in a one-element list.
                IntervaloPrenda i = intervaloPulsado;
                i.setIdIntervaloPrenda(0);
                LinkedList<IntervaloPrenda> aux = new LinkedList<IntervaloPrenda>();
                aux.add(i);

                controlador.anadirReglasTemperaturaPerfilUsuarioTemperatura(aux, idPerfil);
                // Reloaded off the UI thread into the outer field, which onPostExecute then reads.
                perfil = controlador.ObtenerPerfilUsuarioTemperatura(idPerfil);

            } catch (Exception e) {
                // Any failure sets the flag, and onPostExecute then shows the general error
                // message instead of the success one.
                error = true;
            }
            return null;
        }




        /**
         * Runs on the UI thread; refreshes the adapter, shows the result chosen by the error flag,
         * then closes the dialog and clears the task reference.
         */
        protected void onPostExecute(Void r) {

            try {
                if(perfil.getReglasTemperatura().size() > 0) {
                    noIntervalos.setVisibility(View.GONE);
                }
                adapter.AdaptadorNuevo(perfil.getReglasTemperatura());
                adapter.notifyDataSetChanged();

                Toast.makeText(activity, getString(error ? R.string.errorGeneral : R.string.intervaloDuplicado), Toast.LENGTH_LONG).show();

                if (dialog != null) dialog.dismiss();
                handleOnBackButtonDuplicar();
            } catch (Exception e) {
                try {
                    // If the refresh throws, the progress dialog is still dismissed so it does not
                    // stay on screen.
                    if (dialog != null) dialog.dismiss();
                } catch (Exception exception) {
                }
            }

        }
    }
}
