/*
 * Adapter that feeds a list of simplified temperature profiles to an Android list, one row per
 * profile showing its name and an indicator view. The Controlador decides which rows show the
 * indicator; when it is null, no row does. AdaptadorNuevo swaps the list and the controller in
 * place. The inflater sits in a static field that each construction or swap refreshes.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import controlador.Controlador;

import java.util.List;

import modelo.PerfilUsuarioTemperaturaSimplificado;

public class AdaptadorPerfilesTemperatura extends BaseAdapter {

	private Activity activity;
	private List<PerfilUsuarioTemperaturaSimplificado> elementos;
	/**
	 * Static, so every instance shares one inflater, and the last constructor or AdaptadorNuevo
	 * call sets it.
	 */
	private static LayoutInflater inflater=null;
	Controlador controlador;
	public AdaptadorPerfilesTemperatura(Activity a, List<PerfilUsuarioTemperaturaSimplificado> elementos,Controlador controlador) {
		activity = a;
		this.elementos=elementos;
		this.controlador=controlador;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
    public int getCount() {
        return elementos.size();
    }
    /**
     * Returns the position itself, not the profile, so callers get no
     * PerfilUsuarioTemperaturaSimplificado from here.
     */
    public Object getItem(int position) {
        return position;
    }
    public long getItemId(int position) {
        return position;
    }


    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// Recycled rows keep their old tag, text and indicator state, so each of these is
		// rewritten on every call.
		if(convertView==null)
			
			 vi = inflater.inflate(R.layout.item_perfiles_temperatura, null);

	        TextView textPerfiles=(TextView)vi.findViewById(R.id.textPerfiles);
	        textPerfiles.setTag(position);
	        textPerfiles.setText(elementos.get(position).getNombre());
	        View viewActivado = vi.findViewById(R.id.viewActivado); 
	      
	        if (controlador!=null && controlador.isPerfilActivo(elementos.get(position).getIdPerfilUsuarioTemperatura()) ) {
	        	viewActivado.setVisibility(View.VISIBLE);
	        } else {
	        	// INVISIBLE, not GONE, so the indicator still takes its space in the row.
	        	viewActivado.setVisibility(View.INVISIBLE);
	        }
	 
		
	      
	        return vi;
	}
	/**
	 * Does not call notifyDataSetChanged, so a list already on screen keeps its old rows until the
	 * caller does.
	 */
	public void AdaptadorNuevo( List<PerfilUsuarioTemperaturaSimplificado> elementos,Controlador controlador){
		this.elementos=elementos;
		this.controlador=controlador;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

}
