/*
 * Serializable value object for a user's account and profile data: names, location, contact
 * fields, several int counters, a token, a photo URL, a ranking and a list of integer ids. It has
 * no logic of its own. The no-argument constructor fills defaults and the long constructor copies
 * each of its arguments. After that, fields change only through the setters.
 */
package modelo;

import java.io.Serializable;
import java.util.ArrayList;

public class Login implements Serializable{
	String pais;
	/**
	 * Neither constructor sets telefono, so it stays null until setTelefono is called; the
	 * no-argument constructor sets every other String to "".
	 */
	String telefono;
	int jugados;
	int invitaciones;
	int mensajesNuevos;
	String apellidos;
	int rojas;
	int sancionado;//0 no 1 si
	int amarillas;
	int sexo;
	int amigosNuevos;
	int fiabilidad;//se permiten usarlo negativos
	String provincia;
	String deportes;
	int mvp;
	/**
	 * Stored by reference in both the setter and the full constructor, so the caller's list and
	 * this field are the same object; the no-argument constructor gives a new empty ArrayList.
	 */
	ArrayList<Integer> deportesID;
	String nombre;
	/**
	 * Starts at -1 in the no-argument constructor, while every int counter starts at 0.
	 */
	int id;
	int organizados;
	String municipio;
	String email;
	String token;
	int nuevo;
	String photoUrl;
	/**
	 * Stored as a double and starts at 0.0.
	 */
	double ranking;
	String grupos;
	String mensajeError;
	
	public String getPais() {
		return pais;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	/**
	 * getProvincia and getPovincia read the same field, and setProvincia and setPovincia both
	 * write it, so the two pairs are interchangeable.
	 */
	public String getProvincia() {
		return provincia;
	}
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}
	public int getJugados() {
		return jugados;
	}
	public int getInvitaciones() {
		return invitaciones;
	}
	public int getMensajesNuevos() {
		return mensajesNuevos;
	}
	public String getApellidos() {
		return apellidos;
	}
	public int getRojas() {
		return rojas;
	}
	public int getSancionado() {
		return sancionado;
	}
	public int getAmarillas() {
		return amarillas;
	}
	public int getSexo() {
		return sexo;
	}
	public int getAmigosNuevos() {
		return amigosNuevos;
	}
	public int getFiabilidad() {
		return fiabilidad;
	}
	public String getPovincia() {
		return provincia;
	}
	public String getDeportes() {
		return deportes;
	}
	public int getMvp() {
		return mvp;
	}
	public ArrayList<Integer> getDeportesID() {
		return deportesID;
	}
	public String getNombre() {
		return nombre;
	}
	public int getId() {
		return id;
	}
	public int getOrganizados() {
		return organizados;
	}
	public String getMunicipio() {
		return municipio;
	}
	public String getEmail() {
		return email;
	}
	public String getToken() {
		return token;
	}
	public int getNuevo() {
		return nuevo;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public double getRanking() {
		return ranking;
	}
	public String getGrupos() {
		return grupos;
	}
	public String getMensajeError() {
		return mensajeError;
	}

	
	
	/**
	 * The setters from here on assign the argument as given, with no range or null checks.
	 */
	public void setJugados(int ajugados) {
		jugados = ajugados;
	}
	public void setInvitaciones(int ainvitaciones) {
		invitaciones = ainvitaciones;
	}
	public void setMensajesNuevos(int amensajesNuevos) {
		mensajesNuevos = amensajesNuevos;
	}
	public void setApellidos(String aapellidos) {
		apellidos = aapellidos;
	}
	public void setRojas(int arojas) {
		rojas = arojas;
	}
	public void setSancionado(int asancionado) {
		sancionado = asancionado;
	}
	public void setAmarillas(int aamarillas) {
		amarillas = aamarillas;
	}
	public void setSexo(int asexo) {
		sexo = asexo;
	}
	public void setAmigosNuevos(int aamigosNuevos) {
		amigosNuevos = aamigosNuevos;
	}
	public void setFiabilidad(int afiabilidad) {
		fiabilidad = afiabilidad;
	}
	public void setPovincia(String aprovincia) {
		provincia = aprovincia;
	}
	public void setDeportes(String adeportes) {
		deportes = adeportes;
	}
	public void setMvp(int amvp) {
		mvp = amvp;
	}
	public void setDeportesID(ArrayList<Integer> adeportesID) {
		deportesID = adeportesID;
	}
	public void setNombre(String anombre) {
		nombre = anombre;
	}
	public void setId(int aid) {
		id = aid;
	}
	public void setOrganizados(int aorganizados) {
		organizados = aorganizados;
	}
	public void setMunicipio(String amunicipio) {
		municipio = amunicipio;
	}
	public void setEmail(String aemail) {
		email = aemail;
	}
	public void setToken(String atoken) {
		token = atoken;
	}
	public void setNuevo(int anuevo) {
		nuevo = anuevo;
	}
	public void setPhotoUrl(String aphotoUrl) {
		photoUrl = aphotoUrl;
	}
	public void setRanking(double aranking) {
		ranking = aranking;
	}
	public void setGrupos(String agrupos) {
		grupos = agrupos;
	}
	public void setMensajeError(String amensajeError) {
		mensajeError = amensajeError;
	}

	/**
	 * Gives every field except telefono a non-null starting value: empty strings, zeros, 0.0, an
	 * empty list and id -1.
	 */
	public Login()
	{
		this.jugados = 0;
		this.invitaciones = 0;
		this.mensajesNuevos = 0;
		this.apellidos = "";
		this.rojas = 0;
		this.sancionado = 0;//0 no 1 si
		this.amarillas = 0;
		this.sexo = 0;
		this.amigosNuevos = 0;
		this.fiabilidad = 0;//se permiten usarlo negativos
		this.provincia = "";
		this.pais = "";
		this.deportes = "";
		this.mvp = 0;
		this.deportesID = new ArrayList<Integer>();
		this.nombre = "";
		this.id = -1;
		this.organizados = 0;
		this.municipio = "";
		this.email = "";
		this.token = "";
		this.nuevo = 0;
		this.photoUrl = "";
		this.ranking = 0.0;
		this.grupos = "";
		this.mensajeError = "";
	}
	
	/**
	 * Arguments are positional and many share a type, so swapping two ints or two Strings still
	 * compiles. aPais comes last, after amensajeError, even though pais is the first field
	 * assigned. There is no telefono parameter.
	 */
	public Login(int ajugados, int ainvitaciones, int amensajesNuevos, String aapellidos, int arojas, int asancionado,
			int aamarillas, int asexo,int aamigosNuevos,int afiabilidad,String aprovincia,String adeportes,int amvp,
			ArrayList<Integer> adeportesID,String anombre,int aid,int aorganizados,String amunicipio,
			String aemail,String atoken, int anuevo, String aphotoUrl, double aranking, String agrupos
			, String amensajeError, String aPais) {	
		
		this.pais = aPais;
		
		this.jugados = ajugados;
		this.invitaciones = ainvitaciones;
		this.mensajesNuevos = amensajesNuevos;
		this.apellidos = aapellidos;
		this.rojas = arojas;
		this.sancionado = asancionado;//0 no 1 si
		this.amarillas = aamarillas;
		this.sexo = asexo;
		this.amigosNuevos = aamigosNuevos;
		this.fiabilidad = afiabilidad;//se permiten usarlo negativos
		this.provincia = aprovincia;
		this.deportes = adeportes;
		this.mvp = amvp;
		this.deportesID = adeportesID;
		this.nombre = anombre;
		this.id = aid;
		this.organizados = aorganizados;
		this.municipio = amunicipio;
		this.email = aemail;
		this.token = atoken;		
		this.nuevo = anuevo;	
		this.photoUrl = aphotoUrl;
		this.ranking = aranking;
		this.grupos = agrupos;
		this.mensajeError = amensajeError;
	}
	
	
}
