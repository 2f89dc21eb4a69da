/*
 * Sends the service-list server calls: loading the default services, searching services, and
 * saving the default service ids. Each call builds a request with the session key and its
 * arguments through RequestBuilder and sends it with ApiConfig.execute. On success, the SAX
 * parsers in the parse package read the XML body, and their outputs are appended to the response
 * as results.
 */
package c.g.u.a.servicelist;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import c.g.u.a.servicelist.parse.DefaultServiceListParser;
import c.g.u.a.servicelist.parse.ServiceListParser;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.services.commands.GetServiceListCommand;
import com.dsi.v2.ui.services.commands.SaveDefaultServiceListCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ServiceCommands {
	
	/**
	 * Parses the body with DefaultServiceListParser and adds its DefaultService list as the only
	 * result.
	 */
	public static ApiResponse getDefaultServiceList(ArrayList<ActionDialog> additionalDialogs) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_default_service_list");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()){
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			DefaultServiceListParser handler = new DefaultServiceListParser();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(handler.getServices());
		}
		return response;
	}
	
	/**
	 * The page size passed to the server comes from maxResults, not from the command.
	 */
	public static ApiResponse getServiceSearchList(GetServiceListCommand serverCommand, int maxResults, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_service_search_list");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.putString("search_value", serverCommand.getFilter());
		builder.putBoolean("favorites_only", serverCommand.isIncludeHidden());
		builder.putInt("max_results", maxResults);
		builder.putBoolean("active_only", serverCommand.isShowInactive());
		builder.putInt("starting_index", serverCommand.getPageSize());
		// With no since date the request carries no sync timestamp; otherwise it is sent as a
		// date-time for "service_last_sync_date_time".
		if(serverCommand.getSince() != null)
			builder.putDateTime("service_last_sync_date_time", serverCommand.getSince());
			
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ServiceListParser handler = new ServiceListParser();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			// Three results are added in a fixed order: the services, then the list info holding
			// the count and sync date, then the deleted service ids.
			response.addResult(handler.getServices());
			response.addResult(handler.getServiceListInfo());
			response.addResult(handler.getDeletedServiceIds());
		}
		return response;
	}
	
	/**
	 * Sends the chosen default service ids and returns the server response without parsing it.
	 */
	public static ApiResponse saveDefaultServiceList(SaveDefaultServiceListCommand serverCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("save_default_service_list");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		// A null or empty id set leaves "default_service_value_list" out of the request, and each
		// id is written as a "default_service_value" element.
		if (serverCommand.getServiceIds() != null && serverCommand.getServiceIds().size() > 0)
			builder.putIntSet("default_service_value_list", "default_service_value", serverCommand.getServiceIds());
		builder.setActionDialogs(additionalDialogs);
		return ApiConfig.execute(builder);
	}
}
