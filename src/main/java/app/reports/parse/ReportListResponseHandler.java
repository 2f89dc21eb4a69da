/*
 * Registers a ReportListParser as a listener when built and returns its list of favorite report
 * items, which stays null until the parser's reset runs.
 */
package app.reports.parse;

import app.reports.FavoriteReportItem;
import app.xml.dialog.XmlResponseHandler;

import java.util.ArrayList;

public class ReportListResponseHandler extends XmlResponseHandler
{
	public ReportListParser parser;
	
	public ReportListResponseHandler()
	{
		parser = new ReportListParser();
		listeners.add(parser);
	}
	
	public ArrayList<FavoriteReportItem> getReports()
	{
		return parser.getReports();
	}
}
