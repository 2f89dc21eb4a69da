/*
 * Parses a pet search response by registering a PetSimpleListHandler in the inherited listeners
 * list and handing back its pets, sync info and deleted pet ids through getters.
 */
package app.pets.parse;

import app.xml.dialog.XmlResponseHandler;
import app.util.ListItemBase;

import com.dsi.v2.bll.pets.PetSimple;

import java.util.ArrayList;

public class PetSearchHandler extends XmlResponseHandler {
	
	/**
	 * Every getter here reads its value from this delegate.
	 */
	public PetSimpleListHandler searchHandler;
	
	public PetSearchHandler() {
		searchHandler = new PetSimpleListHandler();
		listeners.add(searchHandler);
	}
	
	/**
	 * @return the ArrayList<PetSimple> pets
	 */
	public ArrayList<PetSimple> getPets() {
		return searchHandler.getPets();
	}
	
	/**
	 * @return the ListItemBase syncInfo
	 */
	public ListItemBase getSyncInfo() {
		return searchHandler.getSyncInfo();
	}
	
	public ArrayList<Integer> getDeletedPetIds() {
		return searchHandler.getDeletedIds();
	}

}
