/*
 * Builds DefaultService objects from SAX element events. pushElement starts a new service or
 * category on an opening tag. popElement receives each closed element's text and sets the matching
 * field. reset creates the list that closed services are appended to. While a
 * "default_service_category" element is open, currentEnumeration is non-null, and enumeration
 * elements fill the category instead of the service.
 */
package c.g.u.a.servicelist.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.enumerations.DefaultServiceCategory;
import com.dsi.v2.bll.enumerations.Enumeration;
import com.dsi.v2.bll.services.DefaultService;

import java.util.ArrayList;

public class DefaultServiceHandler extends ElementStack {

	/**
	 * Created only in reset, so a closing "service" tag before reset would fail on a null list.
	 */
	public ArrayList<DefaultService> services;
	public DefaultService currentService;
	public Enumeration currentEnumeration;

	@Override
	public void finish() {

	}
	@Override
	public void popElement(String element, String value) {
		// A closing "service" appends the current object, so every field must be set by child
		// elements that close before it.
		if (element.equalsIgnoreCase("service"))
			services.add(currentService);
		else if (element.equalsIgnoreCase("service_name"))
			currentService.setDescription(value);
		else if (element.equalsIgnoreCase("service_id")) 
			currentService.setName(value);
		else if (element.equalsIgnoreCase("service_price")) 
			currentService.setPrice(Double.parseDouble(value));
		else if (element.equalsIgnoreCase("service_dur")) 
			currentService.setDuration(Integer.parseInt(value));
		else if (element.equalsIgnoreCase("service_durprocess")) 
			currentService.setProcessDuration(Integer.parseInt(value));
		else if (element.equalsIgnoreCase("service_durfinish")) 
			currentService.setFinishDuration(Integer.parseInt(value));
		else if (element.equalsIgnoreCase("enumeration_display_name") && currentEnumeration == null)
			currentService.setDescription(value);
		else if (element.equalsIgnoreCase("enumeration_value") && currentEnumeration == null)
			currentService.setServiceId(Integer.valueOf(value));
		else if ((element.equalsIgnoreCase("enumeration_value")) && currentEnumeration != null)
			currentEnumeration.setCode(value);
		else if (element.equalsIgnoreCase("enumeration_display_name") && currentEnumeration != null)
			currentEnumeration.setName(value);
		else if (element.equalsIgnoreCase("enumeration_display_order") && currentEnumeration != null)
			currentEnumeration.setSortOrder(Integer.valueOf(value));
		else if (element.equalsIgnoreCase("default_service_category") && currentEnumeration != null) {
			// currentEnumeration is cleared once it is wrapped as the category, so enumeration
			// tags that follow go back to the service.
			currentService.setCategory(new DefaultServiceCategory(currentEnumeration));
			currentEnumeration = null;
		}
	}
	@Override
	public void pushElement(String element, String value) {
		if (element.equalsIgnoreCase("service"))
			currentService = new DefaultService();
		if (element.equalsIgnoreCase("default_service_category"))
			currentEnumeration = new Enumeration();
	}
	@Override
	public void reset() {
		services = new ArrayList<DefaultService>();
	}

	public ArrayList<DefaultService> getServices() {
		return services;
	}
}
