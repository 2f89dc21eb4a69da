/*
 * Parses a pet type list response by registering a PetTypeOptionListParser as a listener;
 * getPetTypes returns the options it collected.
 */
package app.pets.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class PetTypeListHandler extends XmlResponseHandler {

	public PetTypeOptionListParser itemHandler;
	
	public PetTypeListHandler() {
		itemHandler = new PetTypeOptionListParser();
		listeners.add(itemHandler);
	}
	
	public ArrayList<DsiListItem> getPetTypes() {
		return itemHandler.getOptions();
	}
}
