// Stand-in for the phone's geocoder (android.location.Geocoder) in Robolectric runs of the app:
// looks places up in the table of the stand-in weather server (stubs/servidor/lugares.txt, or the
// file named by the system property "lugares"). Use with @Config(shadows = ShadowGeocoderLugares.class).
package geocoder;

import android.location.Address;
import android.location.Geocoder;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Geocoder.class, isInAndroidSdk = false)
public class ShadowGeocoderLugares {

	@Implementation
	protected static boolean isPresent() {
		// Always true here, while Android's Geocoder.isPresent gives false on devices with no
		// geocoding service.
		return true;
	}

	/** The nearest place of the table (great-circle distance), as a single Address. */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		if (!(latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180))
			throw new IllegalArgumentException("coordenadas fuera de rango: " + latitude + ", " + longitude);
		List<Address> resultado = new ArrayList<>();
		Address cerca = null;
		for (Address a : lugares())
			if (cerca == null || distanciaKm(latitude, longitude, a) < distanciaKm(latitude, longitude, cerca))
				cerca = a;
		// At most one address here, whatever maxResults is, while Android's Geocoder may return up
		// to maxResults.
		if (cerca != null && maxResults > 0)
			resultado.add(cerca);
		return resultado;
	}

	/** The places whose name contains the text (case-insensitive), at most maxResults. */
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		if (locationName == null)
			throw new IllegalArgumentException("locationName == null");
		String buscado = locationName.toLowerCase(Locale.ROOT);
		List<Address> resultado = new ArrayList<>();
		for (Address a : lugares())
			if (resultado.size() < maxResults && a.getLocality().toLowerCase(Locale.ROOT).contains(buscado))
				resultado.add(a);
		return resultado;
	}

	/** The place lines of the table (name;latitude;longitude;temperature); comments and settings are skipped. */
	private static List<Address> lugares() throws IOException {
		List<Address> lugares = new ArrayList<>();
		Path tabla = Path.of(System.getProperty("lugares", "stubs/servidor/lugares.txt"));
		for (String linea : Files.readAllLines(tabla, StandardCharsets.UTF_8)) {
			String[] c = linea.trim().split(";", -1);
			if (linea.trim().startsWith("#") || c.length != 4)
				continue;
			Address a = new Address(Locale.forLanguageTag("es"));
			a.setLocality(c[0].trim());
			a.setAddressLine(0, c[0].trim());
			a.setLatitude(Double.parseDouble(c[1].trim()));
			a.setLongitude(Double.parseDouble(c[2].trim()));
			lugares.add(a);
		}
		return lugares;
	}

	private static double distanciaKm(double lat, double lon, Address a) {
		double dLat = Math.toRadians(a.getLatitude() - lat), dLon = Math.toRadians(a.getLongitude() - lon);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(a.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
