package com.zalrilix.clothing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import modelo.IntervaloPrenda;

/**
 * One row per IntervaloPrenda with its garment types, maximum (tempFin) and minimum (tempInicio).
 */
public class AdaptadorIntervalosPerfilTemperatura extends BaseAdapter {

    private Activity activity;
    private List<IntervaloPrenda> elementos; // lista de elementos
    /**
     * Static, so it is shared by every instance and replaced by each constructor and
     * AdaptadorNuevo call.
     */
    private static LayoutInflater inflater = null;

    //constructor del adaptador
    public AdaptadorIntervalosPerfilTemperatura(Activity actividad, List<IntervaloPrenda> elementos) {
        activity = actividad;
        this.elementos = elementos;
     
        //Para simplificar la forma de aterrizar los xml en una vista
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return elementos.size(); //Cantidad de elementos en la listView
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the IntervaloPrenda; callers index the list themselves.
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
            vi = inflater.inflate(R.layout.item_intervalo_perfil_temperatura, null);

        //se lo llamo al metodo de obtener stringMostrarTipos de cada intervalo
        TextView textPrendas = (TextView) vi.findViewById(R.id.textPrendas); // Prendas        
        // Set on every bind because recycled views still carry the previous row's tag.
        textPrendas.setTag(position);
        textPrendas.setText(elementos.get(position).getStringMostrarTiposPrendas(activity));
        
        TextView textMax = (TextView) vi.findViewById(R.id.textMax); // Temperatura Max
        textMax.setTag(position);
        // The empty string turns the number into text; setText(int) would treat it as a resource
        // id.
        textMax.setText(elementos.get(position).getTempFin()+"");

        TextView textMin = (TextView) vi.findViewById(R.id.textMin); // temperatura Inicio
        textMin.setTag(position);
        textMin.setText(elementos.get(position).getTempInicio()+"");
        
        return vi;
    }

	/**
	 * Only swaps the data; the list redraws after notifyDataSetChanged.
	 */
	public void AdaptadorNuevo(List<IntervaloPrenda> elementos) {
		this.elementos = elementos;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
