/*
 * Shows garment types as a grid of rows with three cells each, and tracks which types are chosen
 * and how many times. The chosen ids live in one list, deportesActivadosTotales, where an id
 * appears once per occurrence. A tap toggles an id. A long press opens one of two QuickAction
 * menus, which add or remove one occurrence or open PantallaTipoPrenda to edit the type. Each
 * cell's listeners store that cell's index into the displayed list in posicionPulsada before a
 * menu shows, and the menu handlers read it back. Filtering by text or by sexo rebuilds the
 * displayed list from deportesOriginales and leaves the chosen ids untouched.
 */
package com.zalrilix.clothing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import modelo.TipoPrenda;

/**
 * Adaptador para pintar la lista que se que muestra en un intervalo de tiempo. La lista esta compuesta por items que contiene 3 columnas, que pueden ser pulsadas o mantener pulsado.
 * <p/>
 * Pulsar:
 * Selecciona o deselecciona el tipo de prenda pulsado
 * Mantener Pulsado:
 * Muestra un menu con las opciones: Editar, +1 y, si el tipo de prenda esta seleccionado, -1.
 * -Editar: Abre la pantalla para modificar el tipo de prenda pulsado
 * -+1: Incrementa en uno el numero de elementos del tipo de prenda
 * --1: Si el tipo de prenda tiene elemento, reduce en 1 su numero de ocurrencias.
 */
public class AdaptadorPantallaNuevoUsuario_Deportes extends BaseAdapter {

    /**
     * Static, so all instances of the adapter share one inflater; the constructor and
     * AdaptadorNuevo both reassign it from the current activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * Index into deportes (the filtered list, not deportesOriginales) of the cell last tapped or
     * long-pressed. The QuickAction handlers use it to know which type to act on, so it must be
     * set before a menu is shown.
     */
    int posicionPulsada;
    /**
     * Prendas que se muestran (tras aplicar filtros)
     */
    List<TipoPrenda> deportes = null;
    /**
     * Todos Las prendas pasados
     */
    List<TipoPrenda> deportesOriginales = null;
    /**
     * Todos los deportes que se tienen que mostrar como seleccionados pasados a la pantalla
     */
    LinkedList<Integer> deportesActivadosTotales = null;
    /**
     * Numero de columnas que se quiere mostrar en cada fila
     */
    int numeroColumnas = 3;
    /**
     * Sent to PantallaTipoPrenda as "sexo" when editing; it starts as the value passed to the
     * constructor.
     */
    int sexo = TipoPrenda.sexo_sin_definir;
    /**
     * Para mostrar el menu de opciones al manterner pulsado
     */
    QuickAction mQuickAction;
    /**
     * Long-press menu for a type already chosen; it has the same items as mQuickAction plus
     * ID_MENOS.
     */
    QuickAction mQuickActionMenos;
    /**
     * Id de los items del QuickActionMenu
     */
    private static final int ID_MODIFICAR = 1;
    /**
     * These ids are only compared against actionId in the two click listeners, so each one just
     * has to differ from the others.
     */
    private static final int ID_MAS = 2;
    private static final int ID_MENOS = 3;
    /**
     * Reference to this adapter for the anonymous listeners, where this names the listener, so
     * that they can call notifyDataSetChanged.
     */
    AdaptadorPantallaNuevoUsuario_Deportes adaptador;
    /**
     * Used as the Context for inflating views and loading strings and drawables, and to start the
     * edit screen for a result.
     */
    private PantallaElegirPrendasIntervalo activity;
    /**
     * Codigo para pantalla de crear un nuevo tipo de prenda
     */
    static int RESULT_CODE_PANTALLA_NUEVO_TIPO_PRENDA = 1;

    /**
     * Keeps deportesPasados itself as deportesOriginales but copies its elements into a new
     * deportes list, so the filters can clear and refill deportes without touching the caller's
     * list. The chosen ids are copied too, so later toggles do not change the seleccionados list
     * passed in. Both menus are built here once and reused for every cell.
     */
    public AdaptadorPantallaNuevoUsuario_Deportes(PantallaElegirPrendasIntervalo pantalla, List<TipoPrenda> deportesPasados, LinkedList<Integer> seleccionados, int sexo) {
        activity = pantalla;
        this.deportesOriginales = deportesPasados;
        this.sexo = sexo;
        deportes = new LinkedList<TipoPrenda>();
        for (TipoPrenda d : deportesPasados)
            deportes.add(d);
        adaptador = this;
        deportesActivadosTotales = new LinkedList<Integer>();
        if (deportesPasados != null && seleccionados != null) {
            for (Integer id : seleccionados) {
                deportesActivadosTotales.add(id);
            }
        }
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**Dialog que se lanza al mantener puslado para cuando no esta activado*/
        mQuickAction = new QuickAction(activity.getApplicationContext());
        // Menu for a type not yet chosen: it offers only edit and +1, since there is nothing to
        // subtract.
        ActionItem addModificar = new ActionItem(ID_MODIFICAR, activity.getString(R.string.editarInfoPrenda), activity.getResources().getDrawable(R.drawable.ic_edit));
        ActionItem addMas1 = new ActionItem(ID_MAS, activity.getString(R.string.incrementa1), activity.getResources().getDrawable(R.drawable.mas_1));
        mQuickAction.addActionItem(addModificar);
        mQuickAction.addActionItem(addMas1);
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickAction, int pos, int actionId) {
                quickAction.getActionItem(pos);
                // The long-press listener set posicionPulsada just before show, so it points at
                // the pressed cell.
                if (actionId == ID_MODIFICAR)
                    iniciaPantallaModificaPrenda(deportes.get(posicionPulsada));
                // When the type is not chosen, hanPulsadoDeporte adds its id, so both branches end
                // with one more occurrence: a type at 0 goes to 1, and one at 2 goes to 3.
                // notifyDataSetChanged then redraws the backgrounds and the xN badges.
                if (actionId == ID_MAS)
                    if (estaSeleccionadoDeporte(deportes.get(posicionPulsada).getIdTipoPrenda())) {
                        incrementaDeporte(deportes.get(posicionPulsada).getIdTipoPrenda());
                        adaptador.notifyDataSetChanged();
                    } else {
                        hanPulsadoDeporte(deportes.get(posicionPulsada).getIdTipoPrenda());
                        adaptador.notifyDataSetChanged();
                    }
            }

        });
        mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        /**Dialog que se lanza al mantener puslado para cuando esta activado*/
        mQuickActionMenos = new QuickAction(activity.getApplicationContext());
        // The three items reuse ID_MODIFICAR and ID_MAS from the other menu, so the same ids
        // trigger the same actions.
        ActionItem addModificarMenos = new ActionItem(ID_MODIFICAR, activity.getString(R.string.editarInfoPrenda), activity.getResources().getDrawable(R.drawable.ic_edit));
        ActionItem addModificarMenosMas1 = new ActionItem(ID_MAS, activity.getString(R.string.incrementa1), activity.getResources().getDrawable(R.drawable.mas_1));
        ActionItem addModificarMenosMenos1 = new ActionItem(ID_MENOS, activity.getString(R.string.decrementa1), activity.getResources().getDrawable(R.drawable.menos_1));
        mQuickActionMenos.addActionItem(addModificarMenos);
        mQuickActionMenos.addActionItem(addModificarMenosMas1);
        mQuickActionMenos.addActionItem(addModificarMenosMenos1);
        mQuickActionMenos.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickAction, int pos, int actionId) {
                quickAction.getActionItem(pos);
                if (actionId == ID_MODIFICAR)
                    iniciaPantallaModificaPrenda(deportes.get(posicionPulsada));
                if (actionId == ID_MAS) {
                    if (estaSeleccionadoDeporte(deportes.get(posicionPulsada).getIdTipoPrenda())) {
                        incrementaDeporte(deportes.get(posicionPulsada).getIdTipoPrenda());
                        adaptador.notifyDataSetChanged();

                    } else {
                        hanPulsadoDeporte(deportes.get(posicionPulsada).getIdTipoPrenda());
                        adaptador.notifyDataSetChanged();

                    }
                }
                // decrementaDeporte removes one occurrence. Going down from 1, the id leaves the
                // list and the cell is drawn as not chosen on the next redraw.
                if (actionId == ID_MENOS) {
                    if (estaSeleccionadoDeporte(deportes.get(posicionPulsada).getIdTipoPrenda())) {
                        decrementaDeporte(deportes.get(posicionPulsada).getIdTipoPrenda());
                        adaptador.notifyDataSetChanged();
                    } else
                        adaptador.notifyDataSetChanged();

                }
            }
        });
        mQuickActionMenos.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Inicia pantalla para modificar el tipo de prenda
     *
     * @param prendaModificar
     */
    public void iniciaPantallaModificaPrenda(TipoPrenda prendaModificar) {
        // The type and the live chosen-id list are handed over through the MyApp application
        // object rather than as Intent extras; only crearNuevo and sexo go in the Bundle.
        MyApp appState = ((MyApp) activity.getApplicationContext());
        appState.setTipoPrenda(prendaModificar);
        appState.setIdPrendasActivadasPasar(this.deportesActivadosTotales);
        Intent intent = new Intent(activity, PantallaTipoPrenda.class);
        Bundle b = new Bundle();
        b.putBoolean("crearNuevo", false);
        b.putInt("sexo", sexo);
        intent.putExtras(b);
        // Launched from the activity, so the result goes to that activity's onActivityResult with
        // request code RESULT_CODE_PANTALLA_NUEVO_TIPO_PRENDA, not to this adapter.
        activity.startActivityForResult(intent, RESULT_CODE_PANTALLA_NUEVO_TIPO_PRENDA);
    }


    /**
     * Returns the number of rows: the item count divided by 3, rounded up. For example, 7 types
     * give 7/3 = 2 with remainder 1, so 3 rows; 6 types give exactly 2; an empty list gives 0.
     */
    @Override
    public int getCount() {
        int cociente = deportes.size() / 3;
        int resto = deportes.size() % 3;
        if (resto != 0) cociente++;
        return cociente;
    }

    /**
     * Both this method and getItemId return the row index; neither maps a row to a TipoPrenda.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row position covers indexes 3*position, +1 and +2 of deportes. Each cell is filled when its
     * index exists and is set INVISIBLE otherwise, so it still keeps its space in the row. With 7
     * types, row 2 shows index 6 in the first cell and hides the other two.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled convertView keeps the state of the row it showed before, which is why
        // visibility and backgrounds are reset below before each cell is filled.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_pantalla_crear_usuario_deportes, null);

        LinearLayout bColumna1 = (LinearLayout) vi.findViewById(R.id.bColumna1);
        LinearLayout bColumna2 = (LinearLayout) vi.findViewById(R.id.bColumna2);
        LinearLayout bColumna3 = (LinearLayout) vi.findViewById(R.id.bColumna3);
        bColumna1.setVisibility(View.VISIBLE);
        bColumna2.setVisibility(View.VISIBLE);
        bColumna3.setVisibility(View.VISIBLE);
        bColumna1.setBackgroundResource(R.drawable.menu_selector_editar_deportes);
        bColumna2.setBackgroundResource(R.drawable.menu_selector_editar_deportes);
        bColumna3.setBackgroundResource(R.drawable.menu_selector_editar_deportes);

        /**Columna 1**/
        try {
            // Any exception in this block is caught below and ignored, so one failing cell does
            // not stop the other cells from being drawn; this cell keeps whatever the resets above
            // set.
            LinearLayout loyoutNumeroPrendasColumna1 = (LinearLayout) vi.findViewById(R.id.layoutNumeroPrendasColumna1);
            TextView textNumeroPrendasColumna1 = (TextView) vi.findViewById(R.id.textNumeroPrendasColumna1);
            TextView textColumna1 = (TextView) vi.findViewById(R.id.textColumna1);
            ImageView imageColumna1 = (ImageView) vi.findViewById(R.id.imageColumna1);
            // Final so the listeners capture this cell's index. The listeners are replaced on
            // every call, so a recycled view never keeps the index of an old row.
            final int posicionDeportesPrimerElemento = numeroColumnas * position;
            // size >= index + 1 is the same as index < size, which is the bound for deportes.get.
            if (deportes.size() >= posicionDeportesPrimerElemento + 1) {
                textColumna1.setText(deportes.get(posicionDeportesPrimerElemento).getNombre(activity));
                imageColumna1.setImageBitmap(deportes.get(posicionDeportesPrimerElemento).getIcono(activity.getApplicationContext()));
                bColumna1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        posicionPulsada = posicionDeportesPrimerElemento;
                        // hanPulsadoDeporte removes only one occurrence, so a type at x3 drops to
                        // x2 and stays chosen. Only this view's background changes here; the count
                        // badge updates on the next getView.
                        hanPulsadoDeporte(deportes.get(posicionDeportesPrimerElemento).getIdTipoPrenda());
                        if (estaSeleccionadoDeporte(deportes.get(posicionDeportesPrimerElemento).getIdTipoPrenda())) {
                            view.setBackgroundResource(R.drawable.menu_selector_editar_deportes_seleccionado);
                        } else {
                            view.setBackgroundResource(R.drawable.menu_selector_editar_deportes);
                        }
                    }
                });
                bColumna1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        posicionPulsada = posicionDeportesPrimerElemento;
                        // The menu with -1 appears only when the type has at least one occurrence.
                        if (estaSeleccionadoDeporte(deportes.get(posicionDeportesPrimerElemento).getIdTipoPrenda()))
                            muestraDialogoQuickActionMenos(v);
                        else
                            muestraDialogoQuickAction(v);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
                if (estaSeleccionadoDeporte(deportes.get(posicionDeportesPrimerElemento).getIdTipoPrenda())) {
                    bColumna1.setBackgroundResource(R.drawable.menu_selector_editar_deportes_seleccionado);
                } else {
                    bColumna1.setBackgroundResource(R.drawable.menu_selector_editar_deportes);
                }
                // The badge is hidden for 0 or 1 and shown for 2 or more, so x1 is never
                // displayed. With the id in the list twice, the text is "x2" and visible.
                int numeroOcurrenciasPrenda = getNumeroOcurrencias(deportes.get(posicionDeportesPrimerElemento).getIdTipoPrenda());
                textNumeroPrendasColumna1.setText("x" + numeroOcurrenciasPrenda);
                if (numeroOcurrenciasPrenda <= 1) {
                    loyoutNumeroPrendasColumna1.setVisibility(View.GONE);
                } else {
                    loyoutNumeroPrendasColumna1.setVisibility(View.VISIBLE);
                }
            } else
                bColumna1.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
        /**Fin Columna 1**/

        /**Columna 2**/
        try {
            LinearLayout loyoutNumeroPrendasColumna2 = (LinearLayout) vi.findViewById(R.id.layoutNumeroPrendasColumna2);
            TextView textNumeroPrendasColumna2 = (TextView) vi.findViewById(R.id.textNumeroPrendasColumna2);
            TextView textColumna2 = (TextView) vi.findViewById(R.id.textColumna2);
            ImageView imageColumna2 = (ImageView) vi.findViewById(R.id.imageColumna2);
            // Second cell of the row: row 1 gives index 4.
            final int posicionDeportesSegundoElemento = numeroColumnas * position + 1;
            if (deportes.size() >= posicionDeportesSegundoElemento + 1) {
                textColumna2.setText(deportes.get(posicionDeportesSegundoElemento).getNombre(activity));
                imageColumna2.setImageBitmap(deportes.get(posicionDeportesSegundoElemento).getIcono(activity.getApplicationContext()));
                bColumna2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        posicionPulsada = posicionDeportesSegundoElemento;
                        hanPulsadoDeporte(deportes.get(posicionDeportesSegundoElemento).getIdTipoPrenda());
                        if (estaSeleccionadoDeporte(deportes.get(posicionDeportesSegundoElemento).getIdTipoPrenda())) {
                            view.setBackgroundResource(R.drawable.menu_selector_editar_deportes_seleccionado);
                        } else {
                            view.setBackgroundResource(R.drawable.menu_selector_editar_deportes);
                        }
                    }
                });
                bColumna2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        posicionPulsada = posicionDeportesSegundoElemento;
                        if (estaSeleccionadoDeporte(deportes.get(posicionDeportesSegundoElemento).getIdTipoPrenda()))
                            muestraDialogoQuickActionMenos(v);
                        else
                            muestraDialogoQuickAction(v);
                        return true;
                    }
                });
                if (estaSeleccionadoDeporte(deportes.get(posicionDeportesSegundoElemento).getIdTipoPrenda())) {
                    bColumna2.setBackgroundResource(R.drawable.menu_selector_editar_deportes_seleccionado);
                } else {
                    bColumna2.setBackgroundResource(R.drawable.menu_selector_editar_deportes);
                }
                int numeroOcurrenciasPrenda = getNumeroOcurrencias(deportes.get(posicionDeportesSegundoElemento).getIdTipoPrenda());
                textNumeroPrendasColumna2.setText("x" + numeroOcurrenciasPrenda);
                if (numeroOcurrenciasPrenda <= 1) {
                    loyoutNumeroPrendasColumna2.setVisibility(View.GONE);
                } else {
                    loyoutNumeroPrendasColumna2.setVisibility(View.VISIBLE);
                }
            } else
                bColumna2.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
        /**Fin Columna 2**/

        /**Columna 3**/
        try {
            LinearLayout loyoutNumeroPrendasColumna3 = (LinearLayout) vi.findViewById(R.id.layoutNumeroPrendasColumna3);
            TextView textNumeroPrendasColumna3 = (TextView) vi.findViewById(R.id.textNumeroPrendasColumna3);
            TextView textColumna3 = (TextView) vi.findViewById(R.id.textColumna3);
            ImageView imageColumna3 = (ImageView) vi.findViewById(R.id.imageColumna3);
            // Third cell of the row: row 1 gives index 5.
            final int posicionDeportesTercerElemento = numeroColumnas * position + 2;
            if (deportes.size() >= posicionDeportesTercerElemento + 1) {
                textColumna3.setText(deportes.get(posicionDeportesTercerElemento).getNombre(activity));
                imageColumna3.setImageBitmap(deportes.get(posicionDeportesTercerElemento).getIcono(activity.getApplicationContext()));
                bColumna3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        posicionPulsada = posicionDeportesTercerElemento;
                        hanPulsadoDeporte(deportes.get(posicionDeportesTercerElemento).getIdTipoPrenda());
                        if (estaSeleccionadoDeporte(deportes.get(posicionDeportesTercerElemento).getIdTipoPrenda())) {
                            view.setBackgroundResource(R.drawable.menu_selector_editar_deportes_seleccionado);
                        } else {
                            view.setBackgroundResource(R.drawable.menu_selector_editar_deportes);
                        }
                    }
                });
                bColumna3.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        posicionPulsada = posicionDeportesTercerElemento;
                        if (estaSeleccionadoDeporte(deportes.get(posicionDeportesTercerElemento).getIdTipoPrenda()))
                            muestraDialogoQuickActionMenos(v);
                        else
                            muestraDialogoQuickAction(v);
                        return true;
                    }
                });
                if (estaSeleccionadoDeporte(deportes.get(posicionDeportesTercerElemento).getIdTipoPrenda())) {
                    bColumna3.setBackgroundResource(R.drawable.menu_selector_editar_deportes_seleccionado);
                } else {
                    bColumna3.setBackgroundResource(R.drawable.menu_selector_editar_deportes);
                }
                int numeroOcurrenciasPrenda = getNumeroOcurrencias(deportes.get(posicionDeportesTercerElemento).getIdTipoPrenda());
                textNumeroPrendasColumna3.setText("x" + numeroOcurrenciasPrenda);
                if (numeroOcurrenciasPrenda <= 1) {
                    loyoutNumeroPrendasColumna3.setVisibility(View.GONE);
                } else {
                    loyoutNumeroPrendasColumna3.setVisibility(View.VISIBLE);
                }
            } else
                bColumna3.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
        /**Fin Columna 3**/

        return vi;
    }

    /**
     * Muestra el dialog de QuickAction si no esta pulsado
     *
     * @param v
     */
    public void muestraDialogoQuickAction(View v) {
        // show anchors the popup to the pressed cell view v.
        mQuickAction.show(v);
    }

    /**
     * Muestra el dialog de QuickAction si esta pulsado
     *
     * @param v
     */
    public void muestraDialogoQuickActionMenos(View v) {
        mQuickActionMenos.show(v);
    }

    /**
     * Actualiza el adaptador con nuevos deportes seleccionados.
     *
     * @param deportesPasados
     * @param seleccionados
     */
    public void AdaptadorNuevo(List<TipoPrenda> deportesPasados, LinkedList<Integer> seleccionados) {
        // The new list is used as given for deportesOriginales, while deportes is rebuilt as a
        // copy. The chosen list is cleared in place rather than replaced, so the list returned by
        // getIdsDeportesSeleccionados or stored in MyApp sees the new ids. Nothing here calls
        // notifyDataSetChanged, so the caller must do so to redraw.
        this.deportesOriginales = deportesPasados;
        deportes = new LinkedList<TipoPrenda>();
        for (TipoPrenda d : deportesPasados)
            deportes.add(d);
        deportesActivadosTotales.clear();
        if (deportesPasados != null && seleccionados != null) {
            for (Integer id : seleccionados) {
                deportesActivadosTotales.add(id);
            }
        }
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Cuando se pulsa sobre un tipo de prenda
     *
     * @param idDeporte
     */
    public void hanPulsadoDeporte(Integer idDeporte) {
        // Toggle: an absent id is added once, and a present id loses one occurrence. idDeporte is
        // an Integer, so remove(Object) runs and removes by value; passing an int would call
        // remove(int) and remove by index instead.
        if (deportesActivadosTotales.contains(idDeporte))
            deportesActivadosTotales.remove(idDeporte);
        else {
            deportesActivadosTotales.add(idDeporte);
        }
    }

    /**
     * Aumenta en 1 el numero de ocurrencias del tipo de prenda
     *
     * @param idDeporte
     */
    public void incrementaDeporte(Integer idDeporte) {
        // Adds a duplicate; the count is the number of copies, which getNumeroOcurrencias reads.
        deportesActivadosTotales.add(idDeporte);
    }

    /**
     * Reduce en 1 el numero de ocurrencias del tipo de prenda
     *
     * @param idDeporte
     */
    public void decrementaDeporte(Integer idDeporte) {
        // Removes only the first copy, so x3 becomes x2; if the id is absent, nothing changes.
        if (deportesActivadosTotales.contains(idDeporte)) {
            deportesActivadosTotales.remove(idDeporte);
        }
    }

    /**
     * Cuando se pulsa sobre el tipo de prenda de esa posicion
     *
     * @param posicion
     */
    public void hanPulsadoDeportePoscion(Integer posicion) {
        // posicion indexes the filtered deportes, so the same number can mean a different type
        // after a filter change.
        hanPulsadoDeporte(deportes.get(posicion).getIdTipoPrenda());
    }

    /**
     * True while the list holds at least one occurrence; contains compares Integer values with
     * equals.
     */
    public boolean estaSeleccionadoDeporte(Integer idDeporte) {
        if (deportesActivadosTotales.contains(idDeporte))
            return true;
        return false;
    }

    /**
     * Numero de veces que se ha seleccionado ese tipo de prenda.
     *
     * @param idPrenda
     * @return
     */
    public int getNumeroOcurrencias(int idPrenda) {
        // d is unboxed for ==, so values are compared rather than Integer identity. Each call
        // walks the whole list, and getView calls this once per visible cell.
        int toRet = 0;
        for (Integer d : deportesActivadosTotales) {
            if (d == idPrenda) toRet++;
        }
        return toRet;
    }

    /**
     * Returns the live list, not a copy, with one entry per occurrence; changes made through it
     * show in the adapter, and the other way round.
     */
    public LinkedList<Integer> getIdsDeportesSeleccionados() {
        return deportesActivadosTotales;
    }

    /**
     * Se ha cambiado el filtro, pinta aquellos items cuyo criterio contiene lo que se ha introducido.
     *
     * @param filtro
     */
    public void hanCambiadoFiltro(String filtro) {
        // Rebuilds from deportesOriginales only, so the sexo restriction from hanCambiadoSexo is
        // not kept; whichever of the two ran last decides what deportes holds. A null or empty
        // filter shows every type. Both strings pass through
        // Utilidades.sustituyeCaracteresAcentuados and toLowerCase, so "CAM" matches a name
        // "camiseta". Nothing here calls notifyDataSetChanged.
        deportes.clear();
        for (TipoPrenda d : deportesOriginales) {
            if (filtro != null && filtro.length() > 0) {
                String nombreSinAcentos = Utilidades.sustituyeCaracteresAcentuados(d.getNombre(activity));
                String filtroSinAcentos = Utilidades.sustituyeCaracteresAcentuados(filtro);

                if (nombreSinAcentos.toLowerCase().contains(filtroSinAcentos.toLowerCase()))
                    deportes.add(d);
            } else deportes.add(d);
        }
    }

    /**
     * Se ha cambiado eñ sexo del usario, actualizamos los items y solo mostramos
     * aquellos que se puedan poner.
     *
     * @param sexo
     */
    public void hanCambiadoSexo(int sexo) {
        this.sexo = sexo;
        // As in hanCambiadoFiltro, deportes is rebuilt from deportesOriginales, so any text filter
        // is dropped. The chosen ids are not touched, even for types that are now hidden, and the
        // caller must notify the adapter.
        deportes.clear();
        for (TipoPrenda d : deportesOriginales) {
            // Sexo 1 or 2 shows items of that sexo plus those with sexo 0; any other value shows
            // every item. this.sexo, which is sent to the edit screen, follows the change.
            if (sexo == TipoPrenda.sexo_hombre || sexo == TipoPrenda.sexo_mujer) {
                if (d.getSexo() == sexo || d.getSexo() == TipoPrenda.sexo_sin_definir)
                    deportes.add(d);
            } else
                deportes.add(d);
        }
    }


}
