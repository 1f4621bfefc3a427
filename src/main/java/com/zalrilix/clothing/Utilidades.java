/*
 * Static helpers for a clothing app: accent stripping, string-resource lookup by name, mapping
 * icon key names and fixed garment ids to icon names, body parts and sex, reverse geocoding a
 * coordinate to a locality name, and a great-circle distance in metres. The methods do not call
 * each other and keep no state between calls. They share only the class's static fields and the
 * TipoPrenda constants they compare against. Any method can be called on its own, in any order.
 */
package com.zalrilix.clothing;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import modelo.TipoPrenda;

/**
 * Every member is static and reached as Utilidades.member; the class is final, so it cannot be
 * subclassed.
 */
public final class Utilidades { 

    /**
     * These five fields are public and not final, so any code can reassign them at runtime and
     * every later reader sees the new value. The temperature bounds span -30 to 50.
     */
    public static int temperaturaMaxima=50;	
    public static int temperaturaMinima=-30;    
    public static int versionComprobar=4;
    public static String nombreCarpeta="ZalrilixClothing"; 
    public static String nombreIconoDefectoTiposPrenda="ic_percha";     
    
    /**
     * Each constant holds an icon name, looked up from its own constant name by
     * getNombreIconoByName. Renaming a constant also needs the matching string literal in that
     * method changed, or lookups by the old name fall back to the default icon.
     */
    public static final String ICONO_PERFIL_TEMPERATURA_1="ic_pantalones_largos";
    public static final String ICONO_PERFIL_TEMPERATURA_2="ic_pantalones_cortos";
    public static final String ICONO_PERFIL_TEMPERATURA_3="ic_camiseta_manga_larga";
    public static final String ICONO_PERFIL_TEMPERATURA_4="ic_camiseta_manga_corta";
    public static final String ICONO_PERFIL_TEMPERATURA_5="ic_camisa";
    public static final String ICONO_PERFIL_TEMPERATURA_6="ic_camisa_corta";
    public static final String ICONO_PERFIL_TEMPERATURA_7="ic_calcetines";
    public static final String ICONO_PERFIL_TEMPERATURA_8="ic_bufanda";
    public static final String ICONO_PERFIL_TEMPERATURA_9="ic_guantes";
    public static final String ICONO_PERFIL_TEMPERATURA_10="ic_jersey_cuello_vuelto";
    public static final String ICONO_PERFIL_TEMPERATURA_11="ic_jersey";
    public static final String ICONO_PERFIL_TEMPERATURA_12="ic_gorro";
    public static final String ICONO_PERFIL_TEMPERATURA_13="ic_zapatos";
    public static final String ICONO_PERFIL_TEMPERATURA_14="ic_chaqueta";
    public static final String ICONO_PERFIL_TEMPERATURA_15="ic_abrigo2";
    public static final String ICONO_PERFIL_TEMPERATURA_16="ic_chancla2";
    public static final String ICONO_PERFIL_TEMPERATURA_17="ic_camiseta_tirantes";
    public static final String ICONO_PERFIL_TEMPERATURA_18="ic_woman_botines";
    public static final String ICONO_PERFIL_TEMPERATURA_19="ic_botas2";
    public static final String ICONO_PERFIL_TEMPERATURA_20="ic_woman_falda";
    public static final String ICONO_PERFIL_TEMPERATURA_21="ic_woman_vestido";
    public static final String ICONO_PERFIL_TEMPERATURA_22="ic_rebeca2";
    public static final String ICONO_PERFIL_TEMPERATURA_23="ic_medias2";
    public static final String ICONO_PERFIL_TEMPERATURA_24="ic_manoletinas2";
    public static final String ICONO_PERFIL_TEMPERATURA_25="ic_jersey_fino2";
    public static final String ICONO_PERFIL_TEMPERATURA_26="ic_sudadera2";
    public static final String ICONO_PERFIL_TEMPERATURA_27="ic_polo_manga_larga2";
    public static final String ICONO_PERFIL_TEMPERATURA_28="ic_polo_manga_corta2";
    public static final String ICONO_PERFIL_TEMPERATURA_29="ic_panuelo2";
    public static final String ICONO_PERFIL_TEMPERATURA_30="ic_cazadora2";
    public static final String ICONO_PERFIL_TEMPERATURA_31="ic_pantalones_nieve2";
    public static final String ICONO_PERFIL_TEMPERATURA_32="ic_camiseta_termica2";
    public static final String ICONO_PERFIL_TEMPERATURA_33="ic_orejeras2";
    public static final String ICONO_PERFIL_TEMPERATURA_34="ic_sandalias2";
    public static final String ICONO_PERFIL_TEMPERATURA_35="ic_vestido_manga_larga2";
  
    
    /**
     * Builds the result with one String.replace per accented character, giving back a new string
     * each time. A null original throws NullPointerException at the first replace.
     */
    public static String sustituyeCaracteresAcentuados(String original)
    {  //Sustituye cada caracter acentuado por su equivalente sin acento
	    // Position i in acentuados pairs with position i in sinAcentos, so the two strings must
	    // stay the same length and order. For example "Coruña" becomes "Coruna" when i reaches
	    // 'ñ'. Characters missing from acentuados, such as 'â', are left as they are.
	    String acentuados = "áàäéèëíìïóòöúùüñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ"; 
	    String sinAcentos = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC"; 
	    String toRet=original; 
	    for (int i=0; i<acentuados.length(); i++)
	    { 
	      toRet=toRet.replace(acentuados.charAt(i), sinAcentos.charAt(i));   
	    }    
	    return toRet; 
    }
    
    
    /**
     * Resolves a string resource from its name, such as the key of a garment type, for the
     * activity's own package.
     */
    public static String getStringByName(Activity activity, String nombre) 
    {
	   Resources res= activity.getResources();  
	   // getIdentifier returns 0 when no string resource has this name. getString(0) then throws
	   // Resources.NotFoundException, so the name must match an existing resource exactly.
	   int stringId= res.getIdentifier(nombre, "string",activity.getPackageName()); 
	   String toRet=activity.getString(stringId);  
	   return toRet; 
    }
	
	/**
	 * Maps a constant's name to its value, ignoring case. For example "icono_perfil_temperatura_3"
	 * gives "ic_camiseta_manga_larga". Each equalsIgnoreCase is tested in turn, from 1 to 35.
	 */
	public static String getNombreIconoByName(String name)
	{
		// Any other name, "ICONO_PERFIL_TEMPERATURA_36" or an empty string included, gets the
		// literal "ic_percha". That literal has the same text as nombreIconoDefectoTiposPrenda but
		// is not read from it, so reassigning that field does not change this fallback. A null
		// name throws NullPointerException.
		return (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_1") ? ICONO_PERFIL_TEMPERATURA_1 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_2") ? ICONO_PERFIL_TEMPERATURA_2 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_3") ? ICONO_PERFIL_TEMPERATURA_3 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_4") ? ICONO_PERFIL_TEMPERATURA_4 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_5") ? ICONO_PERFIL_TEMPERATURA_5 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_6") ? ICONO_PERFIL_TEMPERATURA_6 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_7") ? ICONO_PERFIL_TEMPERATURA_7 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_8") ? ICONO_PERFIL_TEMPERATURA_8 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_9") ? ICONO_PERFIL_TEMPERATURA_9 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_10") ? ICONO_PERFIL_TEMPERATURA_10 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_11") ? ICONO_PERFIL_TEMPERATURA_11 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_12") ? ICONO_PERFIL_TEMPERATURA_12 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_13") ? ICONO_PERFIL_TEMPERATURA_13 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_14") ? ICONO_PERFIL_TEMPERATURA_14 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_15") ? ICONO_PERFIL_TEMPERATURA_15 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_16") ? ICONO_PERFIL_TEMPERATURA_16 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_17") ? ICONO_PERFIL_TEMPERATURA_17 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_18") ? ICONO_PERFIL_TEMPERATURA_18 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_19") ? ICONO_PERFIL_TEMPERATURA_19 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_20") ? ICONO_PERFIL_TEMPERATURA_20 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_21") ? ICONO_PERFIL_TEMPERATURA_21 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_22") ? ICONO_PERFIL_TEMPERATURA_22 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_23") ? ICONO_PERFIL_TEMPERATURA_23 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_24") ? ICONO_PERFIL_TEMPERATURA_24 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_25") ? ICONO_PERFIL_TEMPERATURA_25 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_26") ? ICONO_PERFIL_TEMPERATURA_26 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_27") ? ICONO_PERFIL_TEMPERATURA_27 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_28") ? ICONO_PERFIL_TEMPERATURA_28 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_29") ? ICONO_PERFIL_TEMPERATURA_29 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_30") ? ICONO_PERFIL_TEMPERATURA_30 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_31") ? ICONO_PERFIL_TEMPERATURA_31 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_32") ? ICONO_PERFIL_TEMPERATURA_32 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_33") ? ICONO_PERFIL_TEMPERATURA_33 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_34") ? ICONO_PERFIL_TEMPERATURA_34 :
            (name.equalsIgnoreCase("ICONO_PERFIL_TEMPERATURA_35") ? ICONO_PERFIL_TEMPERATURA_35 : "ic_percha" )))))))))))))))))))))))))))))))))));	    
	}
              
    //Parte del cuerpo a la que corresponde cada prenda
    public static byte getParteCuerpo(int idPrendaFijo)
    {
    	// Compares the id against each TipoPrenda garment constant in order and returns the first
    	// match's body part. For example vestido and vestidoMangaLarga give
    	// parte_parte_arriba_abajo, while medias gives parte_parte_abajo. An id matching none of
    	// them gets parte_cabeza, the same as gorro and orejeras, so callers cannot tell an
    	// unknown id from a head garment.
    	return (idPrendaFijo == TipoPrenda.pantalonLargo ? TipoPrenda.parte_parte_abajo :
		   			(idPrendaFijo == TipoPrenda.pantalonCorto ? TipoPrenda.parte_parte_abajo: 
		   			(idPrendaFijo == TipoPrenda.camisetaMangaLarga ? TipoPrenda.parte_parte_arriba :
		   			(idPrendaFijo == TipoPrenda.camisetaMangaCorta ? TipoPrenda.parte_parte_arriba :
		                        (idPrendaFijo == TipoPrenda.camisaMangaLarga ? TipoPrenda.parte_parte_arriba :
		                        (idPrendaFijo == TipoPrenda.camisaMangaCorta ? TipoPrenda.parte_parte_arriba :
		                        (idPrendaFijo == TipoPrenda.calcetines ? TipoPrenda.parte_pies :
		                        (idPrendaFijo == TipoPrenda.bufanda ? TipoPrenda.parte_cuello :
		                        (idPrendaFijo == TipoPrenda.guantes ? TipoPrenda.parte_manos :
		                        (idPrendaFijo == TipoPrenda.jerseyCuelloVuelto ? TipoPrenda.parte_parte_arriba :
		                        (idPrendaFijo == TipoPrenda.jersey ? TipoPrenda.parte_parte_arriba :
		                        (idPrendaFijo == TipoPrenda.gorro ? TipoPrenda.parte_cabeza :
		                        (idPrendaFijo == TipoPrenda.zapatos ? TipoPrenda.parte_pies :
		                        (idPrendaFijo == TipoPrenda.chaqueta ? TipoPrenda.parte_parte_arriba :
		                        (idPrendaFijo == TipoPrenda.abrigo ? TipoPrenda.parte_parte_arriba :
		                        (idPrendaFijo == TipoPrenda.chanclas ? TipoPrenda.parte_pies :
		                        (idPrendaFijo == TipoPrenda.camisetaTirantes ? TipoPrenda.parte_parte_arriba :
		                        (idPrendaFijo == TipoPrenda.botines ? TipoPrenda.parte_pies :
		                        (idPrendaFijo == TipoPrenda.botas ? TipoPrenda.parte_pies :
                            (idPrendaFijo == TipoPrenda.falda ? TipoPrenda.parte_parte_abajo :
                            (idPrendaFijo == TipoPrenda.vestido ? TipoPrenda.parte_parte_arriba_abajo :
                            (idPrendaFijo == TipoPrenda.rebeca ? TipoPrenda.parte_parte_arriba :
                            (idPrendaFijo == TipoPrenda.medias ? TipoPrenda.parte_parte_abajo :
                            (idPrendaFijo == TipoPrenda.manoletinas ? TipoPrenda.parte_pies :
                            (idPrendaFijo == TipoPrenda.jerseyFino ? TipoPrenda.parte_parte_arriba :
                            (idPrendaFijo == TipoPrenda.sudadera ? TipoPrenda.parte_parte_arriba :
                            (idPrendaFijo == TipoPrenda.poloMangaLarga ? TipoPrenda.parte_parte_arriba :
                            (idPrendaFijo == TipoPrenda.poloMangaCorta ? TipoPrenda.parte_parte_arriba :
                            (idPrendaFijo == TipoPrenda.panuelo ? TipoPrenda.parte_cuello :
                            (idPrendaFijo == TipoPrenda.cazadora ? TipoPrenda.parte_parte_arriba :
                            (idPrendaFijo == TipoPrenda.pantalonesNieve ? TipoPrenda.parte_parte_abajo :
                            (idPrendaFijo == TipoPrenda.camisetaTermica ? TipoPrenda.parte_parte_arriba :
                            (idPrendaFijo == TipoPrenda.orejeras ? TipoPrenda.parte_cabeza :
                            (idPrendaFijo == TipoPrenda.sandalias ? TipoPrenda.parte_pies :
                            (idPrendaFijo == TipoPrenda.vestidoMangaLarga ? TipoPrenda.parte_parte_arriba_abajo : TipoPrenda.parte_cabeza ))))))))))))))))))))))))))))))))))) ;	    
    
    }
    
    /**
     * The parameter order is longitude first, then latitude, the reverse of
     * Geocoder.getFromLocation below. The method returns the locality of the first address found,
     * or an empty string when there is none.
     */
    public static String obtieneCiudad(double longitud,double latitud,Context contexto)
    {
   	 String addressTemp=""; 
   	 String nombreComun="";
	   	 // A coordinate with latitude or longitude exactly 0 skips geocoding and returns "".
	   	 // Points lying exactly on the equator or the prime meridian are therefore never resolved.
	   	 if(latitud!=0 && longitud!=0)
	   	 {
	     // The Geocoder uses the device's default locale, so the returned locality name may differ
	     // between devices.
	     Geocoder geocoder = new Geocoder(contexto,  Locale.getDefault());    
	     String result = null;
	     try 
	     {
		     // Asks for at most one address. The call blocks until the geocoding service answers,
		     // and it throws IOException when the service cannot be reached.
		     List <Address> addresses = geocoder.getFromLocation( latitud, longitud, 1);
		     if (addresses != null && addresses.size() > 0)
		     {
		     	Address address = addresses.get(0);
		     	if (address.getAddressLine(0) != null)
		     		result = address.getAddressLine(0);
		     	else if (address.getThoroughfare() != null)
		     		result = address.getThoroughfare();
		     	else if (address.getFeatureName() != null)
		     		result = address.getFeatureName();
		     	else if (address.getLocality() != null)
		     		result = address.getLocality();
		     }
    	
    	// Only the first address counts, and addressTemp is the only value the method returns.
    	if (addresses != null && addresses.size() > 0) {
            Address returnedAddress = addresses.get(0);
            StringBuilder strReturnedAddress = new StringBuilder("");
            // getLocality can be null, for example for a point at sea or in open country. It is
            // replaced with "" so the caller never gets null.
            addressTemp=returnedAddress.getLocality();
            if (addressTemp==null)
            	addressTemp="";
         
            if (returnedAddress.getCountryName()==null)
            	addressTemp=addressTemp;
            
            if (returnedAddress.getCountryCode()==null)
            	addressTemp=addressTemp;
            
            if (returnedAddress.getSubAdminArea()==null)
            	addressTemp=addressTemp;
            
            if (returnedAddress.getPostalCode()==null)
            	addressTemp=addressTemp;
            
            for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
            }
            strReturnedAddress.toString();
  		}
    	 } 
	     catch (IOException e) 
	     { 
	    	 // The failure is printed and swallowed, so an unreachable service looks the same to
	    	 // the caller as a coordinate with no locality: both return "".
	    	 e.printStackTrace();
	     }
	   	 }
   	 return addressTemp;
    }

    /**
     * The check tests nine garment ids: camisetaTirantes, botines, botas, falda, vestido, medias,
     * manoletinas, sandalias and vestidoMangaLarga. Any other id, one unknown to TipoPrenda
     * included, gets sexo_sin_definir. A new garment with the same women-only result must be added
     * to this condition.
     */
    public static int obtieneSexo(int idPrendaFijo)
    {
   	 //Prendas femeninas devuelven 2, el resto 0
   	 return (idPrendaFijo==TipoPrenda.camisetaTirantes || idPrendaFijo==TipoPrenda.botines || idPrendaFijo==TipoPrenda.botas || idPrendaFijo==TipoPrenda.falda|| idPrendaFijo==TipoPrenda.vestido || idPrendaFijo==TipoPrenda.medias || idPrendaFijo==TipoPrenda.manoletinas || idPrendaFijo==TipoPrenda.sandalias|| idPrendaFijo==TipoPrenda.vestidoMangaLarga? TipoPrenda.sexo_mujer:TipoPrenda.sexo_sin_definir) ;    	 
    }	  
	
    /**
     * Haversine great-circle distance between two latitude/longitude points given in degrees,
     * returned in metres as a float.
     */
    public static float distFrom(double lat1, double lng1, double lat2, double lng2) 
    {
	     // The earth's radius here is in miles, so dist comes out in miles before the conversion.
	     double earthRadius = 3958.75;
	     double dLat = Math.toRadians(lat2-lat1);
	     double dLng = Math.toRadians(lng2-lng1);
	     double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng/2) * Math.sin(dLng/2);
	     // c is the central angle in radians. For two points one degree of latitude apart, dLat is
	     // 0.017453 and a is 7.615e-5, so c is 0.017453. Then dist is 3958.75 × 0.017453, about
	     // 69.09 miles.
	     double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	     double dist = earthRadius * c;
	     // 1609 is the approximate number of metres in a mile, so the one-degree example gives
	     // about 111,170 metres.
	     int meterConversion = 1609;
	 
	     // Narrowing to float keeps about seven significant digits, which at distances of
	     // thousands of kilometres leaves metre-level error.
	     return new Float(dist * meterConversion).floatValue();
    }	
    
}
