/*
 * Registers two handlers as listeners: services and list info are read from ServiceSimpleHandler,
 * and deleted ids from DeletedServiceIdHandler.
 */
package c.g.u.a.servicelist.parse;

import app.xml.dialog.XmlResponseHandler;
import app.util.ListItemBase;

import com.dsi.v2.bll.services.ServiceSimple;

import java.util.ArrayList;

public class ServiceListParser extends XmlResponseHandler {

	public ServiceSimpleHandler serviceHandler;
	public DeletedServiceIdHandler deletedIdHandler;
	
	public ServiceListParser() {
		serviceHandler = new ServiceSimpleHandler();
		deletedIdHandler = new DeletedServiceIdHandler();
		// The two handlers keep separate state, so one parse fills both the service list and the
		// deleted-id list.
		listeners.add(serviceHandler);
		listeners.add(deletedIdHandler);
	}
	public ArrayList<String> getDeletedServiceIds() {
		return deletedIdHandler.getDeletedServiceIds();
	}
	
	public ArrayList<ServiceSimple> getServices() {
		return serviceHandler.getServices();
	}
	
	public ListItemBase getServiceListInfo() {
		return serviceHandler.getInfo();
	}
}
