/*
 * Builds ServiceSimple objects from SAX element events, plus one ListItemBase that holds
 * list-level data. An opening "service" tag creates a new object, each child's closing tag sets a
 * field on it, and the closing "service" tag appends it. reset must run first, because it creates
 * both the list and the info object.
 */
package c.g.u.a.servicelist.parse;

import app.xml.dialog.ElementStack;
import app.util.AppUtils;
import app.util.ListItemBase;

import com.dsi.v2.bll.services.ServiceSimple;

import java.util.ArrayList;

public class ServiceSimpleHandler extends ElementStack {

	public ArrayList<ServiceSimple> services;
	public ServiceSimple currentService;
	public ListItemBase info;

	@Override
	public void finish() {

	}
	@Override
	public void popElement(String element, String value) {
		// Ids, prices, durations, guids and flags are converted from text. Integer and double
		// parsing throws on bad text, while Boolean.parseBoolean treats anything other than "true"
		// (in any case) as false.
		if (element.equalsIgnoreCase("service"))
			services.add(currentService);
		else if (element.equalsIgnoreCase("service_name"))
			currentService.setName(value);
		else if (element.equalsIgnoreCase("service_id")) 
			currentService.setId(value);
		else if (element.equalsIgnoreCase("service_price")) 
			currentService.setPrice(Double.parseDouble(value));
		else if (element.equalsIgnoreCase("service_dur")) 
			currentService.setDuration(Integer.parseInt(value));
		else if (element.equalsIgnoreCase("service_durprocess")) 
			currentService.setDurationProcess(Integer.parseInt(value));
		else if (element.equalsIgnoreCase("service_durfinish")) 
			currentService.setDurationFinish(Integer.parseInt(value));
		else if (element.equalsIgnoreCase("service_guid")) 
			currentService.setPk(Integer.valueOf(value));
		else if (element.equalsIgnoreCase("service_requires_process"))
			currentService.setRequiresProcess(Boolean.parseBoolean(value));
		else if (element.equalsIgnoreCase("service_favorite"))
			currentService.setFavorite(Boolean.parseBoolean(value));
		else if (element.equalsIgnoreCase("service_inactive"))
			currentService.setInactive(Boolean.parseBoolean(value));
		else if (element.equalsIgnoreCase("service_search_string"))
			currentService.setExtraInfo(value);
		else if (element.equalsIgnoreCase("service_count"))
			info.setPosition(Integer.valueOf(value));
		else if (element.equalsIgnoreCase("service_category"))
			currentService.setCategory(value);
		else if(element.equalsIgnoreCase("last_service_sync_date") && !AppUtils.isBlank(value))
			info.setDateTime(value);
 	}
	@Override
	public void pushElement(String element, String value) {
		if (element.equalsIgnoreCase("service"))
			currentService = new ServiceSimple();
	}
	@Override
	public void reset() {
		services = new ArrayList<ServiceSimple>();
		// info is recreated on each reset, so count and sync date never carry over from an earlier
		// parse.
		info = new ListItemBase(2);
	}

	public ArrayList<ServiceSimple> getServices() {
		return services;
	}
	
	public ListItemBase getInfo() {
		return info;
	}
}
