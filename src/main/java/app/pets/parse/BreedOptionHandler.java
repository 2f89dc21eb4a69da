/*
 * Builds DsiListItem objects from pet_breed_option elements: an item is created when its element
 * opens, filled from its child elements as they close, and appended to items when it closes.
 */
package app.pets.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class BreedOptionHandler extends ElementStack {
	
	public DsiListItem currentItem;
	/**
	 * Created only when a pet_breed_option_list element opens, so getItems returns null for a
	 * response without one, and a second list element starts a fresh list.
	 */
	public ArrayList<DsiListItem> items;
	
	@Override
	public void finish() {
		
	}

	@Override
	public void popElement(String localName, String value) {
		if(localName.equalsIgnoreCase("pet_breed_option_item")) {
			currentItem.setName(value);
		} else if(localName.equalsIgnoreCase("pet_breed_option_order")) {
			// Order and type go through Integer.parseInt, so blank or non-numeric text throws
			// NumberFormatException out of the parse.
			currentItem.setOrder(Integer.parseInt(value));
		} else if(localName.equalsIgnoreCase("pet_breed_option_guid")) {
			currentItem.setGuid(value);
		} else if(localName.equalsIgnoreCase("pet_breed_option_type_name")) {
			currentItem.setTypeName(value);
		} else if(localName.equalsIgnoreCase("pet_breed_option_type")) {
			currentItem.setType(Integer.parseInt(value));
		} else if(localName.equalsIgnoreCase("pet_breed_option")) {
			items.add(currentItem);
		}
		
	}

	@Override
	public void reset() {}

	@Override
	public void pushElement(String localName, String value) {
		if(localName.equalsIgnoreCase("pet_breed_option_list")) {
			items = new ArrayList<DsiListItem>();
		}
		if(localName.equalsIgnoreCase("pet_breed_option")) {
			currentItem = new DsiListItem();
		}
	}

	public ArrayList<DsiListItem> getItems() {
		return items;
	}
}
