/*
 * Stores and loads temperature profiles for a user in an Android SQLite database: a profile row,
 * its temperature intervals, clothing types, and a join table that links intervals to clothing
 * types. Building the singleton creates the four tables if they are absent and assigns the shared
 * static connection that every static method uses. Inserts cascade downward: a profile insert adds
 * its intervals, and each interval insert adds join rows that point at clothing type ids already
 * stored. Loads cascade the same way, with a profile loading its intervals ordered by start
 * temperature and each interval loading its clothing types through a join. Deletes for one profile
 * remove join rows before intervals, and no method here deletes TipoPrenda rows.
 */
package modelo;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilix.clothing.R;
import com.zalrilix.clothing.Utilidades;

import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

//DAO de la tabla PerfilUsuarioTemperatura (crea las tablas cuando se crea la primera vez) y otras tablas relacionadas con el perfil del usuario (IntervaloPrenda, TipoPrenda, IntervaloPrenda_TipoPrenda)
public class DAOPerfilUsuarioTemperatura {

    //Tablas
    private static final String BD_TABLA_PERFIL_USUARIO_TEMPERATURA = "PerfilUsuarioTemperatura";
    /**
     * Each IntervaloPrenda row belongs to one profile through its idPerfilUsuarioTemperatura
     * column and holds one temperature range.
     */
    private static final String BD_TABLA_INTERVALO_PRENDA = "IntervaloPrenda";
    private static final String BD_TABLA_TIPO_PRENDA = "TipoPrenda";
    /**
     * Join table pairing an interval id with a clothing type id, so one type can appear in many
     * intervals and one interval can hold many types.
     */
    private static final String BD_TABLA_INTERVALO_PRENDA_TIPO_PRENDA = "IntervaloPrenda_TipoPrenda";

    /**
     * Shared connection assigned only by the constructor, so dameInstancia must have run before
     * any static method here is called; until then, or if BaseDeDatos hands back null, calls on it
     * throw NullPointerException.
     */
    static SQLiteDatabase conn;
    static Statement st;

    //Instancia del dao
    private static DAOPerfilUsuarioTemperatura instancia = null;

    //Constructor
    //Crea las tablas en la base de datos (si no existen)
    private DAOPerfilUsuarioTemperatura() throws ExcepcionCanNotCreateBBDD

    {
        // Takes the connection from the BaseDeDatos singleton rather than opening one here.
        conn = BaseDeDatos.Dame_Instancia().Dame_Conexion();


        // When no connection is returned, no tables are created, yet the constructor still
        // completes, so the singleton is stored with conn left null.
        if (conn != null) {
            // CREATE TABLE IF NOT EXISTS makes this safe to run on every construction: existing
            // tables keep their rows and their schema is not altered. In the simplified profile
            // listing, idPerfilFijo values 1 to 6 select a built-in localized name, and any other
            // value uses the stored nombre.
            conn.execSQL(
		    "CREATE TABLE IF NOT EXISTS "+BD_TABLA_PERFIL_USUARIO_TEMPERATURA+" ("+
		    "idPerfilUsuarioTemperatura INTEGER PRIMARY KEY AUTOINCREMENT," +
		    	"nombre VARCHAR(100), sexo INTEGER, idPerfilFijo INTEGER" +
                    ");");

            // No foreign key is declared to the profile table, so deleting a profile does not
            // remove its intervals in the database; the delete methods below do that step by step.
            conn.execSQL(
		    "CREATE TABLE IF NOT EXISTS "+BD_TABLA_INTERVALO_PRENDA+" ("+
		    "idIntervaloPrenda INTEGER PRIMARY KEY AUTOINCREMENT," +
                       "idPerfilUsuarioTemperatura INTEGER, tempInicio INTEGER, tempFin INTEGER"+
                    ");");

            // idPrendaFijo of 1 or more marks a built-in type that anadirTipoPrenda stores only
            // once; sexo 0 is included by the sexo-filtered listing whatever sexo is asked for;
            // parteCuerpo is the sort key in every type query.
            conn.execSQL(
		    "CREATE TABLE IF NOT EXISTS "+BD_TABLA_TIPO_PRENDA+" ("+
		    "idTipoPrenda INTEGER PRIMARY KEY AUTOINCREMENT," +
		    	"nombre VARCHAR(100),"+
                        "rutaSDIcono VARCHAR(100), nombreIconoInterno VARCHAR(100)," +
                        "idPrendaFijo INTEGER,"+
                        "sexo INTEGER,"+
                        "parteCuerpo TINYINT" +
                    ");");

            // No uniqueness constraint is declared, so inserting the same interval and type pair
            // twice stores two rows.
            conn.execSQL(
		    "CREATE TABLE IF NOT EXISTS "+BD_TABLA_INTERVALO_PRENDA_TIPO_PRENDA+" ("+
		    "idIntervaloPrenda_TipoPrenda INTEGER PRIMARY KEY AUTOINCREMENT," +
                       "idIntervaloPrenda INTEGER, idTipoPrenda INTEGER"+
                    ");");
        }
    }


    //Singleton
    public static DAOPerfilUsuarioTemperatura dameInstancia() throws ExcepcionCanNotCreateBBDD
    {
        // The instance is built once and reused until cerrar_conexion sets it back to null, after
        // which the next call runs the constructor again and fetches a new connection.
        if(instancia == null)
        {
            instancia = new DAOPerfilUsuarioTemperatura();
        }
        return instancia;
    }


    //<editor-fold desc="PerfilUsuarioTemperatura COMMANDS">
    public static int anadirPerfilUsuarioTemperatura (PerfilUsuarioTemperatura p)
    {
            // Returns -1 if the profile insert fails, otherwise the id of the new profile row.
            int toRet = -1;
            // The id column is left out so AUTOINCREMENT assigns it.
            ContentValues initialValues = new ContentValues();
            initialValues.put("nombre", p.getNombre());
            initialValues.put("sexo", p.getSexo());
            initialValues.put("idPerfilFijo", p.getIdPerfilFijo());

            int idFilaInsertada = 0;
            // SQLiteDatabase.insert returns the new row id as a long, or -1 on failure; only the
            // -1 case is checked here and the id itself is read back by the query below.
            idFilaInsertada=(int) conn.insert(BD_TABLA_PERFIL_USUARIO_TEMPERATURA, null, initialValues);
            if(idFilaInsertada == -1)
            {
                System.out.println("Eror al insertar");
                toRet= -1;
            }
            else
            {

                int idPerfilInsertado = 0;
                // With AUTOINCREMENT each new id is larger than any id used before, so the maximum
                // equals the row just inserted as long as no other insert into this table runs in
                // between.
                String query = "SELECT MAX(idPerfilUsuarioTemperatura) AS max_id FROM " + BD_TABLA_PERFIL_USUARIO_TEMPERATURA;
                Cursor cursor = conn.rawQuery(query, null);
                // The aggregate query yields one row, so the loop runs once; if it ran more often,
                // the last value would be kept.
                if (cursor.moveToFirst()) {
                    do {
                        // Aquí obtienes el nuevo ID
                        idPerfilInsertado = cursor.getInt(0);
                    } while (cursor.moveToNext());
                }

                // The profile row is in, so its id is returned and set whatever the rules insert
                // reports (an empty rule list reports false).
                toRet = idPerfilInsertado;
                // The id is set on p before the intervals are inserted, and the same id is passed
                // down as their owning profile.
                p.setIdPerfilUsuarioTemperatura(toRet);
                // Each interval in the list gets its own new id set on it, and its clothing types
                // are linked inside this call.
                anadirReglasTemperaturaPerfilUsuarioTemperatura(p.getReglasTemperatura(), idPerfilInsertado);

                // The cursor exists only on this success branch, which is why closing happens
                // here.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            return toRet;
    }

    //Inserta las entradas creadas para un perfil
    public static boolean anadirReglasTemperaturaPerfilUsuarioTemperatura (List<IntervaloPrenda> reglasTemperatura, int idPerfilUsuarioTemperatura){
        // The result reflects only the last interval: with intervals A failing and B succeeding it
        // returns true, and an empty list returns false.
        boolean toRet = false;
        for (IntervaloPrenda r : reglasTemperatura)
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put("idPerfilUsuarioTemperatura", idPerfilUsuarioTemperatura);
            initialValues.put("tempInicio", r.getTempInicio());
            initialValues.put("tempFin", r.getTempFin());

            int idFilaInsertada = 0;
            // Unlike the profile and type inserts, the interval id is taken straight from the
            // value insert returns.
            idFilaInsertada = (int) conn.insert(BD_TABLA_INTERVALO_PRENDA, null, initialValues);
            if(idFilaInsertada == -1)
            {
                System.out.println("Eror al insertar");
                toRet= false;
            }
            else
            {
                // The id must be stored before the join insert, which reads it back through
                // getIdIntervaloPrenda.
                r.setIdIntervaloPrenda(idFilaInsertada);

                //Añadir las prendas del nuevo intervalo en IntervaloPrenda_TipoPrenda
                anadirTipoPrendaIntervaloPrenda(r.getTiposPrendas(), r.getIdIntervaloPrenda());

                toRet= true;



            }
        }
        return toRet;

    }

    //Inserta un TipoPrenda (si es una prenda fija ya insertada, recarga sus datos en t)
    public static int anadirTipoPrenda (TipoPrenda t)
    {
            // Return values: -1 on insert failure, the new id on a successful insert, and -2 when
            // a built-in type with the same idPrendaFijo is already stored. Example: idPrendaFijo
            // 3 already stored as id 17 gives t id 17 and a return of -2, so callers read the id
            // from t.
            int toRet = -1;
        boolean crear = true;//Comprobar si existe alguna prenda con el mismo idPrendaFijo

        //Si la prenda es una fija (se inserta una sola vez)
        if(t.getIdPrendaFijo()>=1)
        {
            // Returns null when no row has this idPrendaFijo; then crear stays true and the type
            // is inserted, and a successful insert replaces the -2 set below with the new id.
            TipoPrenda prendaYaCreada = ObtenerTiposPrendasPorIdFijo(t.getIdPrendaFijo());
            if(prendaYaCreada!=null)
            {
                crear = false;
                //Recargar la prenda creada al perfil que ha sido llamado
                t.setIdTipoPrenda(prendaYaCreada.getIdTipoPrenda());
                // The stored object's name goes through the same getNombreParaDuplicarObjeto
                // getter that is used when writing the nombre column.
                t.setNombre (prendaYaCreada.getNombreParaDuplicarObjeto());
                t.setNombreIconoInterno(prendaYaCreada.getNombreIconoInterno());
                t.setRutaSDIcono(prendaYaCreada.getRutaSDIcono());
                t.setIdPrendaFijo(prendaYaCreada.getIdPrendaFijo());
                t.setSexo(prendaYaCreada.getSexo());
                t.setParteCuerpo(prendaYaCreada.getParteCuerpo());
            }
            toRet=-2;
        }

        //Si no la ha encontrado se inserta
        if(crear)
        {
            ContentValues initialValues = new ContentValues();
            // The nombre column is written from getNombreParaDuplicarObjeto, not getNombre.
            initialValues.put("nombre", t.getNombreParaDuplicarObjeto());
            initialValues.put("rutaSDIcono", t.getRutaSDIcono());
            initialValues.put("nombreIconoInterno", t.getNombreIconoInterno());
            initialValues.put("idPrendaFijo", t.getIdPrendaFijo());
            initialValues.put("sexo", t.getSexo());
            initialValues.put("parteCuerpo", t.getParteCuerpo());

            int idFilaInsertada = 0;
            idFilaInsertada = (int) conn.insert(BD_TABLA_TIPO_PRENDA, null, initialValues);
            if (idFilaInsertada == -1) {
                System.out.println("Eror al insertar");
                toRet = -1;
            } else {
                int idInsertado = 0;
                // Reads the new id as the table's maximum, relying on AUTOINCREMENT as the profile
                // insert does.
                String query = "SELECT MAX(idTipoPrenda) AS max_id FROM " + BD_TABLA_TIPO_PRENDA;
                Cursor cursor = conn.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Aquí obtienes el nuevo ID
                        idInsertado = cursor.getInt(0);
                    } while (cursor.moveToNext());
                }


                toRet = idInsertado;
                // Storing the id in t lets later calls to anadirTipoPrendaIntervaloPrenda link
                // this type by id.
                t.setIdTipoPrenda(toRet);

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return toRet;
    }

    //Insertar una prenda (tipo)para una regla temperatura
    public static boolean anadirTipoPrendaIntervaloPrenda(List<TipoPrenda> tiposPrendas, int idIntervaloPrenda)
    {
        // One join row per list element, so a type listed twice is linked twice; the result
        // reflects only the last element, and an empty list returns false.
        boolean toRet = false;
        for (TipoPrenda t : tiposPrendas)
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put("idIntervaloPrenda", idIntervaloPrenda);
            initialValues.put("idTipoPrenda", t.getIdTipoPrenda());
            int idFilaInsertada = 0;
            idFilaInsertada = (int) conn.insert(BD_TABLA_INTERVALO_PRENDA_TIPO_PRENDA, null, initialValues);
            if(idFilaInsertada==-1)
            {
                System.out.println("Eror al insertar");
                toRet = false;
            }
            else
            {
                toRet = true;
            }
        }
        return toRet;
    }
    /**
     * Same insert as anadirTipoPrendaIntervaloPrenda but taking raw type ids, so the caller is
     * responsible for the ids pointing at stored TipoPrenda rows.
     */
    public static boolean anadirTipoPrendaIntervaloPrendaIds(List<Integer> tiposPrendas, int idIntervaloPrenda)
    {
        boolean toRet = false;
        for (Integer t : tiposPrendas)
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put("idIntervaloPrenda", idIntervaloPrenda);
            initialValues.put("idTipoPrenda", t);
            int idFilaInsertada = 0;
            idFilaInsertada = (int) conn.insert(BD_TABLA_INTERVALO_PRENDA_TIPO_PRENDA, null, initialValues);
            if(idFilaInsertada==-1)
            {
                System.out.println("Eror al insertar");
                toRet = false;
            }
            else
            {
                toRet = true;
            }
        }
        return toRet;
    }



    /**
     * Returns false when no profile row has p's id; otherwise the result comes from updating its
     * intervals.
     */
    public static boolean editPerfilUsuarioTemperatura(PerfilUsuarioTemperatura p)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("nombre", p.getNombre());
        initialValues.put("sexo", p.getSexo());
        initialValues.put("idPerfilFijo", p.getIdPerfilFijo());


        int filasAfectadas = 0;
        // The where clause is built from an int, so it holds only a number.
        filasAfectadas = conn.update(BD_TABLA_PERFIL_USUARIO_TEMPERATURA, initialValues, "idPerfilUsuarioTemperatura="+p.getIdPerfilUsuarioTemperatura(), null);
        boolean toRet = false;
        if(filasAfectadas <= 0 )
        {
            System.out.println("Eror al actualizar");
            toRet = false;
        }
        else
        {
            // The profile row stays updated even when the interval update below returns false.
            toRet = editReglasTemperatura(p.getReglasTemperatura(), p.getIdPerfilUsuarioTemperatura());
        }
        return toRet;
    }

    /**
     * Rewrites every column of the type with the given id and returns false when no such row
     * exists; join rows point at the id, so they stay valid.
     */
    public static boolean editTipoPrenda(TipoPrenda t)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("nombre", t.getNombreParaDuplicarObjeto());
        initialValues.put("rutaSDIcono", t.getRutaSDIcono());
        initialValues.put("nombreIconoInterno", t.getNombreIconoInterno());
        initialValues.put("idPrendaFijo", t.getIdPrendaFijo());
        initialValues.put("sexo", t.getSexo());
        initialValues.put("parteCuerpo", t.getParteCuerpo());


        int filasAfectadas = 0;
        filasAfectadas = conn.update(BD_TABLA_TIPO_PRENDA, initialValues, "idTipoPrenda="+t.getIdTipoPrenda(), null);
        boolean toRet = false;
        if(filasAfectadas <= 0 )
        {
            System.out.println("Eror al actualizar");
            toRet = false;
        }
        else
        {
            toRet = true;
        }
        return toRet;
    }

    //Actualizar las reglas de temperatura del perfil
    public static boolean editReglasTemperatura(List<IntervaloPrenda> reglasTemperatura, int idPerfilUsuarioTemperatura)
    {
        boolean toRet = true;
        for (IntervaloPrenda i : reglasTemperatura)
        {
            ContentValues initialValues = new ContentValues();
            // idPerfilUsuarioTemperatura is rewritten too, so an interval matched by id is moved
            // to this profile even if its row belonged to another one.
            initialValues.put("idPerfilUsuarioTemperatura", idPerfilUsuarioTemperatura);
            initialValues.put("tempInicio", i.getTempInicio());
            initialValues.put("tempFin", i.getTempFin());

            int filasAfectadas = 0;
            // Only intervals that already have a row are updated, matched by idIntervaloPrenda. An
            // interval with no row updates 0 rows and is not inserted. The returned value comes
            // from the last interval only, and an empty list, with nothing to update, returns true.
            filasAfectadas = conn.update(BD_TABLA_INTERVALO_PRENDA, initialValues, "idIntervaloPrenda="+i.getIdIntervaloPrenda(), null);
            // An interval whose row is missing sets false but the loop goes on, and a later
            // successful interval can set the result back to true.
            if(filasAfectadas <= 0 )
            {
                System.out.println("Eror al actualizar");
                toRet = false;
            }
            else
            {
                //Las prendas del intervalo se eliminan todas y se vuelven a crear
                toRet = editTipoPrendaIntervaloPrenda(i.getTiposPrendas(), i.getIdIntervaloPrenda());

            }
        }
        return toRet;


    }

    //Actualiza las prendas para el intervalo
    //Se edita las prendas agregadas en cada regla de un perfil (eliminar anteriores e insertar las nuevas)
    public static boolean editTipoPrendaIntervaloPrenda(List<TipoPrenda> tiposPrendas, int idIntervaloPrenda)
    {
        // The delete always reports true, so the insert always runs and decides the result; an
        // empty type list therefore returns false even though the old links were removed.
        boolean toRet = deleteTiposPrendasIntervaloPrendaDeIntervaloPrenda(idIntervaloPrenda);
        if(toRet)
        {
            toRet = anadirTipoPrendaIntervaloPrenda(tiposPrendas, idIntervaloPrenda);
        }
        return toRet;
    }

    //Delete PerfilUsuarioTemperatura
    public static boolean deletePerfilUsuarioTemperaturaDePerfil(int idPerfilUsuarioTemperatura)
    {

            // The count of deleted profile rows is not checked; the result comes from the interval
            // cleanup, which returns true whenever no exception is thrown, even if no profile had
            // this id.
            conn.delete (BD_TABLA_PERFIL_USUARIO_TEMPERATURA, "idPerfilUsuarioTemperatura = "+idPerfilUsuarioTemperatura, null);
            return deleteReglasTemperaturaDePerfil(idPerfilUsuarioTemperatura);
    }

    //Delete regla/entrada temperatura
    public static boolean deleteReglaTemperatura(int idIntervaloPrenda)
    {
        int filasAfectadas = 0;
        // Removes only the interval row; its join rows are handled by
        // deleteTiposPrendasIntervaloPrendaDeIntervaloPrenda, which this method does not call.
        filasAfectadas = conn.delete(BD_TABLA_INTERVALO_PRENDA, "idIntervaloPrenda="+idIntervaloPrenda, null);
        boolean toRet = false;
        if(filasAfectadas <= 0 )
        {
            System.out.println("Eror al eliminar");
            toRet = false;
        }
        else
        {
            toRet = true;
        }
        return toRet;
    }

    //Delete todas las reglas temperatura y prendas de un perfil
    public static boolean deleteReglasTemperaturaDePerfil(int idPerfilUsuarioTemperatura)
    {
            //Las prendas se borran antes, porque se buscan a traves de las reglas del perfil
            boolean toRet = deleteTiposPrendasIntervaloPrendaDePerfil(idPerfilUsuarioTemperatura);
            // Runs after the join rows are gone; the number of interval rows deleted is not
            // checked.
            conn.delete (BD_TABLA_INTERVALO_PRENDA, "idPerfilUsuarioTemperatura = "+idPerfilUsuarioTemperatura, null);
            return toRet;
    }

    //Delete todas las prendas de un perfil
    public static boolean deleteTiposPrendasIntervaloPrendaDePerfil(int idPerfilUsuarioTemperatura)
    {
        // The subquery collects the profile's interval ids and every join row pointing at one of
        // them is deleted; the count is ignored and the method reports true.
        conn.delete(BD_TABLA_INTERVALO_PRENDA_TIPO_PRENDA, "idIntervaloPrenda IN (Select idIntervaloPrenda FROM "
                    + BD_TABLA_INTERVALO_PRENDA + " where idPerfilUsuarioTemperatura=" + idPerfilUsuarioTemperatura + ")", null);

                    return true;


    }

    //Delete todas las prendas de una regla
    public static boolean deleteTiposPrendasIntervaloPrendaDeIntervaloPrenda(int idIntervaloPrenda)
    {

            // Removes every clothing link of one interval and reports true whether or not any row
            // existed.
            conn.delete (BD_TABLA_INTERVALO_PRENDA_TIPO_PRENDA, "idIntervaloPrenda ="+idIntervaloPrenda,null);
        return true;
    }







    //Delete todo
    public static boolean deleteAllPerfilUsuarioTemperatura()
    {

            // Clears the profile, interval and join tables in that order; no subquery is used
            // here, so the order has no effect on what is removed, and TipoPrenda rows are kept.
            conn.delete (BD_TABLA_PERFIL_USUARIO_TEMPERATURA, null, null);
            return deleteAllReglasTemperatura();


    }
    public static boolean deleteAllReglasTemperatura()
    {

        // Empties the interval table and then hands off to clearing the join table.
        conn.delete(BD_TABLA_INTERVALO_PRENDA, null, null);
        return deleteAllTiposPrendasIntervaloPrenda();


    }
    public static boolean deleteAllTiposPrendasIntervaloPrenda() {

        // Empties the join table; every method in this delete-all chain ends by returning this
        // true.
        conn.delete(BD_TABLA_INTERVALO_PRENDA_TIPO_PRENDA, null, null);
        return true;
    }



    public static List<PerfilUsuarioTemperatura> ObtenerTodosPerfilesUsuariosTemperatura()
    {



        // An empty list comes back when the query throws (the exception is swallowed and c stays
        // null) or when the table has no rows.
        List<PerfilUsuarioTemperatura> perfilesUsuariosTemperatura = new LinkedList<PerfilUsuarioTemperatura>();


        String columns[] = { "idPerfilUsuarioTemperatura", "nombre", "sexo", "idPerfilFijo" };

        Cursor c = null;
        try {
            c = conn.query(BD_TABLA_PERFIL_USUARIO_TEMPERATURA, columns, null, null, null, null, null, null);
        } catch (Exception e) {
        }

        //Si hay datos devueltos
        if (c != null)
        {
            int contador = 0;

            // A fresh cursor sits before the first row, so moveToNext both advances and tests for
            // the end.
            while (c.moveToNext())
            {

                // Creación y rellenado de un nuevo objeto PerfilUsuarioTemperatura
                PerfilUsuarioTemperatura perfil = new PerfilUsuarioTemperatura();


                perfil.setIdPerfilUsuarioTemperatura(c.getInt(c.getColumnIndexOrThrow("idPerfilUsuarioTemperatura")));
                perfil.setNombre(c.getString (c.getColumnIndexOrThrow("nombre")));
                perfil.setSexo(c.getInt (c.getColumnIndexOrThrow("sexo")));
                perfil.setIdPerfilFijo(c.getInt(c.getColumnIndexOrThrow("idPerfilFijo")));
                // Each profile loads its full interval and clothing data, issuing one interval
                // query per profile and one type query per interval.
                perfil.setReglasTemperatura(ObtenerIntervalosPrenda(perfil.getIdPerfilUsuarioTemperatura()));

                // Añadir el perfil a la lista
                perfilesUsuariosTemperatura.add(perfil);

                contador++;



            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return perfilesUsuariosTemperatura;
    }

    /**
     * The Activity is used only to look up localized strings for the built-in profile names.
     */
    public static List<PerfilUsuarioTemperaturaSimplificado> ObtenerTodosPerfilesSimplificadosUsuariosTemperatura(Activity activity)
    {



        List<PerfilUsuarioTemperaturaSimplificado> perfilesUsuariosTemperatura = new LinkedList<PerfilUsuarioTemperaturaSimplificado>();


        // sexo is not read, since the simplified profile holds only id and display name.
        String columns[] = { "idPerfilUsuarioTemperatura", "nombre", "idPerfilFijo" };

        Cursor c = null;
        try {
            c = conn.query(BD_TABLA_PERFIL_USUARIO_TEMPERATURA, columns, null, null, null, null, null, null);
        } catch (Exception e) {
        }

        //Si hay datos devueltos
        if (c != null)
        {
            int contador = 0;

            while (c.moveToNext())
            {

                // Creación y rellenado de un nuevo objeto PerfilUsuarioTemperaturaSimplificado
                PerfilUsuarioTemperaturaSimplificado perfil = new PerfilUsuarioTemperaturaSimplificado();


                perfil.setIdPerfilUsuarioTemperatura(c.getInt(c.getColumnIndexOrThrow("idPerfilUsuarioTemperatura")));

                //Mostrar nombre de perfil con el idioma del telefono
                int idPerfilFijo = c.getInt (c.getColumnIndexOrThrow("idPerfilFijo"));
                // Pairs of built-in ids share one base name, odd ids adding the hombre string and
                // even ids the mujer string. Example: idPerfilFijo 4 gives the
                // perfil_temperatura_2 string, then " - ", then the mujer string; values above 6,
                // zero or negative use the stored nombre.
                if(idPerfilFijo>0)
                {
                    if (idPerfilFijo==1)
                    {
                        perfil.setNombre(Utilidades.getStringByName(activity, "perfil_temperatura_1")+" - "+ activity.getString( R.string.hombre));
                    }
                    else if (idPerfilFijo==2)
                    {
                        perfil.setNombre(Utilidades.getStringByName(activity, "perfil_temperatura_1")+" - "+ activity.getString( R.string.mujer));
                    }
                    else if (idPerfilFijo==3)
                    {
                        perfil.setNombre(Utilidades.getStringByName(activity, "perfil_temperatura_2")+" - "+ activity.getString( R.string.hombre));
                    }
                    else if (idPerfilFijo==4)
                    {
                        perfil.setNombre(Utilidades.getStringByName(activity, "perfil_temperatura_2")+" - "+ activity.getString( R.string.mujer));
                    }
                    else if (idPerfilFijo==5)
                    {
                        perfil.setNombre(Utilidades.getStringByName(activity, "perfil_temperatura_3")+" - "+ activity.getString( R.string.hombre));
                    }
                    else if (idPerfilFijo==6)
                    {
                        perfil.setNombre(Utilidades.getStringByName(activity, "perfil_temperatura_3")+" - "+ activity.getString( R.string.mujer));
                    }
                    else {
                        perfil.setNombre(c.getString(c.getColumnIndexOrThrow("nombre")));
                    }
                }
                else
                {
                    perfil.setNombre(c.getString(c.getColumnIndexOrThrow("nombre")));
                }

                // Añadir el perfil a la lista
                perfilesUsuariosTemperatura.add(perfil);

                contador++;



            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return perfilesUsuariosTemperatura;
    }

    //<editor-fold desc="Intervalos / Prendas">
    public static List<IntervaloPrenda> ObtenerIntervalosPrenda (int idPerfilUsuarioTemperatura)
    {



        // Returns an empty list when the query throws or the profile has no intervals.
        List<IntervaloPrenda> intervalosPrenda = new LinkedList<IntervaloPrenda>();


        String columns[] = { "idIntervaloPrenda", "idPerfilUsuarioTemperatura", "tempInicio", "tempFin" };

        Cursor c = null;
        try {
            // Ordering by tempInicio ascending returns intervals from the lowest start temperature
            // upward.
            c = conn.query(BD_TABLA_INTERVALO_PRENDA, columns, "idPerfilUsuarioTemperatura="+idPerfilUsuarioTemperatura, null, null, null, "tempInicio ASC", null);
        } catch (Exception e) {
        }

        //Si hay datos devueltos
        if (c != null)
        {
            int contador = 0;

            while (c.moveToNext())
            {

                // Creación y rellenado de un nuevo objeto IntervaloPrenda
                IntervaloPrenda intervalo = new IntervaloPrenda();


                intervalo.setIdIntervaloPrenda(c.getInt (c.getColumnIndexOrThrow("idIntervaloPrenda")));
                intervalo.setIdPerfilUsuarioTemperatura(c.getInt(c.getColumnIndexOrThrow("idPerfilUsuarioTemperatura")));
                intervalo.setTempInicio(c.getInt (c.getColumnIndexOrThrow("tempInicio")));
                intervalo.setTempFin(c.getInt (c.getColumnIndexOrThrow("tempFin")));

                // Each interval's linked clothing types are loaded through the join query before
                // it is added.
                intervalo.setTiposPrendas(ObtenerTiposPrendas(intervalo.getIdIntervaloPrenda()));



                // Añadir el intervalo a la lista
                intervalosPrenda.add(intervalo);

                contador++;



            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return intervalosPrenda;
    }
    //</editor-fold>

    //<editor-fold desc="TiposPrendas">
    public static TipoPrenda ObtenerTiposPrendasPorIdFijo(int idPrendaFijo)
    {



        // Stays null when no row matches, which anadirTipoPrenda reads as "not yet stored".
        TipoPrenda tipoPrenda = null;


        String columns[] = { "idTipoPrenda", "nombre", "rutaSDIcono", "nombreIconoInterno", "idPrendaFijo", "sexo", "parteCuerpo" };

        Cursor c = null;
        try {
            // If several rows share this idPrendaFijo, each one overwrites tipoPrenda, so the last
            // one in parteCuerpo order is returned.
            c = conn.query(BD_TABLA_TIPO_PRENDA, columns, "idPrendaFijo="+idPrendaFijo, null, null, null, "parteCuerpo ASC", null);
        } catch (Exception e) {
        }

        //Si hay datos devueltos
        if (c != null)
        {
            int contador = 0;

            while (c.moveToNext())
            {

                // Creación y rellenado de un nuevo objeto TipoPrenda
                tipoPrenda = new TipoPrenda();


                tipoPrenda.setIdTipoPrenda(c.getInt (c.getColumnIndexOrThrow("idTipoPrenda")));
                tipoPrenda.setNombre(c.getString (c.getColumnIndexOrThrow("nombre")));
                tipoPrenda.setRutaSDIcono(c.getString (c.getColumnIndexOrThrow("rutaSDIcono")));
                tipoPrenda.setNombreIconoInterno(c.getString (c.getColumnIndexOrThrow("nombreIconoInterno")));
                tipoPrenda.setIdPrendaFijo(c.getInt (c.getColumnIndexOrThrow("idPrendaFijo")));
                tipoPrenda.setSexo(c.getInt (c.getColumnIndexOrThrow("sexo")));
                // parteCuerpo is stored as TINYINT and read back through getInt, then narrowed to
                // byte.
                tipoPrenda.setParteCuerpo((byte)c.getInt (c.getColumnIndexOrThrow("parteCuerpo")));



                contador++;



            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return tipoPrenda;
    }

    /**
     * Returns types of the given sexo plus those with sexo 0; asking for sexo 1 returns rows with
     * sexo 1 or 0.
     */
    public static List<TipoPrenda> ObtenerTodosTiposPrendas(int sexo)
    {



        List<TipoPrenda> tiposPrendas = new LinkedList<TipoPrenda>();


        String columns[] = { "idTipoPrenda", "nombre", "rutaSDIcono", "nombreIconoInterno", "idPrendaFijo", "sexo", "parteCuerpo" };

        Cursor c = null;
        try {
            // The sexo value is concatenated as an int into the where clause.
            c = conn.query(BD_TABLA_TIPO_PRENDA, columns, "sexo="+sexo+" OR sexo=0", null, null, null, "parteCuerpo ASC", null);
        } catch (Exception e) {
        }

        //Si hay datos devueltos
        if (c != null)
        {
            int contador = 0;

            while (c.moveToNext())
            {

                // Creación y rellenado de un nuevo objeto TipoPrenda
                TipoPrenda tipoPrenda = new TipoPrenda();

                tipoPrenda.setIdTipoPrenda(c.getInt (c.getColumnIndexOrThrow("idTipoPrenda")));
                tipoPrenda.setNombre(c.getString (c.getColumnIndexOrThrow("nombre")));
                tipoPrenda.setRutaSDIcono(c.getString (c.getColumnIndexOrThrow("rutaSDIcono")));
                tipoPrenda.setNombreIconoInterno(c.getString (c.getColumnIndexOrThrow("nombreIconoInterno")));
                tipoPrenda.setIdPrendaFijo(c.getInt (c.getColumnIndexOrThrow("idPrendaFijo")));
                tipoPrenda.setSexo(c.getInt (c.getColumnIndexOrThrow("sexo")));
                tipoPrenda.setParteCuerpo((byte)c.getInt (c.getColumnIndexOrThrow("parteCuerpo")));



                // Añadir la prenda a la lista
                tiposPrendas.add(tipoPrenda);

                contador++;



            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return tiposPrendas;
    }

    /**
     * Same row mapping as the sexo overload, reading TipoPrenda ordered by parteCuerpo.
     */
    public static List<TipoPrenda> ObtenerTodosTiposPrendas()
    {



        List<TipoPrenda> tiposPrendas = new LinkedList<TipoPrenda>();


        String columns[] = { "idTipoPrenda", "nombre", "rutaSDIcono", "nombreIconoInterno", "idPrendaFijo", "sexo", "parteCuerpo" };

        Cursor c = null;
        try {
            c = conn.query(BD_TABLA_TIPO_PRENDA, columns, "", null, null, null, "parteCuerpo ASC", null);
        } catch (Exception e) {
        }

        //Si hay datos devueltos
        if (c != null)
        {
            int contador = 0;

            while (c.moveToNext())
            {

                // Creación y rellenado de un nuevo objeto TipoPrenda
                TipoPrenda tipoPrenda = new TipoPrenda();

                tipoPrenda.setIdTipoPrenda(c.getInt (c.getColumnIndexOrThrow("idTipoPrenda")));
                tipoPrenda.setNombre(c.getString (c.getColumnIndexOrThrow("nombre")));
                tipoPrenda.setRutaSDIcono(c.getString (c.getColumnIndexOrThrow("rutaSDIcono")));
                tipoPrenda.setNombreIconoInterno(c.getString (c.getColumnIndexOrThrow("nombreIconoInterno")));
                tipoPrenda.setIdPrendaFijo(c.getInt (c.getColumnIndexOrThrow("idPrendaFijo")));
                tipoPrenda.setSexo(c.getInt (c.getColumnIndexOrThrow("sexo")));
                tipoPrenda.setParteCuerpo((byte)c.getInt (c.getColumnIndexOrThrow("parteCuerpo")));



                // Añadir la prenda a la lista
                tiposPrendas.add(tipoPrenda);

                contador++;



            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return tiposPrendas;
    }

    /**
     * Returns the clothing types linked to one interval, ordered by parteCuerpo, or an empty list
     * on failure or when none are linked.
     */
    public static List<TipoPrenda> ObtenerTiposPrendas(int idIntervaloPrenda)
    {



        List<TipoPrenda> tiposPrendas = new LinkedList<TipoPrenda>();



        Cursor c = null;
        try {
            // SELECT * over both tables returns an idTipoPrenda column from each; the join
            // condition makes them equal, so whichever one getColumnIndexOrThrow picks gives the
            // same value.
            c = conn.rawQuery("SELECT * FROM "+BD_TABLA_INTERVALO_PRENDA_TIPO_PRENDA+" as T1, "+BD_TABLA_TIPO_PRENDA+" as T2 WHERE T1.idTipoPrenda=T2.idTipoPrenda and T1.idIntervaloPrenda="+idIntervaloPrenda+" ORDER BY parteCuerpo ASC", null);
        } catch (Exception e) {
        }

        //Si hay datos devueltos
        if (c != null)
        {
            int contador = 0;

            while (c.moveToNext())
            {

                // Creación y rellenado de un nuevo objeto TipoPrenda
                TipoPrenda tipoPrenda = new TipoPrenda();

                tipoPrenda.setIdTipoPrenda(c.getInt (c.getColumnIndexOrThrow("idTipoPrenda")));
                tipoPrenda.setNombre(c.getString (c.getColumnIndexOrThrow("nombre")));
                tipoPrenda.setRutaSDIcono(c.getString (c.getColumnIndexOrThrow("rutaSDIcono")));
                tipoPrenda.setNombreIconoInterno(c.getString (c.getColumnIndexOrThrow("nombreIconoInterno")));
                tipoPrenda.setIdPrendaFijo(c.getInt (c.getColumnIndexOrThrow("idPrendaFijo")));
                tipoPrenda.setSexo(c.getInt (c.getColumnIndexOrThrow("sexo")));
                tipoPrenda.setParteCuerpo((byte)c.getInt (c.getColumnIndexOrThrow("parteCuerpo")));



                // Añadir la prenda a la lista
                tiposPrendas.add(tipoPrenda);

                contador++;



            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return tiposPrendas;
    }
    //</editor-fold>


    //Obtener un PerfilUsuarioTemperatura
    public static PerfilUsuarioTemperatura ObtenerPerfilUsuarioTemperatura(int idPerfilUsuarioTemperatura)
    {



        // A new empty object is returned, not null, when no row has this id, so callers cannot
        // detect a missing profile by a null check; in that case its interval list is never set.
        PerfilUsuarioTemperatura perfilUsuarioTemperatura = new PerfilUsuarioTemperatura();


        String columns[] = { "idPerfilUsuarioTemperatura", "nombre", "sexo", "idPerfilFijo" };

        Cursor c = null;
        try {
            // The id is the primary key, so at most one row matches and the loop fills the object
            // once.
            c = conn.query(BD_TABLA_PERFIL_USUARIO_TEMPERATURA, columns, "idPerfilUsuarioTemperatura="+idPerfilUsuarioTemperatura, null, null, null, null, null);
        } catch (Exception e) {
        }

        //Si hay datos devueltos
        if (c != null)
        {
            int contador = 0;

            while (c.moveToNext())
            {

                // Rellenado del objeto PerfilUsuarioTemperatura

                perfilUsuarioTemperatura.setIdPerfilUsuarioTemperatura(c.getInt(c.getColumnIndexOrThrow("idPerfilUsuarioTemperatura")));
                perfilUsuarioTemperatura.setNombre(c.getString (c.getColumnIndexOrThrow("nombre")));
                perfilUsuarioTemperatura.setSexo(c.getInt (c.getColumnIndexOrThrow("sexo")));
                perfilUsuarioTemperatura.setIdPerfilFijo(c.getInt(c.getColumnIndexOrThrow("idPerfilFijo")));
                // Intervals and their clothing types are loaded with the profile, as in the full
                // listing.
                perfilUsuarioTemperatura.setReglasTemperatura(ObtenerIntervalosPrenda(perfilUsuarioTemperatura.getIdPerfilUsuarioTemperatura()));
                contador++;



            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        return perfilUsuarioTemperatura;
    }

    //</editor-fold>


    //Cierra la conexion con la BBDD
    public static void cerrar_conexion() throws ExcepcionCanNotCreateBBDD
    {
        // Closes the database through BaseDeDatos and clears the singleton, so the next
        // dameInstancia runs the constructor again; until then conn still refers to the closed
        // connection.
        BaseDeDatos.Dame_Instancia().Cerrar_Conexion();
        instancia = null;
    }






}
