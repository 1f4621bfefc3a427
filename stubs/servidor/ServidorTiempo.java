// Stand-in for the app's weather server (the POST of dao.servidor.ConexionServidor): answers
// with the temperature of the nearest place of the table, the version flags and the ad settings.
// Run: java stubs/servidor/ServidorTiempo.java PORT [TABLE_FILE]   (table: stubs/servidor/lugares.txt)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorTiempo {

	record Lugar(String nombre, double lat, double lon, String temperatura) {}

	// A JSON string (escapes kept) and one "key":value pair of a flat object (string or bare word/number).
	static final String CADENA = "\"[^\"\\\\]*+(?:\\\\.[^\"\\\\]*+)*+\"";
	static final String PAR = "(" + CADENA + ")\\s*:\\s*(" + CADENA + "|[-+.\\w]+)";
	static final Pattern OBJETO = Pattern.compile("\\s*\\{\\s*(?:" + PAR + "(?:\\s*,\\s*" + PAR + ")*)?\\s*\\}\\s*");
	static final Pattern PAR_RE = Pattern.compile(PAR);

	static final Map<String, String> ajustes = new HashMap<>();
	static final List<Lugar> lugares = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Uso: java ServidorTiempo.java PUERTO [TABLA]");
			System.exit(2);
		}
		int puerto = Integer.parseInt(args[0]);
		leeTabla(Path.of(args.length > 1 ? args[1] : "stubs/servidor/lugares.txt"));
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", ServidorTiempo::atiende);
		servidor.start();
		System.out.println("ServidorTiempo escuchando en http://127.0.0.1:" + puerto + "/");
	}

	static void leeTabla(Path tabla) throws IOException {
		for (String linea : Files.readAllLines(tabla, StandardCharsets.UTF_8)) {
			linea = linea.trim();
			if (linea.isEmpty() || linea.startsWith("#"))
				continue;
			String[] c = linea.split(";", -1);
			if (c.length == 4) {
				Double.parseDouble(c[3].trim()); // the temperature must be a number
				lugares.add(new Lugar(c[0].trim(), Double.parseDouble(c[1].trim()), Double.parseDouble(c[2].trim()), c[3].trim()));
			} else if (linea.contains("=")) {
				ajustes.put(linea.substring(0, linea.indexOf('=')).trim(), linea.substring(linea.indexOf('=') + 1).trim());
			} else {
				throw new IllegalArgumentException("Línea no válida en " + tabla + ": " + linea);
			}
		}
		if (lugares.isEmpty())
			throw new IllegalArgumentException("No hay lugares en " + tabla);
		for (String k : new String[] {"version_nueva", "version_minima", "se"})
			Integer.parseInt(ajuste(k));
		for (String k : new String[] {"mb", "mi", "ab", "ai", "abid", "aiid"})
			ajuste(k);
	}

	static String ajuste(String clave) {
		String v = ajustes.get(clave);
		if (v == null)
			throw new IllegalArgumentException("Falta el ajuste " + clave + " en la tabla");
		return v;
	}

	static void atiende(HttpExchange ex) throws IOException {
		String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String respuesta;
		int estado = 200;
		try {
			respuesta = responde(cuerpo);
		} catch (IllegalArgumentException e) { // also NumberFormatException
			estado = 400;
			respuesta = "{\"error\":\"" + texto(String.valueOf(e.getMessage())) + "\"}";
		}
		byte[] bytes = respuesta.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(estado, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	static String responde(String cuerpo) {
		if (!OBJETO.matcher(cuerpo).matches())
			throw new IllegalArgumentException("el cuerpo no es un objeto JSON plano");
		Map<String, String> p = new HashMap<>();
		Matcher m = PAR_RE.matcher(cuerpo);
		while (m.find())
			p.put(valor(m.group(1)), valor(m.group(2)));
		for (String k : new String[] {"param1", "param2", "param3", "param4", "param5", "param6"})
			if (!p.containsKey(k))
				throw new IllegalArgumentException("falta " + k);
		int version = Integer.parseInt(p.get("param1"));
		double lat = Double.parseDouble(p.get("param2") + p.get("param6"));
		double lon = Double.parseDouble(p.get("param3") + p.get("param5"));
		if (!(lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180))
			throw new IllegalArgumentException("coordenadas fuera de rango: " + lat + ", " + lon);

		Lugar cerca = lugares.get(0);
		for (Lugar l : lugares)
			if (distanciaKm(lat, lon, l.lat(), l.lon()) < distanciaKm(lat, lon, cerca.lat(), cerca.lon()))
				cerca = l;

		return "{\"line\":\"" + texto(cerca.temperatura()) + "\""
				+ ",\"message\":" + (version < Integer.parseInt(ajuste("version_nueva")))
				+ ",\"messageNo\":" + (version < Integer.parseInt(ajuste("version_minima")))
				+ ",\"mb\":" + Boolean.parseBoolean(ajuste("mb"))
				+ ",\"mi\":" + Boolean.parseBoolean(ajuste("mi"))
				+ ",\"ab\":" + Boolean.parseBoolean(ajuste("ab"))
				+ ",\"ai\":" + Boolean.parseBoolean(ajuste("ai"))
				+ ",\"abid\":\"" + texto(ajuste("abid")) + "\""
				+ ",\"aiid\":\"" + texto(ajuste("aiid")) + "\""
				+ ",\"se\":" + Integer.parseInt(ajuste("se")) + "}";
	}

	// Great-circle distance (haversine), in km.
	static double distanciaKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	// A bare value as it is; a string without its quotes and its simple escapes (\" \\ \/).
	static String valor(String v) {
		if (!v.startsWith("\""))
			return v;
		return v.substring(1, v.length() - 1).replaceAll("\\\\([\"\\\\/])", "$1");
	}

	static String texto(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
