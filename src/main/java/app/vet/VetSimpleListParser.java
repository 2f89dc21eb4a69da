/*
 * Collects VetSimple entries. A push of veterinarian creates the current entry, pops of its id,
 * business and guid children fill it in, and the closing veterinarian pop appends it. reset must
 * run first because it creates the list.
 */
package app.vet;

import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.vets.VetSimple;

import java.util.ArrayList;

public class VetSimpleListParser extends ElementStack {

	public ArrayList<VetSimple> veterinarians;
	public VetSimple veterinarian;

	@Override
	public void finish() {
	}

	@Override
	public void popElement(String name, String text) {
		if (name.equalsIgnoreCase("veterinarian")) {
			veterinarians.add(veterinarian);
		} else if (name.equalsIgnoreCase("veterinarian_id")) {
			// Integer.parseInt throws NumberFormatException for blank or non-numeric ids, which
			// ends the parse.
			veterinarian.setVetId(Integer.parseInt(text));
		} else if (name.equalsIgnoreCase("veterinarian_business")) {
			veterinarian.setBusiness(text);
		} else if (name.equalsIgnoreCase("veterinarian_guid")) {
			veterinarian.setGuid(text);
		}
	}

	@Override
	public void reset() {
		this.veterinarians = new ArrayList<VetSimple>();
	}

	@Override
	public void pushElement(String name, String text) {
		if (name.equalsIgnoreCase("veterinarian")) {
			this.veterinarian = new VetSimple();
		}
	}

	public ArrayList<VetSimple> getVeterinarians() {
		return this.veterinarians;
	}
}
