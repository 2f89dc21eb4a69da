/*
 * Parses a breed list response: a BreedOptionHandler is registered in the inherited listeners list
 * at construction, and getBreedList returns the items it collected.
 */
package app.pets.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class BreedListHandler extends XmlResponseHandler {
	
	public BreedOptionHandler itemHandler;
	
	public BreedListHandler() {
		itemHandler = new BreedOptionHandler();
		listeners.add(itemHandler);
	}
	
	public ArrayList<DsiListItem> getBreedList() {
		return itemHandler.getItems();
	}
}
