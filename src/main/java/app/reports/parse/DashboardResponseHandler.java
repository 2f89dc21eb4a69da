/*
 * Registers a DashboardParser in the inherited listeners list at construction and returns the
 * DashboardWidgetList that parser builds.
 */
package app.reports.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.reports.DashboardWidgetList;

public class DashboardResponseHandler extends XmlResponseHandler
{
	public DashboardParser parser;
	
	public DashboardResponseHandler() 
	{
		parser = new DashboardParser();
		listeners.add(parser);
	}
	
	public DashboardWidgetList getWidgetList()
	{
		return parser.getWidgetList();
	}
}
