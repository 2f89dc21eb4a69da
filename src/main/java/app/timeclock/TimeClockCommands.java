/*
 * Sends time clock requests to the server. Each method builds a RequestBuilder with an endpoint
 * path, the current session key and fields from its command. It attaches any action dialog answers
 * and runs the request through ApiConfig.execute. Clock in and clock out return the response as it
 * is. The status call also parses the XML body into a TimeClockEntry and adds it to the response
 * results.
 */
package app.timeclock;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.timeclock.entry.TimeClockEntryHandler;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.employees.commands.ClockInEmployeeCommand;
import com.dsi.v2.ui.employees.commands.ClockOutEmployeeCommand;
import com.dsi.v2.ui.employees.commands.GetTimeClockStatusCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TimeClockCommands {

	public static ApiResponse clockIn(ClockInEmployeeCommand command, ArrayList<ActionDialog> actions) throws Exception {
		RequestBuilder request = new RequestBuilder();

		request.setPath("employee_clock_in");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putInt("employee_id", command.getEmployeeId());
		// The time is sent as the string that toIsoString produces.
		request.putString("clock_in_time", command.getTime().toIsoString());

		request.setActionDialogs(actions);

		return ApiConfig.execute(request);
	}

	public static ApiResponse clockOut(ClockOutEmployeeCommand command, ArrayList<ActionDialog> actions) throws Exception {
		RequestBuilder request = new RequestBuilder();

		request.setPath("employee_clock_out");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Every clock-out field comes from the command's time clock entry, so that entry and its
		// clock-out time must be set before this is called.
		request.putInt("employee_id", command.getTimeClockEntry().getEmployeeId());
		request.putString("clock_out_time", command.getTimeClockEntry().getClockOut().toIsoString());
		request.putString("comment", command.getTimeClockEntry().getComment());

		request.setActionDialogs(actions);

		return ApiConfig.execute(request);
	}

	public static ApiResponse getTimeClockStatus(GetTimeClockStatusCommand command, ArrayList<ActionDialog> actions) throws Exception {
		RequestBuilder request = new RequestBuilder();

		request.setPath("get_timeclock_status");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putInt("employee_id", command.getEmployeeId());
		request.putString("current_time", command.getTime().toIsoString());

		request.setActionDialogs(actions);

		ApiResponse result = ApiConfig.execute(request);

		// A failed response is returned without parsing, so it carries no entry result.
		if (!result.isFailed()) {
			SAXParser sx = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xr = sx.getXMLReader();

			// A new handler is made for each call, so entries from earlier responses never leak
			// into this one.
			TimeClockEntryHandler entryHandler = new TimeClockEntryHandler();
			xr.setContentHandler(entryHandler);
			xr.parse(new InputSource(new StringReader(result.getBody())));
			// The entry is whatever the parser holds after the whole body has been read.
			result.addResult(entryHandler.getEntry());
		}

		return result;
	}
}
