/*
 * Registers a VetSimpleListParser as a listener of the response handler and returns the list of
 * veterinarians that parser collected.
 */
package app.vet;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.vets.VetSimple;

import java.util.ArrayList;

public class VetSimpleListReader extends XmlResponseHandler {

	public VetSimpleListParser parser;

	public VetSimpleListReader() {
		this.parser = new VetSimpleListParser();
		this.listeners.add(this.parser);
	}

	public ArrayList<VetSimple> getVeterinarians() {
		return this.parser.getVeterinarians();
	}
}
