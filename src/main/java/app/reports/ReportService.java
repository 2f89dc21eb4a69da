/*
 * Wraps the report endpoints as static calls that share one pattern. Each builds a RequestBuilder
 * with a path, the current session key and the caller's action dialogs, then runs it through
 * ApiConfig.execute. Only when the response is not failed is its body SAX-parsed by a handler
 * specific to the endpoint, and the handler's output is added to that same response as its result.
 * A failed response comes back without a parsed result. Parser and I/O exceptions are not caught
 * here and propagate to the caller.
 */
package app.reports;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.reports.parse.DashboardResponseHandler;
import app.reports.parse.ReportResponseHandler;
import app.reports.parse.ReportListResponseHandler;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.reports.commands.GetReportWidgetListCommand;
import com.dsi.v2.ui.reports.commands.SetReportFavoriteCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ReportService
{
	/**
	 * Requests one report by id; on success the result added is the single report built by
	 * ReportResponseHandler.
	 */
	public static ApiResponse loadReport(ArrayList<ActionDialog> actionDialogs, int reportId) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_report");
		request.putInt("report_id", reportId);
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.setActionDialogs(actionDialogs);
		ApiResponse response = ApiConfig.execute(request);
		// The failure check comes before parsing, so an error body is never fed to the XML parser.
		if (!response.isFailed())
		{
			// A new parser is created on every call because SAXParser instances are not
			// thread-safe and must not be shared across concurrent calls.
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader saxReader = parser.getXMLReader();
			ReportResponseHandler reportHandler = new ReportResponseHandler();
			saxReader.setContentHandler(reportHandler);
			saxReader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(reportHandler.getReport());
		}
		return response;
	}

	/**
	 * Needs only the session key; on success the result is the list gathered by
	 * ReportListResponseHandler.
	 */
	public static ApiResponse loadReportList(ArrayList<ActionDialog> actionDialogs) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_report_list");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.setActionDialogs(actionDialogs);
		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed())
		{
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader saxReader = parser.getXMLReader();
			ReportListResponseHandler reportListHandler = new ReportListResponseHandler();
			saxReader.setContentHandler(reportListHandler);
			saxReader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(reportListHandler.getReports());
		}
		return response;
	}

	/**
	 * Fetches dashboard widgets and adds the widget list collected by DashboardResponseHandler as
	 * the result.
	 */
	public static ApiResponse loadReportWidgets(GetReportWidgetListCommand command, ArrayList<ActionDialog> actionDialogs) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_report_widget_list");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Start and end dates are optional, and each is sent only when the command supplies it.
		if (command.getStartTime() != null)
			request.putDateTime("start_date", command.getStartTime());
		if (command.getEndTime() != null)
			request.putDateTime("end_date", command.getEndTime());
		request.putInt("employee_id", command.getDayCount());
		request.setActionDialogs(actionDialogs);
		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed())
		{
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader saxReader = parser.getXMLReader();
			DashboardResponseHandler dashboardHandler = new DashboardResponseHandler();
			saxReader.setContentHandler(dashboardHandler);
			saxReader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(dashboardHandler.getWidgetList());
		}
		return response;
	}

	/**
	 * The command's favorite flag selects the path, add when true and remove when false; the same
	 * report id and session key are sent either way.
	 */
	public static ApiResponse setFavoriteReport(SetReportFavoriteCommand command, ArrayList<ActionDialog> actionDialogs) throws Exception {
		RequestBuilder request = new RequestBuilder();
		if (command.isFavorite()) {
			request.setPath("add_favorite_report");
		} else {
			request.setPath("remove_favorite_report");
		}
		request.putInt("report_id", command.getReportId());
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.setActionDialogs(actionDialogs);
		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed())
		{
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader saxReader = parser.getXMLReader();
			// The reply is parsed with the same list handler as loadReportList, so the caller
			// receives a report list of the same shape.
			ReportListResponseHandler reportListHandler = new ReportListResponseHandler();
			saxReader.setContentHandler(reportListHandler);
			saxReader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(reportListHandler.getReports());
		}
		return response;
	}
}
