package c.g.u.a.servicelist.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.services.DefaultService;

import java.util.ArrayList;

/**
 * Registers one DefaultServiceHandler in the listeners of XmlResponseHandler, and exposes the
 * services that handler collected.
 */
public class DefaultServiceListParser extends XmlResponseHandler {

	public DefaultServiceHandler defaultServiceHandler;
	
	public DefaultServiceListParser() {
		defaultServiceHandler = new DefaultServiceHandler();
		// The handler only receives element events once it has been added to listeners.
		listeners.add(defaultServiceHandler);
	}
	
	public ArrayList<DefaultService> getServices() {
		return defaultServiceHandler.getServices();
	}
}
