/*
 * Builds a list of Enumeration options from photo type XML. Opening photo_type_option_list starts
 * a new list and opening photo_type_option starts an entry. Closing children set the entry's code,
 * display name and sort order, and closing the entry appends it.
 */
package app.photos.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.enumerations.Enumeration;

import java.util.ArrayList;

public class PhotoTypeOptionListParser extends ElementStack
{

	public ArrayList<Enumeration> options;
	public Enumeration option;

	@Override
	public void finish() { }

	@Override
	public void popElement(String name, String value)
	{
		if (name.equalsIgnoreCase("enumeration_value"))
			option.setCode(value);
		else if (name.equalsIgnoreCase("enumeration_display_name"))
			option.setName(value);
		else if (name.equalsIgnoreCase("photo_type_order"))
			option.setSortOrder(Integer.parseInt(value));
		else if (name.equalsIgnoreCase("photo_type_option"))
			options.add(option);

	}

	@Override
	public void pushElement(String name, String value)
	{
		if (name.equalsIgnoreCase("photo_type_option_list"))
			options = new ArrayList<>();
		if (name.equalsIgnoreCase("photo_type_option"))
			option = new Enumeration();
	}

	public ArrayList<Enumeration> getOptions() {
		return options;
	}

	/**
	 * reset and finish do nothing, so a reused parser keeps its last list until another list
	 * element opens.
	 */
	@Override
	public void reset() { }

}
