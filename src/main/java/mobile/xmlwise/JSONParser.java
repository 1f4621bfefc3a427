/*
 * Wraps org.json parsing so that text which fails to parse yields null instead of a JSONException.
 */
package mobile.xmlwise;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convierte la respuesta del servidor en un JSONObject; una respuesta que no es JSON da null.
 */
public class JSONParser {

	public JSONObject getJSON(String texto) {
		try {
			return new JSONObject(texto);
		} catch (JSONException e) {
			return null;
		}
	}
}
