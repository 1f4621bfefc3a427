/*
 * Fragment that shows one clothing combination, picked from the interval list kept in MyApp by the
 * position argument. onCreateView merges that combination's garment groups into three maps: top
 * and full-body, lower body and feet, and head, neck, waist and hands. Each map goes to its own
 * ImageAdapter grid. Each cell shows one garment group with a count badge. Tapping a cell stores
 * the interval in MyApp and opens PantallaElegirPrendasIntervalo with crearNuevo set to false.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import modelo.IntervaloPrenda;
import modelo.TipoPrenda;

public class DetailFragment extends Fragment {

	/**
	 * Taken from MyApp in onCreateView. Both ImageAdapter and the cell click handler use it.
	 */
	Activity activity;
	String mostrar="";
	/**
	 * Index into MyApp's interval list for this page. It is read from the arguments in
	 * onCreateView and reused by the click handler.
	 */
	int posicionPrendasPonerseConTemperaturaPasarFragment=0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.view_pager_pantalla_principal, container, false);
         MyApp appState = ((MyApp)view.getContext().getApplicationContext());
         // Must come before any ImageAdapter is built, because the adapter's constructor takes its
         // inflater from activity.
         activity=appState.getActivityPasarFragment();
         TextView textCabeceraCombinaciones=(TextView)view.findViewById(R.id.textCabeceraCombinaciones);  
         
         
         List<IntervaloPrenda> prendasPonerse=appState.getPrendasPonerseConTemperaturaPasarFragment();
         // The header shows only when there is more than one combination, and it counts from 1.
         // Argument 0 shows the combinacion string followed by 1, and argument 2 shows it followed
         // by 3.
         if(prendasPonerse!=null && prendasPonerse.size()>1){
        	 textCabeceraCombinaciones.setText(getString(R.string.combinacion)+" "+(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")+1));
         }else{
        	 textCabeceraCombinaciones.setVisibility(View.GONE);
         }
         
         // Bundle.getInt returns 0 when the key is absent, so a fragment without this key shows
         // the first combination. getArguments() must not be null here, and this line is outside
         // any try.
         posicionPrendasPonerseConTemperaturaPasarFragment=getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment");
         // Each of the three try blocks fills one grid on its own. A failure in one leaves the
         // other two in place, and exceptions are dropped without a trace.
         try{
        	 TextView text=(TextView)view.findViewById(R.id.text0);  
        	ExpandableHeightGridView gridDeportes=(ExpandableHeightGridView)view.findViewById(R.id.GridView0);
         	gridDeportes.setExpanded(true);
        	 gridDeportes.setVisibility(View.VISIBLE); 
        	 HashMap <Integer, LinkedList<TipoPrenda>> prendasAdaptador=new HashMap <Integer, LinkedList<TipoPrenda>>();
        	 if(prendasPonerse!=null && prendasPonerse.size()>0){
        		 prendasAdaptador=prendasPonerse.get(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")).getPrendasAgrupadasPorIds(TipoPrenda.parte_parte_arriba);
        		 // prendasArribaAbajo is the same map as prendasAdaptador, so the merge puts the top garments
        		 // into the full-body map. On a shared id the top entry wins.
        		 HashMap <Integer, LinkedList<TipoPrenda>> prendasArriba=prendasAdaptador;
        		 prendasAdaptador=prendasPonerse.get(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")).getPrendasAgrupadasPorIds(TipoPrenda.parte_parte_arriba_abajo);
        		 HashMap <Integer, LinkedList<TipoPrenda>> prendasArribaAbajo=prendasAdaptador;
        		 prendasAdaptador.putAll(prendasArribaAbajo);
        		 prendasAdaptador.putAll(prendasArriba);
        	 }
        	 if(prendasAdaptador==null){
        		 prendasAdaptador=new HashMap <Integer, LinkedList<TipoPrenda>>();           		 
        	 }
        	 // An empty merge hides the section title and its grid, but the adapter is still
        	 // attached with no cells.
        	 if(prendasAdaptador.size()==0){
        		 text.setVisibility(View.GONE);
        		 gridDeportes.setVisibility(View.GONE);        	 
        	 }
        	 
        	 // Built over an empty map, then filled through addMasElementos, which replaces the
        	 // map and rebuilds the cell ids.
        	 ImageAdapter adaptadorDeportes=new ImageAdapter(view.getContext(), new HashMap <Integer, LinkedList<TipoPrenda>>());
        	 gridDeportes.setAdapter(adaptadorDeportes);       	 
        	 adaptadorDeportes.addMasElementos(prendasAdaptador);
        	 adaptadorDeportes.notifyDataSetChanged();
         }catch (Exception e) {; }

         
         try{
        	 TextView text=(TextView)view.findViewById(R.id.text1);  
        	ExpandableHeightGridView gridDeportes=(ExpandableHeightGridView)view.findViewById(R.id.GridView1);
         	gridDeportes.setExpanded(true);
        	 gridDeportes.setVisibility(View.VISIBLE); 
        	 HashMap <Integer, LinkedList<TipoPrenda>> prendasAdaptador=new HashMap <Integer, LinkedList<TipoPrenda>>();
        	 if(prendasPonerse!=null && prendasPonerse.size()>0){
        		 prendasAdaptador=prendasPonerse.get(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")).getPrendasAgrupadasPorIds(TipoPrenda.parte_parte_abajo);
        		 HashMap <Integer, LinkedList<TipoPrenda>> prendasAbajo=prendasAdaptador;
        		 prendasAdaptador=prendasPonerse.get(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")).getPrendasAgrupadasPorIds(TipoPrenda.parte_pies);
        		 HashMap <Integer, LinkedList<TipoPrenda>> prendasPies=prendasAdaptador;
        		 // prendasPies is the same map as prendasAdaptador. This line merges the
        		 // lower-body groups into the feet map, and the next line adds that map to itself.
        		 // On a shared id the lower-body entry wins.
        		 prendasAdaptador.putAll(prendasAbajo);
        		 prendasAdaptador.putAll(prendasPies);
        	 }
        	 if(prendasAdaptador==null){
        		 prendasAdaptador=new HashMap <Integer, LinkedList<TipoPrenda>>();           		 
        	 }
        	 if(prendasAdaptador.size()==0){
        		 text.setVisibility(View.GONE);
        		 gridDeportes.setVisibility(View.GONE);        	 
        	 }
        	 
        	 ImageAdapter adaptadorDeportes=new ImageAdapter(view.getContext(), new HashMap <Integer, LinkedList<TipoPrenda>>());
        	 gridDeportes.setAdapter(adaptadorDeportes);       	 
        	 adaptadorDeportes.addMasElementos(prendasAdaptador);
        	 adaptadorDeportes.notifyDataSetChanged();
         }catch (Exception e) {; }

         try{
        	 TextView text=(TextView)view.findViewById(R.id.text2);  
        	ExpandableHeightGridView gridDeportes=(ExpandableHeightGridView)view.findViewById(R.id.GridView2);
         	gridDeportes.setExpanded(true);
        	 gridDeportes.setVisibility(View.VISIBLE); 
        	 HashMap <Integer, LinkedList<TipoPrenda>> prendasAdaptador=new HashMap <Integer, LinkedList<TipoPrenda>>();
        	 if(prendasPonerse!=null && prendasPonerse.size()>0){
        		 prendasAdaptador=prendasPonerse.get(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")).getPrendasAgrupadasPorIds(TipoPrenda.parte_cabeza);
        		 // The hands map is the base. Head, neck and waist are merged in that order, so on
        		 // a shared id the later one wins. Adding prendasManos adds itself.
        		 HashMap <Integer, LinkedList<TipoPrenda>> prendasCabeza=prendasAdaptador;
        		 prendasAdaptador=prendasPonerse.get(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")).getPrendasAgrupadasPorIds(TipoPrenda.parte_cuello);
        		 HashMap <Integer, LinkedList<TipoPrenda>> prendasCuello=prendasAdaptador;
        		 prendasAdaptador=prendasPonerse.get(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")).getPrendasAgrupadasPorIds(TipoPrenda.parte_cintura);
        		 HashMap <Integer, LinkedList<TipoPrenda>> prendasCintura=prendasAdaptador;
        		 prendasAdaptador=prendasPonerse.get(getArguments().getInt("posicionPrendasPonerseConTemperaturaPasarFragment")).getPrendasAgrupadasPorIds(TipoPrenda.parte_manos);
        		 HashMap <Integer, LinkedList<TipoPrenda>> prendasManos=prendasAdaptador;
        		 prendasAdaptador.putAll(prendasCabeza);
        		 prendasAdaptador.putAll(prendasCuello);
        		 prendasAdaptador.putAll(prendasCintura);
        		 prendasAdaptador.putAll(prendasManos);
        	 }
        	 if(prendasAdaptador==null){
        		 prendasAdaptador=new HashMap <Integer, LinkedList<TipoPrenda>>();           		 
        	 }
        	 if(prendasAdaptador.size()==0){
        		 text.setVisibility(View.GONE);
        		 gridDeportes.setVisibility(View.GONE);        	 
        	 }
        	 
        	 ImageAdapter adaptadorDeportes=new ImageAdapter(view.getContext(), new HashMap <Integer, LinkedList<TipoPrenda>>());
        	 gridDeportes.setAdapter(adaptadorDeportes);       	 
        	 adaptadorDeportes.addMasElementos(prendasAdaptador);
        	 adaptadorDeportes.notifyDataSetChanged();
         }catch (Exception e) {; }

		 
		
		 
	
		  
		return view;
    }


	/**
	 * Grid adapter over a map of garment groups. Only ids whose list holds at least one garment
	 * become cells, in HashMap iteration order, and each cell stands for the first garment of its
	 * list.
	 */
	public  class ImageAdapter extends BaseAdapter {
		LayoutInflater inflater=null;
	   	public static final int ACTIVITY_CREATE = 10;
	   	Context mContext;
	       /**
	        * Maps a cell position to a key of deportes. It is rebuilt by rellenaIdsDelMapa
	        * whenever deportes is replaced.
	        */
	       LinkedList<Integer> idsDelMapa;
	       HashMap <Integer, LinkedList<TipoPrenda>> deportes;
	 	

	   	
	    public ImageAdapter(Context c, HashMap <Integer, LinkedList<TipoPrenda>> deportesPasados) {
	    	deportes=deportesPasados;
			rellenaIdsDelMapa(); 

	   	   mContext = c;
	   	  
			 // Uses the fragment's activity, not c, so activity must already be set.
			 inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    }
	    /**
	     * Skips null or empty lists, so every id kept has a garment at index 0 for getView.
	     * Example: {3:[a,b], 5:[], 7:null} yields [3].
	     */
	    public void rellenaIdsDelMapa(){
			idsDelMapa=new LinkedList<Integer>(); 
			int i=0;
			Iterator<Map.Entry<Integer, LinkedList<TipoPrenda>>> it = deportes.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<Integer, LinkedList<TipoPrenda>> e = it.next();
				LinkedList<TipoPrenda> prendas=e.getValue();
				if(prendas!=null && prendas.size()>=1){
					idsDelMapa.add(e.getKey());
				}
				i++;
			}

	    }
	    /**
	     * Uses the same filter as rellenaIdsDelMapa, so the count equals the size of idsDelMapa as
	     * long as deportes is not replaced between the two.
	     */
	    public int getCount() { 
	    	Iterator<Map.Entry<Integer, LinkedList<TipoPrenda>>> it = deportes.entrySet().iterator();
	    	int i=0;
			while(it.hasNext()){
				Map.Entry<Integer, LinkedList<TipoPrenda>> e = it.next();
				LinkedList<TipoPrenda> prendas=e.getValue();
				if(prendas!=null && prendas.size()>=1){
					i++;
				}
			}
	    	return i;
	    	}
	    public Object getItem(int position) {return position;}
	    public long getItemId(int position) {return position;}
	    
	    @Override
	    public boolean areAllItemsEnabled() {
	        return false;
	    }
	    @Override
	    public boolean isEnabled(int position) {
	        // Every cell reports itself disabled, so the grid's own item click and selection are
	        // off. Taps reach only the listener set on each cell view in getView.
	        return false;
	    }
	   
	    @Override
	       public View getView(final int position, View convertView, ViewGroup parent) {    	
	    	final int posicion=position;
	        View v = convertView;
	        // Recycled cells keep their old text, icon, badge and listener, so all of them are
	        // reset below.
	        if (convertView == null) {
	            v=inflater.inflate(R.layout.grupo_deportes_elementos, null);
	        }
	        TextView tv = (TextView) v.findViewById(R.id.icon_text);
	        
	        // Name and icon come from the first garment of the group. The rest of the list only
	        // counts toward the badge.
	        tv.setText(deportes.get(idsDelMapa.get(position)).get(0).getNombre(activity));
	        
	        ImageView iv = (ImageView) v.findViewById(R.id.icon_image);
	        iv.setImageBitmap( deportes.get(idsDelMapa.get(position)).get(0).getIcono(mContext));
	        LinearLayout layoutNumeroPrendasColumna1=(LinearLayout)v.findViewById(R.id.layoutNumeroPrendasColumna1);
	        TextView textNumeroPrendasColumna1=(TextView)v.findViewById(R.id.textNumeroPrendasColumna1);
	        // Looks deportes up by the first garment's idTipoPrenda, so this relies on the map key
	        // being that id. The badge number is the size of that list.
	        int numeroOcurrenciasPrenda=getNumeroOcurrencias(deportes.get(idsDelMapa.get(position)).get(0).getIdTipoPrenda());
	        textNumeroPrendasColumna1.setText("x"+numeroOcurrenciasPrenda);
	        // A group of one hides the badge, and a group of three shows x3.
	        if(numeroOcurrenciasPrenda<=1){
	        	layoutNumeroPrendasColumna1.setVisibility(View.GONE);
	        }else{
	        	layoutNumeroPrendasColumna1.setVisibility(View.VISIBLE);	 	        	
	        }
	        v.setClickable(true);
			v.setFocusable(true);
			v.setBackgroundResource(R.drawable.menu_selector_barra_admin);
	        
	        v.setOnClickListener(new View.OnClickListener() { 
    			public void onClick(View view) {  
    				try{
	    		        MyApp appState = ((MyApp)view.getContext().getApplicationContext());
    				
    					// Uses this fragment's combination index, not the cell position, so every
    					// cell on the page opens the same interval.
    					IntervaloPrenda i=appState.getPrendasPonerseConTemperaturaPasarFragment().get(posicionPrendasPonerseConTemperaturaPasarFragment);
    					Intent intent=new Intent(activity, PantallaElegirPrendasIntervalo.class);	
    					Bundle bundle = new Bundle();
    					boolean nuevo=false;
    					bundle.putBoolean("crearNuevo",nuevo);
    					bundle.putBoolean("irLuegoAPantallaPrincipal",true);

    					bundle.putInt("idPerfil", i.getIdPerfilUsuarioTemperatura());
    					// sexo comes from the tapped cell's first garment. The two temperature
    					// extras are fixed at 20 and 10 and sent as bytes.
    					bundle.putInt("sexo",deportes.get(idsDelMapa.get(posicion)).get(0).getSexo());
    					bundle.putByte("tempMaxPasada", (byte) 20);
    					bundle.putByte("tempMinPasada", (byte) 10);
    					intent.putExtras(bundle);
        		        // The interval itself is handed over through MyApp before startActivity.
        		        // Only its profile id goes in the Bundle.
        		        appState.setIntervaloPrenda(i);
    					startActivity(intent);
    				}catch (Exception e) {; }
    			}
    		});
	        return v;
	    }
	   	  	   

	    
    	/**
    	 * Replaces the map instead of merging into it, then rebuilds idsDelMapa. The caller must
    	 * call notifyDataSetChanged for the grid to redraw.
    	 */
    	public void addMasElementos(HashMap <Integer, LinkedList<TipoPrenda>> elementos) {
    		deportes=elementos;
			rellenaIdsDelMapa(); 
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 }
    	 
	    /**
	     * Throws NullPointerException when idPrenda is not a key of deportes.
	     */
	    public int getNumeroOcurrencias(int idPrenda){
	    	int toRet=deportes.get(idPrenda).size();
	    	return toRet;		    	
	    }	    		    		   
    }
   



 
}
