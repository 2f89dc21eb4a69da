/*
 * Builds a list of DsiListItem entries from pet type option XML events. pushElement opens a new
 * list or a new item, and popElement fills the current item's name, order and guid from its
 * closing child elements, then appends the item when its pet_type_option element closes.
 */
package app.pets.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class PetTypeOptionListParser extends ElementStack
{

	public ArrayList<DsiListItem> options;
	public DsiListItem option;

	@Override
	public void finish() {}

	@Override
	public void popElement(String name, String value)
	{
		if (name.equalsIgnoreCase("pet_type_option_item"))
			option.setName(value);
		else if (name.equalsIgnoreCase("pet_type_option_order"))
			option.setOrder(Integer.parseInt(value));
		else if (name.equalsIgnoreCase("pet_type_option_guid"))
			option.setGuid(value);
		else if (name.equalsIgnoreCase("pet_type_option"))
			options.add(option);
	}

	@Override
	public void pushElement(String name, String value)
	{
		if (name.equalsIgnoreCase("pet_type_option_list"))
			options = new ArrayList<>();
		if (name.equalsIgnoreCase("pet_type_option"))
			option = new DsiListItem();
	}

	public ArrayList<DsiListItem> getOptions() {
		return options;
	}

	@Override
	public void reset() {}
}
