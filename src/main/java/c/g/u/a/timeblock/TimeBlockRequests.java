/*
 * Sends the four time block calls to the remote API: add, update, delete and fetch for editing.
 * Each call puts the current session key and its own fields on a RequestBuilder, attaches the
 * caller's action dialogs and runs it with ApiConfig.execute. Add and update send the block as an
 * XML record and, on success, return the command's own TimeBlock as the result. Only the fetch
 * parses the response body, using TimeBlockParser.
 */
package c.g.u.a.timeblock;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;

import c.g.u.a.timeblock.response.TimeBlockParser;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.timeblocks.commands.TimeBlockCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TimeBlockRequests {
	
	/**
	 * The result is the block taken from the command, so nothing in the reply body updates it.
	 */
	public static ApiResponse addTimeBlock(TimeBlockCommand cmd, ArrayList<ActionDialog> dialogs) throws Exception {
		RequestBuilder request = new RequestBuilder();
		
		//configure the request
		request.setPath("add_time_block");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putString("time_block", cmd.getTimeBlock().toRecord().toXml());
		// Dates are optional. When present they are wrapped in an object_list_container element;
		// otherwise the field is not sent.
		if (cmd.getDateList() != null) request.putString("object_list_container", "<object_list_container>"+cmd.getDateList().toBundle().toXml()+"</object_list_container>");
		
		request.setActionDialogs(dialogs);
		
		ApiResponse response = ApiConfig.execute(request);
		if(!response.isFailed()){
			response.addResult(cmd.getTimeBlock());
	 	}
		return response;
	}
	
	/**
	 * Only the block id is sent, and no result is attached to the response.
	 */
	public static ApiResponse deleteTimeBlock(TimeBlockCommand cmd, ArrayList<ActionDialog> dialogs) throws Exception {
		RequestBuilder request = new RequestBuilder();
		
		//configure the request
		request.setPath("delete_time_block");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putInt("time_block_id", cmd.getTimeBlock().getBlockId());
		
		request.setActionDialogs(dialogs);
		
		return ApiConfig.execute(request);
	}
	
	public static ApiResponse updateTimeBlock(TimeBlockCommand cmd, ArrayList<ActionDialog> dialogs) throws Exception {
		RequestBuilder request = new RequestBuilder();
		
		//configure the request
		request.setPath("update_time_block");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putString("time_block", cmd.getTimeBlock().toRecord().toXml());
		if (cmd.getDateList() != null) request.putString("object_list_container", "<object_list_container>"+cmd.getDateList().toBundle().toXml()+"</object_list_container>");
		
		request.setActionDialogs(dialogs);
		
		
		ApiResponse response = ApiConfig.execute(request);
		if(!response.isFailed()){
			// As with add, success returns the command's own block rather than anything parsed
			// from the reply.
			response.addResult(cmd.getTimeBlock());
	 	}
		return response;
	}
	
	
	/**
	 * Fetches one block by the command's id for editing. On success the reply is parsed into a
	 * TimeBlock, which becomes the result.
	 */
	public static ApiResponse getTimeBlockForModifying(BaseGetCommand cmd, ArrayList<ActionDialog> dialogs) throws Exception {
		RequestBuilder request = new RequestBuilder();
		
		//configure the request
		request.setPath("get_time_block_for_modifying");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putInt("time_block_id", cmd.getId());
		request.setActionDialogs(dialogs);
		
		ApiResponse response = ApiConfig.execute(request);
		if(!response.isFailed()){
			// A fresh reader is made for each call. Parse failures reach the caller as exceptions
			// through the throws clause.
			XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// do not resolve external entities in the response
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			TimeBlockParser handler = new TimeBlockParser();
			parser.setContentHandler(handler);
			parser.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(handler.getTimeBlock());
		}
		return response;
	}
	
}
