/*
 * Asks a remote server for the current temperature at a coordinate pair and maps its JSON reply
 * into a TemperaturaVersion. That object also carries two new-version flags and a set of
 * advertising preferences. getTemperaturaActual builds a JSON body from the coordinates and the
 * app version, posts it, parses the reply with JSONParser and copies the fields one by one. On a
 * network or parsing failure it still returns the object, with only the fields set before the
 * failure.
 */
package dao.servidor;

import com.zalrilix.clothing.Utilidades;

import java.io.IOException;

import mobile.xmlwise.JSONParser;

import modelo.PreferenciasPublicidad;
import modelo.TemperaturaVersion;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConexionServidor {

	
	public TemperaturaVersion getTemperaturaActual(double latitud, double longitud)
	{
		// Created before the request so the caller always gets a non-null result, even when the
		// call or the parsing fails.
		TemperaturaVersion toRet = new TemperaturaVersion();
		HttpClient httpclient = new DefaultHttpClient();
		
		// The system property "servidor.tiempo" points the app at another server (runs on this machine).
		HttpPost httppost = new HttpPost(System.getProperty("servidor.tiempo", "https://www.outfit-helper.example/libraries/lib2/pag.php/getSerb2"));
		try {
			// Add your data
			
	    	JSONObject jsonParam = new JSONObject();
	    	try {
				jsonParam.put("param4", 10);
				// Each coordinate is split as text into its first two characters and the rest. For
				// latitud 40.4168, param2 is "40" and param6 is ".4168". For longitud -3.7038,
				// param3 is "-3" and param5 is ".7038". param4 is the fixed number 10.
				jsonParam.put("param3", (longitud+"").substring(0, 2));
				jsonParam.put("param2", (latitud+"").substring(0, 2));
				jsonParam.put("param1", Utilidades.versionComprobar);
				jsonParam.put("param6", (latitud+"").substring(2,(latitud+"").length()));
				jsonParam.put("param5", (longitud+"").substring(2,(longitud+"").length()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
				httppost.setEntity(new StringEntity(jsonParam.toString(),"UTF-8"));
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
		        String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
	            JSONParser jParser = new JSONParser();

	            // get JSON data from the response
	            JSONObject json = jParser.getJSON(responseBody);
	            
	            try {
	            		// Keys are read in this order. If one is missing or has the wrong type,
	            		// JSONException is thrown and its stack trace printed; earlier fields stay
	            		// set and later ones keep their defaults.
	            		toRet.setTemperatura(json.getString("line"));
	            
		            	toRet.setHayNuevaVersionPuedeContinuar(json.getBoolean("message"));
		            	toRet.setHayNuevaVersionNoPuedeContinuar(json.getBoolean("messageNo"));
		            	
		            	// The preferences object is created only when absent, so one already
		            	// attached is updated rather than replaced.
		            	if(toRet.getPreferenciasPublicidad() == null)
		            		toRet.setPreferenciasPublicidad(new PreferenciasPublicidad());
		            	
		            	toRet.getPreferenciasPublicidad().setBannerMobclix(json.getBoolean("mb"));
		            	toRet.getPreferenciasPublicidad().setIntersticialMobclix(json.getBoolean("mi"));
		            	toRet.getPreferenciasPublicidad().setBannerAdmob(json.getBoolean("ab"));

		            	toRet.getPreferenciasPublicidad().setIntersticialAdmob(json.getBoolean("ai"));
		            	toRet.getPreferenciasPublicidad().setIdAdmobBanner(json.getString("abid"));
		            	toRet.getPreferenciasPublicidad().setIdAdmobIntersticial(json.getString("aiid"));
		            	// "se" must be an integer; it holds the seconds value for the
		            	// interstitial.
		            	toRet.getPreferenciasPublicidad().setSegundosMostrarIntersticial(json.getInt("se"));
		            	
	            	}
	            catch (JSONException e) {
	            	e.printStackTrace();
	            } 
			
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
			    
		
		// Also reached after ClientProtocolException or IOException, whose catches are empty, so a
		// failed request returns the object with no temperature set.
		return toRet;
	}
	
	
	
}
