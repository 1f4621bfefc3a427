package modelo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zalrilix.clothing.R;
import com.zalrilix.clothing.Utilidades;

import java.io.File;

/**
 * A clothing type. Its display name and icon each come from one of several sources, checked in a
 * fixed order by getNombre and getIcono. Sexo and parteCuerpo hold the codes declared above.
 */
public class TipoPrenda {

	/**
	 * Codigo de sexo sin definir(para cualquier sexo)
	 */
	public static int sexo_sin_definir=0;
	/**
	 * Codigo de sexo hombre
	 */
	public static int sexo_hombre=1;
	/**
	 * Codigo de sexo mujer
	 */
	public static int sexo_mujer=2;
	
	/**
	 * El codigo cabeza es para las prendas de cabeza
	 * desde la nariz hasta la parte superior
	 * ascendencia - Nariz, orejas,cabeza, pelo, etc
	 */
	public static byte parte_cabeza=0;
	
	/**
	 * El cuello, esta diferenciado entre cabeza y parte_arriba para permitir un cierto orden
	 * y que la cabeza no interfiera con la parte de arriba
	 * ascendencia - Cuello, laringe etc
	 */
	public static byte parte_cuello=1;
	/**
	 * Para las prendas estilo camisetas desde el cuello hasta la cintura(encima) del cuerpo
	 * ascendencia - Torso
	 */
	public static byte parte_parte_arriba=2;
	/**
	 * Para los ceñidores, cinturones,cinturiones,.. de la cintura (desde este sitio hasta abajo)
	 * con una distancia desde cintura pequenya./..
	 * ascendencia - Cintura
	 */
	public static byte parte_cintura=3;
	/**
	 * Partes de abajo: pantalones, faldas, braguitas,..
	 * ascendencia - Piernas, muslos,...
	 */
	public static byte parte_parte_abajo=4;
	/**
	 * Ocupa dos partes del cuerpo, Ej - vestidos, mono de trabajo,etc 
	 * Se utliza para poner un delante de ese y despues escoger uno despues
	 */
	public static byte parte_parte_arriba_abajo=5;
	/**
	 * Para las manos, guantes, anillos,
	 * etc
	 */
	public static byte parte_manos = 6;
	/**
	 * Todas las demas partes del cuerpo, pies,..
	 * ascendencia - Pies
	 */
	public static byte parte_pies = 7;

	/**
	 * Identificador de los pantalones largos
	 */
	public static int pantalonLargo = 1;
	/**
	 * Identificador de los pantalones cortos
	 */
	public static int pantalonCorto = 2;
	/**
	 * Identificador de las camisetas de manga larga
	 */
	public static int camisetaMangaLarga = 3;
	/**
	 * Identificador de las camisetas de manga corta
	 */
	public static int camisetaMangaCorta = 4;

	/**
	 * Identificador de las camisas de manga larga
	 */
	public static int camisaMangaLarga = 5;
	/**
	 * Identificador de las camisas de manga corta
	 */
	public static int camisaMangaCorta = 6;

	/**
	 * Identificador de los calcetines
	 */
	public static int calcetines = 7;

	/**
	 * Identificador de los bufandas
	 */
	public static int bufanda = 8;
	/**
	 * Identificador de los guantes
	 */
	public static int guantes = 9;
	
	/**
	 * Identificador de los jersey hasta la barbilla
	 */
	public static int jerseyCuelloVuelto = 10;
	/**
	 * Identificador de los jersey hasta el cuello
	 */
	public static int jersey = 11;
	
	/**
	 * Identificador de los gorros
	 */
	public static int gorro = 12;
	/**
	 * Identificador de los zapatos
	 */
	public static int zapatos = 13;
	/**
	 * Identificador de la chaqueta
	 */
	public static int chaqueta = 14;
	/**
	 * Identificador de los abrigos
	 */
	public static int abrigo = 15;
	/**
	 * Identificador de los chanclas
	 */
	public static int chanclas = 16;
	/**
	 * Identificador de los camisetaTirantes - tirantitas finas
	 */
	public static int camisetaTirantes = 17;
	/**
	 * Identificador de los botines
	 */
	public static int botines = 18;
	/**
	 * Identificador de las botas 
	 */
	public static int botas = 19;
	/**
	 * Identificador de las faldas
	 */
	public static int falda = 20;
	/**
	 * Identificador de los vestidos de mangas cortas/sin mangas
	 */
	public static int vestido = 21;
	/**
	 * Identificador de rebecas, camizola, etc - Parte superior llevado con vestidos/faldas/..
	 */
	public static int rebeca = 22;
	/**
	 * Identificador de las medias para piernas
	 */
	public static int medias = 23;
	/**
	 * Identificador de las calzados sin tapar completamente el pie. Manoletinas,merceditas,chalanitas,bailsardinas,... 
	 */
	public static int manoletinas = 24;
	/**
	 * Identificador del jersey fino. Jersey que solo se diferencia de otro en que es más fino.
	 */
	public static int jerseyFino = 25;
	/**
	 * Identificador de las sudaderas
	 */
	public static int sudadera = 26;
	/**
	 * Identificador de los polo con manga larga
	 */
	public static int poloMangaLarga = 27;
	/**
	 * Identificador de los polo con manga corta
	 */
	public static int poloMangaCorta = 28;
	/**
	 * Identificador de los panuelo - bandana
	 */
	public static int panuelo = 29;
	/**
	 * Identificador de la cazadora
	 */
	public static int cazadora = 30;
	/**
	 * Identificador de los pantalonesNieve - esqui
	 */
	public static int pantalonesNieve = 31;
	/**
	 * Identificador de la camisetaTermica
	 */
	public static int camisetaTermica = 32;
	/**
	 * Identificador de las orejeras
	 */
	public static int orejeras = 33;
	/**
	 * Identificador de las sandalias
	 */
	public static int sandalias = 34;
	

	/**
	 * Identificador de los vestidos de manga larga
	 */
	public static int vestidoMangaLarga = 35;
	
	
	/**
	 * An empty string means "not set" for these three fields. getIcono calls length() on
	 * rutaSDIcono and nombreIconoInterno without a null check, so clear them with "" rather than
	 * null.
	 */
	String nombre= "";
	String rutaSDIcono="";
	String nombreIconoInterno="";
	
	/**
	 * Sexo de la prenda. 
	 * Por defecto la prenda es sin definir
	 */
	int sexo=sexo_sin_definir;
	
	/**
	 * Indica que partes del cuerpo puede ocupar la prenda
	 */
	byte parteCuerpo=parte_cabeza;
	
	/**
	 * id de la prenda original en la base de datos, si la prenda es personalizada es -1
	 */
	int idTipoPrenda=-1;
	/**
	 * id de la prenda fija, si la prenda es personalizada es -1
	 */
	int idPrendaFijo=-1;
	
	/**
	 * id de la prenda original en la base de datos, si la prenda es personalizada es -1
	 * @return el valor de idTipoPrenda
	 */
	public int getIdTipoPrenda() {
		return idTipoPrenda;
	}
	
	/**
	 * id de la prenda original en la base de datos, si la prenda es personalizada es -1
	 * @param idTipoPrenda el idTipoPrenda a poner
	 */
	public void setIdTipoPrenda(int idTipoPrenda) {
		this.idTipoPrenda = idTipoPrenda;
	}
	
	/**
	 * Obtenemos el nombre de la prenda traducido al idioma por defecto, a no ser
	 * que sea una prenda personalizada
	 * @param activity
	 * @return el nombre a mostrar de la prenda
	 */
	public String getNombre(Activity activity) {
		// A custom name always wins. Both null and empty fall through to the translated name of
		// the fixed type.
		if (nombre!=null && nombre.length()>0) {
			return nombre;
		}
		else {
			// Only a positive idPrendaFijo counts as a fixed type; 0 and -1 reach "No Nombre". For
			// example, idPrendaFijo 12 looks up the string named "tipo_prenda_12".
			if (idPrendaFijo>0) {
				return Utilidades.getStringByName(activity, "tipo_prenda_" + idPrendaFijo);
			}
			else {
				//Deberia no entrar aqui
				return "No Nombre";
			}
		}
	}
	
	/**
	 * Devuelve el nombre literal a guardar en el objeto
	 * @return el nombre a guardar
	 */
	public String getNombreParaDuplicarObjeto() {
		// This returns the raw field, which may be empty even when getNombre shows a translated
		// name. Copying it keeps a fixed type resolving its name by id.
		return nombre;
	}
	/**
	 * @param nombre el nombre a poner
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	/**
	 * Obtiene el valor de rutaSDIcono
	 * @return el valor de rutaSDIcono
	 */
	public String getRutaSDIcono() {
		return rutaSDIcono;
	}
	
	/**
	 * Establecer la ruta de la memoria del movil para el icono
	 * @param rutaSDIcono Ruta al icono si esta en la memoria del movil
	 */
	public void setRutaSDIcono(String rutaSDIcono) {
		this.rutaSDIcono = rutaSDIcono;
	}

	/**
	 * Obtiene el nombre del icono interno que tenemos guardado
	 * @return el nombreIconoInterno
	 */
	public String getNombreIconoInterno() {
		return nombreIconoInterno;
	}
	/**
	 * Pone el nombre del icono interno que tenemos guardado
	 * @param nombreIconoInterno el nombre del icono a poner
	 */
	public void setNombreIconoInterno(String nombreIconoInterno) {
		this.nombreIconoInterno = nombreIconoInterno;
	}
	
	/**
	 * Indica el identificador de la prenda fija. 
	 * Si es una prenda fija no modificable entonces el id es mayor que 0
	 * @return el idPrendaFijo
	 */
	public int getIdPrendaFijo() {
		return idPrendaFijo;
	}


	/**
	 * @param idPrendaFijo el idPrendaFijo a poner
	 */
	public void setIdPrendaFijo(int idPrendaFijo) {
		this.idPrendaFijo = idPrendaFijo;
	}
	
	/**
	 * @return el valor de parte de cuerpo para la prenda actual
	 */
	public byte getParteCuerpo() {
		return parteCuerpo;
	}
	/**
	 * Establecemos el valor indicador de la parte del cuerpo que aparecera la prenda
	 * @param parteCuerpo el parteCuerpo a poner
	 */
	public void setParteCuerpo(byte parteCuerpo) {
		this.parteCuerpo = parteCuerpo;
	}
	
	/**
	 * Obtenemos el icono de la prenda, crea uno por defecto a no ser que
	 * tengamos un icono especifico
	 * @param contexto contexto donde estamos
	 * @return imagen icono de la prenda
	 */
	public Bitmap getIcono(Context contexto) {
		Bitmap myBitmap;
	    if (getIdTipoPrenda()==TipoPrenda.chanclas) {
	    	int o=0;
	    	o++;
	    }
		
		// The file path takes priority over the internal icon name. If a path is set but the file
		// is gone, the default hanger icon is used, and nombreIconoInterno is not tried.
		if (rutaSDIcono.length()>0) {
			File imgFile = new  File(rutaSDIcono);

		    if(imgFile.exists())
		    {
		        // BitmapFactory returns null when the file exists but cannot be decoded, and that
		        // null is returned as is.
		        myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		    }
		    else {
		    	myBitmap = BitmapFactory.decodeResource(contexto.getResources(),	R.drawable.ic_percha);
		    }
		}
		else {
			if (nombreIconoInterno.length()>0){
				Resources res = contexto.getResources();
				String mDrawableName = nombreIconoInterno;
				// The drawable is looked up by name in this app's own package, so
				// nombreIconoInterno must match a drawable resource name exactly.
				int resID = res.getIdentifier(mDrawableName, "drawable", contexto.getPackageName());
				Drawable drawable = res.getDrawable((resID));
				
				// This cast requires the named resource to be a bitmap drawable.
				myBitmap = ((BitmapDrawable) drawable).getBitmap();				
			}
			else {
				// The default hanger icon is used when neither a file path nor an internal name is
				// set.
				myBitmap = BitmapFactory.decodeResource(contexto.getResources(),	R.drawable.ic_percha);
			}
		}
		
		
		return myBitmap;
	}

	/**
	 * Obtenemos el valor del sexo de esta prenda
	 * @return el valor de sexo
	 */
	public int getSexo() {
		return sexo;
	}
	
	/**
	 * Establecer sexo para esta prenda
	 * @param sexo el sexo a poner
	 */
	public void setSexo(int sexo) {
		this.sexo = sexo;
	}

}
