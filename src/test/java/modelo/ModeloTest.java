/*
 * Tests for the model rules and the helpers. The garment and profile tests first start the app
 * with Dispositivo.arranca and build a Controlador on the main screen, so they run against the
 * data of a first start.
 */
package modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.zalrilix.clothing.Dispositivo;
import com.zalrilix.clothing.PantallaPrincipal;
import com.zalrilix.clothing.Utilidades;

import controlador.Controlador;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the screens rest on: trip figures, intervals, the garment store and the helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeloTest {

	@Test
	public void recorridoCalculaLitrosYCostePorCienKilometros() {
		Vehiculo coche = new Vehiculo();
		coche.setConsumoUrbano(8f);
		coche.setConsumoExtraurbano(5f);
		Recorrido viaje = new Recorrido();
		viaje.setMetrosRecorridosUrbanos(12000);
		viaje.setMetrosRecorridosExtraurbanos(30000);
		assertEquals(0.0, viaje.getConsumoTotalLitros(), 1e-9);
		viaje.setVehiculo(coche);
		// 8 L/100 km over 12 km is 0.96 L and 5 L/100 km over 30 km is 1.5 L, giving 2.46 L;
		// without a vehicle the result is 0.
		assertEquals(2.46, viaje.getConsumoTotalLitros(), 1e-6);
		assertEquals(42000, viaje.getMetrosRecorridosTotal(), 1e-9);

		assertEquals(0f, viaje.getConsumoMedioEuros(), 0f);
		viaje.setConsumoEuros(4.2f);
		// 4.2 € over 42 km is 4.2 / 42 × 100 = 10 € per 100 km; with no cost set the result is 0.
		assertEquals(10f, viaje.getConsumoMedioEuros(), 1e-4f);

		// A new vehicle comes with gears 1 to 5, the fifth at 100.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), Arrays.asList(coche.getCambioMarchas().stream().map(CambioMarcha::getMarcha).toArray()));
		assertEquals(Integer.valueOf(100), coche.getCambioMarchas().get(4).getVelocidad());
	}

	@Test
	public void intervalosCubrenSusLimitesEnCualquierOrden() {
		IntervaloPrenda i = new IntervaloPrenda();
		i.setTempInicio(10);
		i.setTempFin(0);
		// The bounds are inclusive and may be given in reverse: 10..0 covers 0 and 10 but not -1
		// or 11.
		assertTrue(i.estaIntervaloDentroDeTemperatura(0) && i.estaIntervaloDentroDeTemperatura(10));
		assertFalse(i.estaIntervaloDentroDeTemperatura(11) || i.estaIntervaloDentroDeTemperatura(-1));

		PerfilUsuarioTemperatura perfil = new PerfilUsuarioTemperatura();
		perfil.setReglasTemperatura(new LinkedList<IntervaloPrenda>(Arrays.asList(i)));
		LinkedList<Integer> sinIntervalo = perfil.getTemperaturasSinIntervalos(null);
		// Of the 81 temperatures checked, the 11 from 0 to 10 are covered, leaving 70; passing the
		// interval itself leaves it out of the check, so all 81 come back.
		assertEquals(81 - 11, sinIntervalo.size());
		assertFalse(sinIntervalo.contains(5));
		assertEquals(81, perfil.getTemperaturasSinIntervalos(i).size());
	}

	@Test
	public void prendasRepetidasSeCuentanYLasFijasNoSeDuplican() throws Exception {
		Dispositivo movil = new Dispositivo();
		PantallaPrincipal p = movil.arranca();
		Controlador controlador = new Controlador(p);

		// Ids to garments keep the order and the repeats.
		IntervaloPrenda intervalo = new IntervaloPrenda();
		intervalo.setTiposPrendas(controlador.ObtenerTiposPrendasPorId(Arrays.asList(9, 8, 9)));
		// Ids 9, 8, 9 keep their order and the repeat; the text names Bufanda (8) before Guantes
		// (9) and counts the two gloves, ending in ", ".
		assertEquals(Arrays.asList(9, 8, 9), intervalo.getIdsPrendasActivadas());
		assertEquals("Bufanda, Guantes x2, ", intervalo.getStringMostrarTiposPrendas(p));
		assertEquals(2, intervalo.getPrendasAgrupadasPorIds(TipoPrenda.parte_manos).get(9).size());

		// A fixed garment is stored once: adding it again loads the stored one.
		TipoPrenda gorro = new TipoPrenda();
		gorro.setIdPrendaFijo(TipoPrenda.gorro);
		// When a fixed garment is already stored, anadirTipoPrenda returns -2 and fills the object
		// with the stored id and name; the count stays at 35.
		assertEquals(-2, controlador.anadirTipoPrenda(gorro));
		assertEquals(TipoPrenda.gorro, gorro.getIdTipoPrenda());
		assertEquals("Gorro", gorro.getNombre(p));
		assertEquals(35, controlador.ObtenerTodosTiposPrendas().size());
	}

	@Test
	public void perfilSinIntervalosTomaSuIdYUnIntervaloRecienCreadoSeEditaEnEl() throws Exception {
		Dispositivo movil = new Dispositivo();
		Controlador controlador = new Controlador(movil.arranca());

		PerfilUsuarioTemperatura perfil = new PerfilUsuarioTemperatura();
		perfil.setNombre("Playa");
		perfil.setReglasTemperatura(new LinkedList<IntervaloPrenda>());
		int id = controlador.anadirPerfilUsuarioTemperatura(perfil);
		// The six default profiles hold the first ids, so a new profile gets an id above 6, and
		// the object takes that id.
		assertTrue(id > 6);
		assertEquals(id, perfil.getIdPerfilUsuarioTemperatura());

		IntervaloPrenda intervalo = new IntervaloPrenda();
		intervalo.setTempInicio(20);
		intervalo.setTempFin(30);
		intervalo.setTiposPrendas(controlador.ObtenerTiposPrendasPorId(Arrays.asList(4)));
		LinkedList<IntervaloPrenda> intervalos = new LinkedList<IntervaloPrenda>(Arrays.asList(intervalo));
		controlador.anadirReglasTemperaturaPerfilUsuarioTemperatura(intervalos, id);
		intervalo.setTempFin(35);
		// After the interval is added, changing its end and calling editReglasTemperatura updates
		// the stored interval instead of adding a second one.
		assertTrue(controlador.editReglasTemperatura(intervalos, id));
		java.util.List<IntervaloPrenda> guardados = controlador.ObtenerPerfilUsuarioTemperatura(id).getReglasTemperatura();
		assertEquals(1, guardados.size());
		assertEquals(35, guardados.get(0).getTempFin());
	}

	@Test
	public void utilidades() {
		// One degree of latitude is about 111 km; distFrom answers in metres, and the test allows
		// 200 either way.
		assertEquals(111170, Utilidades.distFrom(40, -3, 41, -3), 200);
		assertEquals("Camion Pinguino", Utilidades.sustituyeCaracteresAcentuados("Camión Pingüino"));
		assertEquals(TipoPrenda.parte_parte_arriba_abajo, Utilidades.getParteCuerpo(TipoPrenda.vestido));
		assertEquals(TipoPrenda.sexo_mujer, Utilidades.obtieneSexo(TipoPrenda.falda));
		assertEquals("ic_percha", Utilidades.getNombreIconoByName("otro"));
	}
}
