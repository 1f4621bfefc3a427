package modelo;

/**
 * Condicion de una Regla; solo se usa como tipo.
 */
public class CondicionCompleta {
}
