/*
 * Builds one Report from element events. pushElement creates a fresh table, header, row or value
 * list as each opens. popElement fills them and attaches each finished piece to its parent: header
 * and row to the current table, value list to the current row, table to the report. reset creates
 * the Report, so it must run before any report-level value arrives.
 */
package app.reports.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.reports.Report;
import com.dsi.v2.bll.reports.ReportHeader;
import com.dsi.v2.bll.reports.ReportRow;
import com.dsi.v2.bll.reports.ReportTable;

import app.util.AppUtils;

import java.util.ArrayList;

public class ReportParser extends ElementStack
{
	public Report report;
	public ReportTable table;
	public ReportHeader header;
	public ReportRow row;
	
	public ArrayList<String> values;
	
	@Override
	public void pushElement(String name, String value)
	{
		if (name.equalsIgnoreCase("report_table_header")) {
			header = new ReportHeader();
		} else if (name.equalsIgnoreCase("report_table_row")) {
			row = new ReportRow();
		} else if (name.equalsIgnoreCase("report_table_row_value_list")) {
			values = new ArrayList<String>();
		} else if (name.equalsIgnoreCase("report_table_list")) {
			new ArrayList<ReportTable>();
		} else if (name.equalsIgnoreCase("report_table")) {
			table = new ReportTable();
		}
	}
	
	@Override
	public void popElement(String name, String value)
	{
		// report_id uses Integer.parseInt and throws on non-numeric text, while the row type goes
		// through AppUtils.parseIntOrDefault instead.
		if (name.equalsIgnoreCase("report_id")) {
			report.setReportId(Integer.parseInt( value ));
		} else if (name.equalsIgnoreCase("report_title")) {
			report.setTitle(value);
		} else if (name.equalsIgnoreCase("report_description")) {
			report.setDescription( value );
		} else if (name.equalsIgnoreCase("report_category")) {
			report.setCategory( value );
		} else if (name.equalsIgnoreCase("report_table_header_name")) {
			header.setName( value );
		} else if (name.equalsIgnoreCase("report_table_header_format")) {
			header.setFormat( value );
		} else if (name.equalsIgnoreCase("report_table_header")) {
			table.addHeader( header );
		} else if (name.equalsIgnoreCase("report_table_row_value")) {
			try
			{
				values.add( value );
			} catch (Exception e)
			{
			}
		} else if (name.equalsIgnoreCase("report_table_row_type")) {
			row.setType( AppUtils.parseIntOrDefault( value ) );
	 } else if (name.equalsIgnoreCase("report_table_row_value_list")) {
			// Cells are attached only when the value list closes; a row with no value-list element
			// gets no setCells call.
			row.setCells(values);
		} else if (name.equalsIgnoreCase("report_table_row")) {
			table.addRow(row);
		} else if (name.equalsIgnoreCase("report_table_name")) {
			table.setTitle( value );
		} else if (name.equalsIgnoreCase("report_table")) {
			report.addTable( table );
		} else if (name.equalsIgnoreCase("report_is_favorite")) {
			// Boolean.valueOf gives true only for "true" in any case; anything else, including
			// null, gives false.
			report.setFavorite( Boolean.valueOf( value ) );
		}
		
	}
	
	public Report getReport()
	{
		return report;
	}

	@Override
	public void reset() {
		report = new Report();
	}

	@Override
	public void finish() {
	}
}
