/*
 * Collects FavoriteReportItem entries. A report push starts a new item, the field elements fill
 * it, and the report pop appends it to reports, which reset creates.
 */
package app.reports.parse;

import app.reports.FavoriteReportItem;
import app.xml.dialog.ElementStack;

import java.util.ArrayList;

public class ReportListParser extends ElementStack
{
	public ArrayList<FavoriteReportItem> reports;
	public FavoriteReportItem currentReport;
	
	@Override
	public void popElement(String name, String value)
	{
		// Here report_description fills the subcategory name and report_id becomes the report type
		// via Integer.parseInt, which throws on non-numeric text. Boolean.valueOf gives true only
		// for "true", ignoring case.
		if (name.equalsIgnoreCase("report")) {
			reports.add(currentReport);
		} else if (name.equalsIgnoreCase("report_title")) {
			currentReport.setTitleValue(value);
		} else if (name.equalsIgnoreCase("report_id")) {
			currentReport.setReportTypeValue(Integer.parseInt(value));
		} else if (name.equalsIgnoreCase("report_description")) {
			currentReport.setSubcategoryName(value);
		} else if (name.equalsIgnoreCase("report_category")) {
			currentReport.setCategoryName(value);
		} else if (name.equalsIgnoreCase("report_is_favorite")) {
			currentReport.setFavoriteFlag(Boolean.valueOf( value ));
			
		}
		
	}

	@Override
	public void reset() {
		reports = new ArrayList<FavoriteReportItem>();
	}

	@Override
	public void finish() {

		
	}

	@Override
	public void pushElement(String name, String value) {
		if (name.equalsIgnoreCase("report")) {
			currentReport = new FavoriteReportItem();
		}
		
	}
	
	public ArrayList<FavoriteReportItem> getReports()
	{
		return reports;
	}
}
