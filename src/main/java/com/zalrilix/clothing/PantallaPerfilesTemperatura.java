/*
 * Lists the user's temperature profiles from Controlador in a ListView. A tap on a row opens that
 * profile, the bNuevo button opens the creation screen, and a long press opens a QuickAction menu
 * to activate, duplicate or delete the pressed profile. The long press stores the row in
 * perfilPulsado, which every menu action and the duplicate task then read. The perfiles list and
 * controlador are shared by the listeners, the lifecycle methods and AsyncClassDuplicar. onPause
 * shuts the controller down and nulls it, while onResume builds a new one and reloads the list,
 * and after each change the adapter is handed the current list and redrawn.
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

import java.util.List;

import modelo.PerfilUsuarioTemperatura;
import modelo.PerfilUsuarioTemperaturaSimplificado;

public class PantallaPerfilesTemperatura extends ActivityPadre 
	{
	
	AdaptadorPerfilesTemperatura adapter;
	/**
	 * Profile last long-pressed; assigned only in the long-click listener and read by all three
	 * menu actions and by the duplicate task.
	 */
	PerfilUsuarioTemperaturaSimplificado perfilPulsado;
	
	TextView noPerfiles;
	int idPerfil;
	Button bNuevo;
	
	ListView list;
	
    /**
     * Nulled in onPause after shutdown; onResume tests for null to know it must build a new one.
     */
    Controlador controlador=null;
	
	QuickAction mQuickAction;
    
    private static final int ID_ACTIVAR = 1;
    private static final int ID_ELIMINAR = 2;
    private static final int ID_DUPLICAR = 3;
    Activity activity;
	
	/**
	 * Duplicate task currently tracked, or null once handleOnBackButtonDuplicar has run.
	 */
	private AsyncClassDuplicar taskDuplicar;
	List<PerfilUsuarioTemperaturaSimplificado> perfiles;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// An exception anywhere in setup ends it silently at that point, so the later steps,
		// including showOnCreate, are skipped.
		try
		{
			setContentView(R.layout.activity_pantalla_perfiles_temperatura);
			
			// getInt returns 0 when the extras hold no idPerfil key.
			idPerfil = getIntent().getExtras().getInt("idPerfil", 0);
			
			list = (ListView) findViewById(R.id.list);
			noPerfiles = (TextView) findViewById(R.id.noPerfiles);
			
			bNuevo  = (Button) findViewById(R.id.bNuevo);
			controlador = new Controlador(this);
			activity=this;
			
			// Loaded here and loaded again in onResume, which the Android lifecycle runs right
			// after onCreate.
			perfiles = controlador.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(activity);
			
			
			// The empty-list message is only hidden when at least one profile exists; with an
			// empty list its visibility is left untouched.
			if(perfiles.size()>0)
			noPerfiles.setVisibility(View.GONE);
			
			 list.setBackgroundColor(Color.WHITE);
			 // Using the same white as the cache colour hint keeps the list from drawing a
			 // different fade colour while scrolling.
			 list.setCacheColorHint(Color.WHITE);
			 
			adapter = new AdaptadorPerfilesTemperatura(this, perfiles, controlador);
			
	        list.setAdapter(adapter);
	        
	        bNuevo.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View arg0) 
				{
					iniciaPantallaNuevoPerfil();					
				}
			});
	        
	        
	     // create quick action menu
	        mQuickAction = new QuickAction(getApplicationContext());
	        ActionItem addActivar = new ActionItem(ID_ACTIVAR, getString(R.string.activar), getResources().getDrawable(R.drawable.ic_acepted));
	        ActionItem addEliminar = new ActionItem(ID_ELIMINAR, getString(R.string.eliminar), getResources().getDrawable(R.drawable.ic_cancel));
	        ActionItem addDuplicar = new ActionItem(ID_DUPLICAR, getString(R.string.duplicar), getResources().getDrawable(R.drawable.ic_duplicate));
	        // Items appear in the order they are added (Activate, Duplicate, Delete), not in id
	        // order; the click listener branches on the id, so this order can change freely.
	        mQuickAction.addActionItem(addActivar);
	        mQuickAction.addActionItem(addDuplicar);
	        mQuickAction.addActionItem(addEliminar);
	        
	        //setup the action item click listener
	        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
	                public void onItemClick(QuickAction source, int pos, int actionId) {
	                        ActionItem actionItem = source.getActionItem(pos);
	                        
	                        if (actionId == ID_ACTIVAR) 
	                        {
	                    		
	                        	// Storage is updated by id, then the adapter is rebound to the
	                        	// current perfiles list, which is not reloaded in this branch.
	                        	controlador.modificaPerfilActivado(perfilPulsado.getIdPerfilUsuarioTemperatura(), activity, true);
	                        	adapter.AdaptadorNuevo(perfiles,controlador);
	            				adapter.notifyDataSetChanged();
	            				
	                        	
	                        } 
	                        
	                        // The delete test hangs off this if's else, so it runs only when the
	                        // action is not duplicate; activate passes through both tests without
	                        // matching.
	                        if (actionId == ID_DUPLICAR) 
	                        {
	                        	try
	                    		{
	                        		// A new task is created on each request because an AsyncTask
	                        		// instance can be executed only once.
	                        		taskDuplicar = new AsyncClassDuplicar();
	                				taskDuplicar.execute();
	                    		}
	                    		catch(Exception e)
	                    		{
	                    		
	                    		}
	                        	
	                        	
	                        } 
	                        else try
	                    	    {
	                        	if (actionId == ID_ELIMINAR) 
	                            {
	                        		// An active profile is not deleted; the user only gets a
	                        		// notice with a back button that closes it.
	                        		if(controlador.isPerfilActivo(perfilPulsado.getIdPerfilUsuarioTemperatura()))
	                        		{
	                        			
	                            		AlertDialog.Builder alertbox = new AlertDialog.Builder(PantallaPerfilesTemperatura.this);
	                            		alertbox.setMessage(getString(R.string.eliminarPerfilActivo));
	                            		alertbox.setNegativeButton(getString(R.string.volver), new DialogInterface.OnClickListener()  {
	                            			public void onClick(DialogInterface arg0, int arg1)  {
	                            				return;
	                            			}
	                            		});
	                            		alertbox.show();
	                            		
	                        		}
	                        		else
	                        		{
	                        			// Para mostrar mensaje de confirmación antes de eliminar 
	                            		AlertDialog.Builder alertbox = new AlertDialog.Builder(PantallaPerfilesTemperatura.this);
	                            		alertbox.setMessage(getString(R.string.confirmacionEliminar));
	                            		alertbox.setPositiveButton(getString(R.string.eliminar), new DialogInterface.OnClickListener()  {
	                            			public void onClick(DialogInterface arg0, int arg1)  {
	                            				
	                            				// Deletion runs only on the positive button; the
	                            				// list is then reloaded so the removed row
	                            				// disappears, and noPerfiles becomes visible again
	                            				// if it was the last profile.
	                            				controlador.eliminarPerfilUsuarioTemperatura(perfilPulsado.getIdPerfilUsuarioTemperatura());
	                            				perfiles = controlador.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(activity);
	                       				     
	                       					 	if(perfiles.size()>0)
	                       						noPerfiles.setVisibility(View.GONE);
	                       					 	else
	                       						noPerfiles.setVisibility(View.VISIBLE);
	                       					 	
	                       					 	adapter.AdaptadorNuevo(perfiles,controlador);
	                       					    adapter.notifyDataSetChanged();
	                       					    Toast.makeText(activity, "Perfil Borrado!", Toast.LENGTH_LONG).show();
	                            			}
	                            		});
	                            		alertbox.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()  { 
	                            			public void onClick(DialogInterface arg0, int arg1) 
	                            			{
	                            				return;
	                            			}
	                            		});
	                            		alertbox.show();
	                        		}
	                                
	                                
	                             } 
	                    	    }
	                    	    catch(Exception e)
	                    	  	{
	                    	  		
	                    	  	}
	                  }
	          });
	        
	        //setup on dismiss listener
	        mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
	                public void onDismiss() 
	                {
	                
	                }
	        });
	        
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    	{
			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long id) 
				{
				
					// position indexes perfiles directly, so that list must be the same one the
					// adapter is showing.
					iniciaPantallaVerPerfil(perfiles.get(position));
					
				}
			});
	        
	        
	        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
                public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
                {
                	// The row is saved before the menu opens so the chosen action knows its
                	// target; returning true consumes the long press so no tap follows.
                	perfilPulsado = perfiles.get(position);
                    mQuickAction.show(v);
                    
                    return true;
                }
			});
			
	        
	        super.showOnCreate();
		}
		catch(Exception e)
		{
			
		}	
	}
	
	/**
	 * Passes the profile's id under the idPerfil key, the same key this screen reads from its own
	 * intent.
	 */
	public void iniciaPantallaVerPerfil(PerfilUsuarioTemperaturaSimplificado perfil)
	{
		Intent intent = new Intent(PantallaPerfilesTemperatura.this,PantallaIntervalosPerfilTemperatura.class);
    	Bundle bundle = new Bundle();
        bundle.putInt("idPerfil", perfil.getIdPerfilUsuarioTemperatura()); 
        intent.putExtras(bundle);
    	startActivity(intent);
	}
	
	public void iniciaPantallaNuevoPerfil()
	{
		// No extras are sent; a newly created profile shows up when onResume reloads the list on
		// return.
		Intent intent = new Intent(PantallaPerfilesTemperatura.this,PantallaCrearPerfilUsuarioTemperatura.class);
    	startActivity(intent);
	}
	
	
	
	/**
	 * Cancels the task with interruption allowed and drops it. It runs both when the progress
	 * dialog is cancelled and after the task completes, where the cancel has no effect on the
	 * finished task.
	 */
	private void handleOnBackButtonDuplicar() 
	{
		
		if (taskDuplicar != null) 
		{
			taskDuplicar.cancel(true);
			taskDuplicar= null;
		}
	
	}
	
	
	@Override
	public void onDestroy()
	{
		try
		{
			// Detaching the adapter keeps the list from holding on to it once the activity is
			// destroyed.
			list.setAdapter(null);
	        
			super.onDestroy();
		}
        catch(Exception e)
      	{
      	}	
		
    }
	
	@Override
	protected void onPause()
	{
		try
		{
			super.showOnPause();
			
			super.onPause();
			
			// The controller is shut down and dropped on every pause; onResume depends on this
			// null to recreate it.
			if(controlador!=null)
    		{
				controlador.apagaSistema(false);
				controlador=null;
    		}
		}
        catch(Exception e)
      	{
      	}	
    }
	
	@Override
	protected void onResume()
	{
		try
		{
			super.onResume();
			
			// After a pause the controller is null, so a fresh one is built and handed to the
			// adapter before the reload below uses it.
			if(controlador==null)
    		{
				controlador = new Controlador(this);
				adapter.AdaptadorNuevo(perfiles,controlador);
				adapter.notifyDataSetChanged();
    		}
			
			// Reloading on every resume, including returns from the create and intervals screens,
			// makes changes made there visible.
			perfiles = controlador.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(activity);
			// As in onCreate, noPerfiles is hidden when the list is non-empty but is not shown
			// again here when it is empty.
			if(perfiles.size()>0)
				noPerfiles.setVisibility(View.GONE);
		  
			adapter.AdaptadorNuevo(perfiles,controlador);
			adapter.notifyDataSetChanged();
		  
			super.showOnResume();
			
			
		}
        catch(Exception e)
      	{
      	}	
    }
	
	
	/* ---------------------  AsyncClass Duplicar --------------------- */	 

	public class AsyncClassDuplicar extends AsyncTask<Void,String, Void>
	{

	    private Context context;
	    ProgressDialog dialog;
	    /**
	     * Set by doInBackground when any step throws; it selects which toast onPostExecute shows.
	     */
	    boolean error=false;
	    
	    
	    @Override
	    protected void onPreExecute() 
	    {
	      
	    	try
			{	
	    		// Shown on the UI thread before the background work. Cancelling it with back runs
	    		// handleOnBackButtonDuplicar, which cancels this task.
	    		dialog = ProgressDialog.show(PantallaPerfilesTemperatura.this,"", getString(R.string.duplicando));
	    		dialog.setCancelable(true);
	    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
				{
	                @Override
	                public void onCancel(DialogInterface dialogInterface) 
	    			{
	            	   handleOnBackButtonDuplicar();
	                }
	            });
	        	
			}
			catch(Exception e)
			{
			}
	    	
	    
	    }
	   
	    @Override
	    protected Void doInBackground(Void... unused) 
	    {

	    	try
	    	{
	    		// Loads the full profile for the pressed row, appends " 1" to its name (Casa
	    		// becomes Casa 1), sets its fixed-profile id to -1 and stores the result as a new
	    		// profile.
	    		PerfilUsuarioTemperatura perfilDuplicado =controlador.ObtenerPerfilUsuarioTemperatura(perfilPulsado.getIdPerfilUsuarioTemperatura());
	    		perfilDuplicado.setNombre(perfilDuplicado.getNombre()+" 1");
	    		perfilDuplicado.setIdPerfilFijo(-1);
	    		controlador.anadirPerfilUsuarioTemperatura(perfilDuplicado);
				
	    		// The reloaded list is assigned to the activity field on the worker thread; the
	    		// adapter only receives it in onPostExecute, on the UI thread.
	    		perfiles = controlador.ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(activity);
	    	}
	    	catch(Exception e)
			{
	    		error=true;
			}
		
	    return(null);
	    }
	    
	    @Override
	    protected void onPostExecute(Void unused) 
	    { 	 
	    	try
			{
	    		// Rebinding happens even when error is set; if the failure came before the reload,
	    		// perfiles still holds the earlier list.
	    		adapter.AdaptadorNuevo(perfiles, controlador);
	    		adapter.notifyDataSetChanged();
		    	    	
		    	Toast.makeText(activity, getString(error ? R.string.errorGeneral : R.string.perfilDuplicado), Toast.LENGTH_LONG).show();
				// Cerrar el progressDialog 
		    	if (dialog != null) {dialog.dismiss();}
		    	
		    	// Clears taskDuplicar so the next duplicate starts from null.
		    	handleOnBackButtonDuplicar();
		    		    	
			}
			catch(Exception e)
			{
				try
				{
					// Cerrar el progressDialog 
			    	if (dialog != null) {dialog.dismiss();}
				}
				catch(Exception e1)
				{
				}
			}
	    	
	    }
}
		
	
	
	
}
