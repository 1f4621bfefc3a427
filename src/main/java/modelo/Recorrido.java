/*
 * Records one trip: start and end streets and coordinates, start, end and saved dates, moving and
 * stopped seconds, urban and extra-urban metres, speeds, gear changes, fuel and money figures, and
 * an optional Vehiculo. Besides accessors it derives total litres from the vehicle's rates, total
 * metres, total seconds, and money per 100 km. The no-argument constructor sets the id to -1,
 * numbers to zero, strings to empty and calendars to the current time. This leaves vehiculo as the
 * only null field.
 */
package modelo;

import java.util.GregorianCalendar;

public class Recorrido  {

	int idRecorrido;

	String calleInicio;
	String calleFin;

	Double latInicio;
	Double lonInicio;

	Double latFin;
	Double lonFin;

	GregorianCalendar fechaInicio;
	GregorianCalendar fechaFin;

	int duracionSegundosEnTrayectoria;
	int duracionSegundosParado;

	float consumoMedioLitros; // En litros/100Km
	/**
	 * Total money for the trip; getConsumoMedioEuros turns it into a per-100-km figure.
	 */
	float consumoEuros;

	Vehiculo vehiculo;

	double metrosRecorridosUrbanos;
	double metrosRecorridosExtraurbanos;

	int velocidadMedia;
	int velocidadMaxima;

	int numeroCambiosMarcha;

	GregorianCalendar fechaGuardado;

	String titulo;
	String comentarios;

	public Recorrido() {

		super();

		idRecorrido = -1;

		calleInicio = "";
		calleFin = "";

		latInicio = 0.0;
		lonInicio = 0.0;

		latFin = 0.0;
		lonFin = 0.0;

		fechaInicio = new GregorianCalendar();
		fechaFin = new GregorianCalendar();

		duracionSegundosEnTrayectoria = 0;
		duracionSegundosParado = 0;

		consumoMedioLitros = 0;
		consumoEuros = 0;

		vehiculo = null;

		metrosRecorridosUrbanos = 0;
		metrosRecorridosExtraurbanos = 0;

		velocidadMedia = 0;
		velocidadMaxima = 0;

		numeroCambiosMarcha = 0;

		fechaGuardado = new GregorianCalendar();

		titulo = "";
		comentarios = "";

	}

	

	/**
	 * Copies each argument straight into its field with no checks, so calendars and the Vehiculo
	 * are shared with the caller by reference.
	 */
	public Recorrido(int idRecorrido, String calleInicio, String calleFin, Double latInicio, Double lonInicio,
			Double latFin, Double lonFin, GregorianCalendar fechaInicio, GregorianCalendar fechaFin,
			int duracionSegundosEnTrayectoria, int duracionSegundosParado, float consumoMedioLitros, float consumoEuros,
			Vehiculo vehiculo, double metrosRecorridosUrbanos, double metrosRecorridosExtraurbanos, int velocidadMedia,
			int velocidadMaxima, int numeroCambiosMarcha, GregorianCalendar fechaGuardado, String titulo,
			String comentarios) {
		super();
		this.idRecorrido = idRecorrido;
		this.calleInicio = calleInicio;
		this.calleFin = calleFin;
		this.latInicio = latInicio;
		this.lonInicio = lonInicio;
		this.latFin = latFin;
		this.lonFin = lonFin;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.duracionSegundosEnTrayectoria = duracionSegundosEnTrayectoria;
		this.duracionSegundosParado = duracionSegundosParado;
		this.consumoMedioLitros = consumoMedioLitros;
		this.consumoEuros = consumoEuros;
		this.vehiculo = vehiculo;
		this.metrosRecorridosUrbanos = metrosRecorridosUrbanos;
		this.metrosRecorridosExtraurbanos = metrosRecorridosExtraurbanos;
		this.velocidadMedia = velocidadMedia;
		this.velocidadMaxima = velocidadMaxima;
		this.fechaGuardado = fechaGuardado;
		this.numeroCambiosMarcha = numeroCambiosMarcha;
		this.titulo = titulo;
		this.comentarios = comentarios;
	}

	public double getMetrosRecorridosUrbanos() {
		return metrosRecorridosUrbanos;
	}

	public void setMetrosRecorridosUrbanos(double metrosRecorridosUrbanos) {
		this.metrosRecorridosUrbanos = metrosRecorridosUrbanos;
	}

	public double getMetrosRecorridosExtraurbanos() {
		return metrosRecorridosExtraurbanos;
	}

	
	public void setConsumoMedioLitros(float consumoMedioLitros) {
		this.consumoMedioLitros = consumoMedioLitros;
	}

	
	/**
	 * For each part of the trip, computes km × rate / 100 using the vehicle's urban or extra-urban
	 * rate (narrowed to float) and adds the two results. For example, 12,000 urban metres at 8.0
	 * gives 12 × 8 / 100 = 0.96. With 30,000 extra-urban metres at 5.0 adding 1.5, the total is
	 * 2.46. Returns 0.0 when no vehicle is set.
	 */
	public double getConsumoTotalLitros(){
		
		
	
		
		double consumoTotal = 0.0;
		
		Vehiculo vehiculo = getVehiculo();
		
		if (vehiculo !=null){
			
			double metrosUrbanosSegmentoActual = getMetrosRecorridosUrbanos() ;
			double kmUrbanosSegmentoActual = metrosUrbanosSegmentoActual/1000.0;
			double consumoUrbano = kmUrbanosSegmentoActual*vehiculo.getConsumoUrbano().floatValue() / 100.0;
			consumoTotal = consumoTotal + consumoUrbano;
			
			
			double metrosExtraurbanosSegmentoActual = getMetrosRecorridosExtraurbanos() ;
			double kmExtraurbanosSegmentoActual = metrosExtraurbanosSegmentoActual/1000.0;
			double consumoExtraurbano = kmExtraurbanosSegmentoActual*vehiculo.getConsumoExtraurbano().floatValue() / 100.0;
			consumoTotal = consumoTotal + consumoExtraurbano;
			
			
		}
		
		return consumoTotal;
	
	}
	
	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getComentarios() {
		return comentarios;
	}

	public void setComentarios(String comentarios) {
		this.comentarios = comentarios;
	}

	public void setMetrosRecorridosExtraurbanos(double metrosRecorridosExtraurbanos) {
		this.metrosRecorridosExtraurbanos = metrosRecorridosExtraurbanos;
	}

	/**
	 * Adds extra-urban and urban metres; for example, 12,000 + 30,000 gives 42,000.
	 */
	public double getMetrosRecorridosTotal() {
		return getMetrosRecorridosExtraurbanos() + getMetrosRecorridosUrbanos();
	}

	public int getVelocidadMedia() {
		return velocidadMedia;
	}
	
	/**
	 * Adds moving and stopped seconds; for example, 1200 + 300 gives 1500.
	 */
	public int getDuracionTotalSegundos(){
		return (getDuracionSegundosEnTrayectoria() +  getDuracionSegundosParado()) ;	
	}

	public void setVelocidadMedia(int velocidadMedia) {
		this.velocidadMedia = velocidadMedia;
	}

	public int getVelocidadMaxima() {
		return velocidadMaxima;
	}

	public GregorianCalendar getFechaGuardado() {
		return fechaGuardado;
	}

	public void setFechaGuardado(GregorianCalendar fechaGuardado) {
		this.fechaGuardado = fechaGuardado;
	}

	public void setVelocidadMaxima(int velocidadMaxima) {
		this.velocidadMaxima = velocidadMaxima;
	}

	public int getNumeroCambiosMarcha() {
		return numeroCambiosMarcha;
	}

	public void setNumeroCambiosMarcha(int numeroCambiosMarcha) {
		this.numeroCambiosMarcha = numeroCambiosMarcha;
	}




	public int getIdRecorrido() {
		return idRecorrido;
	}

	public void setIdRecorrido(int idRecorrido) {
		this.idRecorrido = idRecorrido;
	}

	public String getCalleInicio() {
		return calleInicio;
	}

	public void setCalleInicio(String calleInicio) {
		this.calleInicio = calleInicio;
	}

	public String getCalleFin() {
		return calleFin;
	}

	public void setCalleFin(String calleFin) {
		this.calleFin = calleFin;
	}

	public Double getLatInicio() {
		return latInicio;
	}

	public void setLatInicio(Double latInicio) {
		this.latInicio = latInicio;
	}

	public Double getLonInicio() {
		return lonInicio;
	}

	public void setLonInicio(Double lonInicio) {
		this.lonInicio = lonInicio;
	}

	public Double getLatFin() {
		return latFin;
	}

	public void setLatFin(Double latFin) {
		this.latFin = latFin;
	}

	public Double getLonFin() {
		return lonFin;
	}

	public void setLonFin(Double lonFin) {
		this.lonFin = lonFin;
	}

	public GregorianCalendar getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(GregorianCalendar fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public GregorianCalendar getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(GregorianCalendar fechaFin) {
		this.fechaFin = fechaFin;
	}

	public int getDuracionSegundosEnTrayectoria() {
		return duracionSegundosEnTrayectoria;
	}

	public void setDuracionSegundosEnTrayectoria(int duracionSegundosEnTrayectoria) {
		this.duracionSegundosEnTrayectoria = duracionSegundosEnTrayectoria;
	}

	public int getDuracionSegundosParado() {
		return duracionSegundosParado;
	}

	public void setDuracionSegundosParado(int duracionSegundosParado) {
		this.duracionSegundosParado = duracionSegundosParado;
	}

	public float getConsumoMedioLitros() {
		return consumoMedioLitros;
	}

	/**
	 * Writes the same field as setConsumoMedioLitros.
	 */
	public void setConsumoLitros(float consumoLitros) {
		this.consumoMedioLitros = consumoLitros;
	}

	public float getConsumoEuros() {
		return consumoEuros;
	}

	/**
	 * Returns money per 100 km: consumoEuros × 100 / (total metres / 1000). For example, 6.0 over
	 * 40,000 metres gives 600 / 40 = 15.0. When consumoEuros is zero or negative, the division is
	 * skipped and 0 is returned.
	 */
	public float getConsumoMedioEuros() {
		
		float consumoMedioEuros = 0;
		
		
		if (getConsumoEuros()>0){
			consumoMedioEuros = (float) ((getConsumoEuros()*100.0f)/(getMetrosRecorridosTotal()/1000.0));
		}
		return consumoMedioEuros;
		
		
	}
	public void setConsumoEuros(float consumoEuros) {
		this.consumoEuros = consumoEuros;
	}

	public Vehiculo getVehiculo() {
		return vehiculo;
	}

	public void setVehiculo(Vehiculo vehiculo) {
		this.vehiculo = vehiculo;
	}

	 
	
}
