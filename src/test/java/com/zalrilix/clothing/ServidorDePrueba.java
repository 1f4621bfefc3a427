package com.zalrilix.clothing;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a weather server on 127.0.0.1 that answers every POST with the JSON a test sets,
 * keeps the bodies it got, and is the one the app talks to (property "servidor.tiempo").
 */
public class ServidorDePrueba implements AutoCloseable {

	final HttpServer servidor;
	final List<String> peticiones = new ArrayList<String>();
	volatile String respuesta;

	public ServidorDePrueba(int temperatura, boolean nuevaVersion, boolean nuevaVersionObligatoria) throws Exception {
		// For example, 12, true, false gives "line":"12","message":true,"messageNo":false; the
		// temperature is sent as a string.
		respuesta = "{\"line\":\"" + temperatura + "\",\"message\":" + nuevaVersion + ",\"messageNo\":" + nuevaVersionObligatoria
				+ ",\"mb\":false,\"mi\":false,\"ab\":false,\"ai\":false,\"abid\":\"\",\"aiid\":\"\",\"se\":60}";
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", intercambio -> {
			synchronized (peticiones) {
				// The handler runs on server threads, so the list is locked here and in
				// numeroPeticiones.
				peticiones.add(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
			intercambio.sendResponseHeaders(200, cuerpo.length);
			try (OutputStream out = intercambio.getResponseBody()) {
				out.write(cuerpo);
			}
		});
		servidor.start();
		System.setProperty("servidor.tiempo", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/");
	}

	public int numeroPeticiones() {
		synchronized (peticiones) {
			return peticiones.size();
		}
	}

	@Override
	public void close() {
		servidor.stop(0);
		System.clearProperty("servidor.tiempo");
	}
}
