package modelo;

/**
 * Color de una prenda en una Condicion; solo se usa como tipo.
 */
public class Color {
}
