/*
 * Parses a single vaccination response by registering a VaccinationParser as a listener;
 * getVaccination returns the Vaccination it built.
 */
package app.pets.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.pets.Vaccination;

public class VaccinationHandler extends XmlResponseHandler {
	
	public VaccinationParser vaccinationHandler;
	
	public VaccinationHandler() {
		vaccinationHandler = new VaccinationParser();
		listeners.add(vaccinationHandler);
	}
	
	public Vaccination getVaccination() {
		return vaccinationHandler.getVaccination();
	}

}
