/*
 * Keeps one application-wide SQLite connection to a database file on external storage.
 * Dame_Instancia creates the object on first use. The constructor checks that storage is mounted
 * writable, makes the app folder, and opens or creates the file, turning any failure into
 * ExcepcionCanNotCreateBBDD. Callers take the connection from Dame_Conexion. Cerrar_Conexion
 * closes it and clears the shared instance, so the next Dame_Instancia opens a new one.
 */
package modelo;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zalrilix.clothing.Utilidades;

import java.io.File;

public class BaseDeDatos {
	
	public final static String DATABASE_NAME         = "PreferencesZalrilixClothing";

	/**
	 * Shared instance: null before the first successful Dame_Instancia and again after
	 * Cerrar_Conexion.
	 */
	private static BaseDeDatos instancia = null;
	
	//Nuestra conexión a nivel de aplicación
    SQLiteDatabase con = null;
    
    File dbDir = null;
    File dbFile = null;
	
    BaseDeDatos() throws ExcepcionCanNotCreateBBDD
    {
		try {
			if(!tieneSDPreparada())
			{
				System.out.println("Error en la conexi\u00dbn");
				throw new ExcepcionCanNotCreateBBDD("No se puede crear la base de datos");
			}
			dbDir = Environment.getExternalStorageDirectory();
	        creaCarpetaSiNoExiste();
			// The file is <external
			// storage>/<Utilidades.nombreCarpeta>/PreferencesZalrilixClothing, so the folder made
			// just above must exist before the open call.
			dbFile = new File(dbDir.getAbsolutePath()+"/"+Utilidades.nombreCarpeta, DATABASE_NAME);
			con = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
			Log.d("AAATAG", "AA Abro conexion BBDD");
	        if(con == null)
	        {
				System.out.println("Error en la conexi\u00dbn");
				throw new ExcepcionCanNotCreateBBDD("No se puede crear la base de datos");
	        }
	        else
	        {
	        	System.out.println("Conexi\u00f3n establecida");
	        }		
		}
		catch(Exception e)
		{
			// Every failure ends here, including the two exceptions thrown above, and is rethrown
			// with the same message, so callers cannot tell which step failed.
			throw new ExcepcionCanNotCreateBBDD("No se puede crear la base de datos");
		}
    }
    
    public void creaCarpetaSiNoExiste()
    {
        String state = Environment.getExternalStorageState();
        
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
        	File folder = new File(Environment.getExternalStorageDirectory() + "/"+Utilidades.nombreCarpeta);   
	 
	        if (!folder.exists()) {        
	            // mkdir makes one directory level and its boolean result is ignored; a failure
	            // here only shows when the database open fails.
	            folder.mkdir();		 
	        }
        }
    }
		
	boolean tieneSDPreparada()
	{
	    boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;
	    boolean preparada=false;
	    
	    String state = Environment.getExternalStorageState();
	    
	    try
	    {
		    if (Environment.MEDIA_MOUNTED.equals(state)) {
		        // Podemos leer y escribir en la SD
		        mExternalStorageAvailable = mExternalStorageWriteable = true;
		    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		        // Solo podemos LEER
		        mExternalStorageAvailable = true;
		        mExternalStorageWriteable = false;
		    } else {
		        // No podemos ni leer ni escribir
		        mExternalStorageAvailable = mExternalStorageWriteable = false;
		    }
		    
		    // Only MEDIA_MOUNTED gives true; a read-only card leaves preparada false, so the
		    // constructor refuses it as well.
		    if (mExternalStorageAvailable && mExternalStorageWriteable)
		    	preparada=true;
	    }
	    catch (Exception e)
	    {
	    	Log.d("AAATAG", "AA Excepcion No tiene preparada la SD");
	    }
	    return preparada;	    
	}
	
    static BaseDeDatos Dame_Instancia() throws ExcepcionCanNotCreateBBDD
    {
		// Built lazily. If the constructor throws, instancia stays null and the next call tries
		// again.
		if(instancia == null)
			instancia = new BaseDeDatos();
		return instancia;
    }
    
    SQLiteDatabase Dame_Conexion()
    {
    	return this.con;
    }
	
   void Cerrar_Conexion()
    {
        //liberamos la conexión
        if(con!=null)
        {
                con.close();

        }//end if
        // Cleared even when con was null. An instance fetched before this call still returns its
        // now closed connection from Dame_Conexion, so fetch a new instance after closing.
        instancia = null;
        Log.d("AAATAG", "AA Cerramos base de datos");
    }

}
