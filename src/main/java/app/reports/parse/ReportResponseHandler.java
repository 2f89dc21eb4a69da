/*
 * Registers a ReportParser as a listener at construction and returns the Report it built, or null
 * before the parser's reset runs.
 */
package app.reports.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.reports.Report;

public class ReportResponseHandler extends XmlResponseHandler
{
	public ReportParser parser;
	
	public ReportResponseHandler() 
	{
		parser = new ReportParser();
		listeners.add(parser);
	}
	
	public Report getReport()
	{
		return parser.getReport();
	}
}
