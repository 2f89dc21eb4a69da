/*
 * Adds a DaySmartAccountRequestHandler to the inherited listeners at construction and passes out
 * the request it builds through getRequest.
 */
package app.login.feedback;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.login.DaySmartAccountRequest;

public class DaySmartAccountRequestRoot extends XmlResponseHandler 
{
	public DaySmartAccountRequestHandler handler;
	
	public DaySmartAccountRequestRoot()
	{
		handler = new DaySmartAccountRequestHandler();
		listeners.add(handler);
	}
	
	public DaySmartAccountRequest getRequest() { return handler.getRequest(); }
}
