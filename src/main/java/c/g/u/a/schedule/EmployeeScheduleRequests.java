/*
 * Builds and sends the three schedule calls to the remote API: delete, fetch list with business
 * hours, and save. Each call puts the current session key and its own fields on a RequestBuilder,
 * attaches the caller's action dialogs and runs it through ApiConfig.execute. The fetch and save
 * calls then feed the response body through a SAX reader with an EmployeeScheduleResponseHandler
 * and add the resulting EmployeeScheduleData to the response. A failed response is returned
 * without parsing.
 */
package c.g.u.a.schedule;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.util.AppUtils;

import c.g.u.a.schedule.response.EmployeeScheduleResponseHandler;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.employeeschedule.commands.DeleteEmployeeScheduleCommand;
import com.dsi.v2.ui.employeeschedule.commands.GetEmployeeScheduleListCommand;
import com.dsi.v2.ui.employeeschedule.commands.SaveEmployeeScheduleCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class EmployeeScheduleRequests {
	
/**
 * Identifies the schedule by employee id and by the command's date in ISO form. The response is
 * returned as it is, with no result attached.
 */
public static ApiResponse deleteSchedule(DeleteEmployeeScheduleCommand cmd, ArrayList<ActionDialog> dialogs) throws Exception {
		RequestBuilder request = new RequestBuilder();
		//configure the request
		request.setPath("delete_schedule");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putInt("employee_id", cmd.getEmployeeId());
		request.putString("schedule_date", cmd.getDateTime().toIsoString());
		
		request.setActionDialogs(dialogs);
		
		return ApiConfig.execute(request);
	}
	
	
public static ApiResponse getEmployeeScheduleList(GetEmployeeScheduleListCommand cmd, ArrayList<ActionDialog> dialogs) throws Exception {
	RequestBuilder request = new RequestBuilder();
		//configure the request
		request.setPath("get_employees_schedule_list_and_hours");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		
		//only add the employee id list if a list of employee id's is supplied
		if(!AppUtils.isEmptyArrayList(cmd.getEmployeeIds())){
			request.putIntList("employee_id_list", "employee_id", cmd.getEmployeeIds());	
		}
		request.putString("schedule_date", cmd.getDateTime().toIsoString());
		request.setActionDialogs(dialogs);
		
		// Parsing runs only when the call did not fail. Parse errors propagate to the caller as
		// exceptions through the throws clause.
		ApiResponse response = ApiConfig.execute(request);
		if(!response.isFailed()){
			// A new factory and reader are made for each call, so no parser state carries over
			// between requests.
			XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// do not resolve external entities in the response
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The handler's constructor registers both a business-hours listener and a schedule
			// listener, so one pass over the body feeds both.
			EmployeeScheduleResponseHandler handler = new EmployeeScheduleResponseHandler();
			parser.setContentHandler(handler);
			parser.parse(new InputSource(new StringReader(response.getBody())));
			// getScheduleResult attaches the parsed business hours to the schedule data before it
			// is added.
			response.addResult(handler.getScheduleResult());
		}
		return response;
	}
	
	
public static ApiResponse saveSchedule(SaveEmployeeScheduleCommand cmd, ArrayList<ActionDialog> dialogs) throws Exception {
	RequestBuilder request = new RequestBuilder();
		
		//configure the request
		request.setPath("save_schedule");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		// The entry is serialized to an XML record and sent as the schedule field.
		request.putString("schedule", cmd.getEntry().toRecord().toXml());		
		// The date list is optional: when present it is wrapped in an object_list_container
		// element, and without one the field is left out.
		if (cmd.getDateList() != null) request.putString("object_list_container", "<object_list_container>"+cmd.getDateList().toBundle().toXml()+"</object_list_container>");
		
		request.setActionDialogs(dialogs);
		
		ApiResponse response = ApiConfig.execute(request);
		if(!response.isFailed()){
			XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// do not resolve external entities in the response
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			EmployeeScheduleResponseHandler handler = new EmployeeScheduleResponseHandler();
			parser.setContentHandler(handler);
			parser.parse(new InputSource(new StringReader(response.getBody())));
		    // Save replies are parsed with the same handler as the list call, so the result has
		    // the same EmployeeScheduleData shape.
		    response.addResult(handler.getScheduleResult());
	 	}
		return response;
	}

}
