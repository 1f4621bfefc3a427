/*
 * Checked exception that only hands its message to Exception, so callers must catch or declare it.
 */
package modelo;

/**
 * La base de datos no se puede abrir ni crear (sin tarjeta SD o sin permisos de escritura).
 */
public class ExcepcionCanNotCreateBBDD extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcepcionCanNotCreateBBDD(String mensaje) {
		super(mensaje);
	}
}
